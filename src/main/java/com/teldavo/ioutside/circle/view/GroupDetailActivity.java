/*
 * Shows one community circle: a header filled from a circle-detail request, a two-tab pager of
 * posts, a join/leave button and an add-post button. The circle id and token come from the
 * launching intent, and the token can later be replaced by a login result or an ADDNOTE broadcast,
 * so requests made after that use the new value. The add-post button starts from a stored status
 * read in onStart, and then two local broadcasts switch it on and off. Any action that needs a
 * token falls back to a login dialog, and the dialog's result fills the token in.
 */
package com.teldavo.ioutside.circle.view;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.circle.model.CircleDetail;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.widget.ComfirmPupupWindow;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.BitmapUtil;
import com.teldavo.ioutside.util.InformationShared;
import com.teldavo.ioutside.util.ToastUtils;

import java.lang.reflect.Type;

import okhttp3.Request;

public class GroupDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private static String TAG = GroupDetailActivity.class.getSimpleName();
    private TabLayout circle_tab;
    private ViewPager circle_viewPager;
    private ImageView back, ivJoin;
    private ImageView mImageView;
    private TextView title, intro, attention, noteNum;
    /**
     * Taken from the "circleId" extra and 0 when the extra is absent; it is sent with the detail
     * request, the join calls and the post screen.
     */
    private int circleId;
    private RelativeLayout top;
    private PopupWindow popupWindow;
    private ImageView addNote;
    /**
     * Only the value 1 disables the add-post button in onStart; any other value leaves the button
     * as the layout or a broadcast last set it.
     */
    private int addNoteStatus;
    /**
     * Null means no login; onClick and joinOrUnjoin check for null before anything that needs a
     * session.
     */
    private String token;
    /**
     * Mirrors the server's observed flag from the detail reply and decides whether a tap on ivJoin
     * joins or asks to leave.
     */
    private boolean isJoin = false;
    private LinearLayout ll_bottom, ll_head;
    /**
     * Stays -1 until a popup choice sets 1, 3 or 2, and -1 is also what the plain add-post tap
     * sends.
     */
    private int postType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_group_detail);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // One PopupWindow is reused, and showPopupWindow swaps its content view on each call.
        popupWindow = new PopupWindow(this);
        ll_head = (LinearLayout) findViewById(R.id.ll_head_groupdetail);
        circle_tab = (TabLayout) findViewById(R.id.circle_group_detail_tablayout);
        circle_viewPager = (ViewPager) findViewById(R.id.circle_group_detail_viewPager);
        back = (ImageView) findViewById(R.id.circle_typeBack);
        back.setOnClickListener(this);
        // The fragments read circleId and token when getItem runs, so both fields must hold their
        // intent values by the time the pager builds its pages.
        circle_viewPager.setAdapter(new GroupAdapter(getSupportFragmentManager()));
        // A limit of 4 is above the two pages, so both tab fragments stay alive once created.
        circle_viewPager.setOffscreenPageLimit(4);
        // Tabs take their labels from GroupAdapter.getPageTitle, so the adapter must be set before
        // this call.
        circle_tab.setupWithViewPager(circle_viewPager);
        circleId = getIntent().getIntExtra("circleId", 0);
        token = getIntent().getStringExtra("token");
        ivJoin = (ImageView) findViewById(R.id.iv_join_circlegroupdetail);
        ivJoin.setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.circle_group_detail_top_image);
        title = (TextView) findViewById(R.id.circle_group_detail_top_name);
        intro = (TextView) findViewById(R.id.circle_group_detail_top_introduction);
        attention = (TextView) findViewById(R.id.circle_group_detail_top_attention);
        noteNum = (TextView) findViewById(R.id.circle_group_detail_top_note);
        top = (RelativeLayout) findViewById(R.id.circle_group_detail_top);
        addNote = (ImageView) findViewById(R.id.add_note);
        addNote.setSelected(false);
        addNote.setOnClickListener(this);
        // The request is asynchronous and the header views stay as laid out until the reply
        // arrives.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerSetAddNote();
        registerSetUpload();
        // Read on every start, so a status saved by another screen takes effect when the user
        // comes back here.
        addNoteStatus = InformationShared.getInt("addNoteStatus", 0);
        if (addNoteStatus == 1) {
            addNote.setBackground(getResources().getDrawable(R.drawable.add_note_selected));
            addNote.setClickable(false);
        }
    }

    /**
     * An ADDNOTE broadcast refreshes the token from the app-wide cache and re-enables the add-post
     * button.
     */
    private BroadcastReceiver setAddNoteBt = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            token = MyApplication.getInstance().getCachedInfo().getToken();
            addNote.setBackgroundResource(R.drawable.add_note_unselected);
            addNote.setClickable(true);
        }
    };

    /**
     * An UPLOAD broadcast disables the add-post button with the same look that status 1 gives it
     * in onStart.
     */
    private BroadcastReceiver setAddUpload = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            addNote.setBackgroundResource(R.drawable.add_note_selected);
            addNote.setClickable(false);
        }
    };

    private void registerSetAddNote() {
        // Local broadcasts reach only receivers inside this app, and the sender's action must
        // match this string exactly.
        IntentFilter intentFilter = new IntentFilter("com.teldavo.ioutside.ADDNOTE");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(setAddNoteBt, intentFilter);
    }

    private void registerSetUpload() {
        IntentFilter intentFilter = new IntentFilter("com.teldavo.ioutside.UPLOAD");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(setAddUpload, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver registered in onStart is removed here, so no broadcast reaches a destroyed
        // activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(setAddNoteBt);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(setAddUpload);
    }

    private void initData() {
        // The URL is built from circleId and the token as they stand now, so a later login does
        // not change this request.
        OkHttpManager.getInstance().getStringAsyn(new ApiInterImpl().getCircleDetail(circleId, token), new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only goes to the base callback, and the header keeps its layout
                // defaults.
                super.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Gson gson = new Gson();
                Type type = new TypeToken<CircleDetail>() {
                }.getType();
                // The whole reply is parsed as one CircleDetail, and the null-data check below
                // stops the error replies that carry no data.
                final CircleDetail detail = gson.fromJson(response, type);
                // A circle that can't be had (an error reply has no data) leaves the header empty.
                if (detail.getData() == null) {
                    return;
                }
                Glide.with(GroupDetailActivity.this).load(detail.getData().getCommunityCircle().getPhoto()).into(mImageView);
                // The header backdrop is the same photo blurred with radius 20, while the sharp
                // copy goes into mImageView through Glide. It is downloaded and blurred off the
                // main thread, and set on it.
                final String photo = detail.getData().getCommunityCircle().getPhoto();
                new Thread(() -> {
                    final Bitmap blurred = BitmapUtil.fastblur(BitmapUtil.getNetImage(photo), 20);
                    runOnUiThread(() -> ll_head.setBackground(new BitmapDrawable(blurred)));
                }).start();
                title.setText(detail.getData().getCommunityCircle().getTitle());
                intro.setText(detail.getData().getCommunityCircle().getIntroduction());
                // The count gets a text suffix but the view is hidden right after, so only the
                // post count below is visible.
                attention.setText(detail.getData().getCommunityCircle().getUserNum() + "关注");
                attention.setVisibility(View.GONE);
                noteNum.setText(detail.getData().getCommunityCircle().getPostNum() + "帖子");
                Log.e(TAG, "circleId->" + circleId + "nowNum->" + detail.getData().getCommunityCircle().getPostNum());
                // isJoin starts false, so only an observed circle flips it, and the icon follows
                // the same branch.
                if (detail.getData().getCommunityCircle().isObserved()) {
                    isJoin = true;
                    ivJoin.setImageResource(R.drawable.has_add);
                } else {
                    ivJoin.setImageResource(R.drawable.not_add);
                }
            }
        });
    }

    /**
     * Two pages built on demand by the pager; getCount follows the length of titles.
     */
    public class GroupAdapter extends FragmentStatePagerAdapter {

        // 标签
        private String[] titles = new String[]{"全部", "精选"};

        public GroupAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            HotNoteFragment hotNoteFragment;
            ApiInterImpl apiInter = new ApiInterImpl();
            switch (position) {
                case 0:
                    // Both tabs show the same circle with the same token; only the second argument
                    // differs, 0 for the first tab and 100 for the second.
                    hotNoteFragment = new HotNoteFragment(circleId, 0, token, true);
                    break;
                case 1:
                    hotNoteFragment = new HotNoteFragment(circleId, 100, token, true);
                    break;
                // This branch runs only if titles gains a third entry, and it gives an
                // argument-less fragment.
                default:
                    hotNoteFragment = new HotNoteFragment();
                    break;
            }
            return hotNoteFragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below titles.length, which the pager keeps since getCount returns
            // that length.
            return titles[position];
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back, join and add-post views, told apart by view id.
        switch (v.getId()) {
            case R.id.circle_typeBack:
                finish();
                break;
            case R.id.iv_join_circlegroupdetail:
                joinOrUnjoin();
                break;
            case R.id.add_note:
                // With a token the post screen opens at once with type -1; without one the login
                // dialog appears.
                if (token != null) {
                    postNote(-1);
                } else {
                    noLogin();
                }
                break;
        }
    }

    /**
     * Dims or restores the whole activity window: 0.5 while the popup is up and 1.0 when it is
     * dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Offers three post types, and each choice records postType, closes the popup and opens the
     * post screen with that type.
     */
    private void showPopupWindow(View v) {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.pop_add_note, null);
        LinearLayout ll_share, ll_qa, ll_together;
        ll_share = (LinearLayout) contentView.findViewById(R.id.ll_choose_type_share);
        ll_qa = (LinearLayout) contentView.findViewById(R.id.ll_choose_type_qa);
        ll_together = (LinearLayout) contentView.findViewById(R.id.ll_choose_type_together);
        popupWindow.setContentView(contentView);
        popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
        setBackgroundAlpha(0.5f);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Context.getDrawable(int) exists only from Lollipop on, so older devices keep the popup's
        // default background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(getDrawable(R.color.transparent));
        }
        // Measuring with 0, 0 means unspecified in both directions, so the content reports its
        // natural size before it is shown.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();    //  获取测量后的宽度
        int popupHeight = contentView.getMeasuredHeight();  //获取测量后的高度
        // Undoes what opening did: the button loses its selected state and the window gets its
        // full brightness back.
        popupWindow.setOnDismissListener(() -> {
            addNote.setSelected(false);
            setBackgroundAlpha(1.0f);
        });
        ll_share.setOnClickListener(view -> {
            postType = 1;
            popupWindow.dismiss();
            postNote(postType);
        });
        ll_qa.setOnClickListener(view -> {
            postType = 3;
            popupWindow.dismiss();
            postNote(postType);
        });
        ll_together.setOnClickListener(view -> {
            postType = 2;
            popupWindow.dismiss();
            postNote(postType);
        });
        int[] location = new int[2];
        v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // Places the popup above the anchor with the anchor's center five sixths across it: anchor
        // x 600, width 100 and popupWidth 300 give 650 - 250 = 400; anchor y 1000 and popupHeight
        // 200 give 1000 - 200 - 15 = 785.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth * 5 / 6, location[1] - popupHeight - 15);
    }

    /**
     * The circle title is read from the header view, so before the detail reply arrives it carries
     * the layout's text.
     */
    private void postNote(int postType) {
        Intent intent = new Intent(this, PostNoteActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("communityCircleTitle", title.getText().toString());
        intent.putExtra("communityCircleID", circleId);
        intent.putExtra("postType", postType);
        startActivity(intent);
    }

    /**
     * Joining goes straight to the server. Leaving first asks for confirmation. In both cases the
     * icon and isJoin change only on a successful reply, so a failed request leaves the old state
     * shown.
     */
    private void joinOrUnjoin() {
        if (token != null) {
            if (!isJoin) {
                OkHttpManager.getInstance().postAsyn(new ApiInterImpl().postJoinCircle(token, circleId), new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A refused reply ends the callback before any toast or state change, so
                        // isJoin stays false and the next tap tries joining again.
                        if (HotNoteDetailActivity.refused(response)) {
                            return;
                        }
                        ToastUtils.show("加入成功!");
                        super.onResponse(response);
                        ivJoin.setImageResource(R.drawable.has_add);
                        isJoin = true;
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.show("您的网络有点问题");
                        super.onError(request, e);
                    }
                });
            } else {
                // The leave request goes out only from onSureClick, after the popup is closed;
                // cancel just closes it.
                final ComfirmPupupWindow pupupWindow = new ComfirmPupupWindow(this);
                pupupWindow.setTitle("确定退出圈子？");
                pupupWindow.setListener(new ComfirmPupupWindow.onItemClickListener() {
                    @Override
                    public void onSureClick() {
                        pupupWindow.dismiss();
                        OkHttpManager.getInstance().postAsyn(new ApiInterImpl().postNotJoinCircle(token, circleId), new OkHttpManager.ResultCallback<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (HotNoteDetailActivity.refused(response)) {
                                    return;
                                }
                                ToastUtils.show("已退出圈子！");
                                super.onResponse(response);
                                Log.d("quxiaojiaru", response);
                                ivJoin.setImageResource(R.drawable.not_add);
                                isJoin = false;
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                ToastUtils.show("您的网络有点问题");
                                super.onError(request, e);
                            }
                        });
                    }

                    @Override
                    public void onCancleClick() {
                        pupupWindow.dismiss();
                    }
                });
                // circle_viewPager is passed only as the window anchor; Gravity.BOTTOM with zero
                // offsets places the popup at the bottom of the screen.
                pupupWindow.showAtLocation(circle_viewPager, Gravity.BOTTOM, 0, 0);
            }

        } else {
            noLogin();
        }
    }

    /**
     * Builds the same intent as postNote but leaves the postType extra out.
     */
    private void addNote() {
        Intent intent = new Intent(this, PostNoteActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("communityCircleID", circleId);
        intent.putExtra("communityCircleTitle", title.getText().toString());
        startActivity(intent);
    }

    private void noLogin() {
        // The positive button opens login with request code 200, and onActivityResult takes the
        // token from that screen's reply.
        new AlertDialog.Builder(this).setMessage("更多功能请登录后使用").setTitle("需要登录").setPositiveButton("登录/注册",
                (dialog, which) -> {
                    Intent intent = new Intent(GroupDetailActivity.this, LoginActivity.class);
                    intent.putExtra("fromOtherActivity", true);
                    startActivityForResult(intent, 200);
                    dialog.dismiss();
                }).setNegativeButton("取消", null).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is taken as a login; data must then carry the
        // "token" extra, and the value is also written to the app-wide cache.
        if (resultCode == RESULT_OK) {
            token = data.getStringExtra("token");
            MyApplication.getInstance().getCachedInfo().setToken(token);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session timing needs each onResume call paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics session that onResume opened.
        MobclickAgent.onPause(this);
    }
}
