/*
 * Shows one post with its reply list and lets the user like, share, report and reply to it.
 * onCreate reads noteId and token from the intent, wires the listeners and calls loadData.
 * loadData fires two asynchronous requests: the post detail, whose success fills the like count,
 * the like icon and the ids and then starts initCircleInfo for the circle header, and the reply
 * list, which is handed to the adapter. A successful like, unlike or reply calls loadData again,
 * as does pull-to-refresh, so those actions show their effect through a fresh load. The field
 * detail holds the last post that loaded successfully and is null until then, and the share, like
 * and menu paths check it before use.
 */
package com.teldavo.ioutside.circle.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.circle.adapter.HotNoteDetailAdapter;
import com.teldavo.ioutside.circle.model.CircleDetail;
import com.teldavo.ioutside.circle.model.HotNoteDetail;
import com.teldavo.ioutside.circle.model.NoteReply;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.methods.UmengShare;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.ToastUtils;

import java.text.MessageFormat;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as its own click listener, refresh listener and adapter callback. initView
 * registers it for each of these roles.
 */
public class HotNoteDetailActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HotNoteDetailAdapter.onCommentItemClick {


    private static final String TAG = "HotNoteDetailActivity";

    @Bind(R.id.circle_hot_note_detail_back)
    ImageView mCircleHotNoteDetailBack;
    @Bind(R.id.circle_hot_note_detail_share)
    ImageView mCircleHotNoteDetailShare;
    @Bind(R.id.hot_note_detail_recycler_view)
    RecyclerView mHotNoteDetailRecyclerView;
    @Bind(R.id.circle_hot_note_detail_textview)
    TextView mCircleHotNoteDetailTextview;
    @Bind(R.id.circle_hot_note_detail_top)
    RelativeLayout mCircleHotNoteDetailTop;
    @Bind(R.id.circle_hot_comment)
    EditText mHotNoteDetailComment;
    @Bind(R.id.circle_hot_collect)
    ImageView mHotNoteDetailMore;

    @Bind(R.id.iv_circle_notedetail)
    CircleImageView iv_circle;
    @Bind(R.id.tv_circleName_notedetail)
    TextView tv_circleName;
    @Bind(R.id.tv_circlePersonNum_notedetail)
    TextView tv_circlePerson;
    @Bind(R.id.bottom_hotnotedetail)
    RelativeLayout rl_bottom;

    /**
     * Id of the shown post, read from the "noteId" extra. It is 0 when the extra is missing, and
     * every request here is made with it.
     */
    private int noteId;
    /**
     * Null means the user is not logged in, and like and report then open the login prompt.
     * onActivityResult replaces it after a login.
     */
    private String token;
    /**
     * Copied from the loaded post. Until then it is 0, and the circle header clicks would pass
     * that 0 on.
     */
    private int circleID;
    /**
     * Written only by the detail callback in loadData when the reply reports success. A failed
     * reload keeps the previous value.
     */
    HotNoteDetail detail;
    @Bind(R.id.srl_hotnotedetail)
    SwipeRefreshLayout srl;
    @Bind(R.id.circle_hot_likedCount)
    TextView likeCount;
    @Bind(R.id.circle_hot_function_zan) ImageView iv_like;
    private long currentTime = 0;
    /**
     * Time in milliseconds of the last like or unlike request. It starts at 0, so the first tap
     * always passes the 3000 ms check.
     */
    private long lastTime = 0;
    /**
     * Publisher of the loaded post. reportNote sends it as the reported user.
     */
    private int userId;
    /**
     * Position chosen in reportTypes. It is kept between dialogs, so a reopened report dialog
     * preselects the previous choice.
     */
    private int index = 0;
    /**
     * Id of the loaded post, used for share links. reportNote sends noteId instead.
     */
    private int postID;
    private boolean ifLeader;

    HotNoteDetailAdapter mHotNoteDetailAdapter;
    /**
     * Positions 0 to 2 become report types 1 to 3 in the request, through index + 1.
     */
    private final String[] reportTypes = new String[]{"广告推销","色情暴力","其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_hot_note_detail);
        // Binding must follow setContentView, because the binder finds each view in the layout
        // that was just set.
        ButterKnife.bind(this);
        noteId = getIntent().getIntExtra("noteId", 0);
        token = getIntent().getStringExtra("token");
        Log.d(TAG, "onCreate: hasToken->" + (token != null));
        // initView has to run before loadData, because the request callbacks write to
        // mHotNoteDetailAdapter and srl.
        initView();
        loadData();
    }

    private void initView() {
        mCircleHotNoteDetailBack.setOnClickListener(this);
        mCircleHotNoteDetailShare.setOnClickListener(this);
        mHotNoteDetailComment.setOnClickListener(this);
        mHotNoteDetailMore.setOnClickListener(this);
        tv_circleName.setOnClickListener(this);
        tv_circlePerson.setOnClickListener(this);
        iv_circle.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        srl.setOnRefreshListener(this);

        mHotNoteDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mHotNoteDetailAdapter = new HotNoteDetailAdapter();
        // The adapter reports taps on comments, users and leaders back through onCommentClick,
        // onUserClick and onLeaderClick.
        mHotNoteDetailAdapter.setCommentItemClick(this);

        mHotNoteDetailRecyclerView.setAdapter(mHotNoteDetailAdapter);
        mHotNoteDetailRecyclerView.setHasFixedSize(true);

    }

    /**
     * Both requests are sent without waiting for each other, and they can finish in either order.
     * Only the detail request stops the refresh spinner, on error or on response. The reply
     * request never touches the spinner.
     */
    private void loadData() {
        //获取热帖详情
        Log.d(TAG, "loadData: detailurl=" + new ApiInterImpl().getHotNoteDetail(noteId, token));
        OkHttpManager.getInstance()
                .postAsyn(new ApiInterImpl().getHotNoteDetail(noteId,token), new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        srl.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<HotNoteDetail>() {
                        }.getType();
                        // The parsed response is stored in detail only on success, so share,
                        // like and report keep reading the last post that loaded.
                        HotNoteDetail loaded = gson.fromJson(response, type);
                        Log.d(TAG, "onResponse: isliked->" + response);
                        // On failure, the previous detail and the screen stay as they were, and
                        // the server's message is shown with a request for feedback.
                        if (loaded.isSuccess()) {
                            detail = loaded;
                            likeCount.setText(String.valueOf(detail.getData().getCommunityPost().getLikeCount()));
                            iv_like.setSelected(detail.getData().getCommunityPost().isLiked());
                            userId = detail.getData().getCommunityPost().getPublishUserID();
                            circleID = detail.getData().getCommunityPost().getCommunityCircleID();
                            postID = detail.getData().getCommunityPost().getId();

                            // The circle header is fetched only after circleID has been set from
                            // this reply, so it always matches the loaded post.
                            initCircleInfo(circleID);    //根据圈子id获取圈子信息
                            mHotNoteDetailAdapter.setDetail(detail);
                            srl.setRefreshing(false);
                        } else {
                            ToastUtils.show(loaded.getErrorMessage() + ",请及时向示例应用反馈此问题");
                            srl.setRefreshing(false);
                        }
                    }
                });

        //获取评论详情列表
        Log.d("xxzzl", new ApiInterImpl().getNoteReply(noteId, 100, 1, token));
        // The reply list is fetched with GET while the detail above uses POST. An error or a
        // refusal here leaves the adapter's previous replies in place.
        OkHttpManager.getInstance().getStringAsyn(new ApiInterImpl().getNoteReply(noteId, 100, 1, token),
                new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<NoteReply>() {
                        }.getType();
                        Log.d("ZLTestXz", response);
                        NoteReply reply = gson.fromJson(response, type);
                        if (reply.isSuccess()) {
                            mHotNoteDetailAdapter.setReply(reply.getData());
                        } else {
                            ToastUtils.show(reply.getErrorMessage()+",请向我们反馈此问题");
                        }
                    }
                });
    }


    /**
     * Fills the circle header with the title, post count and photo of the given circle. An error
     * leaves the header unchanged. The local named detail is a CircleDetail that hides the field
     * of the same name, and that field is not touched here.
     */
    private void initCircleInfo(int circleID) {

        OkHttpManager.getInstance().getStringAsyn(new ApiInterImpl().getCircleDetail(circleID, token)
                , new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<CircleDetail>() {
                        }.getType();
                        CircleDetail detail = gson.fromJson(response, type);
                        // A post outside any circle gets an error reply with no data, and no
                        // circle is shown.
                        if (detail.getData() == null) {
                            return;
                        }
                        tv_circleName.setText(detail.getData().getCommunityCircle().getTitle());
                        // MessageFormat puts the post count into {0}, so 12 gives "12条内容". If the
                        // count is a number type, MessageFormat also applies locale grouping, so
                        // 1234 gives "1,234条内容".
                        tv_circlePerson.setText(MessageFormat.format("{0}条内容", detail.getData().getCommunityCircle().getPostNum()));
                        Glide.with(HotNoteDetailActivity.this).load(detail.getData().getCommunityCircle().getPhoto())
                                .into(iv_circle);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view id that initView registered. The three circle header views all
        // open the circle page with circleID and token.
        switch (v.getId()) {
            case R.id.circle_hot_note_detail_back:
                finish();
                break;
            case R.id.iv_circle_notedetail:
            case R.id.tv_circleName_notedetail:
            case R.id.tv_circlePersonNum_notedetail:
                Intent intent = new Intent(this, GroupDetailActivity.class);
                intent.putExtra("circleId", circleID);
                intent.putExtra("token", token);
                startActivity(intent);
                break;
            case R.id.circle_hot_function_zan:
                onLikeClick();
                break;
            case R.id.circle_hot_note_detail_share:
                // Nothing to share until the detail has loaded.
                if (detail == null) {
                    break;
                }
                // The shared item uses the publisher's photo as its image and the post's title and
                // content as its text. The link is built from postID, which comes from the loaded
                // post rather than from the intent.
                String photo = detail.getData().getCommunityPost().getPublishUserPhoto();
                String title = detail.getData().getCommunityPost().getTitle();
                String content = detail.getData().getCommunityPost().getContent();
                String url = "http://share.example/backend/post-share?postID=" + postID;
                UmengShare.setShareContent(this, title, url, photo, content);

                break;
            case R.id.circle_hot_comment:
                // A tap on the bottom comment field opens the reply popup instead of editing in
                // place.
                showPopupComment();
                break;
            case R.id.circle_hot_collect:
                showPopMenu(v);
                break;
        }
    }

    /**
     * 弹出工具菜单
     * @param v 参考View
     */
    private void showPopMenu(View v){
        PopupMenu popupMenu = new PopupMenu(this,v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_note_detail,popupMenu.getMenu());
        // Report goes through reportNote, and share does the same work as the share button in
        // onClick, including the null check on detail.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId()){
                    case R.id.report_notemenu:
                        reportNote();
                        break;
                    case R.id.share_notemenu:
                        if (detail == null) {
                            break;
                        }
                        String photo = HotNoteDetailActivity.this.detail.getData().getCommunityPost().getPublishUserPhoto();
                        String title = HotNoteDetailActivity.this.detail.getData().getCommunityPost().getTitle();
                        String content = HotNoteDetailActivity.this.detail.getData().getCommunityPost().getContent();
                        String url = "http://share.example/backend/post-share?postID="+postID;
                        UmengShare.setShareContent(HotNoteDetailActivity.this,title,url,photo,content);
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    private void onLikeClick() {
        // Taps within 3000 ms of the last like or unlike request are dropped. With a request sent
        // at 10000 ms, a tap at 12500 gives 2500 and is ignored, while a tap at 13001 gives 3001
        // and goes on. Opening the login prompt does not set lastTime, so those taps are not
        // throttled.
        if (System.currentTimeMillis() - lastTime > 3000) {
            if (token == null) {
                noLogin();
            } else if (detail != null) {

                // The choice follows the like state from the last loaded detail, not the icon. The
                // icon and the count change only after loadData brings back fresh detail. Before
                // a detail has loaded, a tap does nothing.
                if (detail.getData().getCommunityPost().isLiked()) {
                    doUnlikePost();
                } else {
                    doLikePost();
                }
            }
        }
    }

    /**
     * Sets lastTime before sending, so the 3000 ms window counts from the send rather than from
     * the reply. On "success": true the whole screen reloads, which updates the icon and the
     * count. A false flag, a network error or a body that is not JSON leaves the screen unchanged,
     * and a JSONException only prints its stack trace.
     */
    private void doLikePost() {
        lastTime = System.currentTimeMillis();
        String url = new ApiInterImpl().likeNote(token, noteId);
        Log.d(TAG, "doLikePost: url=" + url);
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        loadData();
                        Log.d(TAG, "onResponse: " + response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same flow as doLikePost, using the unlike URL: lastTime is set first and a successful reply
     * triggers a full reload.
     */
    private void doUnlikePost() {
        lastTime = System.currentTimeMillis();
        Log.d(TAG, "doUnlikePost: ");
        String url = new ApiInterImpl().unLikeNote(token, noteId);
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        loadData();
                        Log.d(TAG, "onResponse: " + response);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 举报 note
     */
    private void reportNote() {
        // Without a token the login prompt opens and no dialog is built.
        if(token ==null)
        {
            noLogin();
        }
        else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("举报类型");
            // Picking a radio item only stores its position in index. Nothing is sent until the
            // positive button is pressed.
            builder.setSingleChoiceItems(reportTypes, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    index = which;
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This local postID hides the field of the same name, so the report carries
                    // noteId from the intent.
                    int postID = noteId;
                    int postType = 1; // 帖子

                    int reportUserID = userId;
                    // Choosing the third item stores index 2, so reportType 3 is sent.
                    int reportType = index + 1;
                    OkHttpManager okHttpManager = OkHttpManager.getInstance();
                    ApiInterImpl api = new ApiInterImpl();
                    okHttpManager.getStringAsyn(api.addReport(postID, postType, reportUserID, reportType, token),
                            new OkHttpManager.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    super.onError(request, e);
                                    ToastUtils.show("举报失败，请检查网络或稍后重试！");
                                }

                                @Override
                                public void onResponse(String response) {
                                    super.onResponse(response);
                                    Log.d(TAG, "onResponse: " + response);
                                    if (refused(response)) {
                                        return;
                                    }
                                    // The type name is read from index when the reply arrives, not
                                    // at the moment of sending.
                                    ToastUtils.show("举报" + reportTypes[index] + "成功");
                                }
                            });
                }
            }).create().show();
        }
    }

    private void noLogin()
    {
        // Login starts with request code 200. onActivityResult then takes the new token from the
        // returned intent.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("更多功能请登录后使用")
                .setTitle("需要登录")
                .setPositiveButton("登录/注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(HotNoteDetailActivity.this, LoginActivity.class);
                        intent.putExtra("fromOtherActivity", true);
                        startActivityForResult(intent, 200);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消",null).create().show();
    }

    /**
     * 点击评论弹出popupWindow
     */
    private PopupWindow popupWindow;
    /**
     * Shows a full-width reply box at the bottom of the screen. While it is open, the bottom bar
     * is hidden and the window is dimmed, and the dismiss listener undoes both. The popup is kept
     * in the popupWindow field, which onCommentClick also writes, so the quit and submit handlers
     * dismiss whichever popup was created last.
     */
    private void showPopupComment() {
        rl_bottom.setVisibility(View.INVISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        final EditText inputComment = (EditText) view.findViewById(R.id.comment);
        ImageView submit_comment = (ImageView) view.findViewById(R.id.submit_comment);
        TextView quit_comment = (TextView) view.findViewById(R.id.quit_comment);
        //创建宽度铺满、高度自适应的PopupWindow
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //使触屏即可消失
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用， 外面点击无法消失
                return false;
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // update() below applies the new background to the popup already on screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //弹出时使背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 0.4 dims the activity window behind the popup, and onDismiss sets it back to
        // 1.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.update();
        // Brings up the keyboard together with the reply box.
        popupInputMethodWindow();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_bottom.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams params = HotNoteDetailActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                HotNoteDetailActivity.this.getWindow().setAttributes(params);
            }
        });
        quit_comment.setOnClickListener(v -> popupWindow.dismiss());
        submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is refused here. A reply of spaces alone has a nonzero length
                // and is sent.
                if (inputComment.length() == 0) {
                    ToastUtils.show("输入内容不能为空");
                } else {
                    String content = inputComment.getText().toString();
                    OkHttpManager.getInstance().postAsyn(new ApiInterImpl().replyNote(content, noteId, token), new OkHttpManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            Log.d("MMMMTest",response);
                            // When the server refuses, its message is shown and the popup stays
                            // open with the text, so the user can send again. On success the text
                            // is cleared, the popup is closed and the screen reloads to show the
                            // new reply.
                            if (refused(response)) {
                                return;
                            }
                            ToastUtils.show(HotNoteDetailActivity.this, "回复成功！");
                            inputComment.setText("");
                            popupWindow.dismiss();
                            loadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * toggleSoftInput flips the keyboard: it shows the keyboard when hidden and hides it when
     * shown. Each call runs on a new thread.
     */
    private void popupInputMethodWindow() {
        Thread thread = new Thread() {
            public void run() {
                super.run();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        thread.start();
    }

    /**
     * Pull-to-refresh reloads everything, and the detail callback in loadData stops the spinner.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onUserClick(int userID) {
        Log.d(TAG, "onUserClick: userID->" + userID);
        Intent intent = new Intent(this,New_OtherPersonActivity.class);
        intent.putExtra("userID", userID);
        intent.putExtra("token", token);
        startActivity(intent);
    }


    @Override
    public void onLeaderClick(int userID) {
        Log.d(TAG, "onUserClick: LeaderID->" + userID);
        Intent intent = new Intent(this,LeaderDetailActivity.class);
        intent.putExtra("leaderId", userID);
        intent.putExtra("token", token);
        startActivity(intent);
    }

    /**
     *
     * @param view 用于定位弹窗的View
     * @param id 回复的目标ID
     * @param receiverID 被回复用户的ID
     * @param name 被回复用户的名字
     */
    @Override
    public void onCommentClick(View view, int id, int receiverID,String name) {
        // Builds the same popup as showPopupComment, but the hint names the person being answered.
        // Submit sends replyOthersComment with the target id, noteId and the receiver. The popup
        // is anchored to the view the adapter passed in.
        View contentView = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        final EditText inputComment = (EditText) contentView.findViewById(R.id.comment);
        inputComment.setHint("回复" + name + ":");
        ImageView submit_comment = (ImageView) contentView.findViewById(R.id.submit_comment);
        TextView quit_comment = (TextView) contentView.findViewById(R.id.quit_comment);
        //创建宽度铺满、高度自适应的PopupWindow
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Here the bottom bar is hidden after the popup is built rather than before. Either way it
        // is hidden before the popup shows.
        rl_bottom.setVisibility(View.INVISIBLE);
        //使触屏即可消失
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用， 外面点击无法消失
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //弹出时使背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.update();
        popupInputMethodWindow();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                rl_bottom.setVisibility(View.VISIBLE);
                WindowManager.LayoutParams params = HotNoteDetailActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                HotNoteDetailActivity.this.getWindow().setAttributes(params);
            }
        });
        quit_comment.setOnClickListener(v -> popupWindow.dismiss());
        submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same rule as the plain reply applies: only zero-length text is refused.
                if (inputComment.length() == 0) {
                    ToastUtils.show("输入内容不能为空");
                } else {
                    String content = inputComment.getText().toString();
                    OkHttpManager.getInstance().postAsyn(new ApiInterImpl()
                            .replyOthersComment(content,id,noteId,receiverID,token)
                            , new OkHttpManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            Log.d("MMMMTest",response);
                            // The same handling as the plain reply: a refusal keeps the popup
                            // open, and success clears it, closes it and reloads.
                            if (refused(response)) {
                                return;
                            }
                            ToastUtils.show(HotNoteDetailActivity.this, "回复成功！");
                            inputComment.setText("");
                            popupWindow.dismiss();
                            loadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads a reply to a join, leave, reply or report: when the server refuses the request, its
     * message is shown and true is returned.
     */
    static boolean refused(String response) {
        // A body that is not valid JSON makes Gson throw, and nothing here catches it.
        BaseResponse result = new Gson().fromJson(response, BaseResponse.class);
        if (!result.isSuccess()) {
            ToastUtils.show(result.getErrorMessage());
        }
        return !result.isSuccess();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            token = data.getStringExtra("token");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
