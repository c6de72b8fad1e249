/*
 * Shows the signed-in user's own invite code and the users who have used it. onCreate binds the
 * views, reads the token from the intent, then starts an asynchronous request for the invite-code
 * info. Its result picks one of two layouts through initView. Only the has-code layout sets up the
 * list and then calls loadPersonList, which requests the users and fills the adapter or shows the
 * empty-list text. Both requests send the token as a query parameter.
 */
package com.teldavo.ioutside.mine.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.adapter.InvitePersonAdapter;
import com.teldavo.ioutside.mine.model.InviteCodeInfo;
import com.teldavo.ioutside.mine.model.InvitePersons;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import okhttp3.Request;

/**
 * 功能说明：个人中心->我的信息->我的邀请
 */

public class InviteCodeActivity extends AppCompatActivity {

    private static final String TAG = "InviteCodeActivity";

    //标题
    @Bind(R.id.title_invite_code)
    TitleLayout title;
    //当前没有邀请码的时候显示的布局
    @Bind(R.id.rl_noInvite_code)
    RelativeLayout rl_noInviteCode;

    //有邀请码的时候的布局
    @Bind(R.id.ll_invite_code)
    LinearLayout ll_inviteCodeInfo;
    @Bind(R.id.tv_invitecode_invite_code)
    TextView tv_inviteCode;
    @Bind(R.id.rv_invite_code)
    RecyclerView rv_inviteCodes;
    /**
     * Shown in place of the list when the user request fails or returns no users.
     */
    @Bind(R.id.tv_noPerson)
    TextView tv_noPerson;



    //网络请求管理对象
    private OkHttpManager okHttpManager;
    //请求索要的邀请码信息
    private InviteCodeInfo inviteCode;
    //发出的邀请码被哪些人使用的人员列表
    private InvitePersons invitePersons;
    //网络请求时使用的Token
    private String token;
    //发出去的邀请码被哪些人使用到的请求结果的对应的适配器
    private InvitePersonAdapter adapter;



    //有邀请码
    private final int HASINVITECODE = 1;
    //没有邀请码
    private final int NOINVITECODE = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        // Must run after setContentView and before the title is used, because the annotated fields
        // stay null until the views are bound.
        ButterKnife.bind(this);
        title.setTitleText("我的邀请");
        // Read before initData, which appends it to the request URL.
        token = getIntent().getStringExtra("token");
        okHttpManager = OkHttpManager.getInstance();
        initData();
    }

    /**
     * 功能说明：请求我的邀请页面的网络数据
     */
    private void initData() {
        String url = "https://backend.example/app-backend/invite-code/get-user-invite-code?token="
                + token;
        // A failed request falls back to the no-code layout, so the screen looks the same as for a
        // user without a code.
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                initView(NOINVITECODE);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: inviteCodeResponse->" + response);
                super.onResponse(response);
                inviteCode = new Gson().fromJson(response, InviteCodeInfo.class);
                // The has-code layout is used only when the response parses, has data and reports
                // a code. Any other result, including a null parse of an empty body, shows the
                // no-code layout.
                if (inviteCode != null && inviteCode.getData() != null && inviteCode.getData().getInviteCodeInfo().isHasInviteCode()) {
                    initView(HASINVITECODE);
                } else {
                    initView(NOINVITECODE);
                }
            }
        });

    }


    /**
     * The HASINVITECODE branch reads inviteCode's data, so it expects inviteCode to be already
     * parsed with data present, as initData checks before calling it.
     */
    private void initView(int type) {
        if (type == HASINVITECODE) {
            rl_noInviteCode.setVisibility(View.GONE);
            ll_inviteCodeInfo.setVisibility(View.VISIBLE);
            tv_inviteCode.setText(inviteCode.getData().getInviteCodeInfo().getInviteCode());
            rv_inviteCodes.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is created and attached before loadPersonList starts, so it exists when
            // the user list arrives and setPersons is called on it.
            adapter = new InvitePersonAdapter(this, token);
            rv_inviteCodes.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Leaves a one-pixel gap above every row, the first row included.
                    outRect.set(0, 1, 0, 0);
                }
            });
            rv_inviteCodes.setAdapter(adapter);
            loadPersonList();
        } else {
            rl_noInviteCode.setVisibility(View.VISIBLE);
            ll_inviteCodeInfo.setVisibility(View.GONE);
        }

    }

    /**
     * 加载该用户发出去的个人邀请码被哪些人使用到的人员列表
     */
    private void loadPersonList() {
        String url = "https://backend.example/app-backend/invite-code/get-user-list-of-invite-code-used?token="
                + token;
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Log.e(TAG, "onError: e.msg->" + e.getMessage(), e);
                // On failure the empty text replaces the list rather than leaving an empty list on
                // screen.
                tv_noPerson.setVisibility(View.VISIBLE);
                rv_inviteCodes.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: userList->" + response);
                super.onResponse(response);
                invitePersons = new Gson().fromJson(response, InvitePersons.class);
                // A list of size zero is handled the same way as a missing one, so the adapter
                // only ever receives a non-empty list.
                if (invitePersons != null && invitePersons.getData() != null && invitePersons.getData().getUserList() != null && invitePersons.getData()
                        .getUserList().size() > 0) {
                    tv_noPerson.setVisibility(View.GONE);
                    rv_inviteCodes.setVisibility(View.VISIBLE);
                    // Hands the parsed users to the adapter, which draws the rows.
                    adapter.setPersons(invitePersons.getData().getUserList());
                } else {
                    tv_noPerson.setVisibility(View.VISIBLE);
                    rv_inviteCodes.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics agent records when this screen is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
