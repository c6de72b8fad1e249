/*
 * Robolectric tests for one circle's page against a backend seeded in setUp with two users, circle
 * 1 and two posts. Each test launches GroupDetailActivity with a circle id, with or without a
 * token, and drives it through its header, the join icon, the 全部 and 精选 post tabs, writing a post
 * in PostNoteActivity and deleting one's own posts. Results are read from the views, the toasts,
 * the intents started and the backend's store, such as circleMembers and posts. The tab lists are
 * found as the HotNoteFragment pages of the activity's fragment manager, in manager order.
 */
package com.teldavo.ioutside.circle;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static com.teldavo.ioutside.circle.Circles.row;
import static com.teldavo.ioutside.circle.Circles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonParser;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.circle.adapter.HotNoteAdapter;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.HotNoteFragment;
import com.teldavo.ioutside.circle.view.PostNoteActivity;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.util.InformationShared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.net.ServerSocket;
import java.util.stream.Collectors;

import backend.Backend;

/** One circle: its header, joining and leaving, its post tabs, new posts and deleting one's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupDetailTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // HotNoteListTest.post takes a post id and its author's user id, so 帖1 is by user 1 and 帖2
        // by user 2.
        backend = TestSupport.startBackend("{users:[{id:1,token:'t1',name:'山野'},{id:2,token:'t2'}],"
                + "circles:[{id:1,groupType:1,title:'徒步圈',introduction:'一起走',photo:'http://127.0.0.1:1/c.png'}],"
                + "posts:[" + HotNoteListTest.post(1, 1) + "," + HotNoteListTest.post(2, 2) + "]}");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /**
     * Index 0 is the tab of all posts and index 1 the 精选 tab.
     */
    private static RecyclerView tab(GroupDetailActivity activity, int position) {
        Fragment page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HotNoteFragment).collect(Collectors.toList()).get(position);
        return (RecyclerView) page.getView().findViewById(R.id.rv_hot_note);
    }

    /**
     * Reads the resource the join icon's drawable was made from, so not_add and has_add can be
     * told apart.
     */
    private static int drawable(Activity activity) {
        ImageView join = (ImageView) activity.findViewById(R.id.iv_join_circlegroupdetail);
        return shadowOf(join.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsCircleWithAllAndFeaturedTabsAndJoinsAndLeaves() {
        GroupDetailActivity activity = launch(GroupDetailActivity.class, "circleId", 1, "token", "t1");
        waitFor(() -> text(activity, R.id.circle_group_detail_top_name).equals("徒步圈"));
        // Both posts of circle 1 are counted in the header as 2帖子.
        assertEquals("2帖子", text(activity, R.id.circle_group_detail_top_note));
        assertEquals(R.drawable.not_add, drawable(activity));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.circle_group_detail_tablayout);
        assertEquals("精选", tabs.getTabAt(1).getText().toString());
        waitFor(() -> row(tab(activity, 0), "帖1") != null && row(tab(activity, 1), "帖2") != null);
        // The 精选 tab lists 帖2 but not 帖1, so the two tabs list different posts.
        assertNull(row(tab(activity, 1), "帖1"));

        activity.findViewById(R.id.iv_join_circlegroupdetail).performClick();
        // Joining stores one membership and turns the icon to has_add.
        waitFor(() -> "加入成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.has_add, drawable(activity));
        assertEquals(1, backend.store().list("circleMembers").size());

        activity.findViewById(R.id.iv_join_circlegroupdetail).performClick();
        // Pressing the icon when already joined asks in a popup; only its sure button leaves the
        // circle.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_sure_pop_comfirm).performClick();
        waitFor(() -> "已退出圈子！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.not_add, drawable(activity));
        assertTrue(backend.store().list("circleMembers").isEmpty());
    }

    @Test
    public void tabsKeepTheirCircleWhenRecreated() {
        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class,
                TestSupport.intent(GroupDetailActivity.class, "circleId", 1, "token", "t1")).setup();
        // After recreation the 精选 tab must still list only circle 1's featured post, so the tabs
        // keep their circle across it.
        controller.recreate();
        GroupDetailActivity activity = controller.get();
        waitFor(() -> row(tab(activity, 1), "帖2") != null);
        assertNull(row(tab(activity, 1), "帖1"));
    }

    @Test
    public void headerShowsWhileItsBackdropIsStillLoading() throws Exception {
        // Port 0 lets the system pick a free port; connections to it are taken but never answered,
        // and try-with-resources closes the socket at the end.
        try (ServerSocket silent = new ServerSocket(0)) {
            // a photo host that takes the connection and never answers
            backend.store().find("circles", "id", 1).addProperty("photo", "http://127.0.0.1:" + silent.getLocalPort() + "/c.png");
            long start = System.currentTimeMillis();
            GroupDetailActivity activity = launch(GroupDetailActivity.class, "circleId", 1, "token", "t1");
            waitFor(() -> text(activity, R.id.circle_group_detail_top_name).equals("徒步圈"));
            // The header must show within 4.5 seconds, so its text must not wait on a photo
            // download that never ends.
            assertTrue(System.currentTimeMillis() - start < 4500);
        }
    }

    @Test
    public void circleThatIsGoneShowsNoHeaderAndCannotBeJoined() {
        // Circle 9 is not stored.
        GroupDetailActivity activity = launch(GroupDetailActivity.class, "circleId", 9, "token", "t1");
        activity.findViewById(R.id.iv_join_circlegroupdetail).performClick();
        waitFor(() -> "圈子不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no circle loaded the header name stays empty and the icon stays not_add.
        assertEquals("", text(activity, R.id.circle_group_detail_top_name));
        assertEquals(R.drawable.not_add, drawable(activity));
    }

    @Test
    public void loggedOutJoinAsksForLoginAndUsesItsToken() {
        // No token extra, so the user counts as logged out.
        GroupDetailActivity activity = launch(GroupDetailActivity.class, "circleId", 1);
        activity.findViewById(R.id.iv_join_circlegroupdetail).performClick();
        Circles.confirm();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Login is started for a result with request code 200.
        assertEquals(200, login.requestCode);
        // Returning RESULT_OK with token t1 gives the page a token, so the next press joins
        // without asking.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("token", "t1"));
        activity.findViewById(R.id.iv_join_circlegroupdetail).performClick();
        waitFor(() -> !backend.store().list("circleMembers").isEmpty());
    }

    @Test
    public void newPostIsWrittenStoredAndListed() {
        GroupDetailActivity activity = launch(GroupDetailActivity.class, "circleId", 1, "token", "t1");
        waitFor(() -> text(activity, R.id.circle_group_detail_top_name).equals("徒步圈"));
        activity.findViewById(R.id.add_note).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("徒步圈", intent.getStringExtra("communityCircleTitle"));
        // A post written from a circle page carries postType -1 and the circle's title.
        assertEquals(-1, intent.getIntExtra("postType", 0));
        PostNoteActivity post = Robolectric.buildActivity(PostNoteActivity.class, intent).setup().get();
        assertEquals("徒步圈", text(post, R.id.tv_title_circle));

        ((EditText) post.findViewById(R.id.et_title_post_note)).setText("新路线");
        post.findViewById(R.id.bt_submit_post_note).performClick();
        // Only a title is filled in, so the submit is refused and the store still holds two posts.
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.store().list("posts").size());

        ((EditText) post.findViewById(R.id.et_content_post_note)).setText("十公里");
        post.findViewById(R.id.bt_submit_post_note).performClick();
        waitFor(post::isFinishing);
        assertEquals("新路线", backend.store().find("posts", "id", 3).get("title").getAsString());
        // After a post goes out, addNoteStatus is stored as 0; the default of 1 makes an unset
        // value fail here.
        assertEquals(0, InformationShared.getInt("addNoteStatus", 1));
        assertTrue(activity.findViewById(R.id.add_note).isClickable());
        // The new post appears in the all-posts tab of the page that started the writing.
        waitFor(() -> row(tab(activity, 0), "新路线") != null);
    }

    @Test
    public void deletesOnlyOnesOwnPostAfterConfirming() {
        // The cached user is 1, so posts 1 and 3 are this user's own and post 2 is not.
        MyApplication.getInstance().getCachedInfo().setUserId(1);
        // Post 3 by user 1 is added before launch.
        backend.store().add("posts", JsonParser.parseString(HotNoteListTest.post(3, 1)).getAsJsonObject());
        GroupDetailActivity activity = launch(GroupDetailActivity.class, "circleId", 1, "token", "t1");
        waitFor(() -> row(tab(activity, 0), "帖1") != null);
        // Post 2 belongs to user 2, so its row has no delete button.
        assertEquals(View.GONE, row(tab(activity, 0), "帖2").findViewById(R.id.delete).getVisibility());
        // the upper one first, then the one that sat below it
        row(tab(activity, 0), "帖3").findViewById(R.id.delete).performClick();
        Circles.confirm();
        HotNoteAdapter adapter = (HotNoteAdapter) tab(activity, 0).getAdapter();
        // Waits for the server's deletion and the adapter's own drop both; three posts become two,
        // and after the second delete one, 帖2.
        waitFor(() -> backend.store().find("posts", "id", 3) == null && adapter.getDataSet().size() == 2);
        row(tab(activity, 0), "帖1").findViewById(R.id.delete).performClick();
        Circles.confirm();
        waitFor(() -> backend.store().find("posts", "id", 1) == null && adapter.getDataSet().size() == 1);
        assertEquals("帖2", adapter.getDataSet().get(0).getTitle());
        assertNotNull(backend.store().find("posts", "id", 2));
    }
}
