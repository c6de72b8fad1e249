/*
 * Shows one list about another user: activities, articles, posts, followed users, fans, a leader
 * profile card or evaluations, chosen by the integer type given to newInstance. onCreateView reads
 * the arguments, binds the views, installs the matching adapter in initEvent and then starts the
 * first load through initData. Pull-to-refresh returns to page one and reaching the end of the
 * list advances pageNo; both set LOAD_STATUS before calling initData again. The paged response
 * handlers read LOAD_STATUS to choose between replacing and appending rows, and every handler
 * casts the RecyclerView's adapter to the class initEvent chose for the same type.
 */
package com.teldavo.ioutside.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.LeaderEvaluateListAdapter;
import com.teldavo.ioutside.activities.adapter.New_LeaderEvaluateListAdapter;
import com.teldavo.ioutside.activities.model.LeaderEvaluationModel;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.mine.adapter.LeaderHomePageAdapter;
import com.teldavo.ioutside.mine.adapter.New_OtherPersonActivityAdapter;
import com.teldavo.ioutside.mine.adapter.New_OtherPersonFocusAdapter;
import com.teldavo.ioutside.mine.adapter.New_OtherPersonNotesAdapter;
import com.teldavo.ioutside.mine.adapter.New_OtherPersonRecommendAdapter;
import com.teldavo.ioutside.mine.model.Fan;
import com.teldavo.ioutside.mine.model.OtherPerson;
import com.teldavo.ioutside.mine.model.OtherPersonActivityModel;
import com.teldavo.ioutside.mine.model.OtherPersonNotesModel;
import com.teldavo.ioutside.mine.model.Recommend;
import com.teldavo.ioutside.mine.widget.EndlessRecyclerOnScrollListener;
import com.teldavo.ioutside.mine.widget.SpaceItemDecoration;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GFansList;
import com.teldavo.ioutside.network.response.gsonresponse.GMyRecomList;
import com.teldavo.ioutside.network.response.gsonresponse.GOtherPerson;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class OtherPersonActivityFragment extends Fragment {
    private static final String TAG = "OtherPersonActivity";
    /**
     * The TYPE_ values select both the adapter in initEvent and the loader in initData, so a new
     * type needs a case in both switches.
     */
    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_NOTES = 2;
    public static final int TYPE_FOCUS = 3;
    public static final int TYPE_FANS = 4;
    public static final int TYPE_LEADERHOME = 5;
    public static final int TYPE_COMMENTS = 6;

    /**
     * type keeps its default 0 (TYPE_ACTIVITY) when the arguments carry no "type" key, because
     * onCreateView passes the current value as the fallback.
     */
    private int type;
    /**
     * The -1 default is overwritten in onCreateView; getInt returns 0 when the key is missing, so
     * -1 never reaches a request URL.
     */
    private int userId = -1;
    private String token;
    private boolean isLeader;

    @Bind(R.id.recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private long lastTime = 0;
    //////刷新状态
    private final int REFRESH = 0, LOADMORE = 1;
    /**
     * Starts at 0, which equals REFRESH, so the first load from onCreateView goes through the
     * replace branch rather than the append branch.
     */
    private int LOAD_STATUS;
    /**
     * pageNo is 1-based and goes into every paged URL; pageSize also serves as the threshold for
     * deciding that a short page is the last one.
     */
    private int pageNo = 1, pageSize = 10;

    private OkHttpManager okHttpManager = OkHttpManager.getInstance();

    public OtherPersonActivityFragment() {
    }

    /**
     * Puts all four values into the argument Bundle instead of fields, so onCreateView can read
     * them again whenever the fragment's view is rebuilt.
     */
    public static OtherPersonActivityFragment newInstance(String token, int userId, int type, boolean isLeader) {
        OtherPersonActivityFragment fragment = new OtherPersonActivityFragment();
        Bundle args = new Bundle();
        args.putString("token", token);
        args.putInt("userId", userId);
        args.putInt("type", type);
        args.putBoolean("isLeader", isLeader);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        token = getArguments().getString("token");
        userId = getArguments().getInt("userId");
        type = getArguments().getInt("type",type);
        isLeader = getArguments().getBoolean("isLeader");
        // Inflates without a parent, so the layout is not attached here; the returned view is
        // attached by the fragment's host.
        View view = inflater.inflate(R.layout.simple_recyclerview_refresh, null);
        // Must run before initEvent, which reads the recyclerView and swipeRefreshLayout fields
        // filled in by the binder.
        ButterKnife.bind(this, view);
        // initEvent has to install the adapter before initData, because each response handler
        // casts recyclerView.getAdapter() to a type-specific class.
        initEvent();
        initData();
        return view;
    }

    private void initEvent() {
        // A refresh returns to page one with a page size of 10 and marks the request as REFRESH,
        // so the handler replaces the rows instead of appending them.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            LOAD_STATUS = REFRESH;
            pageNo = 1;
            pageSize = 10;
            initData();
        });
        // Each adapter starts with an empty list and is filled later by the matching load method;
        // an unknown type leaves the RecyclerView with no adapter.
        switch (type) {
            case TYPE_ACTIVITY:
                recyclerView.setAdapter(new New_OtherPersonActivityAdapter(new ArrayList<>(), token, getContext()));
                break;
            case TYPE_ARTICLE:
                recyclerView.setAdapter(new New_OtherPersonRecommendAdapter(new ArrayList<>(), token, getContext()));
                break;
            case TYPE_NOTES:
                recyclerView.setAdapter(new New_OtherPersonNotesAdapter(new ArrayList<OtherPersonNotesModel.DataBean.ListBean>(), token, getContext(), isLeader));
                break;
            case TYPE_FOCUS:
                recyclerView.setAdapter(new New_OtherPersonFocusAdapter(new ArrayList<Fan>(), token, getContext()));
                break;
            // Fans use the same adapter class as followed users, because both loaders receive
            // lists of Fan.
            case TYPE_FANS:
                recyclerView.setAdapter(new New_OtherPersonFocusAdapter(new ArrayList<Fan>(), token, getContext()));
                break;
            case TYPE_LEADERHOME:
                recyclerView.setAdapter(new LeaderHomePageAdapter(new ArrayList<OtherPerson>(),token,getContext()));
                break;
            case TYPE_COMMENTS:
                recyclerView.setAdapter(new New_LeaderEvaluateListAdapter(new ArrayList<LeaderEvaluationModel.DataBean.ListBean>(),token,getContext()));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpaceItemDecoration(3));
        // The listener's current_page argument is ignored; the fragment keeps its own page counter
        // in pageNo.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(recyclerView) {

            @Override
            public void onLoadMore(int current_page) {
                LOAD_STATUS = LOADMORE;
                // Increments pageNo before the request, so after the first page (pageNo 1) the
                // next request asks for pageNo 2.
                pageNo++;
                initData();
            }
        });
    }
    /**
     * Sends the request for the current type using the current pageNo and pageSize; each loader's
     * callback clears the refresh spinner on both success and error.
     */
    private void initData(){
        switch(type){
            case TYPE_ACTIVITY:
                loadActivity();
                break;
            case TYPE_ARTICLE:
                loadArticle();
                break;
            case TYPE_NOTES:
                loadNotes();
                break;
            case TYPE_FOCUS:
                loadFocues();
                break;
            case TYPE_FANS:
                loadFans();
                break;
            case TYPE_LEADERHOME:
                loadLeaderInfo();
                break;
            case TYPE_COMMENTS:
                loadComments();
                break;
        }
    }

    /**
     * Fetches the whole evaluation list in a single request with no page parameters, so it always
     * replaces the rows regardless of LOAD_STATUS and turns paging off.
     */
    private void loadComments() {
        String url = "https://www.outdoor.example/app-backend/user/get-leader-evaluation-list?userID=" + userId;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<LeaderEvaluationModel>() {
            @Override
            public void onResponse(LeaderEvaluationModel response) {
                super.onResponse(response);
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccess()) {
                    if (response.getData() != null && response.getData().getList() != null) {
                        New_LeaderEvaluateListAdapter adapter = (New_LeaderEvaluateListAdapter) recyclerView.getAdapter();
                        // Also keeps the received list in the evaluations field.
                        evaluations = response.getData().getList();
                        adapter.replaceItems(evaluations);
                        adapter.setHasMoreData(false);
                    } else {
                        // A successful response with no data or no list shows a toast and leaves
                        // the current rows unchanged; a failed response changes nothing.
                        ToastUtils.show("暂无评价...");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadLeaderInfo() {
        // The URL is built by ApiInterImpl from the user id and the token.
        String url = new ApiInterImpl().getOtherPersonWithToken(userId, token);
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                super.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                // The callback delivers a raw String here, and the TypeToken lets Gson parse the
                // generic BaseResponse<GOtherPerson> wrapper.
                BaseResponse<GOtherPerson> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GOtherPerson>>() {
                }.getType());
                if (baseResponse.isSuccess() && baseResponse.getData().getUser() != null) {
                    LeaderHomePageAdapter adapter = (LeaderHomePageAdapter) recyclerView.getAdapter();
                    // The single user object is wrapped in a one-item list so the adapter's
                    // list-based replaceItems can show it as one card.
                    List<OtherPerson> persons = new ArrayList<>();
                    persons.add(baseResponse.getData().getUser());
                    adapter.replaceItems(persons);
                    // The profile is not paged, so scrolling to the end never adds rows.
                    adapter.setHasMoreData(false);
                }
            }
        });
    }

    private List<LeaderEvaluationModel.DataBean.ListBean> evaluations;
    private LeaderEvaluateListAdapter evaluationsAdapter;

    private void loadNotes() {
        // Unlike the other loaders, this URL also carries the token.
        String url = "https://outdoor.example/app-backend/community/get-other-user-published-post-list?othersID="+userId+"&pageNo="+pageNo+"&pageSize="+pageSize+"&token="+token;
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<OtherPersonNotesModel>() {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(OtherPersonNotesModel response) {
                super.onResponse(response);
                Log.d(TAG, "onResponse: notes->"+new Gson().toJson(response));
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccess() && response.getData().getList() != null) {
                    New_OtherPersonNotesAdapter adapter = (New_OtherPersonNotesAdapter) recyclerView.getAdapter();
                    List<OtherPersonNotesModel.DataBean.ListBean> oldNotes = adapter.getDataSet();
                    List<OtherPersonNotesModel.DataBean.ListBean> newNotes = response.getData().getList();
                    // A short page means the end has been reached; for example 7 posts with
                    // pageSize 10 turns paging off.
                    if (newNotes.size() < pageSize) {
                        adapter.setHasMoreData(false);
                    }
                    if (LOAD_STATUS == REFRESH) {
                        // List.equals compares the elements in order, so a refresh that returns
                        // the same posts leaves the adapter untouched.
                        if (!oldNotes.equals(newNotes)) {
                            adapter.replaceItems(newNotes);
                        }
                    } else if(LOAD_STATUS == LOADMORE) {
                        // Appends the new page after the rows already shown.
                        adapter.addItems(newNotes);
                    }
                }
            }
        });
    }

    public void setLeaderLogo(int userId){
        if(isLeader){

        }
    }

    private void loadFocues() {
        // Paged by pageSize and pageNo, like loadFans, but paging ends differently, as the
        // branches below show.
        String url = new ApiInterImpl().getOtherObserIn(pageSize, pageNo, userId);
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                BaseResponse<GFansList> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GFansList>>() {
                }.getType());
                if (baseResponse.isSuccess() && baseResponse.getData().getList() != null) {
                    New_OtherPersonFocusAdapter adapter = (New_OtherPersonFocusAdapter) recyclerView.getAdapter();
                    List<Fan> oldFansList = adapter.getDataSet();
                    List<Fan> newFansList = baseResponse.getData().getList();
                    // Paging stays on after a short page; for example a page of 7 items still lets
                    // a later scroll request pageNo + 1, and paging stops only when a page comes
                    // back empty.
                    if (newFansList.size() > 0) {
                        if (LOAD_STATUS == REFRESH) {
                            if (!oldFansList.equals(newFansList)) {
                                adapter.replaceItems(newFansList);
                            }
                        } else if(LOAD_STATUS == LOADMORE) {
                            adapter.addItems(newFansList);
                        }
                    } else{
                        // An empty first page on refresh clears the rows; appending an empty page
                        // changes none. Either way paging is switched off.
                        if (LOAD_STATUS == REFRESH) {
                            adapter.replaceItems(newFansList);
                        } else {
                            adapter.addItems(newFansList);
                        }
                        adapter.setHasMoreData(false);
                    }
                }
            }
        });
    }

    private void loadFans() {
        String url = new ApiInterImpl().getOtherFansIn(pageSize, pageNo, userId);
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                BaseResponse<GFansList> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GFansList>>() {
                }.getType());
                if (baseResponse.isSuccess() && baseResponse.getData().getList() != null) {
                    New_OtherPersonFocusAdapter adapter = (New_OtherPersonFocusAdapter) recyclerView.getAdapter();
                    List<Fan> oldFansList = adapter.getDataSet();
                    List<Fan> newFansList = baseResponse.getData().getList();
                    // Uses the short-page rule: fewer than pageSize items, such as 4 of 10, means
                    // there is no next page.
                    if (newFansList.size() < pageSize) {
                        adapter.setHasMoreData(false);
                    }
                    // REFRESH replaces the rows only if the list differs from what is shown, and
                    // LOADMORE appends the new page.
                    if (LOAD_STATUS == REFRESH) {
                        if (!oldFansList.equals(newFansList)) {
                            adapter.replaceItems(newFansList);
                        }
                    } else if (LOAD_STATUS == LOADMORE) {
                        adapter.addItems(newFansList);
                    }
                }
            }
        });
    }

    private void loadArticle() {
        String url = new ApiInterImpl().getOtherRecommendIn(pageSize, pageNo, userId);
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                swipeRefreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                BaseResponse<GMyRecomList> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GMyRecomList>>() {
                }.getType());
                if (baseResponse.isSuccess()) {
                    // A successful response with a null list changes nothing; otherwise the
                    // short-page rule and the replace-or-append choice work as in loadFans.
                    if(baseResponse.isSuccess() && baseResponse.getData().getList()!=null){
                        New_OtherPersonRecommendAdapter adapter = (New_OtherPersonRecommendAdapter)recyclerView.getAdapter();
                        List<Recommend> oldArticles = adapter.getDataSet();
                        List<Recommend> newArticles = baseResponse.getData().getList();
                        if(newArticles.size() < pageSize) {
                            adapter.setHasMoreData(false);
                        }
                        if(LOAD_STATUS == REFRESH){
                            if (!oldArticles.equals(newArticles)) {
                                adapter.replaceItems(newArticles);
                            }
                        }else if(LOAD_STATUS ==LOADMORE){
                            adapter.addItems(newArticles);
                        }
                    }
                }
            }
        });
    }


    private void loadActivity() {
        // The user id goes in as otherID together with the page parameters; no token is sent.
        String url = "https://outdoor.example/app-backend/user/get-leader-activity-list?otherID="+userId+"&pageNo="+pageNo+"&pageSize="+pageSize;
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<OtherPersonActivityModel>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(OtherPersonActivityModel response) {
                super.onResponse(response);
                swipeRefreshLayout.setRefreshing(false);
                Log.d(TAG, "onResponse: url->"+url);
                // Only the data object is checked for null before newActivities is read.
                if (response.isSuccess() && response.getData() != null) {
                    New_OtherPersonActivityAdapter adapter = (New_OtherPersonActivityAdapter) recyclerView.getAdapter();
                    List<OtherPersonActivityModel.DataBean.ActivityListBean> oldActivities = adapter.getDataSet();
                    List<OtherPersonActivityModel.DataBean.ActivityListBean> newActivities = response.getData().getActivityList();
                    // For example, 10 activities keep paging on with pageSize 10, while 9 turn it
                    // off.
                    if (newActivities.size() < pageSize) {
                        adapter.setHasMoreData(false);
                    }
                    // The replace-or-append choice depends on which trigger last set LOAD_STATUS,
                    // the refresh listener or the scroll listener.
                    if (LOAD_STATUS == REFRESH) {
                        if (!oldActivities.equals(newActivities)) {
                            adapter.replaceItems(newActivities);
                        }
                    } else if (LOAD_STATUS == LOADMORE) {
                        adapter.addItems(newActivities);
                    }
                }
            }
        });
    }
}
