/*
 * Shows one video's detail screen and handles the actions taken on it: play, open the poster's
 * profile, follow or unfollow, like or unlike, share, and comment. onCreate reads the Video and
 * the login token from the launching Intent. When a Video is present, initView paints it and
 * initListener routes every clickable view to onClick. Each action that needs a login first checks
 * the token field. When a network call succeeds, its handler updates the shared Video object and
 * the matching view, so the Video always mirrors what is on screen. onActivityResult takes the
 * token back from the login screen and the comment count back from the comment screen.
 */
package com.teldavo.ioutside.homepage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.common.methods.UmengShare;
import com.teldavo.ioutside.homepage.model.Video;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import okhttp3.Request;

public class HomeLightDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder. The fields are null
     * before that call.
     */
    @Bind(R.id.title_light_detail)
    TitleLayout titleLayout;
    @Bind(R.id.light_background)
    ImageView iv_vedio;
    @Bind(R.id.video_function_comment)
    ImageView video_function_comment;
    @Bind(R.id.light_play)
    ImageView iv_play;
    @Bind(R.id.light_title)
    TextView tv_title;
    @Bind(R.id.iv_light_share)
    ImageView iv_share;
    @Bind(R.id.tv_video_commentCount)
    TextView tv_video_commentCount;
    @Bind(R.id.light_thoughts)
    TextView tv_thoughts;
    @Bind(R.id.iv_header_light_detail)
    CircleImageView iv_user;
    @Bind(R.id.tv_user_light_detail)
    TextView tv_user;
    @Bind(R.id.video_comment)
    EditText video_comment;
    @Bind(R.id.video_focus)
    ImageView video_focus;
    @Bind(R.id.light_zan)
    ImageView iv_zan;
    @Bind(R.id.tv_likenum_light_detail)
    TextView tv_like;
    /**
     * Comes from the Intent extra "vedio". Like, follow and comment handlers change it in place so
     * later clicks read the current state.
     */
    private Video video;
    /**
     * Null means not logged in. Every guarded action checks this. onActivityResult replaces it
     * after a successful login.
     */
    private String token;
    final ApiInterImpl api = new ApiInterImpl();
    private final String TAG = "HomeLightDetailActivity";

    /**
     * Holds the current comment popup so the submit and quit handlers and onPause can dismiss it.
     * Each call to showPopupComment replaces it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_light_detail);
        // Must run after setContentView so the layout's ids exist, and before any field use below.
        ButterKnife.bind(this);
        titleLayout.setTitleText("视频详情");

        token = getIntent().getStringExtra("token");
        video = (Video) getIntent().getSerializableExtra("vedio");
        // A missing Video leaves the screen empty and attaches no listeners. Because of this,
        // every handler in onClick can assume video is non-null.
        if (video != null) {
            initView();
            initListener();
        }


    }

    /**
     * Copies the Video's counts, texts and two images into the views. The follow and like icons
     * are picked from the booleans: isObserved false shows add_focus, and isLiked true shows
     * zan_pressed. This is called again after login, so it must stay safe to repeat.
     */
    private void initView() {
        tv_like.setText(String.valueOf(video.getLikedCount()));
        tv_video_commentCount.setText(String.valueOf(video.getCommentCount()));
        tv_thoughts.setText(video.getContent());
        tv_title.setText(video.getTitle());
        tv_user.setText(video.getUserName());
        iv_zan.setSelected(video.isLiked());
        Glide.with(this).load(video.getPhoto()).into(iv_vedio);
        Glide.with(this).load(video.getUserPhoto()).into(iv_user);
        if (!video.isObserved()) {
            video_focus.setImageResource(R.drawable.add_focus);
        } else {
            video_focus.setImageResource(R.drawable.has_focus);
        }
        if (!video.isLiked()) {
            iv_zan.setImageResource(R.drawable.zan_normal);
        } else {
            iv_zan.setImageResource(R.drawable.zan_pressed);
        }
    }

    /**
     * Registers this activity as the single listener for every action view. Calling it again after
     * login replaces the existing listeners, because setOnClickListener keeps only one listener
     * per view.
     */
    private void initListener() {
        //播放
        tv_title.setOnClickListener(this);
        tv_thoughts.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        iv_vedio.setOnClickListener(this);
        //转到个人主页
        iv_user.setOnClickListener(this);
        tv_user.setOnClickListener(this);
        //分享
        iv_share.setOnClickListener(this);
        //点赞
        iv_zan.setOnClickListener(this);
        video_comment.setOnClickListener(this);
        video_focus.setOnClickListener(this);
        //评论
        video_function_comment.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. The title, text, cover and play icon all open the
     * player with the video URL. The name and avatar open the poster's profile with the userID and
     * the token.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //播放
            case R.id.light_title:
            case R.id.light_thoughts:
            case R.id.light_background:
            case R.id.light_play:
                Intent intent = new Intent(HomeLightDetailActivity.this, LightPlayActivity.class);
                intent.putExtra("url", video.getUrl());
                startActivity(intent);
                break;
            //转至个人主页
            case R.id.tv_user_light_detail:
            case R.id.iv_header_light_detail:
                Intent i = new Intent(HomeLightDetailActivity.this, New_OtherPersonActivity.class);
                i.putExtra("userID",video.getUserID());
                i.putExtra("token", token);
                startActivity(i);
                break;
            //关注
            case R.id.video_focus:
                onFollowClick();
                break;
            //评论
            case R.id.video_comment:
                // Tapping the comment box only opens the popup editor when a token exists.
                // Otherwise it offers login.
                if (token == null) {
                    noLogin();
                } else {
                    showPopupComment();
                }
                break;
            //分享
            case R.id.iv_light_share:
                onVideoSharedClick();
                break;
            //点赞
            case R.id.light_zan:
                onLikeClick();
                break;
            // Passes the count and id as strings and starts the comment screen for a result. Its
            // returned count is handled by the resultCode 22 branch in onActivityResult.
            case R.id.video_function_comment:
                int commentCount = video.getCommentCount();
                Intent comment = new Intent(HomeLightDetailActivity.this, ArticleCommentActivity.class);
                comment.putExtra("commentCount", commentCount + "");
                comment.putExtra("id", video.getId()+"");
                comment.putExtra("token", token);
                startActivityForResult(comment, 100);
                break;

        }

    }

    /**
     * Shows a dialog whose positive button opens the login screen for a result. onActivityResult
     * branches only on resultCode, so request code 200 is not checked there.
     */
    public void noLogin() {
        new AlertDialog.Builder(this).setMessage("更多功能请登录后使用").setTitle("需要登录").setPositiveButton("登录/注册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(HomeLightDetailActivity.this, LoginActivity.class);
                intent.putExtra("fromOtherActivity", true);
                startActivityForResult(intent, 200);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 关注
     */
    private void onFollowClick() {
        // The request is chosen from the cached isObserved flag: false sends observeUser, true
        // sends cancelObserveUser. Only onResponse flips the flag and the icon, so a failed
        // request leaves both unchanged and the next tap retries the same action.
        final int userId = video.getUserID();
        boolean isObserved = video.isObserved();
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        if (token == null) {
            noLogin();
        } else {
            if (!isObserved) {
                //还没关注，就添加关注
                okHttpManager.getStringAsyn(api.observeUser(userId, token), new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(HomeLightDetailActivity.this, "网络有点问题！", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "关注失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Log.d(TAG, response);
                        // Updating the model here keeps the next tap's branch choice in step with
                        // the icon now shown.
                        video.setObserved(true);
                        video_focus.setImageResource(R.drawable.has_focus);
                    }
                });
            } else {
                //取消关注
                okHttpManager.getStringAsyn(api.cancelObserveUser(userId, token), new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(HomeLightDetailActivity.this, "网络有点问题！", Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "取消关注失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Log.d(TAG, response);
                        video.setObserved(false);
                        video_focus.setImageResource(R.drawable.add_focus);
                    }
                });
            }

        }

    }

    /**
     * 点赞
     */
    private void onLikeClick() {
        // Works like onFollowClick but posts the id and token as form params. On success it moves
        // likedCount by one, for example 7 to 8 on like and 8 back to 7 on unlike. The error path
        // changes nothing.
        boolean isLiked = video.isLiked();
        ApiInterImpl apiInter = new ApiInterImpl();
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        if (token == null) {
            noLogin();
        } else {
            if (!isLiked) {
                OkHttpManager.Param tokenParam = new OkHttpManager.Param("token", token);
                OkHttpManager.Param idParam = new OkHttpManager.Param("id", String.valueOf(video.getId()));
                okHttpManager.postAsyn("https://www.app.example/backend/user-social/like-article.do", new OkHttpManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(HomeLightDetailActivity.this, "网络有点问题！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        video.setLiked(true);
                        // The new count is computed on the client from the stored value, not read
                        // from the response.
                        video.setLikedCount(video.getLikedCount() + 1);
                        tv_like.setText(video.getLikedCount() + "");
                        iv_zan.setImageResource(R.drawable.zan_pressed);

                    }
                }, idParam, tokenParam);

            } else {
//              取消点赞
                OkHttpManager.Param tokenParam = new OkHttpManager.Param("token", token);
                OkHttpManager.Param idParam = new OkHttpManager.Param("id", String.valueOf(video.getId()));
                okHttpManager.postAsyn("https://www.app.example/backend/user-social/cancel-like-article.do", new OkHttpManager.ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(HomeLightDetailActivity.this, "网络有点问题！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        video.setLiked(false);
                        video.setLikedCount(video.getLikedCount() - 1);
                        tv_like.setText(video.getLikedCount() + "");
                        iv_zan.setImageResource(R.drawable.zan_normal);

                    }
                }, idParam, tokenParam);

            }
        }

    }

    /**
     * Reads the cover image, recommend reason, title and id from the Video, builds a share page
     * address from the id, and hands all four to setShareContent.
     */
    public void onVideoSharedClick() {
        String image = video.getPhoto();
        String content = video.getRecommendReason();
        String title = video.getTitle();
        int videoId = video.getId();
        String url = "http://app.example/backend/video-share.html?videoID=" + videoId;
        setShareContent(image, content, title, url);
    }


    /**
     * Passes the title, url, image and content to UmengShare along with this activity, which
     * supplies the context for the share UI.
     */
    private void setShareContent(String image, String content, String title, String url) {
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        UmengShare.setShareContent(HomeLightDetailActivity.this, title, url, image,content);

    }

    /**
     * Branches on resultCode alone. RESULT_OK is taken to come from login: it stores the returned
     * token both here and in the application's cache, then redraws and rewires the views.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            token = data.getStringExtra("token");
            MyApplication.getInstance().getCachedInfo().setToken(token);
            //重新初始化视图和监听器
            initView();
            initListener();
        }
        //返回浮云最新评论数量
        if (resultCode == 22) {
            int i = data.getExtras().getInt("commentCount");
            int commentCount = video.getCommentCount();
            if (commentCount != i) {
                commentCount = i;
                video.setCommentCount(commentCount);
                tv_video_commentCount.setText(commentCount + "");
            }

        }
    }

    /**
     * Inflates a bottom popup with a text field, a submit icon and a quit label. It dims the
     * activity window to alpha 0.4 while the popup is open, then opens the soft keyboard. The
     * dismiss listener restores alpha to 1, so every path that closes the popup brings the screen
     * back to full brightness: quit, a successful submit, an outside touch and onPause.
     */
    private void showPopupComment() {
        View popView = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        final EditText inputComment = (EditText) popView.findViewById(R.id.comment);
        ImageView submit_comment = (ImageView) popView.findViewById(R.id.submit_comment);
        TextView quit_comment = (TextView) popView.findViewById(R.id.quit_comment);
        // The last argument makes the popup focusable, which lets the EditText inside it take
        // keyboard input.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置popwindow内部的touch事件,不然点击不了任何控件
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's own views.
                return false;
            }
        });
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        //设置背景，使dismiss时消失的动画能够进行
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        //点击空白处时，隐藏掉pop窗口==响应外面的touch事件

        popupWindow.setOutsideTouchable(true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // showAtLocation only reads popView for its window token. The popup is anchored to the
        // bottom of the screen with no offset.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        //设置背景颜色透明
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Changes the whole activity window's alpha. Only the onDismiss listener below sets it
        // back.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.update();
        popupInputMethodWindow();//弹出软键盘

        //当PopupWindow消失时，也就是pop窗口不可见的时候触发该事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }


        });
        quit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so a comment made only of spaces is
                // rejected with a toast and nothing is sent.
                final String comment = inputComment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    Toast.makeText(HomeLightDetailActivity.this, "评论不能为空!请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    int postID = video.getId();
                    OkHttpManager okHttpManager = OkHttpManager.getInstance();
                    // The request is built from the video id, the text and the token. The token is
                    // non-null here because the popup only opens after the token check in onClick.
                    okHttpManager.postAsyn(api.addCommentForArticle(postID, comment, token), new OkHttpManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Toast.makeText(HomeLightDetailActivity.this, "网络有问题！", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, "评论失败");
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            Toast.makeText(HomeLightDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            Log.d(TAG, response);
                            //添加评论数量
                            int i = video.getCommentCount();
                            i++;
                            video.setCommentCount(i);
                            tv_video_commentCount.setText(i + "");
                            popupWindow.dismiss();
                        }
                    });
                }
            }
        });


    }

    /**
     * Toggles the soft keyboard from a new thread through InputMethodManager, so the keyboard
     * comes up as the popup opens.
     */
    private void popupInputMethodWindow() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                InputMethodManager inputMethodManager = (InputMethodManager) HomeLightDetailActivity.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }.start();
    }

    /**
     * Reports the pause to MobclickAgent. It also closes any open comment popup, and its dismiss
     * listener then resets the dimmed window before the activity leaves the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }
}
