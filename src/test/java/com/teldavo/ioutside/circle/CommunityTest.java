/*
 * Robolectric tests for the community tab on a tall screen, against a backend seeded in setUp with
 * seven circles, one Q&A banner and one post. The groups list and the vertical pager beside it are
 * driven from MainActivity, or from CommunityFragment hosted alone in a bare FragmentActivity when
 * recreation or a refresh is under test. Circle lists are found by walking every fragment manager
 * depth first and taking the GroupFragment pages in that order, so index 0 is the 推荐 page and
 * index 2 the page of groupType 2. Each test checks shown rows and the intent a click starts,
 * including the token it carries.
 */
package com.teldavo.ioutside.circle;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static com.teldavo.ioutside.circle.Circles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.circle.view.CommunityFragment;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.GroupFragment;
import com.teldavo.ioutside.circle.view.QAofVActivity;
import com.teldavo.ioutside.circle.view.QAofVListActivity;
import com.teldavo.ioutside.homepage.activity.MainActivity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.Backend;

/** The community tab: the Q&A banner, the groups beside their circle lists, and the Q&A circles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityTest {

    /**
     * Kept so a test can edit the store after setUp has seeded it.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        StringBuilder circles = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            // groupType is i % 2 + 1 except for circle 7: circle 3 gets type 2, circle 4 type 1,
            // circle 7 type 6, the Q&A type. createTime takes i as the day, so 圈3 has 2017-05-03.
            circles.append(i > 1 ? "," : "").append("{id:").append(i).append(",groupType:").append(i == 7 ? 6 : i % 2 + 1)
                    .append(",title:'圈").append(i).append("',introduction:'介绍',ownerUserName:'领队").append(i)
                    .append("',ownerUserTags:'专家',createTime:'2017-05-0").append(i).append("'}");
        }
        // The one post is moved into circle 7, so 圈7 is the only circle with a post.
        backend = TestSupport.startBackend("{users:[{id:1,token:'t1'}],circles:[" + circles + "],"
                + "qaBanners:[{photo:'http://127.0.0.1:1/q.png'}],posts:[" + HotNoteListTest.post(1, 1)
                .replace("communityCircleID:1", "communityCircleID:7") + "]}");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /** The fragments of this manager and, nested, of their own child managers. */
    private static Stream<Fragment> fragments(FragmentManager manager) {
        // Each fragment comes before its own children, so GroupFragment pages nested inside the
        // community fragment are found and kept in manager order.
        return manager.getFragments().stream().flatMap(f -> Stream.concat(Stream.of(f), fragments(f.getChildFragmentManager())));
    }

    private static RecyclerView circles(FragmentActivity main, int group) {
        List<GroupFragment> pages = fragments(main.getSupportFragmentManager())
                .filter(f -> f instanceof GroupFragment).map(f -> (GroupFragment) f).collect(Collectors.toList());
        // Fails if fewer than group + 1 pages exist or the page has no view yet.
        return (RecyclerView) pages.get(group).getView().findViewById(R.id.rv_fragment_group);
    }

    @Test
    public void groupsListTheirCirclesAndOpenThem() {
        MainActivity main = launch(MainActivity.class, "token", "t1");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        waitFor(() -> main.findViewById(R.id.rv_groups) != null);
        ((TabLayout) main.findViewById(R.id.circle_titles)).getTabAt(1).select();
        ListView groups = (ListView) main.findViewById(R.id.rv_groups);
        VerticalViewPager pager = (VerticalViewPager) main.findViewById(R.id.vp_groups);
        // Five groups in the list, and the 推荐 page fills to five circles.
        waitFor(() -> groups.getChildCount() == 5 && circles(main, 0).getChildCount() == 5);
        assertEquals("推荐", ((TextView) groups.getChildAt(0)).getText().toString());
        assertTrue(groups.getChildAt(0).isActivated());
        // 推荐: the five circles with the most posts; 陆上 (groupType 2): the odd ones
        assertEquals("圈7", text(circles(main, 0).getChildAt(0), R.id.tv_title_group_list));
        // 圈7 leads 推荐 and shows its single post as 1帖子.
        assertEquals("1帖子", text(circles(main, 0).getChildAt(0), R.id.tv_num_group_list));

        // Pressing group row 2 moves the pager to page 2 and marks that row active.
        shadowOf(groups).performItemClick(2);
        assertEquals(2, pager.getCurrentItem());
        // Page 2 holds the groupType 2 circles, the odd ids 1, 3 and 5 (7 being type 6), so three
        // rows with 圈3 second.
        waitFor(() -> groups.getChildAt(2).isActivated() && circles(main, 2).getChildCount() == 3);
        assertEquals("圈1", text(circles(main, 2).getChildAt(0), R.id.tv_title_group_list));
        circles(main, 2).getChildAt(1).performClick();
        Intent circle = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), circle.getComponent().getClassName());
        // Row 1 on page 2 is 圈3, hence circleId 3.
        assertEquals(3, circle.getIntExtra("circleId", 0));

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.community_bannerlayout);
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent qa = shadowOf(main).getNextStartedActivity();
        assertEquals(QAofVListActivity.class.getName(), qa.getComponent().getClassName());
        // The banner opens the Q&A list for groupType 6, the type of 圈7.
        assertEquals(6, qa.getIntExtra("groupType", 0));
        assertEquals("t1", qa.getStringExtra("token"));
    }

    /** An activity that shows only the community page, as the circle tab builds it. */
    private static ActivityController<FragmentActivity> host() {
        // setup() takes the host through its lifecycle before the fragment is added.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so its views exist when the test returns from
        // host().
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CommunityFragment("t1")).commitNow();
        return controller;
    }

    @Test
    public void groupPagesKeepTheirGroupAndTokenWhenRecreated() {
        ActivityController<FragmentActivity> controller = host();
        waitFor(() -> circles(controller.get(), 2).getChildCount() == 3);
        // Recreation rebuilds the activity and its fragments; the checks after it show page 2
        // keeps its group and its rows keep token t1.
        controller.recreate();
        FragmentActivity host = controller.get();
        waitFor(() -> circles(host, 2).getChildCount() == 3);
        assertEquals("圈1", text(circles(host, 2).getChildAt(0), R.id.tv_title_group_list));
        circles(host, 2).getChildAt(0).performClick();
        assertEquals("t1", shadowOf(host).getNextStartedActivity().getStringExtra("token"));

        // its view alone recreated: the new pager shows the group pages again
        Fragment community = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching destroys only the fragment's view, and attaching builds a new one, with the
        // fragment instance and the activity kept.
        host.getSupportFragmentManager().beginTransaction().detach(community).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(community).commitNow();
        // The rebuilt pager has to hold five group pages again.
        waitFor(() -> ((ViewGroup) host.findViewById(R.id.vp_groups)).getChildCount() == 5);
    }

    @Test
    public void noBannerToShowLeavesItEmpty() {
        // Removes the only banner before the page is built.
        backend.store().remove("qaBanners", backend.store().list("qaBanners").get(0));
        FragmentActivity host = host().get();
        SwipeRefreshLayout srl = (SwipeRefreshLayout) host.findViewById(R.id.srl_community_fragment);
        // The refresh fetches the banners again and, with none stored, leaves the banner layout
        // with no children.
        TestSupport.pullToRefresh(srl);
        waitFor(() -> !srl.isRefreshing());
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.community_bannerlayout)).getChildCount());
    }

    @Test
    public void qaListOpensTheCirclesPosts() {
        // groupType 6 matches only circle 7, so one row with its title and owner.
        QAofVListActivity list = launch(QAofVListActivity.class, "token", "t1", "groupType", 6);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_qaofvlist);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("圈7", text(rows.getChildAt(0), R.id.tv_title_qalist_adapter));
        assertEquals("领队7", text(rows.getChildAt(0), R.id.tv_name_qalist_adapter));
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Row 0 is 圈7, whose id becomes the circleId extra.
        assertEquals(7, intent.getIntExtra("circleId", 0));

        // The posts page is built from the intent the list row started, so circle 7 reaches it
        // only through that extra.
        QAofVActivity posts = Robolectric.buildActivity(QAofVActivity.class, intent).setup().get();
        RecyclerView notes = (RecyclerView) posts.findViewById(R.id.rv_hot_note);
        waitFor(() -> notes.getChildCount() == 2);
        assertEquals("帖1", text(notes.getChildAt(0), R.id.title));
    }
}
