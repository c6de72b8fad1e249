/*
 * Drives the all-subjects screen and the recommended-subjects adapter against an in-process
 * backend seeded with one user, three subjects and one subscription. Each test starts that backend
 * in setUp and stops it in tearDown, so the store counts asserted later start from the seed. The
 * category tests read each pager page through its fragment's RecyclerView. The recommended tests
 * host RecommendSubjectsAdapter in a bare Activity and click its subscribe icons, checking both
 * the icon's selected state and the rows in subjectSubscriptions.
 */
package com.teldavo.ioutside.homepage;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.homepage.activity.AllSubjectActivity;
import com.teldavo.ioutside.homepage.activity.SubjectDetailActivity;
import com.teldavo.ioutside.homepage.adapter.RecommendSubjectsAdapter;
import com.teldavo.ioutside.homepage.model.Subject;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** All subjects by category, and subscribing to recommended subjects. */
@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Subject 1 is the only one of its type, while subjects 2 and 3 share another type. User 7
        // starts subscribed to subject 3 alone, which is why the second row of page 1 starts
        // selected and the subscription count starts at 1.
        backend = startBackend("{users:[{id:7,token:'t7'}],subjects:[{id:1,title:'徒步路线',type:4},"
                + "{id:2,title:'桨板',introduction:'平水入门',type:5},{id:3,title:'皮划艇',type:5}],"
                + "subjectSubscriptions:[{subjectId:3,userId:7}]}");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    /**
     * Finds a page by the tag FragmentPagerAdapter gives its fragments: "android:switcher:", the
     * pager id and the position. It reads the list from that fragment's view, so the page must
     * already have been created.
     */
    private static RecyclerView page(AllSubjectActivity activity, int position) {
        return (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_all_subject + ":" + position)
                .getView().findViewById(R.id.rv_fragment_group);
    }

    @Test
    public void categoriesPageTheirSubjects() {
        AllSubjectActivity activity = launch(AllSubjectActivity.class, "token", "t7");
        ListView categories = (ListView) activity.findViewById(R.id.lv_subtitle_all_subject);
        VerticalViewPager pager = (VerticalViewPager) activity.findViewById(R.id.vp_all_subject);
        // The side list shows 14 categories, but only page 0 and page 1 hold seeded subjects. Page
        // 0 loads just subject 1.
        assertEquals(14, categories.getAdapter().getCount());
        waitFor(() -> page(activity, 0).getAdapter().getItemCount() == 1);

        // Tapping the second category moves the vertical pager to page 1. The test waits for
        // adapter position 1 so that both of that page's rows are bound before their views are
        // read.
        shadowOf(categories).performItemClick(1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("水上", ((TextView) categories.getChildAt(1)).getText().toString());
        RecyclerView water = page(activity, 1);
        waitFor(() -> water.findViewHolderForAdapterPosition(1) != null);
        View paddle = water.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("平水入门", ((TextView) paddle.findViewById(R.id.tv_intro_sub)).getText().toString());
        assertFalse(paddle.findViewById(R.id.iv_subscribe).isSelected());
        assertTrue(water.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_subscribe).isSelected());

        // Tapping the row itself, not its icon, opens the detail page with the subject's id in the
        // subjectID extra.
        paddle.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("subjectID", -1));
    }

    @Test
    public void categoryPagesComeBackAfterRecreation() {
        // setup() followed by recreate() rebuilds the activity, so the fragments found by tag
        // afterwards are restored ones. They must load their rows again, including subject 3's
        // subscribed state.
        AllSubjectActivity activity = Robolectric.buildActivity(AllSubjectActivity.class,
                TestSupport.intent(AllSubjectActivity.class, "token", "t7")).setup().recreate().get();
        waitFor(() -> page(activity, 1).findViewHolderForAdapterPosition(1) != null);
        assertTrue(page(activity, 1).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_subscribe).isSelected());
    }

    /**
     * Hosts the adapter with two subjects parsed by Gson. Subject 3 arrives with observed true, so
     * row 1 starts selected and row 0 does not. The token, which may be null, is the one the
     * adapter uses for subscribe calls.
     */
    private RecyclerView subjectList(String token) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RecommendSubjectsAdapter adapter = new RecommendSubjectsAdapter(host, token);
        List<Subject> subjects = new Gson().fromJson("[{id:1,title:'徒步路线'},{id:3,title:'皮划艇',observed:true}]",
                new TypeToken<List<Subject>>() {}.getType());
        adapter.setSubjects(subjects);
        list.setAdapter(adapter);
        host.setContentView(list);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    private static View icon(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_subscribe_subjectsitem);
    }

    @Test
    public void recommendedSubjectsSubscribeAndUnsubscribe() {
        // Clicking row 0's icon adds a subscription, taking the count from 1 to 2. Clicking row
        // 1's icon removes the seeded one, taking the count back to 1.
        RecyclerView list = subjectList("t7");
        icon(list, 0).performClick();
        waitFor(() -> icon(list, 0).isSelected());
        assertEquals(2, backend.store().list("subjectSubscriptions").size());
        icon(list, 1).performClick();
        waitFor(() -> !icon(list, 1).isSelected());
        assertEquals(1, backend.store().list("subjectSubscriptions").size());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(3, detail.getIntExtra("subjectID", -1));
    }

    @Test
    public void subscribingNeedsALoginAndAKnownSubject() throws Exception {
        // The toast is read straight after the click, so with a null token it must be shown
        // without waiting on the backend.
        icon(subjectList(null), 0).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // With subject 1 removed from the store, row 0's subscribe cannot succeed and its icon
        // must stay unselected. The test waits on row 1's change first so that the backend has had
        // time to answer both clicks before row 0 is checked.
        backend.store().remove("subjects", backend.store().find("subjects", "id", 1));
        RecyclerView list = subjectList("t7");
        icon(list, 0).performClick();
        icon(list, 1).performClick();
        waitFor(() -> !icon(list, 1).isSelected());
        assertFalse(icon(list, 0).isSelected());
    }
}
