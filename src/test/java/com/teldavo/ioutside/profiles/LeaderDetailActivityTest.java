/*
 * Drives LeaderDetailActivity for leader 3 against a seeded backend. The header shows the name, an
 * average score, follow and fan counts, the level and the top tag. The pager's tabs list the
 * leader's home row, activities, posts and evaluations, and their rows open other screens.
 * Following from the home tab changes the fan count and the backend's follows table; unfollowing
 * needs a confirming popup, and a logged-out tap first asks the viewer to log in. The tab, row,
 * started, text and refresh helpers are shared with OtherPersonActivityTest. Each test starts its
 * own backend, and tearDown stops it.
 */
package com.teldavo.ioutside.profiles;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.logIn;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static com.teldavo.ioutside.profiles.OtherPersonActivityTest.refresh;
import static com.teldavo.ioutside.profiles.OtherPersonActivityTest.row;
import static com.teldavo.ioutside.profiles.OtherPersonActivityTest.started;
import static com.teldavo.ioutside.profiles.OtherPersonActivityTest.tab;
import static com.teldavo.ioutside.profiles.OtherPersonActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.MyFansActivity;
import com.teldavo.ioutside.mine.activity.MyObserverActivity;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeaderDetailActivityTest {

    /**
     * Leader 3 has evaluations scored 5 and 4, giving (5+4)/2 = 4.5. Users 2 and 4 follow the
     * leader (2 fans), and the leader follows user 2 (1 follow). The tag 专业 appears in both
     * evaluations and 耐心 in one, so there are two tag rows with 专业 on top. Only activity 7 names
     * 老周 as leader. User 1 is the viewer, holding token t1 and login credentials.
     */
    private static final String SEED = "{users:[{id:3,name:'老周',sex:'m',level:8,ifleader:true,address:'四川成都'},"
            + "{id:1,name:'山野',token:'t1',phone:'13800000001',password:'pw'},{id:2,name:'云朵'},{id:4,name:'小舟'}],"
            + "follows:[{userId:2,followedId:3},{userId:4,followedId:3},{userId:3,followedId:2}],"
            + "activities:[{activityId:7,title:'雪山',leaderName:'老周'},{activityId:8,title:'湖边',leaderName:'小林'}],"
            + "leaderEvaluations:[{leaderId:3,userId:2,score:5,evaluation:'好',tags:['专业','耐心']},"
            + "{leaderId:3,userId:4,score:4,evaluation:'快',tags:['专业']}]}";

    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * Passes the token as an extra, null meaning logged out, and returns only after the leader's
     * name is shown, that is, once the profile request has answered.
     */
    private static LeaderDetailActivity open(String token) {
        LeaderDetailActivity activity = launch(LeaderDetailActivity.class, "leaderId", 3, "token", token);
        waitFor(() -> text(activity.findViewById(R.id.tv_leader_name)).equals("老周"));
        return activity;
    }

    @Test
    public void showsTheLeaderTagsAndTabs() throws Exception {
        startBackend(SEED);
        LeaderDetailActivity activity = open("t1");
        // The top tag is the one used by both evaluations.
        waitFor(() -> text(activity.findViewById(R.id.tv_tag_leader)).equals("专业"));
        assertEquals("评分:4.5", text(activity.findViewById(R.id.tv_score_leader)));
        assertEquals("关注 1", text(activity.findViewById(R.id.tv_other_observedNum)));
        assertEquals("粉丝 2", text(activity.findViewById(R.id.tv_other_fansNum)));
        assertEquals("LV 8", text(activity.findViewById(R.id.tv_level)));
        // Two distinct tags across the two evaluations.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_tagswithNums)).getAdapter().getItemCount());

        // Tab 0 is the leader's home row, which carries the address.
        assertEquals("四川成都", text(row(tab(activity, 0), 0).findViewById(R.id.tv_address)));
        RecyclerView activities = tab(activity, 1);
        row(activities, 0).performClick();
        // started consumes the intent and checks its class; activity 8 has another leader, so
        // activity 7 is the only row.
        assertEquals(7, started(DetailActivity.class).getIntExtra("activityId", 0));
        assertEquals(2, activities.getAdapter().getItemCount()); // one activity and the footer
        // The home tab's adapter reports no further page to load.
        assertFalse(((PullAddMoreAdapter<?>) tab(activity, 0).getAdapter()).hasMoreData()); // its footer ends the list
        // row is used only to wait until the evaluations tab has laid out at least two rows before
        // its count is read.
        row(tab(activity, 3), 1);
        assertEquals(3, tab(activity, 3).getAdapter().getItemCount());
    }

    @Test
    public void followingOnTheHomeTabCountsTheFans() throws Exception {
        Backend backend = startBackend(SEED);
        LeaderDetailActivity activity = open("t1");
        // Re-reads the label on each call, so waitFor sees each update.
        Supplier<String> fans = () -> text(activity.findViewById(R.id.tv_other_fansNum));
        waitFor(() -> fans.get().equals("粉丝 2"));
        View follow = row(tab(activity, 0), 0).findViewById(R.id.iv_follow);

        // The first tap follows as user 1: fans go from 2 to 3 and the backend's follows grow from
        // 3 to 4.
        follow.performClick();
        waitFor(() -> fans.get().equals("粉丝 3"));
        assertTrue(follow.isSelected());
        assertEquals(4, backend.store().list("follows").size());

        // A tap on the already selected icon does not unfollow directly; it opens a confirming
        // popup, and only its sure button removes the follow.
        follow.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_sure_pop_comfirm).performClick();
        waitFor(() -> fans.get().equals("粉丝 2"));
        assertEquals(3, backend.store().list("follows").size());
    }

    @Test
    public void loggedOutFollowAsksToLogInThenFollows() throws Exception {
        Backend backend = startBackend(SEED);
        // A null token opens the screen logged out.
        LeaderDetailActivity activity = open(null);
        row(tab(activity, 0), 0).findViewById(R.id.iv_follow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button leads into login, which logIn completes with user 1's phone
        // and password.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        logIn(activity, "13800000001", "pw");
        assertEquals("t1", MyApplication.getInstance().getCachedInfo().getToken());
        // Waits for the evaluations tab to hold its three items again before the second tap.
        waitFor(() -> tab(activity, 3).getAdapter().getItemCount() == 3);

        // Now logged in, the same tap follows straight away.
        row(tab(activity, 0), 0).findViewById(R.id.iv_follow).performClick();
        waitFor(() -> text(activity.findViewById(R.id.tv_other_fansNum)).equals("粉丝 3"));
        assertEquals(4, backend.store().list("follows").size());
    }

    @Test
    public void fansAndFollowsOpenTheirLists() throws Exception {
        startBackend(SEED);
        LeaderDetailActivity activity = open("t1");
        // Each counter starts its list screen; the fans screen receives a title extra.
        activity.findViewById(R.id.tv_other_fansNum).performClick();
        Intent fans = started(MyFansActivity.class);
        assertEquals("他的粉丝", fans.getStringExtra("title"));
        activity.findViewById(R.id.tv_other_observedNum).performClick();
        Intent follows = started(MyObserverActivity.class);
        assertEquals(3, follows.getIntExtra("userId", 0));

        // Launches the fans screen directly with the extras the counters pass, to check what it
        // shows.
        MyFansActivity fansScreen = launch(MyFansActivity.class, "userId", 3, "token", "t1", "title", "他的粉丝");
        assertEquals("他的粉丝", text(fansScreen.findViewById(R.id.tv_title)));
        RecyclerView fanList = (RecyclerView) fansScreen.findViewById(R.id.recyclerview);
        // User 4's follow was seeded after user 2's, and the list shows it first.
        assertEquals("小舟", text(row(fanList, 0).findViewById(R.id.tv_name)));
        assertEquals("云朵", text(row(fanList, 1).findViewById(R.id.tv_name)));

        MyObserverActivity followScreen = launch(MyObserverActivity.class, "userId", 3, "token", "t1", "title", "TA的关注");
        RecyclerView followList = (RecyclerView) followScreen.findViewById(R.id.recyclerview);
        assertEquals("云朵", text(row(followList, 0).findViewById(R.id.tv_name)));
        // The leader follows only user 2, who is the first row.
        assertEquals(2, followList.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRefreshOfTheEvaluationsStopsTheSpinner() throws Exception {
        startBackend(SEED);
        LeaderDetailActivity activity = open("t1");
        RecyclerView evaluations = tab(activity, 3);
        // Waits until the evaluations have loaded, so the refresh below is a reload rather than
        // the first load.
        row(evaluations, 0);
        // With the backend gone the refresh request fails; the test passes only if that failure
        // still ends the spinner.
        stopBackend();
        refresh(evaluations);
        waitFor(() -> !((SwipeRefreshLayout) evaluations.getParent()).isRefreshing());
    }
}
