/*
 * Shows one seller's profile and that seller's activities. onCreate binds the views, reads
 * sellerID and token from the launching intent and sets up the list and its adapter. When an id
 * was given, getData fires two independent requests: one fills the name, description and photo,
 * and the other hands the activity list to the adapter. After the description is set, a posted
 * runnable sends a message to handler, whose handleMessage calls initEvent to decide whether to
 * offer the expand control and to wire its toggle. The two responses can arrive in either order.
 */
package com.teldavo.ioutside.activities.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.SellerActivityAdapter;
import com.teldavo.ioutside.activities.model.SellerActivity;
import com.teldavo.ioutside.activities.model.SellerDetail;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import okhttp3.Request;

public class SellerInfoActivity extends AppCompatActivity {

    private static final String TAG ="SellerInfoActivity";
    private SellerActivityAdapter adapter;
    private int sellerID;
    private String token;
    /**
     * Tracks whether the description is currently shown in full; only the lay_expand listener
     * reads and flips it.
     */
    private boolean isExpend=false;


    @Bind(R.id.seller_detail_back)
    ImageView iv_back;
    @Bind(R.id.tv_sellername)
    TextView tv_name;
    @Bind(R.id.iv_seller)
    CircleImageView iv_seller;
    @Bind(R.id.iv_expand)
    ImageView iv_expand;
    @Bind(R.id.lay_expand)
    LinearLayout lay_expand;
    @Bind(R.id.tv_seller_detail)
    TextView tv_seller_detail;
    @Bind(R.id.rv_activities_seller)
    RecyclerView rv_activities;

    /**
     * handleMessage ignores the message's fields, so any message sent here runs initEvent.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            initEvent();
        }
    };

    @OnClick({R.id.seller_detail_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seller_detail_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_info);
        ButterKnife.bind(this);
        // -1 marks a missing extra; the screen then shows its empty layout and sends no request.
        sellerID=getIntent().getIntExtra("sellerID",-1);
        token=getIntent().getStringExtra("token");
        initView();
        if (sellerID !=-1){
            getData();
        }

    }
    private void initView(){
        // initView runs before any data arrives, so the adapter already exists when the
        // activity-list response calls setActivities.
        adapter=new SellerActivityAdapter(this, token);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_activities.setLayoutManager(layoutManager);
        rv_activities.setAdapter(adapter);
    }

    private void getData(){
        String url="http://api.example/backend/user/get-seller-info?sellerID="+sellerID;
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<SellerDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(SellerDetail response) {
                super.onResponse(response);
                // The isDestroyed check skips view updates when the response lands after the
                // activity has gone away.
                if (response!=null && response.isSuccess() && response.getData()!=null && !getSupportFragmentManager().isDestroyed()){
                    tv_name.setText(response.getData().getSellerInfo().getName());
                    tv_seller_detail.setText(Html.fromHtml(response.getData().getSellerInfo().getDescription()));
                    // Posting to the view defers the line-count check until the new text has been
                    // laid out; checking straight after setText could still see the old line
                    // count.
                    tv_seller_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            Message msg=handler.obtainMessage();
                            msg.what=100;
                            handler.sendMessage(msg);
                        }
                    });

                    Log.d(TAG, "onResponse: photo->"+response.getData().getSellerInfo().getPhoto());
                    Glide.with(SellerInfoActivity.this).load(response.getData().getSellerInfo().getPhoto()).into(iv_seller);
                }
            }
        });

        String activityUrl ="http://api.example/backend/user/get-seller-activity-list?sellerID="+sellerID;
        okHttpManager.getStringAsyn(activityUrl, new OkHttpManager.ResultCallback<SellerActivity>() {
            @Override
            public void onResponse(SellerActivity response) {
                super.onResponse(response);
                // A failed or empty response leaves the adapter's current list in place.
                if (response !=null && response.isSuccess()){
                    if (response.getData()!=null){
                        adapter.setActivities(response.getData().getActivityList());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }


    public void initEvent(){
        // With the description capped at three lines, a count of exactly 3 means the text may run
        // longer; a two-line description leaves the icon as the layout set it.
        if (tv_seller_detail.getLineCount()==3)
            iv_expand.setVisibility(View.VISIBLE);

        // Each call replaces the previous listener, so repeated initEvent calls do not stack
        // toggles; the listener is active even when the icon is not shown.
        lay_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (! isExpend){
                        // Expanding clears both the minimum and the maximum line limits so the
                        // full text shows, while collapsing only restores the three-line maximum.
                        tv_seller_detail.setMinLines(0);
                        tv_seller_detail.setMaxLines(Integer.MAX_VALUE);
                        iv_expand.setImageResource(R.drawable.ic_ali_up);
                        isExpend=true;
                    }else{
                        tv_seller_detail.setMaxLines(3);
                        iv_expand.setImageResource(R.drawable.ic_ali_down);
                        isExpend=false;
                    }
                }
            });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume and pause is reported to Umeng analytics, and the two calls are kept paired
        // in onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
