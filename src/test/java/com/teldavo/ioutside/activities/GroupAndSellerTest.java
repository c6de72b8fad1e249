/*
 * Robolectric tests for the group-buy activity list, the group rows of one activity and the seller
 * page, each run against a local backend that a test starts and tearDown stops. A test seeds the
 * backend's store, launches a screen through TestSupport, waits for the list to fill, then checks
 * the shown text and the intent a click starts. Paging, pull-to-refresh, a page that fails while
 * offline, and a page torn down while its requests are still held are driven through the Gestures
 * helpers.
 */
package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.intent;
import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.pullToRefresh;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.ActivityGroupActivity;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.activity.GroupActivitiesActivity;
import com.teldavo.ioutside.activities.activity.SellerInfoActivity;
import com.teldavo.ioutside.activities.adapter.GroupListAdapter;
import com.teldavo.ioutside.activities.model.ActivityGroupModell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.Backend;

/** The group-buy list, the groups of an activity and the seller page. */
@RunWith(RobolectricTestRunner.class)
public class GroupAndSellerTest {

    @After
    public void tearDown() {
        // Stops the backend the test started, so the next test's startBackend begins with a fresh
        // store.
        stopBackend();
    }

    /**
     * Builds one activity record as lenient JSON. sellerId alternates with parity (id 3 gives
     * sellerId 1, id 4 gives 0), photo holds two comma-separated URLs, and publishTime 0 is the
     * epoch, which the seller page shows as 1970/01/01.
     */
    private static JsonObject activity(int id, int groupDiscount) {
        return new Gson().fromJson("{activityId:" + id + ",title:'活动" + id + "',price:100,sellerId:" + (id % 2)
                + ",groupDiscountMoney:" + groupDiscount + ",photo:'http://x/" + id + ".jpg,http://x/b.jpg',publishTime:0}", JsonObject.class);
    }

    @Test
    public void groupBuyActivitiesRefreshPageOnAndOpen() throws Exception {
        Backend backend = startBackend("{}");
        // Thirteen activities, where only id 2 has groupDiscountMoney 0. The list ends at 12, so
        // id 2 is left out of the group-buy list: a first page of 10 rows, then a second page of
        // 2.
        for (int id = 1; id <= 13; id++) {
            backend.store().add("activities", activity(id, id == 2 ? 0 : 50));
        }
        GroupActivitiesActivity activity = launch(GroupActivitiesActivity.class, "token", "t1");
        RecyclerView list = activity.findViewById(R.id.rv_group_activities);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        TestSupport.offline(() -> Gestures.scrollToEnd(list)); // a page that fails is asked for again
        // Back online, reaching 12 (10 plus the last 2) shows that the page which failed offline
        // was loaded on this second scroll.
        Gestures.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        backend.store().add("activities", activity(14, 50));
        // Refresh starts again from the first page, so the count drops back to 10 instead of
        // growing to 13 with activity 14.
        pullToRefresh(activity.findViewById(R.id.srl_group_activities));
        // Waiting for the spinner to stop as well keeps the row checks below from running against
        // a list that is still being replaced.
        waitFor(() -> list.getAdapter().getItemCount() == 10
                && !((SwipeRefreshLayout) activity.findViewById(R.id.srl_group_activities)).isRefreshing());
        // The list still sits at its end after the scrolls, so it is moved back to the top before
        // its first two rows are read.
        list.scrollToPosition(0);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("活动1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_activityTitle)).getText().toString());
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 1 is activity 3 rather than 2 because activity 2, having no group discount, is not
        // listed.
        assertEquals(3, detail.getIntExtra("activityId", -1));
    }

    @Test
    public void aGroupRowOpensThatGroup() {
        // A bare activity hosting a RecyclerView tests the adapter on its own, with no backend.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        // The 5 given here is the activityId that a group row later puts on its intent.
        GroupListAdapter adapter = new GroupListAdapter(host, "t1", 5);
        list.setAdapter(adapter);
        // Groups are parsed through the model class, as a server answer would be; the second group
        // has memberNum 2 and its row must read 还差1人成团.
        adapter.setGroups(new Gson().fromJson("{data:{list:[{id:8,leaderUserName:'阿杰',memberNum:1},"
                + "{id:9,leaderUserName:'小林',memberNum:2}]}}", ActivityGroupModell.class).getData().getList());
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("还差1人成团", ((TextView) list.getChildAt(1).findViewById(R.id.tv_remain_num)).getText().toString());
        list.getChildAt(1).findViewById(R.id.tv_group_detail).performClick();
        Intent group = shadowOf(host).getNextStartedActivity();
        assertEquals(ActivityGroupActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(9, group.getIntExtra("groupId", -1));
        assertEquals(5, group.getIntExtra("activityId", -1));

        // A list holding one null group still lays out one row, and pressing that row's detail
        // starts no activity.
        adapter.setGroups(Collections.singletonList(null));
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_group_detail).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theSellerPageShowsTheSellerAndTheirActivities() throws Exception {
        // The seller's description is stored as HTML; the page must show its text without the
        // tags.
        Backend backend = startBackend("{sellers:[{sellerId:1,name:'蜀山户外',description:'<p>十年经验</p>'}]}");
        for (int id = 1; id <= 4; id++) {
            // With sellerId alternating by parity, seller 1 owns only activities 1 and 3, hence
            // two rows with 活动3 second.
            backend.store().add("activities", activity(id, 0));
        }
        SellerInfoActivity activity = launch(SellerInfoActivity.class, "sellerID", 1, "token", "t1");
        RecyclerView list = activity.findViewById(R.id.rv_activities_seller);
        waitFor(() -> list.getChildCount() == 2 && "蜀山户外".equals(((TextView) activity.findViewById(R.id.tv_sellername)).getText().toString()));
        assertEquals("十年经验", ((TextView) activity.findViewById(R.id.tv_seller_detail)).getText().toString().trim());
        assertEquals("活动3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1970/01/01", ((TextView) list.getChildAt(1).findViewById(R.id.tv_time)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("activityId", -1));

        View expand = activity.findViewById(R.id.lay_expand);
        TextView description = activity.findViewById(R.id.tv_seller_detail);
        // The expand toggle gets its listener only once the page has loaded, so the clicks wait
        // for it.
        waitFor(expand::hasOnClickListeners);
        expand.performClick();
        // Each press flips the description between unlimited lines and three.
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        expand.performClick();
        assertEquals(3, description.getMaxLines());

        // A second seller page is set up and fully destroyed while the backend holds every answer;
        // the held answers then arrive at a destroyed page, and the test passes only if nothing
        // throws.
        Gestures.answersHeldDuring(backend, () -> Robolectric.buildActivity(SellerInfoActivity.class,
                intent(SellerInfoActivity.class, "sellerID", 1, "token", "t1")).setup().pause().stop().destroy());
    }
}
