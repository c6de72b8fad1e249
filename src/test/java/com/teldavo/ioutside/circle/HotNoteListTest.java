/*
 * Drives the circle tab of the main screen under Robolectric against a local backend that is
 * seeded with twelve posts before each test and stopped after it. hotList launches the main
 * screen, selects the third tab and waits until the hot list has bound rows. The tests then click
 * views in those rows, read the intents the clicks started through next, and check the backend
 * store for the likes the clicks wrote. The backend field is the only state the tests share, and
 * it is replaced before every test.
 */
package com.teldavo.ioutside.circle;

import static com.teldavo.ioutside.TestSupport.waitFor;
import static com.teldavo.ioutside.circle.Circles.row;
import static com.teldavo.ioutside.circle.Circles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonParser;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.circle.adapter.HotNoteAdapter;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.homepage.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The circle tab of the main screen: its hot posts, paged and refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HotNoteListTest {

    private Backend backend;

    /** Posts 1..n in circle 1; odd ones by user 1, even ones by the leader 2. */
    static String seed(int posts) {
        // Post 3 starts with one like, by user 2, so its count reads 1 and a like by user 1 (token
        // t1) makes it 2.
        StringBuilder seed = new StringBuilder("{users:[{id:1,token:'t1',name:'山野'},{id:2,token:'t2',name:'阿峰'}],"
                + "circles:[{id:1,groupType:1,title:'徒步圈'}],qaBanners:[{photo:'http://127.0.0.1:1/q.png'}],postLikes:[{postId:3,userId:2}],posts:[");
        for (int i = 1; i <= posts; i++) {
            // A comma goes before every post but the first; for posts = 3 this appends post(1,1),
            // post(2,2), post(3,1).
            seed.append(i > 1 ? "," : "").append(post(i, i % 2 == 1 ? 1 : 2));
        }
        return seed.append("]}").toString();
    }

    static String post(int id, int user) {
        // The day of the date is id % 10, so post 12 gets 2017-10-02. User 2 is marked as leader,
        // even ids are featured, and only post 3 carries photos (two of them), which is why the
        // photo and like checks use its row.
        return "{id:" + id + ",communityCircleID:1,title:'帖" + id + "',content:'<p>正文" + id + "</p>',publishUserID:" + user
                + ",publishUserName:'" + (user == 1 ? "山野" : "阿峰") + "',ifPublishUserLeader:" + (user == 2)
                + ",publishDate:'2017-10-0" + id % 10 + "',viewCount:" + id + ",featured:" + (id % 2 == 0)
                + ",photoList:" + (id == 3 ? "['http://127.0.0.1:1/a.png','http://127.0.0.1:1/b.png']" : "[]") + "}";
    }

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.startBackend(seed(12));
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** The main screen with the circle tab shown and its hot list loaded. */
    private static RecyclerView hotList(Object... token) {
        // Tab index 2 is the third tab. The list view is polled for because it may not be present
        // right after the selection, and more than one child is awaited so that several rows are
        // bound before tests search them.
        MainActivity main = TestSupport.launch(MainActivity.class, token);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        waitFor(() -> main.findViewById(R.id.rv_hot_note) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_hot_note);
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    private static Intent next(View view) {
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, so successive calls read the clicks' results in order.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    @Test
    public void rowsLikeAndOpenPhotosAuthorsCircleAndDetail() {
        RecyclerView list = hotList("token", "t1");
        View row = row(list, "帖3");
        row.findViewById(R.id.hotnote_item_like).performClick();
        assertEquals("2", text(row, R.id.hotnote_item_likeNum));
        // The count on screen changes at once, while the stored like arrives later, hence the
        // wait.
        waitFor(() -> backend.store().list("postLikes").size() == 2);
        row.findViewById(R.id.hotnote_item_like).performClick();
        assertEquals("1", text(row, R.id.hotnote_item_likeNum));
        assertFalse(row.findViewById(R.id.hotnote_item_like).isSelected());
        waitFor(() -> backend.store().list("postLikes").size() == 1);

        ((ViewGroup) row.findViewById(R.id.item_nice9_image)).getChildAt(0).performClick();
        assertEquals(ImagePagerActivity.class.getName(), next(row).getComponent().getClassName());
        row.findViewById(R.id.portrait).performClick();
        assertEquals(1, next(row).getIntExtra("userID", 0));
        // Post 12 is by user 2, a leader, so its name opens the leader page with that user's id.
        row(list, "帖12").findViewById(R.id.name).performClick();
        // row is used here only for its context, which is the same main screen that holds the 帖12
        // row.
        Intent leader = next(row);
        assertEquals(LeaderDetailActivity.class.getName(), leader.getComponent().getClassName());
        assertEquals(2, leader.getIntExtra("leaderId", 0));
        row.findViewById(R.id.hotnote_circle).performClick();
        assertEquals(GroupDetailActivity.class.getName(), next(row).getComponent().getClassName());
        row.findViewById(R.id.title).performClick();
        Intent detail = next(row);
        assertEquals(3, detail.getIntExtra("noteId", 0));
        assertEquals("t1", detail.getStringExtra("token"));
    }

    @Test
    public void loggedOutRowsAskForLogin() {
        // No token is passed, so the like is refused with a toast, the count stays at the seeded
        // 1, a tap on the content starts nothing, and the store keeps its one seeded like.
        RecyclerView list = hotList();
        View row = row(list, "帖3");
        row.findViewById(R.id.hotnote_item_like).performClick();
        assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(row, R.id.hotnote_item_likeNum));
        row.findViewById(R.id.content).performClick();
        assertNull(next(row));
        assertEquals(1, backend.store().list("postLikes").size());
    }

    @Test
    public void circleTabListsHotPostsPagesAndRefreshes() {
        RecyclerView list = hotList("token", "t1");
        MainActivity main = (MainActivity) list.getContext();
        TabLayout titles = (TabLayout) main.findViewById(R.id.circle_titles);
        assertEquals("热帖", titles.getTabAt(0).getText().toString());
        assertEquals("社区", titles.getTabAt(1).getText().toString());
        HotNoteAdapter adapter = (HotNoteAdapter) list.getAdapter();
        // the liked post first, then the newest
        assertEquals("帖3", text(list.getChildAt(0), R.id.title));
        assertEquals("徒步圈", text(list.getChildAt(0), R.id.hotnote_circle));
        assertEquals("帖12", adapter.getDataSet().get(1).getTitle());
        assertEquals(10, adapter.getDataSet().size());

        // A scroll far past the end reaches the last row, and the list then fetches the second
        // page, which holds the two oldest posts.
        list.scrollBy(0, 100000);
        waitFor(() -> adapter.getDataSet().size() == 12);
        assertEquals("帖1", adapter.getDataSet().get(11).getTitle());

        // Post 13 gets two likes, more than post 3's one, so after the refresh it heads the list;
        // the refresh replaces the twelve loaded posts with a first page of ten.
        backend.store().add("posts", JsonParser.parseString(post(13, 1)).getAsJsonObject());
        backend.store().add("postLikes", JsonParser.parseString("{postId:13,userId:1}").getAsJsonObject());
        backend.store().add("postLikes", JsonParser.parseString("{postId:13,userId:2}").getAsJsonObject());
        SwipeRefreshLayout srl = (SwipeRefreshLayout) main.findViewById(R.id.srl_hot_note);
        TestSupport.pullToRefresh(srl);
        waitFor(() -> adapter.getDataSet().get(0).getTitle().equals("帖13"));
        assertEquals(10, adapter.getDataSet().size());
    }
}
