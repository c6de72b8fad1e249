/*
 * Shows one channel's subject articles in a paged, pull-to-refresh list. The channel id travels
 * through the fragment arguments, and onCreateView binds the views, takes the token from the
 * hosting MainActivity, attaches the adapter and loads page 1. Pull-to-refresh reloads page 1 and
 * replaces the adapter data, while stopping a scroll with the last item shown requests the next
 * page and appends it. The refresh path and the scroll path share pageNo, and a failed next-page
 * request steps it back.
 */
package com.teldavo.ioutside.homepage.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.homepage.activity.MainActivity;
import com.teldavo.ioutside.homepage.adapter.HomeSubjectAdapter;
import com.teldavo.ioutside.homepage.model.SubjectArticleModel;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import okhttp3.Request;

@SuppressLint("ValidFragment")
public class HomeSubjectFragment extends Fragment {

    /**
     * Parsed with Integer.valueOf on every request, so it must hold a decimal integer or the
     * request throws NumberFormatException.
     */
    private String channelId;

    @Bind(R.id.srl_subject_home_page)
    SwipeRefreshLayout srl;

    @Bind(R.id.rv_subject_home_page)
    RecyclerView rv;


    private HomeSubjectAdapter adapter;

    /**
     * One-based page counter; both requests ask for pageSize items per page.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private String token;

    public HomeSubjectFragment() {
    }

    /**
     * Keeps the id in the arguments rather than a field so it survives the fragment being
     * recreated through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public HomeSubjectFragment(String channelId) {
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set; a fragment made with the empty constructor and no arguments
        // would fail here.
        channelId = getArguments().getString("channelId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_subject, container, false);

        // Must run before srl and rv are used below, since they stay null until bound.
        ButterKnife.bind(this, v);
        // The host must be MainActivity or the cast throws; the token is read first because the
        // adapter and every request use it.
        token = ((MainActivity) getActivity()).getToken();
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeSubjectAdapter(token, getContext());
        rv.setAdapter(adapter);

        initData();
        initEvent();
        return v;
    }

    private void initEvent() {
        srl.setOnRefreshListener(() -> { initData();});
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Counts only attached child views; with none there is no last child to inspect,
                // so nothing loads.
                if (rv.getLayoutManager().getChildCount() > 0) {
                    // Compares the last attached row's adapter position with the final index: with
                    // 10 items loaded, a last position of 9 triggers page 2.
                    View lastChildView = rv.getLayoutManager().getChildAt(rv.getLayoutManager().getChildCount() - 1);
                    int lastPosition = rv.getLayoutManager().getPosition(lastChildView);
                    // Checking IDLE limits loading to once per settled scroll instead of on every
                    // scroll event.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                            lastPosition == rv.getLayoutManager().getItemCount() - 1) {
                        // load the next page
                        pageNo++;
                        OkHttpManager okHttpManager = OkHttpManager.getInstance();
                        String url = new ApiInterImpl().getSubjectArticles(token, Integer.valueOf(channelId), pageNo, pageSize);
                        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<SubjectArticleModel>() {
                            @Override
                            public void onResponse(SubjectArticleModel response) {
                                super.onResponse(response);
                                srl.setRefreshing(false);
                                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getArticleList() != null) {
                                    adapter.addItemList(response.getData().getArticleList());
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                // the failed page is asked for again at the next scroll to the bottom
                                pageNo--;
                                srl.setRefreshing(false);
                            }
                        });
                    }
                }
            }
        });
    }

    final void initData() {
        // Resetting here makes the next bottom scroll after a refresh ask for page 2 again.
        pageNo = 1;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        String url = new ApiInterImpl().getSubjectArticles(token, Integer.valueOf(channelId), pageNo, pageSize);
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<SubjectArticleModel>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Stops the refresh spinner on failure too, or it would keep spinning.
                srl.setRefreshing(false);
            }

            @Override
            public void onResponse(SubjectArticleModel response) {
                super.onResponse(response);
                srl.setRefreshing(false);
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getArticleList() != null) {
                    // Replaces the list, unlike addItemList used for later pages.
                    adapter.setDatalist(response.getData().getArticleList());
                }
            }
        });
    }
}
