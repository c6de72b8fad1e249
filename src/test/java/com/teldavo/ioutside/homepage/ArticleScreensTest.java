/*
 * Tests the search screen, the article and subject pages and the comment screen under Robolectric.
 * They run against a local backend that is seeded before each test with one user, three articles,
 * one subject and one comment, and stopped after it. Each test launches one screen with extras and
 * waits for its list or text to fill from the backend. It then clicks views and checks the started
 * intents, toasts, visibility and stored data.
 */
package com.teldavo.ioutside.homepage;

import static com.teldavo.ioutside.TestSupport.launch;
import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.homepage.activity.ArticleCommentActivity;
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;
import com.teldavo.ioutside.homepage.activity.SearchActivity;
import com.teldavo.ioutside.homepage.activity.SubjectDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Search, the article and subject pages, and an article's comments. */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {

    /**
     * Only articles 2 and 3 have 潜水 in their titles, so that search lists two rows. Subject 1 is
     * article 1's common subject and article 3's columnist subject, which gives the subject page
     * its two rows. Only article 1 has content and a comment count.
     */
    static final String ARTICLES = "articles:["
            + "{id:1,channelId:1,recommendTime:'2017-05-01 10:00',title:'秋天去哪儿徒步',subjectName:'徒步路线',subjectID:1,"
            + "columnistSubjectID:0,fromCommonSubject:true,author:'编辑部',content:'路线与装备',commentCount:1},"
            + "{id:2,channelId:1,recommendTime:'2017-05-02',title:'第一次潜水',subjectName:'潜水',subjectID:3,"
            + "columnistSubjectID:0,fromCommonSubject:true},"
            + "{id:3,channelId:4,recommendTime:'2017-05-03',title:'潜水证怎么考',columnistSubjectName:'徒步路线',subjectID:0,"
            + "columnistSubjectID:1,fromCommonSubject:false}]";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // User 7's token t7 is the one the screens pass on, and its name 小林 is the name a new
        // comment is stored under.
        backend = startBackend("{users:[{id:7,phone:'138',password:'pw',token:'t7',name:'小林'}]," + ARTICLES
                + ",subjects:[{id:1,title:'徒步路线',introduction:'经典线路',type:4}],"
                + "articleComments:[{id:1,articleId:1,userName:'山风',content:'收藏了'}]}");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsMatchingArticlesAndOpensThem() {
        SearchActivity activity = launch(SearchActivity.class, "token", "t7");
        EditText search = (EditText) activity.findViewById(R.id.et_search_searchactivity);
        ListView list = (ListView) activity.findViewById(R.id.lv_searchResult_searchactivity);
        // The spaces around the word do not stop the match.
        search.setText(" 潜水 ");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("第一次潜水", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title_search)).getText().toString());

        list.getChildAt(1).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article id travels as a String extra, while the subject id below is an int.
        assertEquals("3", article.getStringExtra("id"));
        list.getChildAt(0).findViewById(R.id.tv_subject_search).performClick();
        Intent subject = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
        assertEquals(3, subject.getIntExtra("subjectID", -1));
        assertEquals("t7", subject.getStringExtra("token"));

        search.setText("滑雪");
        View noResult = activity.findViewById(R.id.tv_noResult_searchactivity);
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.iv_deleteText_searchactivity).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, noResult.getVisibility());
    }

    @Test
    public void searchAnswersOnlyTheCurrentText() {
        SearchActivity activity = launch(SearchActivity.class, "token", "t7");
        EditText search = (EditText) activity.findViewById(R.id.et_search_searchactivity);
        View noResult = activity.findViewById(R.id.tv_noResult_searchactivity);
        search.setText("滑雪");
        // Idling the main looper lets the 滑雪 search start. Clearing the text before its answer is
        // handled must leave the no-result message hidden, so an answer for old text is not shown.
        shadowOf(Looper.getMainLooper()).idle();
        search.setText("");
        TestSupport.settle();
        assertEquals(View.GONE, noResult.getVisibility());

        // an answer without data is no result
        backend.route("/article/search-article-list-by-title.do", call -> null);
        search.setText("潜水");
        waitFor(() -> noResult.getVisibility() == View.VISIBLE);
    }

    @Test
    public void articleDetailShowsTheArticleOrTheRefusal() {
        ArticleDetailActivity activity = launch(ArticleDetailActivity.class, "id", "1", "token", "t7");
        waitFor(() -> text(activity, R.id.tv_title_article_detail).equals("秋天去哪儿徒步"));
        assertEquals("编辑部", text(activity, R.id.tv_author_article_detail));
        assertEquals("路线与装备", text(activity, R.id.tv_content_article_detail));

        // Article 99 is not seeded, so the page shows the 文章不存在 toast instead of content.
        launch(ArticleDetailActivity.class, "id", "99");
        waitFor(() -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void subjectDetailListsItsArticlesAndOpensOne() {
        SubjectDetailActivity activity = launch(SubjectDetailActivity.class, "subjectID", 1, "token", "t7");
        ListView list = (ListView) activity.findViewById(R.id.lv_articles_subject_detail);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("徒步路线", text(activity, R.id.tv_title_subject_detail));
        assertEquals("经典线路", text(activity, R.id.tv_intro_subject_detail));
        // Item 1 is article 3, the columnist article, and its id is sent on as a String.
        shadowOf(list).performItemClick(1);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("id"));
    }

    @Test
    public void commentsAreListedAddedAndCounted() {
        ArticleCommentActivity activity = launch(ArticleCommentActivity.class,
                "commentCount", "1", "id", "1", "token", "t7");
        ListView list = (ListView) activity.findViewById(R.id.lv_article_comment);
        waitFor(() -> list.getChildCount() == 1);
        EditText field = (EditText) activity.findViewById(R.id.et_article_comment);
        // Text of spaces only counts as empty and is refused with a toast.
        field.setText("  ");
        activity.findViewById(R.id.btn_send_article_comment).performClick();
        assertEquals("评论不能为空!请重新输入", ShadowToast.getTextOfLatestToast());

        field.setText("十月见");
        activity.findViewById(R.id.btn_send_article_comment).performClick();
        waitFor(() -> list.getChildCount() == 2);
        // The stored comment takes its author from the token's user, and the article's count rises
        // from 1 to 2.
        assertEquals("小林", backend.store().find("articleComments", "content", "十月见").get("userName").getAsString());
        assertEquals(2, backend.store().find("articles", "id", 1).get("commentCount").getAsInt());
        // Finishing hands the new count back under result code 22 in a commentCount extra, here 2.
        activity.finish();
        assertEquals(22, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("commentCount", 0));
    }
}
