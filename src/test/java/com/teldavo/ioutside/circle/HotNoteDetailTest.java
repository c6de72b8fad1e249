/*
 * Robolectric tests for one post's detail page against a backend seeded in setUp with two named
 * users, circle 1, posts 3 and 1, and one reply to post 3. Most tests open post 3 through open()
 * with a token, or none, then drive the author, reply, photo, circle and share links, likes,
 * replies and reports. Results are read from the rows of the detail list, toasts, started intents
 * and the backend's postLikes and reports. Logged-out and refused cases check that a login is
 * asked for or that the server's refusal is shown and nothing is added.
 */
package com.teldavo.ioutside.circle;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static com.teldavo.ioutside.circle.Circles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.HotNoteDetailActivity;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** One post: its detail, replies, likes, reports, sharing and the links out of it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HotNoteDetailTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Post 3 is by user 2, 阿峰, and its one reply is by user 1, 山野, at 10:00.
        backend = TestSupport.startBackend("{users:[{id:1,token:'t1',name:'山野'},{id:2,token:'t2',name:'阿峰'}],"
                + "circles:[{id:1,groupType:1,title:'徒步圈',photo:'http://127.0.0.1:1/c.png'}],"
                + "posts:[" + HotNoteListTest.post(3, 2) + "," + HotNoteListTest.post(1, 1) + "],"
                + "postReplies:[{id:1,postId:3,userID:1,userName:'山野',commentTime:'10:00',content:'同去'}]}");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static HotNoteDetailActivity open(String token) {
        HotNoteDetailActivity activity = launch(HotNoteDetailActivity.class, "noteId", 3, "token", token);
        // Waits until the page shows post 3 and its list has three rows; row 0 holds the post and
        // row 1 the stored reply.
        waitFor(() -> list(activity).getChildCount() == 3 && text(activity, R.id.title).equals("帖3"));
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.hot_note_detail_recycler_view);
    }

    private static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue, so successive calls return
        // successive launches and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsPostRepliesAndCircleAndOpensWhatTheyName() {
        HotNoteDetailActivity activity = open("t1");
        View post = list(activity).getChildAt(0);
        assertEquals("阿峰", text(post, R.id.name));
        // A reply row shows its floor number before the time; the only reply is floor 1.
        assertEquals("1楼 10:00", text(list(activity).getChildAt(1), R.id.experience_evaluate_time));
        assertEquals("同去", text(list(activity).getChildAt(1), R.id.experience_evaluate_content));
        waitFor(() -> text(activity, R.id.tv_circleName_notedetail).equals("徒步圈"));
        // Circle 1 holds both posts, shown as 2条内容.
        assertEquals("2条内容", text(activity, R.id.tv_circlePersonNum_notedetail));

        post.findViewById(R.id.portrait).performClick();
        Intent leader = next(activity);
        assertEquals(LeaderDetailActivity.class.getName(), leader.getComponent().getClassName());
        // The author's portrait opens the leader page for user 2, the author of post 3.
        assertEquals(2, leader.getIntExtra("leaderId", 0));
        list(activity).getChildAt(1).findViewById(R.id.experience_evaluate_head_image).performClick();
        Intent user = next(activity);
        assertEquals(New_OtherPersonActivity.class.getName(), user.getComponent().getClassName());
        // The replier's head opens the other-person page with that replier's id, user 1.
        assertEquals(1, user.getIntExtra("userID", 0));
        ((android.view.ViewGroup) post.findViewById(R.id.item_nice9_image)).getChildAt(1).performClick();
        Intent photos = next(activity);
        assertEquals(ImagePagerActivity.class.getName(), photos.getComponent().getClassName());
        // The second picture of the grid opens the pager at position 1, with both photo URLs.
        assertEquals(1, photos.getIntExtra("position", 0));
        assertEquals(2, photos.getStringArrayListExtra("urls").size());
        activity.findViewById(R.id.tv_circleName_notedetail).performClick();
        Intent circle = next(activity);
        assertEquals(GroupDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals(1, circle.getIntExtra("circleId", 0));
        activity.findViewById(R.id.circle_hot_note_detail_share).performClick();
        // Sharing starts a chooser; the share intent is wrapped inside it as EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the body and a link naming postID 3.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n正文3\nhttp://share.example/backend/post-share?postID=3"));
    }

    @Test
    public void likesOnceInThreeSecondsThenUnlikes() throws InterruptedException {
        HotNoteDetailActivity activity = open("t1");
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        waitFor(() -> text(activity, R.id.circle_hot_likedCount).equals("1"));
        assertTrue(activity.findViewById(R.id.circle_hot_function_zan).isSelected());
        // A second press right after liking does nothing, as the store still holds one like once
        // three seconds have passed.
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep lets the three-second window run out, so this test takes at least three
        // seconds.
        Thread.sleep(3000);
        assertEquals(1, backend.store().list("postLikes").size());
        // Past the window, a press removes the like: the count drops to 0 and the store is empty.
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        waitFor(() -> text(activity, R.id.circle_hot_likedCount).equals("0"));
        assertTrue(backend.store().list("postLikes").isEmpty());
    }

    @Test
    public void loggedOutLikeAsksForLoginThenLikes() {
        // Opened with no token.
        HotNoteDetailActivity activity = open(null);
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        Circles.confirm();
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login returns token t2, which the next press uses to like.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("token", "t2"));
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        waitFor(() -> text(activity, R.id.circle_hot_likedCount).equals("1"));
    }

    private static void reply(String text) {
        // Fills the comment box of the latest popup and submits it.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.comment)).setText(text);
        popup.findViewById(R.id.submit_comment).performClick();
    }

    @Test
    public void repliesToPostAndToReplyButNotEmpty() {
        HotNoteDetailActivity activity = open("t2");
        activity.findViewById(R.id.circle_hot_comment).performClick();
        // An empty reply is refused with a toast and adds no row.
        reply("");
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        reply("几点出发？");
        // The new reply is placed in row 1, above the older one, making four rows.
        waitFor(() -> list(activity).getChildCount() == 4);
        assertEquals("几点出发？", text(list(activity).getChildAt(1), R.id.experience_evaluate_content));

        // Pressing 山野's reply, now row 2, opens a popup aimed at that user.
        list(activity).getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("回复山野:", ((EditText) popup.getContentView().findViewById(R.id.comment)).getHint().toString());
        reply("七点");
        waitFor(() -> list(activity).getChildCount() == 5);
        assertEquals("阿峰 回复 山野", text(list(activity).getChildAt(1), R.id.experience_evaluate_user_name));
        // Replying to a reply shows both names, and with three replies the new one is floor 3.
        assertEquals("3楼 ", text(list(activity).getChildAt(1), R.id.experience_evaluate_time).substring(0, 3));
    }

    private static AlertDialog report(Activity activity) {
        // The collect button opens a popup menu whose first item opens the report dialog.
        activity.findViewById(R.id.circle_hot_collect).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(menu).performItemClick(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void reportSendsTheChoiceTheDialogShows() {
        HotNoteDetailActivity activity = open("t1");
        AlertDialog dialog = report(activity);
        // Choosing item 2 stores reportType 3, one more than the index, against author 2; the
        // toast names the choice.
        shadowOf(dialog.getListView()).performItemClick(2);
        Circles.confirm();
        waitFor(() -> "举报其他成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = backend.store().list("reports").get(0);
        assertEquals(3, stored.get("reportType").getAsInt());
        assertEquals(2, stored.get("reportUserId").getAsInt());

        dialog = report(activity);
        // A second report dialog opens with the last choice already checked, and confirming it
        // sends type 3 again.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        Circles.confirm();
        waitFor(() -> backend.store().list("reports").size() == 2);
        assertEquals(3, backend.store().list("reports").get(1).get("reportType").getAsInt());
    }

    @Test
    public void unknownPostSaysSo() {
        HotNoteDetailActivity activity = launch(HotNoteDetailActivity.class, "noteId", 9, "token", "t1");
        // Post 9 is not stored, so only the toast shows.
        waitFor(() -> ShadowToast.showedToast("帖子不存在,请及时向示例应用反馈此问题"));
        // with no post loaded, share and like do nothing
        activity.findViewById(R.id.circle_hot_note_detail_share).performClick();
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(activity));
        assertTrue(backend.store().list("postLikes").isEmpty());
    }

    @Test
    public void postOutsideAnyCircleShowsNoCircle() {
        // Post 5 belongs to no circle, circle id 0.
        backend.store().add("posts", JsonParser.parseString(HotNoteListTest.post(5, 1)
                .replace("communityCircleID:1", "communityCircleID:0")).getAsJsonObject());
        HotNoteDetailActivity activity = launch(HotNoteDetailActivity.class, "noteId", 5, "token", "t1");
        waitFor(() -> text(activity, R.id.title).equals("帖5"));
        // Liking still works without a circle, while the circle name stays empty.
        activity.findViewById(R.id.circle_hot_function_zan).performClick();
        waitFor(() -> text(activity, R.id.circle_hot_likedCount).equals("1"));
        assertEquals("", text(activity, R.id.tv_circleName_notedetail));
    }

    @Test
    public void replyAndReportTheServerRefusesSaySo() {
        // a token the server no longer knows
        HotNoteDetailActivity activity = open("t9");
        activity.findViewById(R.id.circle_hot_comment).performClick();
        reply("几点出发？");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        report(activity);
        Circles.confirm();
        // Two toasts in all, both saying to log in: one for the reply and one for the report.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Still three rows, so the refused reply was not added.
        assertEquals(3, list(activity).getChildCount());
    }
}
