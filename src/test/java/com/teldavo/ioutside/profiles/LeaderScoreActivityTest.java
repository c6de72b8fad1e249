/*
 * Checks LeaderScoreActivity. Given a leader id and token, it loads the leader's profile, average
 * score, top tag, per-tag counts and the list of evaluations. Without an id, it toasts and
 * finishes. Destroying it before any answer arrives throws nothing. LEADER_SEED has package
 * access.
 */
package com.teldavo.ioutside.profiles;

import static com.teldavo.ioutside.TestSupport.intent;
import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.Gestures;
import com.teldavo.ioutside.activities.activity.LeaderScoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeaderScoreActivityTest {

    /**
     * Leader 4 has sex "w", shown as 女, and evaluations scored 5 and 4, averaging 4.5. 专业 is in
     * both evaluations and 耐心 in one, so there are two tag rows with 专业 on top. Evaluation 2 is by
     * 云朵 and has both the later evaluateTime and the higher id.
     */
    static final String LEADER_SEED = "{\"users\":["
            + "{\"id\":4,\"name\":\"老周\",\"sex\":\"w\",\"level\":8,\"ifleader\":true},"
            + "{\"id\":1,\"name\":\"阿山\",\"token\":\"t1\"},{\"id\":2,\"name\":\"云朵\"}],"
            + "\"leaderEvaluations\":["
            + "{\"id\":1,\"leaderId\":4,\"userId\":1,\"score\":5,\"evaluation\":\"很照顾新手\",\"evaluateTime\":\"2017-06-01\",\"tags\":[\"专业\",\"耐心\"]},"
            + "{\"id\":2,\"leaderId\":4,\"userId\":2,\"score\":4,\"evaluation\":\"节奏快\",\"evaluateTime\":\"2017-06-12\",\"tags\":[\"专业\"]}]}";

    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(LeaderScoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLeadersScoreTagsAndEvaluations() throws Exception {
        startBackend(LEADER_SEED);
        LeaderScoreActivity activity = launch(LeaderScoreActivity.class, "id", 4, "token", "t1");
        RecyclerView evaluations = (RecyclerView) activity.findViewById(R.id.rv_evaluations);
        // The evaluations and the score come from separate answers in no fixed order, so the wait
        // covers both before anything is read.
        waitFor(() -> evaluations.getAdapter().getItemCount() == 2 && text(activity, R.id.tv_score).equals("4.5"));
        assertEquals("老周", text(activity, R.id.tv_leader_name));
        assertEquals("女", text(activity, R.id.tv_leader_sex));
        assertEquals("LV 8", text(activity, R.id.tv_level));
        assertEquals("专业", text(activity, R.id.tv_leader_tag));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_tagswithNums)).getAdapter().getItemCount());
        // The adapter's count can be set before its rows are laid out as children, so this waits
        // again.
        waitFor(() -> evaluations.getChildCount() == 2);
        // Evaluation 2 by 云朵 is shown first.
        assertEquals("云朵", ((TextView) evaluations.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void withoutALeaderItSaysSoAndLeaves() throws Exception {
        startBackend(LEADER_SEED);
        // No "id" extra is given, so the activity has no leader to load.
        LeaderScoreActivity activity = launch(LeaderScoreActivity.class, "token", "t1");
        // The toast says the leader's information could not be read and the screen will close by
        // itself.
        assertTrue(ShadowToast.showedToast("领队信息读取失败...将自动退出"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingBeforeTheLeaderComesIsQuiet() throws Exception {
        Backend backend = startBackend(LEADER_SEED);
        // Backend answers are held back while the activity runs from setup to destroy, so it is
        // gone before the leader's data comes; there is no assertion, and the test passes if
        // nothing throws.
        Gestures.answersHeldDuring(backend, () -> Robolectric.buildActivity(LeaderScoreActivity.class,
                intent(LeaderScoreActivity.class, "id", 4, "token", "t1")).setup().pause().stop().destroy());
    }
}
