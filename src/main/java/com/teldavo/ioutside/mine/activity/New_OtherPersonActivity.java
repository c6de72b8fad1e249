/*
 * Shows another user's profile screen: a collapsing header with name, sex, level, intro and
 * avatar, a follow toggle, and four tabbed lists of that user's content. onCreate reads the token
 * and user id from the intent, binds views, installs the back and header-collapse listeners, fires
 * the profile requests and then builds the tab pager. Both profile callbacks write the shared
 * person field, which the follow button later reads and flips. A guest with a null token is sent
 * to a login dialog, and a token returned by login replaces the field and the app-wide cached one.
 */
package com.teldavo.ioutside.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.LeaderEvaluationModel;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.fragment.OtherPersonActivityFragment;
import com.teldavo.ioutside.mine.model.OtherPerson;
import com.teldavo.ioutside.mine.widget.ComfirmPupupWindow;
import com.teldavo.ioutside.network.postengine.HttpUtil;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.postengine.Request;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GOtherPerson;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.List;

public class New_OtherPersonActivity extends AppCompatActivity {

    /**
     * Simple class name, used as the log tag for the response dumps below.
     */
    private String TAG = this.getClass().getSimpleName();
    private String token;
    /**
     * Falls back to -1 when the intent has no "userID" extra; loadData then skips its second,
     * detailed request.
     */
    private int userId;
    private FragmentManager fragmentManager;

    /**
     * Starts as null, so the first offset callback always differs from it and applies its branch.
     */
    private CollapsingToolbarLayoutState state;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Bind(R.id.leader_detail_back)
    ImageView iv_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.civ_avatar)
    CircleImageView header_leader;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.iv_leader_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_leader_name)
    TextView tv_name;
    @Bind(R.id.iv_follow)
    ImageView ivFollow;
    @Bind(R.id.tv_intro_leader)
    TextView tv_intro;
    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.vp_content)
    ViewPager vpContent;

    private MyAdapter adapter;
    private String baseUrl;
    private final String[] tabTitles = {"推荐", "帖子", "关注", "粉丝"};
    private List<LeaderEvaluationModel.DataBean.ListBean> evaluations;
    private List<LeaderEvaluationModel.DataBean.LeaderBean.TagListBean> tags;
    private OtherPerson person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null for a guest; the follow button and profile URL choice both branch on that null.
        token = getIntent().getStringExtra("token");
        userId = getIntent().getIntExtra("userID", -1);
        setContentView(R.layout.activity_user_detail);
        // Must run before initListener, which dereferences iv_back and appBarLayout.
        ButterKnife.bind(this);
        initListener();
        loadData();
        // The pager's fragments are built from the current token and userId fields when the
        // adapter first asks for them.
        initModuels();
    }

    /**
     * Reached through the follow view's debounced click listener; other ids fall through the
     * switch with no effect.
     */
    @OnClick({R.id.iv_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_follow:
                onObserveButtonClick();
                break;
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(view -> onBackPressed());
        // verticalOffset is 0 when fully expanded and reaches minus the total scroll range when
        // fully collapsed. E.g. with a range of 300: offset -300 shows the title (COLLAPSED), -150
        // keeps it shown (INTERNEDIATE), and only offset 0 hides it again.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            if (verticalOffset == 0) {
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    state = CollapsingToolbarLayoutState.EXPANDED;
                    tv_title.setVisibility(View.GONE);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    tv_title.setVisibility(View.VISIBLE);
                    state = CollapsingToolbarLayoutState.COLLAPSED;
                }
            } else {
                // Coming from EXPANDED the title stays hidden; coming from COLLAPSED it stays
                // visible, so the title appears only once the header fully collapses.
                if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every back press, from the arrow or the system, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    private void initModuels() {
        fragmentManager = getSupportFragmentManager();
        adapter = new MyAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps all of them alive, so switching tabs does not
        // rebuild fragments.
        viewPager.setOffscreenPageLimit(4);
        // Tab labels come from the adapter's getPageTitle, in tabTitles order.
        tabLayout.setupWithViewPager(viewPager);

        LinearLayoutManager mLinearLayoutManage = new LinearLayoutManager(this);
        mLinearLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    /**
     * Offers login; the positive button opens LoginActivity and the negative one just closes the
     * dialog.
     */
    public void noLogin() {
        new AlertDialog.Builder(this).setMessage("更多功能请登录后使用")
                .setTitle("需要登录")
                .setPositiveButton("登录/注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(New_OtherPersonActivity.this, LoginActivity.class);
                        intent.putExtra("fromOtherActivity", true);
                        // The result arrives in onActivityResult, which does not check this
                        // request code.
                        startActivityForResult(intent, 200);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Guests are routed to the login dialog; logged-in users follow directly or unfollow after
     * confirming.
     */
    public void onObserveButtonClick() {
        if (token == null) {
            noLogin();
            return;
        }
        // Until a profile response has set person, a tap with a token does nothing.
        if (person != null) {
            if (person.isObserved()) {
                // Unfollowing needs a confirmation popup; following is sent at once.
                ComfirmPupupWindow comfirmPupupWindow = new ComfirmPupupWindow(this);
                comfirmPupupWindow.setTitle("确定不再关注此人？");
                comfirmPupupWindow.setListener(new ComfirmPupupWindow.onItemClickListener() {
                    @Override
                    public void onSureClick() {
                        baseUrl = new ApiInterImpl().cancelObserveUser(userId, token);
                        comfirmPupupWindow.dismiss();
                        postObserveReq(baseUrl, false);
                    }

                    @Override
                    public void onCancleClick() {
                        comfirmPupupWindow.dismiss();
                    }
                });
                // Shown at the bottom of the window that holds vpContent.
                comfirmPupupWindow.showAtLocation(vpContent, Gravity.BOTTOM, 0, 0);
            } else {
                baseUrl = new ApiInterImpl().observeUser(userId, token);
                postObserveReq(baseUrl, true);
            }
        }
    }

    /**
     * Only success is read from the response, a follow's when observe is true. The new state is the
     * inverse of person's local flag, taken only while that still differs from observe, and the
     * follow icon's selected state mirrors it. A server failure changes nothing, and a network
     * error only shows a toast.
     */
    private void postObserveReq(String baseUrl, final boolean observe) {
        HttpUtil.Callback callback = new HttpUtil.Callback() {
            @Override
            public void onSuccess(final String response) {
                Log.d(TAG, "observe response --> " + response);
                Gson gson = new Gson();
                BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                // E.g. two quick follow requests both succeed: the first flips the flag from false
                // to true, the second finds isObserved() already equal to observe and leaves flag,
                // toast and icon alone.
                if (baseResponse.isSuccess() && person.isObserved() != observe) {
                    if (!person.isObserved()) {
                        ToastUtils.show("已关注");
                        person.setObserved(true);
                        ivFollow.setSelected(true);
                    } else {
                        ToastUtils.show("已取消关注");
                        person.setObserved(false);
                        ivFollow.setSelected(false);
                    }
                }
            }

            @Override
            public void onError(Request request) {
                ToastUtils.show("请检查网络设置");
            }
        };
        Request request = new Request.Builder()
                .url(baseUrl)
                .method("GET")
                .callback(callback)
                .build();
        HttpUtil.sendHttpRequest(request);
    }

    /**
     * Starts two requests for the same profile: the first only syncs the follow icon, the second
     * fills the header. Both assign person, so whichever response arrives last is the instance the
     * follow button uses.
     */
    private void loadData() {
        loadUserProfileData();
        // The basic request above is sent even when userId is -1; only this detailed one is
        // guarded.
        if (userId != -1) {
            String url = new ApiInterImpl().getOtherPersonWithToken(userId, token);
            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(okhttp3.Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic GOtherPerson parameter, so getData() is
                    // deserialized as that type rather than as a plain map.
                    BaseResponse<GOtherPerson> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GOtherPerson>>(){}.getType());
                    if (baseResponse.isSuccess()) {
                        person = baseResponse.getData().getUser();
                        if (person != null) {
                            tv_name.setText(person.getName());
                            tv_title.setText(person.getName());
                            //设置性别
                            if ('w' == person.getSex()) {
                                iv_sex.setImageResource(R.drawable.src_ic_female);
                            } else if ('m' == person.getSex()) {
                                iv_sex.setImageResource(R.drawable.src_ic_male);
                            } else {
                                iv_sex.setImageResource(R.drawable.group_header_none);
                            }
                            //个人简介
                            tv_intro.setText(person.getExperiences());
                            //用户等级
                            tv_level.setText(getString(R.string.tv_level, person.getLevel()));
                            //用户头像
                            ImageLoader.getInstance().displayImage(person.getPhoto(), header_leader);
                            ivFollow.setSelected(person.isObserved());
                        }
                    }
                }
            });
        }
    }

    /**
     * Picks the guest URL when token is null and the token URL otherwise, then only updates person
     * and the follow icon's selected state.
     */
    private void loadUserProfileData() {
        String baseUrl;
        if (token == null) {
            baseUrl = new ApiInterImpl().getOtherPersonIn(userId);
        } else {
            baseUrl = new ApiInterImpl().getOtherPersonWithToken(userId, token);
        }
        HttpUtil.Callback callback = new HttpUtil.Callback() {
            @Override
            public void onSuccess(final String response) {
                Gson gson = new Gson();
                Log.d(TAG, "user profile data--> " + response);
                BaseResponse<GOtherPerson> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GOtherPerson>>(){}.getType());
                if (baseResponse.isSuccess()) {
                    person = baseResponse.getData().getUser();
                    if (person != null) {
                        ivFollow.setSelected(person.isObserved());
                    }
                }
            }

            // A failed request is ignored; the icon keeps its unselected default.
            @Override
            public void onError(Request request) {

            }
        };
        Request request = new Request.Builder()
                .url(baseUrl)
                .method("GET")
                .callback(callback)
                .build();
        HttpUtil.sendHttpRequest(request);
    }

    /**
     * Supplies one fragment per tab, each for the same user and token, with a content type chosen
     * by position.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            OtherPersonActivityFragment fragment;
            // Positions 0 to 3 map to article, notes, focus and fans lists, matching the four
            // tabTitles.
            switch (position) {
                case 0:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, OtherPersonActivityFragment.TYPE_ARTICLE, false);
                    break;
                case 1:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, OtherPersonActivityFragment.TYPE_NOTES, false);
                    break;
                case 2:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, OtherPersonActivityFragment.TYPE_FOCUS, false);
                    break;
                case 3:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, OtherPersonActivityFragment.TYPE_FANS, false);
                    break;
                // getCount is 4, so the pager never requests this branch; it repeats the article
                // list.
                default:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, OtherPersonActivityFragment.TYPE_ARTICLE, false);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            token = data.getStringExtra("token");
            MyApplication.getInstance().getCachedInfo().setToken(token);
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
