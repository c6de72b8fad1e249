/*
 * Shows a pull-to-refresh list of activity subjects, a banner and hot activities, first from
 * cached copies and then from network queries. onCreateView settles the token, binds views, builds
 * the adapter, restores cached subjects, installs listeners and, when online, starts the banner
 * and recommendation loads. Each query's subscriber pushes its result into the shared adapter and
 * cache. On refresh, the subjects and banner callbacks each post a message, and the handler
 * combines these to stop the spinner. Scrolling to the last item fetches one more page of hot
 * activities through the shared pageNo counter.
 */
package com.teldavo.ioutside.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.activity.SearchActivitiesActivity;
import com.teldavo.ioutside.activities.activity.SubjectActivitiesActivity;
import com.teldavo.ioutside.activities.adapter.ActivitiesRecyclerAdapter;
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.activities.retrofit.Query;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.homepage.NoAlphaItemAnimator;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ACache;
import com.teldavo.ioutside.util.NetworkUtil;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.List;

import rx.Observer;
import rx.Subscriber;

public class NewActivitiesFragment extends Fragment {
    private static final String TAG = "NewActivitiesFragment";
    @Bind(R.id.srl_activityfragment)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv_activityfragment)
    RecyclerView rv;
    @Bind(R.id.iv_search_avtivity)
    ImageView iv_search;
    /**
     * Created in initData and shared by every load callback and click listener; click positions
     * index into the lists it returns.
     */
    ActivitiesRecyclerAdapter adapter;
    /**
     * Keeps the last non-empty banner under "activitiesBannner" and the last subjects under
     * "recommendSubjects", which onCreateView reads back on the next start.
     */
    ACache mCache;
    /**
     * Comes from the launching intent's "token" extra, or from the cached info when that extra is
     * absent; it is passed to the adapter and to each screen this fragment starts.
     */
    private String token;
    private OkHttpManager okhttpManager;
    private String fileToken;
    /**
     * Both flags start false, but only onRefresh resets them, so after the first subjects result
     * subjectsReported stays true until the next pull-to-refresh.
     */
    boolean subjectsReported = false;
    boolean bannerReported = false;
    /** Set when the subjects or the banner fail to load; a refresh that saw it claims no success. */
    boolean refreshFailed = false;
    /**
     * Page number for hot activities. Each scroll to the bottom raises it before the request, so
     * the pages asked for are 6, 7, 8 and so on; a failed one steps it back. initRecommend sets it
     * back to 5.
     */
    int pageNo = 5;
    // Ends the refresh once both the subjects (arg1) and the banner (arg2) have reported back
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // arg1 marks the subjects side and arg2 the banner side; each message sets
                    // only its own side, so the two can arrive in either order.
                    if (msg.arg1 == 1) subjectsReported = true;
                    if (msg.arg2 == 1) bannerReported = true;
                    // Example: the banner reports first, so only bannerReported is true and
                    // nothing happens; the subjects report next, both are true, the spinner stops,
                    // and the toast shows only if neither side failed.
                    if (subjectsReported && bannerReported) {
                        srl.setRefreshing(false);
                        if (!refreshFailed) {
                            ToastUtils.show("刷新成功！");
                        }
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities_new, container, false);
        token = getActivity().getIntent().getStringExtra("token");
        // Binding has to come before initData and setListener, which use srl, rv and iv_search.
        ButterKnife.bind(this, view);
        okhttpManager = OkHttpManager.getInstance();
        mCache = ACache.get(getContext());
        fileToken = MyApplication.getInstance().getCachedInfo().getToken();
        // The intent's token wins and the cached one fills in only when the intent had none; this
        // is settled before initData because the adapter keeps the token it is built with.
        if (token == null && fileToken != null) {
            token = fileToken;
            Log.d(TAG, "onCreateView: token taken from cached info");
        }
        initData();

        if (mCache.getAsObject("activitiesBannner") != null) {
            Bean.Banner.Data bannerData = (Bean.Banner.Data) mCache.getAsObject("activitiesBannner");
            Log.d(TAG, "onCreateView: bannerData->" + bannerData);
        }
        // Cached subjects show at once, before any network reply; a fresh result later replaces
        // them through setActivitySubjects.
        if (mCache.getAsObject("recommendSubjects") != null) {
            Bean.RecommendActivitySubject.Data data = (Bean.RecommendActivitySubject.Data) mCache.getAsObject("recommendSubjects");
            adapter.setActivitySubjects(data.activitySubjects);
        }
        //设置监听
        setListener();
        // Offline, the list holds only what the cache supplied and no request is sent.
        if (NetworkUtil.isNetworkConnected(getContext())) {
            initHead();
            initRecommend();
        } else ToastUtils.show("网络未连接...");
        return view;
    }


    private void setListener() {
        //刷新
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline refresh ends at once and leaves the flags and page number as they
                // were.
                if (!NetworkUtil.isNetworkConnected(getContext())) {
                    ToastUtils.show("请连接网络后重试！");
                    srl.setRefreshing(false);
                    return;
                }
                // All three flags are cleared before any request starts, so this refresh waits for
                // fresh reports from both sides.
                subjectsReported = false;
                bannerReported = false;
                refreshFailed = false;
                // initRecommend reports the subjects side (arg1) and also reloads hot activities
                // from page 5; the banner query below reports the other side (arg2).
                initRecommend();
                Query.getInstance().activityBanner()
                        .map(bean -> bean.data)
                        .subscribe(new Observer<Bean.Banner.Data>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure still reports the banner side so the spinner can stop,
                                // while refreshFailed holds back the success toast.
                                ToastUtils.show("加载失败，请检查网络状态或稍后重试！");
                                refreshFailed = true;
                                Message message = handler.obtainMessage();
                                message.what = 100;
                                message.arg2 = 1;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onNext(Bean.Banner.Data data) {
                                // An empty or null banner list reports back too, so the refresh
                                // indicator stops from this side either way.
                                Message message = handler.obtainMessage();
                                message.what = 100;
                                message.arg2 = 1;
                                handler.sendMessage(message);
                                // Only a non-empty list replaces the cached and shown banner, so
                                // an empty reply keeps the previous one.
                                if (data.list != null && data.list.size() > 0) {
                                    //缓存
                                    mCache.put("activitiesBannner", data);
                                    adapter.setBannerData(data.list);
                                }
                            }
                        });
            }
        });
        //搜索
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchActivitiesActivity.class);
                intent.putExtra("token", token);
                startActivity(intent);
            }
        });
        //分页加载
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // getChildAt needs at least one attached item view, so the bottom check runs only
                // when some are on screen.
                if (rv.getLayoutManager().getChildCount() > 0) {
                    //加载更多功能的代码
                    View lastChildView = rv.getLayoutManager().getChildAt(rv.getLayoutManager().getChildCount() - 1);
                    //得到lastChildView的Position
                    int lastPosition = rv.getLayoutManager().getPosition(lastChildView);
                    //判断lastPosition是不是最后一个position
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition == rv.getLayoutManager().getItemCount() - 1) {
                        //加载数据
                        pageNo++;
                        // Runs only when scrolling has come to rest and the last attached child is
                        // the adapter's final item, e.g. position 5 when there are 6 items; pageNo
                        // has already moved on to the next page.
                        Query.getInstance().recommendHotActivities(pageNo, 1)
                                .map(hotActivities -> hotActivities.data.list)
                                .subscribe(new Subscriber<List<Bean.HotActivities.Data.HotActivity>>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Steps back so that the next scroll to the bottom asks
                                        // for the same page again.
                                        pageNo--;
                                    }

                                    @Override
                                    public void onNext(List<Bean.HotActivities.Data.HotActivity> hotActivities) {
                                        // Only the last element of the returned page is appended
                                        // to the list.
                                        adapter.addHotActivity(hotActivities.get(hotActivities.size() - 1));
                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * Has to run after binding and after the token is settled, because it configures rv and hands
     * the current token to the new adapter.
     */
    private void initData() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new NoAlphaItemAnimator());
        rv.setHasFixedSize(true);
        adapter = new ActivitiesRecyclerAdapter(getContext(), token);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ActivitiesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onSubjectItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), SubjectActivitiesActivity.class);
                intent.putExtra("token", token);
                // Every subject field sent to the subject screen comes from the entry at position
                // in the adapter's subject list.
                intent.putExtra("subjectId", adapter.getActivitySubjects().get(position).subjectId);
                intent.putExtra("subjectPhoto", adapter.getActivitySubjects().get(position).subjectPhoto);
                intent.putExtra("subjectDescription", adapter.getActivitySubjects().get(position).subjectContent);
                intent.putExtra("subjectTitle", adapter.getActivitySubjects().get(position).subjectTitle);
                startActivity(intent);
            }

            @Override
            public void onActivityItemClick(View v, int position) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("token", token);
                // Looks up the activity at position in the adapter's activity list and passes its
                // id along with the token.
                intent.putExtra("activityId", adapter.getActivityList().get(position).activityId);
                startActivity(intent);
            }
        });
    }

    /**
     * 精彩主题活动
     */
    final void initRecommend() {
        // Both the success path and the failure path post the arg1 report, so a refresh waiting on
        // the subjects side always gets it.
        Query.getInstance().recommendActivitySubjects(10, 1)
                .map(recommendActivitySubject -> recommendActivitySubject.data)
                .subscribe(new Subscriber<Bean.RecommendActivitySubject.Data>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("加载失败，请检查网络状态或稍后重试...");
                        refreshFailed = true;
                        // A failed subjects load still reports back, so a refresh can end on it.
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNext(Bean.RecommendActivitySubject.Data data) {
                        // Reports to the handler before updating the adapter, then caches the data
                        // so the next onCreateView can show it before the network answers.
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.arg1 = 1;
                        handler.sendMessage(message);
                        adapter.setActivitySubjects(data.activitySubjects);
                        mCache.put("recommendSubjects", data);
                    }
                });
        // Resets paging after every subjects request, so scroll loads continue from page 6 after
        // any refresh or first load.
        pageNo = 5;
        // This load posts no handler message, so ending a refresh never waits for it.
        Query.getInstance().recommendHotActivities(pageNo, 1)
                .map(hotActivities -> hotActivities.data.list)
                .subscribe(new Subscriber<List<Bean.HotActivities.Data.HotActivity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("加载失败，请检查网络状态或稍后重试...");
                    }

                    @Override
                    public void onNext(List<Bean.HotActivities.Data.HotActivity> hotActivities) {
                        // Replaces the whole hot-activity list, which drops any pages that
                        // scrolling had appended.
                        adapter.setActivityList(hotActivities);
                    }
                });

    }

    /**
     * 获取轮播图
     */
    private void initHead() {
        // Used only for the first load; unlike the refresh query it posts no arg2 message, so it
        // has no part in ending a refresh.
        Query.getInstance().activityBanner()
                .map(bean -> bean.data)
                .subscribe(new Observer<Bean.Banner.Data>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("加载失败，请检查网络状态或稍后重试...");
                    }

                    @Override
                    public void onNext(Bean.Banner.Data data) {
                        // An empty or missing list leaves both the adapter and the cache as they
                        // were.
                        if (data.list != null && data.list.size() > 0) {
                            Log.d(TAG, "onNext: " + data.list.toString());
                            mCache.put("activitiesBannner", data);
                            adapter.setBannerData(data.list);
                        }
                    }
                });
    }

}
