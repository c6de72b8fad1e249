/*
 * Tests the search, category and subject list screens against a backend that seed fills with
 * thirteen activities. Ids 1 to 12 share one title word followed by the id, and id 13 has another.
 * Each activity's type is id % 3 + 1 and its price is 99.5. Each test launches a screen, waits for
 * its adapter to fill, and then checks rows, paging and the intent a row click starts. One test
 * races two searches to check that only the answer for the latest keyword is kept.
 */
package com.teldavo.ioutside.activities;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.stopBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.activities.activity.ActivityFilterActivity;
import com.teldavo.ioutside.activities.activity.SearchActivitiesActivity;
import com.teldavo.ioutside.activities.activity.SubjectActivitiesActivity;
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/** Searching activities by title or seller, the activities of one category, and of one subject. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListsTest {

    @After
    public void tearDown() {
        // Runs after every test, so each test's backend is stopped even when the test fails.
        stopBackend();
    }

    /**
     * The type formula gives ids 1, 4, 7, 10 and 13 type 2; 1 % 3 + 1 = 2, for example. The first
     * title word matches twelve activities, which spans two pages of ten.
     */
    private static Backend seed() throws Exception {
        Backend backend = startBackend("{}");
        for (int id = 1; id <= 13; id++) {
            backend.store().add("activities", new Gson().fromJson("{activityId:" + id + ",title:'" + (id < 13 ? "雪山" : "徒步")
                    + id + "',sellerName:'蜀山户外',type:" + (id % 3 + 1) + ",price:99.5,startPlace:'成都'}", JsonObject.class));
        }
        return backend;
    }

    @Test
    public void searchesPagesOnAndOpensAResult() throws Exception {
        seed();
        SearchActivitiesActivity activity = launch(SearchActivitiesActivity.class, "token", "t1");
        ListView results = activity.findViewById(R.id.lv_searchResult_searchactivity);
        ((EditText) activity.findViewById(R.id.et_search_searchactivity)).setText("雪山");
        // Twelve activities match, but only the first page of ten arrives.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        // Scrolls to the last row and then fires the list's own scroll listener with
        // SCROLL_STATE_IDLE, found by reflection, so the screen asks for the next page.
        results.setSelection(9);
        waitFor(() -> results.getLastVisiblePosition() == 9);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(results, "mOnScrollListener"))
                .onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page adds the two remaining matches, 10 + 2 = 12.
        waitFor(() -> results.getAdapter().getCount() == 12);

        results.setSelection(0);
        waitFor(() -> results.getFirstVisiblePosition() == 0 && results.getChildCount() > 0);
        // The price 99.5 is shown rounded to a whole number, ¥100.
        assertEquals("¥100", ((TextView) results.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        results.getChildAt(0).performClick();
        // The first row is activity 1, and its id is passed as the activityId extra.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("activityId", -1));

        ((EditText) activity.findViewById(R.id.et_search_searchactivity)).setText("  ");
        TextView noResult = activity.findViewById(R.id.tv_noResult_searchactivity);
        // A keyword of only spaces hides the list and shows the no-result text.
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals("没有相关活动哦", noResult.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void aLateAnswerForAnEarlierKeywordIsDropped() throws Exception {
        seed();
        // Saves the backend property so the test can point the screen at the slow backend and then
        // back.
        String current = System.getProperty("ioutside.backend");
        Backend slow = Backend.startWithJson("{}", 0);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // The route counts down asked when the request arrives, then blocks until answer is
        // released. This lets the test choose when the stale one-row answer returns.
        slow.route("/activity/search-activity-list-by-title-or-seller.do", call -> {
            asked.countDown();
            Gestures.await(answer);
            return new Gson().fromJson("{list:[{activityId:13,title:'徒步13'}]}", JsonObject.class);
        });
        SearchActivitiesActivity activity = launch(SearchActivitiesActivity.class, "token", "t1");
        EditText search = activity.findViewById(R.id.et_search_searchactivity);
        System.setProperty("ioutside.backend", slow.url());
        // The first keyword goes to the slow backend.
        search.setText("徒步");
        // Idling the main looper lets the screen send that request.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the request has not reached the slow backend within five seconds.
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        System.setProperty("ioutside.backend", current);
        // The second keyword goes to the seeded backend, whose ten rows arrive first.
        search.setText("雪山");
        ListView results = activity.findViewById(R.id.lv_searchResult_searchactivity);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        // Releases the stale answer only after the fresh rows are shown; settle then gives it time
        // to be delivered.
        answer.countDown();
        TestSupport.settle();
        slow.stop();
        // Still ten rows, so the one-row answer for the earlier keyword did not replace them.
        assertEquals(10, results.getAdapter().getCount());
    }

    @Test
    public void listsTheActivitiesOfTheCategoryTapped() throws Exception {
        seed();
        // Type 2 matches ids 1, 4, 7, 10 and 13, five rows, and the title bar shows the category's
        // name.
        ActivityFilterActivity activity = launch(ActivityFilterActivity.class, "type", 2, "token", "t1");
        RecyclerView list = activity.findViewById(R.id.rv_filter_activities);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        assertEquals("周边游", ((TextView) activity.findViewById(R.id.tv_title_title_bar)).getText().toString());
        assertEquals("雪山1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("activityId", -1));

        // No seeded activity has type 1000, yet ten rows appear, so this value lists activities of
        // every type, one page at a time.
        ActivityFilterActivity all = launch(ActivityFilterActivity.class, "type", 1000);
        RecyclerView allList = all.findViewById(R.id.rv_filter_activities);
        waitFor(() -> allList.getAdapter().getItemCount() == 10);
    }

    @Test
    public void showsASubjectWithItsArticlesAndActivities() throws Exception {
        Backend backend = seed();
        // Activity 4 joins subject 9. Article 22 belongs to subject 8, so only article 21 should
        // show.
        backend.store().find("activities", "activityId", 4).addProperty("subjectId", 9);
        backend.store().add("subjectArticles", new Gson().fromJson("{id:21,subjectId:9,title:'雪山装备'}", JsonObject.class));
        backend.store().add("subjectArticles", new Gson().fromJson("{id:22,subjectId:8,title:'别的'}", JsonObject.class));
        // The subject's photo, description and title come from the extras, not from the backend.
        SubjectActivitiesActivity activity = launch(SubjectActivitiesActivity.class, "token", "t1", "subjectId", 9,
                "subjectPhoto", "http://x/s.jpg", "subjectDescription", "雪山与森林", "subjectTitle", "川西山野");
        RecyclerView list = activity.findViewById(R.id.rv_subject_activities);
        // Two items: row 0 holds the related articles, and row 1 is activity 4.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("雪山与森林", ((TextView) activity.findViewById(R.id.tv_subject_description)).getText().toString());
        assertEquals("川西山野", ((TextView) activity.findViewById(R.id.tv_title_title_bar)).getText().toString());
        assertEquals("雪山4", ((TextView) list.getChildAt(1).findViewById(R.id.tv_activityTitle)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("activityId", -1));

        // The article list is nested inside the first row of the subject list.
        RecyclerView articles = list.getChildAt(0).findViewById(R.id.rv_related_article);
        waitFor(() -> articles.getChildCount() == 1);
        articles.getChildAt(0).performClick();
        android.content.Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // Tapping the article opens ArticleDetailActivity with the article's id, 21.
        assertEquals(21, article.getIntExtra("id", -1));
    }
}
