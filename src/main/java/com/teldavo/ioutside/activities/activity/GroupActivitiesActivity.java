/*
 * Shows a paged list of group-buy activities with pull-to-refresh and load-more. getData fetches
 * the current page and replaces the adapter's items, while the scroll listener fetches the next
 * page and appends its items. Both paths share pageNo, pageSize, the adapter and the refresh
 * spinner. The token from the intent is only passed to the adapter.
 */
package com.teldavo.ioutside.activities.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.GroupActivitiesAdapter;
import com.teldavo.ioutside.activities.model.GroupActivitiesModel;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import okhttp3.Request;

/**
 * 拼团活动活动列表
 */

public class GroupActivitiesActivity extends AppCompatActivity {
    @Bind(R.id.title)
    TitleLayout titleLayout;
    @Bind(R.id.srl_group_activities)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv_group_activities)
    RecyclerView rv;
    /**
     * Page numbers start at 1. Pull-to-refresh resets pageNo to 1, and each load-more at the
     * bottom advances it by one, unless that load fails.
     */
    private int pageNo = 1;
    /**
     * Item count sent with each page request; with 10, page 3 covers items 21 to 30.
     */
    private int pageSize = 10;
    /**
     * Taken from the "token" intent extra and only passed to the adapter.
     */
    private String token;
    private GroupActivitiesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_activities);
        ButterKnife.bind(this);
        token = getIntent().getStringExtra("token");
        titleLayout.setTitleText("拼团专区");

        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter exists before getData so the first response has somewhere to go.
        adapter = new GroupActivitiesAdapter(token, this);
        rv.setAdapter(adapter);
        getData();
        initListener();

    }

    private void initListener() {
        // Resetting pageNo before getData makes the refresh replace the list with page 1.
        srl.setOnRefreshListener(() -> {
            pageNo = 1;
            getData();
        });
        //加载更多
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean slideToBottom = false;

                // The last laid-out child is compared with the last adapter position. For example,
                // with 10 items, a last visible position of 9 means the list is at the bottom.
                if (rv.getLayoutManager().getChildCount() > 0) {
                    View lastChildView = rv.getLayoutManager().getChildAt(rv.getLayoutManager().getChildCount() - 1);
                    slideToBottom = rv.getLayoutManager().getPosition(lastChildView) == rv.getLayoutManager().getItemCount() - 1;
                    // Loads only when scrolling has stopped at the bottom, not while it is still
                    // moving.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && slideToBottom) {
                        // pageNo advances before the request, and steps back when it fails. For
                        // example, it goes from 1 to 2 to fetch items 11 to 20 with a page size of 10.
                        pageNo++;
                        OkHttpManager okHttpManager = OkHttpManager.getInstance();
                        String url = new ApiInterImpl().getActivitiesUnderGroup(pageNo, pageSize);
                        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<GroupActivitiesModel>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                // Rolls pageNo back so the next scroll to the bottom asks for the
                                // same page again.
                                pageNo--;
                                srl.setRefreshing(false);
                            }

                            @Override
                            public void onResponse(GroupActivitiesModel response) {
                                super.onResponse(response);
                                // The spinner is stopped on every response, whether or not it
                                // succeeded.
                                srl.setRefreshing(false);
                                // A successful response with null data keeps the advanced page
                                // number but adds nothing.
                                if (response != null && response.isSuccess()) {
                                    if (response.getData() != null) {
                                        adapter.addActivities(response.getData().getList());
                                    }
                                } else {
                                    // A null or unsuccessful response rolls pageNo back, as an
                                    // error does.
                                    pageNo--;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Requests the current pageNo, which is 1 at start and after a refresh, and replaces the list
     * with setActivities. A failure or an unsuccessful response only stops the spinner and leaves
     * the list as it was.
     */
    final void getData() {
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        String url = new ApiInterImpl().getActivitiesUnderGroup(pageNo, pageSize);
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<GroupActivitiesModel>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                srl.setRefreshing(false);
            }

            @Override
            public void onResponse(GroupActivitiesModel response) {
                super.onResponse(response);
                srl.setRefreshing(false);
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        adapter.setActivities(response.getData().getList());
                    }
                }
            }
        });
    }


    /**
     * Paired with onPause so Umeng analytics records the time spent on this screen.
     */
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
