/*
 * Shows one page of evaluations for an activity inside a CustomViewPager. The constructor stores
 * position, token and activity id as arguments. onCreateView reads them back, registers its
 * inflated view with the pager for that position, sets up the list and starts an asynchronous
 * request. The response is parsed with Gson, and the list either gets the data or gives way to an
 * empty-state view, which also shows on a request error.
 */
package com.teldavo.ioutside.activities.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.ExperienceEvaluateAdapter;
import com.teldavo.ioutside.activities.model.ExperienceEvaluate;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.homepage.NoAlphaItemAnimator;
import com.teldavo.ioutside.mine.widget.CustomViewPager;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * Position, token and activity id arrive through the constructor into the fragment arguments, so
 * a fragment the system restores keeps them; the pager is the container the page is shown in.
 */
@SuppressLint("ValidFragment")
public class ExperienceEvaluateFragment extends Fragment {

    private final static String TAG = "ExperienceEvaluFragment";
    private RecyclerView rv_evluates;
    private ExperienceEvaluateAdapter mExperienceEvaluateAdapter;
    private String token;
    /**
     * Set only by the parameterized constructor and not kept in the arguments. When it is null, as
     * after the system recreates the fragment, onCreateView uses the container, which must then be
     * a CustomViewPager or the cast fails.
     */
    private CustomViewPager vp;
    private RelativeLayout tv_noEvaluate;
    private int position;
    private int activityId;

    public ExperienceEvaluateFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExperienceEvaluateFragment(CustomViewPager vp, int pos, String token, int activityId) {
        Bundle arguments = new Bundle();
        arguments.putString("token", token);
        arguments.putInt("position", pos);
        arguments.putInt("activityId", activityId);
        setArguments(arguments);
        this.vp = vp;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        token = getArguments().getString("token");
        position = getArguments().getInt("position");
        activityId = getArguments().getInt("activityId");
        if (vp == null) {
            vp = (CustomViewPager) container;
        }
        View view = inflater.inflate(R.layout.fragment_activity_evaluate, container, false);

        // vp is non-null here, either kept from the constructor or taken from the container just
        // above.
        vp.setObjectForPosition(view, position);
        tv_noEvaluate = (RelativeLayout) view.findViewById(R.id.tv_noEvaluate);
        rv_evluates = (RecyclerView) view.findViewById(R.id.rv_activity_evaluate);

        // initData must run before loadData, because the response callback hands its result to the
        // adapter created there.
        initData();
        loadData();

        return view;

    }

    private void initData() {

        mExperienceEvaluateAdapter = new ExperienceEvaluateAdapter();
        rv_evluates.setAdapter(mExperienceEvaluateAdapter);
        rv_evluates.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_evluates.setItemAnimator(new NoAlphaItemAnimator());
        rv_evluates.setHasFixedSize(true);
    }

    private void loadData() {

        // Requests the evaluations for activityId with the fixed arguments 1 and 5; the callback
        // runs once the request completes and uses the views found in onCreateView.
        OkHttpManager.getInstance().getStringAsyn(new ApiInterImpl().getExperienceEvaluate(1, 5, activityId),
                new OkHttpManager.ResultCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Gson gson = new Gson();
                        // The TypeToken resolves to the plain ExperienceEvaluate type, so parsing
                        // works the same as with ExperienceEvaluate.class.
                        Type type = new TypeToken<ExperienceEvaluate>() {
                        }.getType();
                        ExperienceEvaluate data = gson.fromJson(response, type);
                        // A null or empty list counts as no evaluations: the empty-state view is
                        // shown and the adapter keeps its previous content.
                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                            tv_noEvaluate.setVisibility(View.GONE);
                            mExperienceEvaluateAdapter.setData(data);
                            Log.d(TAG, "onResponse: size->" + data.getData().getList().size());
                        } else {
                            Log.d(TAG, "onResponse: noEvaluate...");
                            tv_noEvaluate.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        // A failed request is treated like an empty result.
                        tv_noEvaluate.setVisibility(View.VISIBLE);
                    }
                });

    }

}
