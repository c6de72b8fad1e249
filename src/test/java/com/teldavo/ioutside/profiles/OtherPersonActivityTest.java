/*
 * Tests New_OtherPersonActivity, the profile of another user, against a seeded backend. It covers
 * the header, following, and unfollowing through a confirming popup. A logged-out follow goes
 * through LoginActivity's result and then uses the returned token. The four tabs cover recommended
 * articles, posts, follows and fans, and their rows start other screens. It also covers liking a
 * post and paging and refreshing the fans list. Backend effects are checked through the backend's
 * store. The static helpers here are reused by LeaderDetailActivityTest, which imports them.
 */
package com.teldavo.ioutside.profiles;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.pullToRefresh;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.circle.view.HotNoteDetailActivity;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;
import com.teldavo.ioutside.libs.ImageNice9Layout.ImageNice9Layout;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.adapter.New_OtherPersonFocusAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonActivityTest {

    /**
     * Viewer 1 holds token t1. Profile user 2 has level 3 and an intro, follows leader 3, and is
     * followed by user 4. User 2 recommends article 9 and wrote post 5 in circle 1 with one photo.
     */
    private static final String SEED = "{users:[{id:1,name:'山野',token:'t1'},"
            + "{id:2,name:'云朵',sex:'w',level:3,experiences:'爱爬山'},{id:3,name:'老周',ifleader:true},{id:4,name:'小舟'}],"
            + "follows:[{userId:2,followedId:3},{userId:4,followedId:2}],"
            + "articles:[{id:9,title:'秋天徒步',author:'编辑部'}],recommends:[{userId:2,articleId:9}],"
            + "circles:[{id:1,title:'徒步圈'}],posts:[{id:5,communityCircleID:1,title:'香山',content:'红叶',"
            + "publishUserID:2,publishUserName:'云朵',photoList:['http://img.example/p.jpg']}]}";

    /**
     * Assigned by each test from startBackend, so that follows() reads that test's store.
     */
    private Backend backend;

    @After
    public void tearDown() {
        stopBackend();
    }

    /** The list of the pager's tab at this position. */
    static RecyclerView tab(FragmentActivity activity, int position) {
        // Looks up the pager's fragment by the tag FragmentPagerAdapter gives it, made of the
        // pager's view id and the position; a fragment the pager has not created yet is null, and
        // the call then throws.
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView()
                .findViewById(R.id.recyclerview);
    }

    /** The list's row at this position, once the list shows it. */
    static View row(RecyclerView list, int position) {
        // Polls until the list has laid out more children than position; positions count laid-out
        // children, not adapter items.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** The activity that was started last: its class, and the intent that started it. */
    static Intent started(Class<?> type) {
        // Takes an intent off the application's record of started activities, so the next call
        // sees a different one; it fails unless that intent targets the given class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * True only if the backend holds a follow row with exactly this follower and followed user.
     */
    private boolean follows(int userId, int followedId) {
        return backend.store().list("follows").stream().anyMatch(f -> f.get("userId").getAsInt() == userId
                && f.get("followedId").getAsInt() == followedId);
    }

    @Test
    public void showsTheUserAndFollowsThenUnfollowsAfterConfirming() throws Exception {
        backend = startBackend(SEED);
        // Viewer 1, with token t1, opens user 2's profile.
        New_OtherPersonActivity activity = launch(New_OtherPersonActivity.class, "userID", 2, "token", "t1");
        View follow = activity.findViewById(R.id.iv_follow);
        waitFor(() -> text(activity.findViewById(R.id.tv_leader_name)).equals("云朵"));
        assertEquals("LV 3", text(activity.findViewById(R.id.tv_level)));
        assertEquals("爱爬山", text(activity.findViewById(R.id.tv_intro_leader)));
        assertFalse(follow.isSelected());

        // The first tap follows: the icon becomes selected, the backend gains the row for 1
        // following 2, and the toast reads 已关注.
        follow.performClick();
        waitFor(follow::isSelected);
        assertTrue(follows(1, 2));
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());

        // A second tap only opens a popup asking to confirm the unfollow; its sure button removes
        // the row and closes the popup.
        follow.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("确定不再关注此人？", text(confirm.getContentView().findViewById(R.id.tv_title_pop_comfirm)));
        confirm.getContentView().findViewById(R.id.tv_sure_pop_comfirm).performClick();
        waitFor(() -> !follow.isSelected());
        assertFalse(follows(1, 2));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void loggedOutFollowAsksToLogInAndFollowsWithTheNewToken() throws Exception {
        backend = startBackend(SEED);
        // Without a token the profile is viewed logged out.
        New_OtherPersonActivity activity = launch(New_OtherPersonActivity.class, "userID", 2);
        View follow = activity.findViewById(R.id.iv_follow);
        waitFor(() -> text(activity.findViewById(R.id.tv_leader_name)).equals("云朵"));

        follow.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts LoginActivity for a result, flagged as coming from another
        // screen; nothing is followed yet.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromOtherActivity", false));
        assertFalse(follows(1, 2));

        // Delivers a successful login result carrying token t1, which the activity caches, so the
        // next tap follows directly.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("token", "t1"));
        assertEquals("t1", MyApplication.getInstance().getCachedInfo().getToken());
        follow.performClick();
        waitFor(follow::isSelected);
        assertTrue(follows(1, 2));
    }

    @Test
    public void tabsListRecommendationsPostsFollowsAndFansAndOpenTheirRows() throws Exception {
        backend = startBackend(SEED);
        New_OtherPersonActivity activity = launch(New_OtherPersonActivity.class, "userID", 2, "token", "t1");

        // Tab 0 lists recommended article 9, and opening it passes the id as the string "9".
        View article = row(tab(activity, 0), 0);
        assertEquals("秋天徒步", text(article.findViewById(R.id.tv_title)));
        article.performClick();
        assertEquals("9", started(ArticleDetailActivity.class).getStringExtra("id"));

        // Tab 1 lists post 5, whose circle title is looked up from communityCircleID 1. Tapping
        // its title opens the note, and tapping the first image opens the pager with the post's
        // photo URL first.
        View post = row(tab(activity, 1), 0);
        assertEquals("徒步圈", text(post.findViewById(R.id.hotnote_circle)));
        post.findViewById(R.id.title).performClick();
        assertEquals(5, started(HotNoteDetailActivity.class).getIntExtra("noteId", 0));
        ((ImageNice9Layout) post.findViewById(R.id.item_nice9_image)).getChildAt(0).performClick();
        assertEquals("http://img.example/p.jpg", started(ImagePagerActivity.class).getStringArrayListExtra("urls").get(0));

        // Tab 2 lists the users user 2 follows; leader 3 opens the leader's screen. Tab 3 lists
        // the fans, where 小舟 opens the profile of user 4.
        row(tab(activity, 2), 0).performClick();
        assertEquals(3, started(LeaderDetailActivity.class).getIntExtra("leaderId", 0));
        View fan = row(tab(activity, 3), 0);
        assertEquals("小舟", text(fan.findViewById(R.id.tv_name)));
        fan.performClick();
        assertEquals(4, started(New_OtherPersonActivity.class).getIntExtra("userID", 0));
    }

    @Test
    public void aLeadersPostsOpenedLaterLeaveThisProfilesLoginPrompt() throws Exception {
        backend = startBackend(SEED);
        // Logged out. The leader's screen is then opened, and its posts tab lists posts with its
        // own adapter. Tapping the first profile's post afterwards must still raise the login
        // dialog.
        New_OtherPersonActivity activity = launch(New_OtherPersonActivity.class, "userID", 2);
        View post = row(tab(activity, 1), 0);
        LeaderDetailActivity leader = launch(LeaderDetailActivity.class, "leaderId", 3);
        waitFor(() -> text(leader.findViewById(R.id.tv_leader_name)).equals("老周"));
        tab(leader, 2); // the leader's posts, listed by their own adapter
        post.findViewById(R.id.title).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void likingAPostCountsItAndASecondTapTakesTheLikeBack() throws Exception {
        backend = startBackend(SEED);
        New_OtherPersonActivity activity = launch(New_OtherPersonActivity.class, "userID", 2, "token", "t1");
        View post = row(tab(activity, 1), 0);
        View like = post.findViewById(R.id.hotnote_item_like);

        // The count changes on tap, before the backend answers, while the postLikes row for user 1
        // arrives asynchronously.
        like.performClick();
        assertEquals("1", text(post.findViewById(R.id.hotnote_item_likeNum)));
        waitFor(() -> backend.store().list("postLikes").size() == 1);
        assertEquals(1, backend.store().list("postLikes").get(0).get("userId").getAsInt());

        // The second tap takes the like back: the count returns to 0, the icon is unselected, and
        // the backend row goes.
        like.performClick();
        assertEquals("0", text(post.findViewById(R.id.hotnote_item_likeNum)));
        assertFalse(like.isSelected());
        waitFor(() -> backend.store().list("postLikes").isEmpty());
    }

    @Test
    public void theFansListLoadsMorePagesAndRefreshes() throws Exception {
        // Builds a seed of user 2 plus users 10 to 21, twelve fans each following 2; the follows
        // part closes the users array and puts no comma before its first entry.
        StringBuilder seed = new StringBuilder("{users:[{id:2,name:'云朵'}");
        StringBuilder follows = new StringBuilder("],follows:[");
        for (int id = 10; id < 22; id++) {
            seed.append(",{id:").append(id).append(",name:'粉丝").append(id).append("'}");
            follows.append(id == 10 ? "" : ",").append("{userId:").append(id).append(",followedId:2}");
        }
        backend = startBackend(seed.append(follows).append("]}").toString());
        New_OtherPersonActivity activity = launch(New_OtherPersonActivity.class, "userID", 2, "token", "t1");
        RecyclerView fans = tab(activity, 3);
        // Fans are listed newest follow first, so 粉丝21 leads. Twelve fans give one page of ten
        // plus one more item, 11 in all.
        assertEquals("粉丝21", text(row(fans, 0).findViewById(R.id.tv_name)));
        assertEquals(11, fans.getAdapter().getItemCount());

        // Scrolling to the end loads the remaining two fans: 12 + 1 = 13.
        fans.scrollToPosition(10);
        waitFor(() -> fans.getAdapter().getItemCount() == 13);
        fans.scrollToPosition(12);
        // Waits until the last laid-out row is the one carrying the pull-to-load tip.
        waitFor(() -> row(fans, fans.getChildCount() - 1).findViewById(R.id.tv_tips_pull_add_more) != null);
        // Adapter position 11 is the twelfth fan, the first seeded.
        assertEquals("粉丝10", text(fans.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_name)));

        // Index 11 in the store is the follow by user 21, seeded last. Refreshing reloads the
        // first page from 11 fans, 10 + 1 = 11 items, and 粉丝20 now leads.
        backend.store().remove("follows", backend.store().list("follows").get(11));
        refresh(fans);
        waitFor(() -> fans.getAdapter().getItemCount() == 11);
        assertEquals("粉丝20", ((New_OtherPersonFocusAdapter) fans.getAdapter()).getDataSet().get(0).getName());
    }

    /** A pull to refresh on the list's SwipeRefreshLayout. */
    static void refresh(RecyclerView list) {
        // The list's parent must be the SwipeRefreshLayout, or the cast throws.
        pullToRefresh((SwipeRefreshLayout) list.getParent());
    }
}
