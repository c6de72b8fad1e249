/*
 * Tests the home tab of the main screen under Robolectric. It checks the channel tabs, which are
 * read from a local database, and the article list of the channel shown first, which is fetched
 * page by page from a local backend. Each test starts its own backend with its own seed, and
 * tearDown stops it. The channel list is found by searching the main container for the first
 * RecyclerView with rows. The next page is asked for by scrolling to the end and letting the
 * scroll settle.
 */
package com.teldavo.ioutside.homepage;

import static com.teldavo.ioutside.TestSupport.intent;
import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;
import com.teldavo.ioutside.homepage.activity.MainActivity;
import com.teldavo.ioutside.homepage.activity.SubjectDetailActivity;
import com.teldavo.ioutside.homepage.adapter.TabsAdapter;
import com.teldavo.ioutside.homepage.fragment.HomeSubscribeFragment;
import com.teldavo.ioutside.homepage.model.SubjectTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import backend.Backend;

/** The home tab: its channel tabs from the database, and a channel's article page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * There is no setUp: each test calls startBackend itself with the seed it needs.
     */
    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static String article(int id) {
        // Article 12 gets the time 2017-05-22 08:00, which is shown as the date alone. Odd ids are
        // marked as from common subject 3 and even ids as columnist articles of subject 9, so the
        // newest row opens subject 9 and the next row opens subject 3.
        return "{id:" + id + ",channelId:1,recommendTime:'2017-05-" + (10 + id) + " 08:00',title:'文章" + id
                + "',fromCommonSubject:" + (id % 2 == 1) + ",subjectName:'潜水',subjectID:3,"
                + "columnistSubjectName:'专栏',columnistSubjectID:9}";
    }

    private static String tabTitles(TabLayout tabs) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void channelTabsFollowTheStoredChannels() throws Exception {
        // An empty seed still yields five tabs, so the tabs come from the local database rather
        // than from the backend.
        startBackend("{}");
        MainActivity activity = launch(MainActivity.class, "token", "t7");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs_home_subscribe);
        assertEquals("推荐 山地 水上 潜水 摄影", tabTitles(tabs));
        assertEquals("t7", HomeSubscribeFragment.getTokenFromSubscribe());

        // what a tab editor does: select a channel, then add it to the adapter of the chosen ones
        DBUtils dbUtils = new DBUtils(activity);
        // queryNewTabs(true) gives the chosen channels and queryNewTabs(false) the others. Index 7
        // of the others is the 滑雪 channel, and adding it at position 5 puts it after the five
        // chosen ones.
        TabsAdapter adapter = new TabsAdapter(activity, dbUtils.queryNewTabs(true));
        SubjectTabs skiing = dbUtils.queryNewTabs(false).get(7);
        dbUtils.updateNewTab(skiing, true);
        adapter.add(skiing, 5);
        waitFor(() -> tabs.getTabCount() == 6);
        assertEquals("推荐 山地 水上 潜水 摄影 滑雪", tabTitles(tabs));

        // Position 2 is 水上; it is unmarked in the database and removed from the adapter, leaving
        // five tabs.
        SubjectTabs water = adapter.getmTabs().get(2);
        dbUtils.updateNewTab(water, false);
        adapter.remove(water, 2);
        waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("推荐 山地 潜水 摄影 滑雪", tabTitles(tabs));
    }

    @Test
    public void channelPageLoadsMoreWithoutRepeatsAndRefreshes() throws Exception {
        Backend backend = startBackend(twelveArticles());
        MainActivity activity = launch(MainActivity.class, "token", "t7");
        RecyclerView list = filledList(activity.findViewById(R.id.main_container));
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("文章12", ((TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        // The list is newest first, so its top row is article 12, showing the day part of its
        // time.
        assertEquals("2017-05-22", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());

        newest.findViewById(R.id.tv_title).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("id"));
        newest.findViewById(R.id.tv_subject_name).performClick();
        assertEquals(9, shadowOf(activity).getNextStartedActivity().getIntExtra("subjectID", -1));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_subject_photo).performClick();
        Intent subject = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(3, subject.getIntExtra("subjectID", -1));

        // a newer article moves article 3 onto page 2: it is not listed twice
        backend.store().add("articles", JsonParser.parseString(article(13)).getAsJsonObject());
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The list sits directly inside its SwipeRefreshLayout. A refresh goes back to a first
        // page of ten, now headed by article 13.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        TestSupport.pullToRefresh(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && "文章13".equals(((TextView)
                list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void channelPageComesBackAfterRecreationAndRetriesAFailedPage() throws Exception {
        Backend backend = startBackend(twelveArticles());
        // recreate destroys and rebuilds the activity after setup, so the channel page checked is
        // the one built with the new instance.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class, "token", "t7"))
                .setup().recreate().get();
        RecyclerView list = filledList(activity.findViewById(R.id.main_container));
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The first scroll runs offline, so its page fetch fails; the second scroll must fetch the
        // same page again to reach 12 rows.
        TestSupport.offline(() -> scrollToEnd(list)); // a page that fails is asked for again
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    private static String twelveArticles() {
        StringBuilder articles = new StringBuilder("{articles:[" + article(1));
        for (int id = 2; id <= 12; id++) {
            articles.append(',').append(article(id));
        }
        return articles + "]}";
    }

    /** Scrolls to the last row and lets the list come to rest there, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The wait makes sure the last row is laid out. smoothScrollBy then starts a scroll and
        // stopScroll ends it, which moves the list's scroll state back to idle.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.smoothScrollBy(0, 1);
        list.stopScroll();
    }

    /** The channel page whose list has loaded rows. */
    private static RecyclerView filledList(View view) {
        // A one-element array lets the polled lambda keep the list it found, since captured locals
        // must be effectively final.
        final RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> (found[0] = find(view)) != null);
        return found[0];
    }

    private static RecyclerView find(View view) {
        // The search is depth-first. It returns the view itself if it is a RecyclerView with at
        // least one item, otherwise the first match among its children in order, otherwise null.
        // Views that are not groups have no children to visit.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = find(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
