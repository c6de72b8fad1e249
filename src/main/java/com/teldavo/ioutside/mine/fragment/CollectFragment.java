/*
 * Lists the user's collected items in a pull-to-refresh RecyclerView; only the activity type loads
 * data. The type and token are stored in the arguments and read back in onCreate. onCreateView
 * binds the views, sets up the list and calls initData, and each refresh calls initData again. For
 * activities, ApiInterImpl builds a URL that OkHttpManager posts to asynchronously. Gson parses
 * the reply into CollectedActivities, which is shown through a new CollectAdapter, with the
 * empty-state text when there is nothing to show.
 */
package com.teldavo.ioutside.mine.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.mine.adapter.CollectAdapter;
import com.teldavo.ioutside.mine.model.CollectedActivities;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ToastUtils;

import okhttp3.Request;

/**
 * The fragment lint check is suppressed for the constructor that takes the type and token; it puts
 * them into the arguments, which onCreate reads back, so the system can recreate the fragment.
 */
@SuppressLint("ValidFragment")
public class CollectFragment extends Fragment {

    private static final String TAG = "CollectFragment";

    /**
     * initData switches on these values; any other type loads nothing.
     */
    public static final int TYPE_ESSAY = 0;
    public static final int TYPE_NOTE = 1;
    public static final int TYPE_ACTIVITY = 2;

    private int mType;
    /**
     * Passed to the request URL and to each CollectAdapter.
     */
    private String token;

    @Bind(R.id.srl_fragment_collect)
    SwipeRefreshLayout srl;
    @Bind(R.id.rv_fragment_collect)
    RecyclerView rv;
    @Bind(R.id.tv_noCollection)
    TextView tv_noCollection;

    private CollectAdapter adapter;

    /**
     * The framework uses the no-argument constructor when it re-creates the fragment; the state
     * then comes back through the restored arguments.
     */
    public CollectFragment() {
    }

    @SuppressLint("ValidFragment")
    public CollectFragment(int mType, String token) {
        super();
        this.mType = mType;
        this.token = token;
        Bundle args = new Bundle();
        args.putInt("mType", mType);
        args.putString("token", token);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the constructor's fields from the arguments, so a re-created instance gets
        // the same type and token.
        mType = getArguments().getInt("mType");
        token = getArguments().getString("token");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        ButterKnife.bind(this, view);
        // Set up front but hidden or shown only by the response handler.
        tv_noCollection.setText("还没有收藏活动哦，快去看看有哪些热门活动吧");
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not resize it, so it can skip a relayout
        // on updates.
        rv.setHasFixedSize(true);
        // Pull-to-refresh reruns the same load; onResponse and onError clear the spinner.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
        return view;
    }

    /**
     * Any value other than the three constants falls through to default and issues no request.
     */
    private void initData() {
        switch (mType) {
            case TYPE_ESSAY:
                initEssay();
                break;
            case TYPE_NOTE:
                initNote();
                break;
            case TYPE_ACTIVITY:
                initActivity();
                break;
            default:
                break;
        }
    }

    private void initActivity() {
        ApiInterImpl mApi = new ApiInterImpl();
        // The arguments 1 and 10 are fixed, so every refresh requests the same thing.
        String url = mApi.getCollectActivities(token, 1, 10);
        Log.d(TAG, "initActivity: url->" + url);
        // The callback may run after the view has been destroyed, hence the null checks on srl
        // below.
        OkHttpManager.getInstance().postAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Stops the spinner that a pull-to-refresh started, and tells the user the load
                // failed.
                if (srl == null) return; // the view is gone: onDestroyView unbound it
                srl.setRefreshing(false);
                ToastUtils.show("加载失败，请检查网络或稍后重试...");
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (srl == null) return; // the view is gone: onDestroyView unbound it
                // data is null when Gson finds no object in the response; its data is null in an
                // error answer (e.g. an expired token).
                CollectedActivities data = new Gson().fromJson(response, CollectedActivities.class);
                // Both checks are needed before getData().getList() can be called safely.
                if (data != null && data.getData() != null) {
                    // A fresh adapter on every response.
                    adapter = new CollectAdapter(TYPE_ACTIVITY, token, getContext());
                    rv.setAdapter(adapter);
                    adapter.setActivityItems(data.getData().getList());
                    // A null or zero-size list counts as empty, for example an account that has
                    // collected nothing.
                    if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                        tv_noCollection.setVisibility(View.GONE);
                    } else {
                        tv_noCollection.setVisibility(View.VISIBLE);
                    }
                    // Only clears the spinner if a pull started it; the first load from
                    // onCreateView never shows it.
                    if (srl.isRefreshing()) srl.setRefreshing(false);
                } else {
                    // The previous adapter, if any, stays attached, so earlier rows can remain
                    // visible under the empty text.
                    tv_noCollection.setVisibility(View.VISIBLE);
                    srl.setRefreshing(false);
                }
            }
        });
    }

    private void initNote() {
    }

    private void initEssay() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null, which is what the callbacks' early returns detect.
        ButterKnife.unbind(this);
    }
}
