/*
 * Exercises VedioAdapter rows, the video detail page they open and the player page, against a
 * backend seeded with two users, article 5 and one comment on it. openFirstVideo builds the list
 * in a bare Activity, checks its rows and taps the first. It then builds HomeLightDetailActivity
 * from the intent that tap started, so each detail test begins from a real list click. Follow,
 * like and comment actions are checked both on screen and in the backend store. Results from other
 * pages are fed back with receiveResult.
 */
package com.teldavo.ioutside.homepage;

import static com.teldavo.ioutside.TestSupport.startBackend;
import static com.teldavo.ioutside.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.TestSupport;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.homepage.activity.ArticleCommentActivity;
import com.teldavo.ioutside.homepage.activity.HomeLightDetailActivity;
import com.teldavo.ioutside.homepage.activity.LightPlayActivity;
import com.teldavo.ioutside.homepage.adapter.VedioAdapter;
import com.teldavo.ioutside.homepage.model.Video;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import backend.Backend;

/** The video list's rows and the video detail page with its actions. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * Three videos, where the third repeats id 5 from the first. Only the first has an author,
     * counts, url and subject name.
     */
    private static final String VIDEOS = "[{id:5,title:'雪山延时',userName:'阿山',userID:8,likedCount:2,commentCount:1,"
            + "url:'http://v.example/5.mp4',subjectName:'摄影'},{id:6,title:'溯溪'},{id:5,title:'雪山延时'}]";

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Article 5 matches video 5 with two likes and one comment, so a like shows 3 and a new
        // comment shows 2. User 8 is the video's author.
        backend = startBackend("{users:[{id:7,phone:'138',token:'t7'},{id:8}],"
                + "articles:[{id:5,title:'雪山延时',likedCount:2,commentCount:1}],"
                + "articleComments:[{id:1,articleId:5,content:'好看'}]}");
    }

    @After
    public void tearDown() {
        TestSupport.stopBackend();
    }

    private static HomeLightDetailActivity openFirstVideo(String token) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        VedioAdapter adapter = new VedioAdapter(token, host);
        adapter.setVideos(new Gson().<List<Video>>fromJson(VIDEOS, new TypeToken<List<Video>>() {}.getType()));
        list.setAdapter(adapter);
        host.setContentView(list);
        // Three videos give two rows, because the repeated id 5 is not shown twice.
        assertEquals(2, adapter.getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The first row wraps its subject name in # marks. The second row has no subject name, so
        // its label is hidden.
        assertEquals("#摄影#", ((TextView) list.getChildAt(0).findViewById(R.id.tv_sort_vedio_fragment)).getText());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_sort_vedio_fragment).getVisibility());
        // The intent started by the row click carries what the detail page needs, so it is passed
        // unchanged to buildActivity.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(HomeLightDetailActivity.class, detail).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // Compares icons by the drawable resource they were created from, which is how the follow
        // and like states are told apart.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void detailPlaysFollowsLikesCommentsAndShares() {
        HomeLightDetailActivity activity = openFirstVideo("t7");
        assertEquals("雪山延时", text(activity, R.id.light_title));
        assertEquals(LightPlayActivity.class.getName(), click(activity, R.id.light_play).getComponent().getClassName());
        Intent author = click(activity, R.id.tv_user_light_detail);
        assertEquals(New_OtherPersonActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(8, author.getIntExtra("userID", -1));

        // Following and then unfollowing add and remove the single row in follows, while the icon
        // switches between has_focus and add_focus.
        activity.findViewById(R.id.video_focus).performClick();
        waitFor(() -> icon(activity, R.id.video_focus) == R.drawable.has_focus);
        assertEquals(1, backend.store().list("follows").size());
        activity.findViewById(R.id.video_focus).performClick();
        waitFor(() -> icon(activity, R.id.video_focus) == R.drawable.add_focus);
        assertEquals(0, backend.store().list("follows").size());

        // A like moves the count from 2 to 3, and the second click undoes it. The store's
        // likedCount ending at 2 shows that the unlike reached the backend.
        activity.findViewById(R.id.light_zan).performClick();
        waitFor(() -> text(activity, R.id.tv_likenum_light_detail).equals("3"));
        assertEquals(R.drawable.zan_pressed, icon(activity, R.id.light_zan));
        activity.findViewById(R.id.light_zan).performClick();
        waitFor(() -> text(activity, R.id.tv_likenum_light_detail).equals("2"));
        assertEquals(2, backend.store().find("articles", "id", 5).get("likedCount").getAsInt());

        // The comment popup rejects an empty comment with a toast. After a real comment, the shown
        // count goes from 1 to 2 and the store holds two comments.
        activity.findViewById(R.id.video_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.submit_comment).performClick();
        assertEquals("评论不能为空!请重新输入", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.comment)).setText("想去");
        popup.getContentView().findViewById(R.id.submit_comment).performClick();
        waitFor(() -> text(activity, R.id.tv_video_commentCount).equals("2"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.store().list("articleComments").size());

        // The comments page receives the count and the article id as strings. The count it
        // returns, here 4 with result code 22, replaces the shown count directly.
        Intent comments = click(activity, R.id.video_function_comment);
        assertEquals(ArticleCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("commentCount"));
        assertEquals("5", comments.getStringExtra("id"));
        shadowOf(activity).receiveResult(comments, 22, new Intent().putExtra("commentCount", 4));
        assertEquals("4", text(activity, R.id.tv_video_commentCount));

        // The share button starts a chooser, so the shared text is read from the intent wrapped in
        // its EXTRA_INTENT.
        Intent share = click(activity, R.id.iv_light_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("video-share.html?videoID=5"));
    }

    @Test
    public void loggedOutActionsAskForALoginFirst() {
        // Without a token, a like opens a dialog instead of sending a request. The dialog's
        // positive button leads to LoginActivity flagged fromOtherActivity, and no like is stored.
        HomeLightDetailActivity activity = openFirstVideo(null);
        activity.findViewById(R.id.light_zan).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the dialog click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromOtherActivity", false));
        assertEquals(0, backend.store().list("articleLikes").size());

        // A RESULT_OK carrying a token from login caches that token in MyApplication, after which
        // the same button likes normally.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("token", "t7"));
        assertEquals("t7", MyApplication.getInstance().getCachedInfo().getToken());
        activity.findViewById(R.id.light_zan).performClick();
        waitFor(() -> text(activity, R.id.tv_likenum_light_detail).equals("3"));
        assertEquals(1, backend.store().list("articleLikes").size());
    }

    @Test
    public void playerPlaysTheVideoItIsGiven() {
        // The url extra is handed straight to the VideoView, which is already started once launch
        // returns.
        LightPlayActivity activity = TestSupport.launch(LightPlayActivity.class, "url", "http://v.example/5.mp4");
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.vv_light_play));
        assertEquals("http://v.example/5.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
