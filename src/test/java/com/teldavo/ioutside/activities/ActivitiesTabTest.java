/*
 * Drives the second tab of MainActivity against a backend seeded with one subject and seven
 * activities. Tests tap each kind of row and check the started intent. They refresh with a
 * working, an unreachable and a disconnected network, and load a further page by scrolling to the
 * end. Row positions are fixed: 0 is the header, 1 the categories, 2 the subjects, and hot
 * activities start at 3.
 */
package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.pullToRefresh;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.ActivityFilterActivity;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.activity.SearchActivitiesActivity;
import com.teldavo.ioutside.activities.activity.SubjectActivitiesActivity;
import com.teldavo.ioutside.activities.adapter.ActivitiesRecyclerAdapter;
import com.teldavo.ioutside.homepage.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.Backend;

/** The 活动 tab of the main screen: banner, categories, subjects and the hot list. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTabTest {

    /**
     * Shared between openTab and the tests. openTab assigns all three, and the offline test
     * reassigns main and feed to a second launch.
     */
    private Backend backend;
    private MainActivity main;
    private RecyclerView feed;

    @After
    public void tearDown() {
        stopBackend();
    }

    private void openTab() throws Exception {
        // Subjects come from the seed, while activities are added to the store one by one so each
        // gets flags derived from its id.
        backend = startBackend("{activitySubjects:[{subjectId:5,subjectTitle:'川西山野',subjectContent:'雪山与森林',subjectPhoto:'http://x/s.jpg'}]}");
        for (int id = 1; id <= 7; id++) {
            // For id 2 this gives hot:false and banner:true; every other id gives hot:true and
            // banner:false, so there are six hot activities and one banner.
            backend.store().add("activities", new Gson().fromJson("{activityId:" + id + ",title:'活动" + id + "',hot:" + (id != 2)
                    + ",banner:" + (id == 2) + ",price:100,discountMoney:0,subType:'徒步',startPlace:'成都',startDate:'2030-05-01'}", JsonObject.class));
        }
        main = launch(MainActivity.class, "token", "t1");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        feed = main.findViewById(R.id.rv_activityfragment);
        // Eight items are the three fixed rows plus the first five hot activities, ids 1, 3, 4, 5
        // and 6; the header name shows the banner activity 活动2.
        waitFor(() -> feed.getAdapter().getItemCount() == 8 && "活动2".equals(head(R.id.tv_name_activitiesfraagment).getText().toString()));
    }

    private TextView head(int id) {
        // Position 0 is the header row, which stays laid out while the feed is at the top.
        return feed.getLayoutManager().findViewByPosition(0).findViewById(id);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheFeedAndOpensWhatIsTapped() throws Exception {
        openTab();
        // The header intro joins the start place and start date with two spaces.
        assertEquals("成都  2030-05-01", head(R.id.tv_intro_activitiesfraagment).getText().toString());
        ((ViewGroup) feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.choice_bannerlayout_activitiesfragment))
                .getChildAt(0).performClick();
        assertEquals(2, next().getIntExtra("activityId", -1));
        ((ActivitiesRecyclerAdapter) feed.getAdapter()).setBannerData(Collections.emptyList()); // an emptied banner has no pages
        waitFor(() -> ((ViewPager) feed.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.choice_bannerlayout_activitiesfragment)).getAdapter().getCount() == 0);

        // The tapped category entry in row 1 must start the filter screen with type 3.
        feed.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_sort_qinzi).performClick();
        Intent filter = next();
        assertEquals(ActivityFilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals(3, filter.getIntExtra("type", -1));

        // Rows past the first screen are bound only after scrolling, so each scroll is followed by
        // a wait for that row.
        feed.scrollToPosition(2);
        waitFor(() -> feed.getLayoutManager().findViewByPosition(2) != null);
        RecyclerView subjects = feed.getLayoutManager().findViewByPosition(2).findViewById(R.id.rv_subjects_subjectitem);
        waitFor(() -> subjects.getChildCount() == 1);
        // The subject's intent carries its id 5 and its seeded content as subjectDescription.
        subjects.getChildAt(0).findViewById(R.id.iv_subject_recmmenditem).performClick();
        Intent subject = next();
        assertEquals(SubjectActivitiesActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(5, subject.getIntExtra("subjectId", -1));
        assertEquals("雪山与森林", subject.getStringExtra("subjectDescription"));

        main.findViewById(R.id.iv_search_avtivity).performClick();
        assertEquals(SearchActivitiesActivity.class.getName(), next().getComponent().getClassName());

        feed.scrollToPosition(3);
        waitFor(() -> feed.getLayoutManager().findViewByPosition(3) != null);
        // Row 3 is the first hot activity, id 1, and its detail intent keeps the t1 token.
        feed.getLayoutManager().findViewByPosition(3).performClick();
        Intent detail = next();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("activityId", -1));
        assertEquals("t1", detail.getStringExtra("token"));
    }

    @Test
    public void aRefreshThatFailsStillEnds() throws Exception {
        openTab();
        // Every request from here fails to connect. The wait passes only if the failed refresh
        // still turns the spinner off.
        System.setProperty("ioutside.backend", "http://127.0.0.1:1"); // the network is down
        pullToRefresh(main.findViewById(R.id.srl_activityfragment));
        waitFor(() -> !((SwipeRefreshLayout) main.findViewById(R.id.srl_activityfragment)).isRefreshing());
    }

    @Test
    public void refreshesPagesOnOneAtATimeAndStartsOffline() throws Exception {
        openTab();
        // Renames activity 1 in the backend's store so the refreshed row can be told apart from
        // the first load.
        backend.store().find("activities", "activityId", 1).addProperty("title", "活动一");
        pullToRefresh(main.findViewById(R.id.srl_activityfragment));
        waitFor(() -> "刷新成功！".equals(ShadowToast.getTextOfLatestToast()));
        feed.scrollToPosition(3);
        // the toast waits for the subjects and the banner, not for the hot list
        waitFor(() -> feed.getLayoutManager().findViewByPosition(3) != null && "活动一".equals(((TextView) feed.getLayoutManager()
                .findViewByPosition(3).findViewById(R.id.tv_info_actitem_activitiesfragment)).getText().toString()));

        // Scrolling to the end requests the next page. The one remaining hot activity, 活动7,
        // becomes the ninth item, at position 8.
        Gestures.scrollToEnd(feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 9);
        feed.scrollToPosition(8);
        waitFor(() -> feed.getLayoutManager().findViewByPosition(8) != null);
        assertEquals("活动7", ((TextView) feed.getLayoutManager().findViewByPosition(8)
                .findViewById(R.id.tv_info_actitem_activitiesfragment)).getText().toString());

        // started offline: the subjects come from the cache, and search and refresh still answer
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Relaunching within the same test keeps whatever the first launch cached, while main and
        // feed now point at the new screen.
        main = launch(MainActivity.class, "token", "t1");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        assertEquals("网络未连接...", ShadowToast.getTextOfLatestToast());
        feed = main.findViewById(R.id.rv_activityfragment);
        feed.scrollToPosition(2);
        waitFor(() -> feed.getLayoutManager().findViewByPosition(2) != null);
        RecyclerView subjects = feed.getLayoutManager().findViewByPosition(2).findViewById(R.id.rv_subjects_subjectitem);
        waitFor(() -> subjects.getChildCount() == 1);
        main.findViewById(R.id.iv_search_avtivity).performClick();
        assertEquals(SearchActivitiesActivity.class.getName(), next().getComponent().getClassName());
        pullToRefresh(main.findViewById(R.id.srl_activityfragment));
        // With no connection the refresh answers at once with a toast, which is checked without
        // waiting.
        assertEquals("请连接网络后重试！", ShadowToast.getTextOfLatestToast());
    }
}
