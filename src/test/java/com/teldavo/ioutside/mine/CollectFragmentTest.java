/*
 * Hosts CollectFragment for activity collections inside a bare FragmentActivity and checks what it
 * shows for the seeded users: user 1 collected activities 1 and 3, user 2 only activity 2. open
 * builds the host, commits the fragment and waits for the given number of rows. It keeps the
 * controller and host in fields so a test can recreate the activity or find views outside the
 * list. Each test starts its own backend and tearDown stops it, which lets a test change the store
 * or stop the backend partway.
 */
package com.teldavo.ioutside.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.mine.fragment.CollectFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The collected activities of a hosted CollectFragment: rows, tap, pull to refresh, empty text, failure. */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {

    private static final String SEED = "{users:[{id:1,phone:'1',password:'p',token:'t1'},{id:2,phone:'2',password:'p',token:'t2'}],"
            + "activities:[{activityId:1,title:'香山徒步',startDate:'2017-05-01',price:120,photo:'',startPlace:'北京'},"
            + "{activityId:2,title:'十渡溯溪',startDate:'2017-06-01',price:80,photo:'',startPlace:'房山'},"
            + "{activityId:3,title:'雾灵山露营',startDate:'2017-07-01',price:300,photo:'',startPlace:'承德'}],"
            + "activityCollects:[{userId:1,activityId:1},{userId:2,activityId:2},{userId:1,activityId:3}]}";

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    /** Hosts the fragment for the token and waits for its rows. */
    private RecyclerView open(String token, int rows) {
        // commitNow adds the fragment synchronously, so its RecyclerView can be found right after.
        // Waiting on the child count means the collections request has been answered.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CollectFragment(CollectFragment.TYPE_ACTIVITY, token)).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_fragment_collect);
        TestSupport.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void listsTheUsersCollectionsAndOpensOne() throws Exception {
        TestSupport.startBackend(SEED);
        // Row 0 is activity 3 and row 1 is activity 1, the reverse of the seed order. The price
        // gets a ¥ prefix, and the empty-text view stays hidden while rows exist.
        RecyclerView list = open("t1", 2);
        assertEquals("雾灵山露营", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("¥120", text(list.getChildAt(1), R.id.tv_price));
        assertEquals("北京", text(list.getChildAt(1), R.id.tv_where));
        assertEquals(View.GONE, host.findViewById(R.id.tv_noCollection).getVisibility());
        list.getChildAt(1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("activityId", -1));
    }

    @Test
    public void pullToRefreshShowsTheEmptyTextOnceNothingIsCollected() throws Exception {
        Backend backend = TestSupport.startBackend(SEED);
        RecyclerView list = open("t2", 1);
        // Deleting user 2's only collect between the load and the refresh makes the refreshed
        // answer empty, which must clear the adapter and show the empty text.
        backend.store().remove("activityCollects", backend.store().find("activityCollects", "userId", 2));
        pullToRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("还没有收藏活动哦，快去看看有哪些热门活动吧", text(host.getWindow().getDecorView(), R.id.tv_noCollection));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_noCollection).getVisibility());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndKeepsTheRows() throws Exception {
        Backend backend = TestSupport.startBackend(SEED);
        RecyclerView list = open("t1", 2);
        // Stopping the backend makes the refresh fail. The fragment shows a toast, the spinner
        // stops so pullToRefresh returns, and the two rows already shown remain.
        backend.stop();
        pullToRefresh();
        assertEquals("加载失败，请检查网络或稍后重试...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void aRecreatedFragmentListsTheSameCollections() throws Exception {
        TestSupport.startBackend(SEED);
        open("t1", 2);
        // recreate replaces the host activity instance, so host and the list are looked up again.
        // The restored fragment must load the same two rows.
        controller.recreate();
        host = controller.get();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_fragment_collect);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("雾灵山露营", text(list.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void anAnswerAfterLeavingOrForAnExpiredTokenDoesNotCrash() throws Exception {
        TestSupport.startBackend(SEED);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This fragment is removed with commitNow, and settle lets its pending answer arrive to a
        // fragment with no view. That must not crash.
        CollectFragment left = new CollectFragment(CollectFragment.TYPE_ACTIVITY, "t1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, left).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        TestSupport.settle();

        // A token the backend does not know must end with the empty text visible.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CollectFragment(CollectFragment.TYPE_ACTIVITY, "gone")).commitNow();
        TestSupport.waitFor(() -> host.findViewById(R.id.tv_noCollection).getVisibility() == View.VISIBLE);
    }

    private void pullToRefresh() {
        SwipeRefreshLayout srl = (SwipeRefreshLayout) host.findViewById(R.id.srl_fragment_collect);
        TestSupport.pullToRefresh(srl);
        // Waits for the spinner to stop, which marks the end of the refresh whether it succeeded
        // or failed.
        TestSupport.waitFor(() -> !srl.isRefreshing());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
