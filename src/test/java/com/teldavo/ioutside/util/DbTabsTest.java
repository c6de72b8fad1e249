/*
 * Checks DBUtils on the channels table. initTab seeds it from the string array and returns true
 * only the first time. The first five channels are subscribed, the first fixed and the others not,
 * and the rest are unsubscribed. Swapping two subscribed channels and unsubscribing one are kept
 * after the database is closed and reopened.
 */
package com.teldavo.ioutside.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.homepage.DBUtils;
import com.teldavo.ioutside.homepage.model.SubjectTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The home tab's channels in db_subject: seeded once, subscribed or not, reordered. */
@RunWith(RobolectricTestRunner.class)
public class DbTabsTest {

    private static List<String> names(List<SubjectTabs> tabs) {
        List<String> names = new ArrayList<>();
        for (SubjectTabs tab : tabs) {
            names.add(tab.getSubjectTabName());
        }
        return names;
    }

    @Test
    public void channelsAreSeededOnceThenKeepTheirChangedOrderAndSubscription() {
        Context app = RuntimeEnvironment.getApplication();
        String[] all = app.getResources().getStringArray(R.array.subject_channel_name);
        DBUtils db = new DBUtils(app);
        assertTrue(db.initTab());
        List<SubjectTabs> selected = db.queryNewTabs(true);
        // The subscribed channels are the first five of the array, in array order.
        assertEquals(java.util.Arrays.asList(all).subList(0, 5), names(selected));
        assertTrue(selected.get(0).getSubjectChannelFixed());
        assertFalse(selected.get(1).getSubjectChannelFixed());
        assertEquals(all.length - 5, db.queryNewTabs(false).size());

        // Swaps the second and fourth subscribed channels, then unsubscribes the fifth, leaving
        // all[0], all[3], all[2], all[1] subscribed and one more channel unsubscribed.
        assertTrue(db.updateNewTab(selected.get(1), selected.get(3)));
        db.updateNewTab(selected.get(4), false);
        // Closes the database so the new DBUtils reads what was stored.
        db.DBClose();

        DBUtils again = new DBUtils(app);
        assertFalse("seeded only once", again.initTab());
        assertEquals(java.util.Arrays.asList(all[0], all[3], all[2], all[1]), names(again.queryNewTabs(true)));
        assertEquals(all.length - 4, again.queryNewTabs(false).size());
    }
}
