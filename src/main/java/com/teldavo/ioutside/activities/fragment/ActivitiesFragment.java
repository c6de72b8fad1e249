/*
 * Shows a list of activities with two tabs, popular and local, that share one RecyclerView and one
 * adapter, plus three category entries that open the filter screen. onCreateView binds the views,
 * and init sets up the list and reads the token; the popular list then loads at once. Tapping a
 * tab reloads the same adapter from a different query and recolors the two tab labels. The local
 * tab first asks for fine location on newer systems and loads once the grant arrives in
 * onRequestPermissionsResult. Tapping an item opens the detail screen with the token and the
 * item's activity id.
 */
package com.teldavo.ioutside.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.ActivityFilterActivity;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.adapter.FilterActivitiesAdapter;
import com.teldavo.ioutside.activities.adapter.HotActivitiesAdapter;
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.activities.retrofit.Query;
import com.teldavo.ioutside.homepage.fragment.HomeSubscribeFragment;
import com.teldavo.ioutside.mine.adapter.OnItemClickListener;
import com.teldavo.ioutside.util.MapLocationUtil;
import com.teldavo.ioutside.util.NetworkUtil;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;

/**
 * 活动
 */
public class ActivitiesFragment extends Fragment implements OnItemClickListener {

    private static final String TAG = "ActivitiesFragment";
    /**
     * Build.VERSION.SDK is the API level as a string; it is parsed once and compared against 22 to
     * decide whether the runtime location permission applies.
     */
    private int osVersion = Integer.valueOf(Build.VERSION.SDK);
    @Bind(R.id.rv_activities) RecyclerView rvActivities;

    /**
     * Holds the rows of whichever tab was last loaded: both the popular and the local results
     * replace its items, so item clicks read positions from it.
     */
    HotActivitiesAdapter mHotActivitiesAdapter;

    /**
     * 筛选之后的活动
     */
    private FilterActivitiesAdapter mFilterActivitiesAdapter;
    private HotActivitiesAdapter mLocalActivitiesAdapter;
    @Bind(R.id.rb_hot) TextView rb_hot;
    @Bind(R.id.rb_local) TextView rb_local;
    @Bind(R.id.rb_activities_new) LinearLayout mRbActivitiesNew;
    @Bind(R.id.rb_deepth) LinearLayout mRbDeepth;
    @Bind(R.id.rb_around) LinearLayout mRbAround;
    @Bind(R.id.rb_parents) LinearLayout mRbParents;
    @Bind(R.id.rb_types) LinearLayout mRbTypes;
    @Bind(R.id.under_hot) ImageView mUnderHot;
    @Bind(R.id.under_local) ImageView mUnderLocal;
    /**
     * Token passed on to the filter and detail screens; it is set in init and replaced by the
     * hosting activity's intent extra when the deepth entry is tapped.
     */
    private String mToken;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities, container, false);
        // Views must be bound before init and the first load, because both touch the bound fields.
        ButterKnife.bind(this, view);
        init();

        loadHotActivities();
        return view;
    }

    private void init() {
        mToken = HomeSubscribeFragment.getTokenFromSubscribe();

        rvActivities.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; loadHotActivities fills it asynchronously through replaceItems.
        mHotActivitiesAdapter = new HotActivitiesAdapter(new ArrayList<Bean.Banner.Data.Item>());
        mHotActivitiesAdapter.setOnItemClickListener(this);
        rvActivities.setAdapter(mHotActivitiesAdapter);
    }


    @Override
    public void onItemClick(View v, int position) {
        // Only rows whose view id is item_hot_activities open details; clicks with any other id
        // are ignored.
        switch (v.getId()) {
            case R.id.item_hot_activities:
                viewActivityDetails(mHotActivitiesAdapter.getDataSet().get(position));
                break;
        }
    }


    @OnClick({ R.id.rb_local, R.id.rb_hot, R.id.rb_deepth, R.id.rb_around, R.id.rb_parents })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_hot:
                loadHotActivities();
                break;
            case R.id.rb_local:
                // On API level 23 and above, location is granted at run time. Without the grant,
                // the request goes out with code 1 and the load waits for
                // onRequestPermissionsResult; on lower levels the load starts directly.
                if (osVersion > 22) {
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else {
                        loadLocalActivities();
                    }
                } else {
                    loadLocalActivities();
                }
                break;
            case R.id.rb_deepth:
                Intent deepthIntent = new Intent(getActivity(),ActivityFilterActivity.class);
                // Unlike the other two entries, this one refreshes mToken from the hosting
                // activity's intent before sending it, so later around, parents and detail screens
                // also get that value.
                mToken = getActivity().getIntent().getStringExtra("token");
                // The type extra picks the category for ActivityFilterActivity: 1 here, 2 for
                // around and 3 for parents.
                deepthIntent.putExtra("type",1);
                deepthIntent.putExtra("token",mToken);
                startActivity(deepthIntent);
                break;
            case R.id.rb_around:
                Intent aroundIntent = new Intent(getActivity(),ActivityFilterActivity.class);
                aroundIntent.putExtra("type",2);
                aroundIntent.putExtra("token",mToken);
                startActivity(aroundIntent);
                break;
            case R.id.rb_parents:
                Intent toParentsIntent = new Intent(getActivity(),ActivityFilterActivity.class);
                toParentsIntent.putExtra("type",3);
                toParentsIntent.putExtra("token",mToken);
                startActivity(toParentsIntent);
                break;


        }
    }

    private void viewActivityDetails(Bean.Banner.Data.Item item) {
        Intent viewActivityDetails = new Intent(getActivity(), DetailActivity.class);
        viewActivityDetails.putExtra("token", mToken);
        viewActivityDetails.putExtra("activityId", item.activityId);
        startActivity(viewActivityDetails);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant counts only for request code 1 with a non-empty result whose first entry is
        // granted. An empty result, a denial or any other request code shows the denial toast.
        if (requestCode == 1 && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadLocalActivities();
            ToastUtils.show("授权成功");
        } else {
            ToastUtils.show("授权拒绝");
        }
    }

    /**
     * @param type        活动
     * @param pageNo      分页参数
     * @param pageSize    分页参数
     * @param subType     活动子类型,根据主类型获取到子类型
     * @param destination 目的地
     * @param startDate   开始时间
     * @param endDate     结束时间
     * @param lowPrice    最小费用
     * @param highPrice   最大费用
     * @param leaderstar  领队星
     */

    private void loadActivities(int type, int pageNo, int pageSize, Integer subType, Integer destination,
                                String startDate, String endDate, Integer lowPrice, Integer highPrice, Integer leaderstar){
        // Fetches filtered activities with the given paging and optional filters, with null
        // Integer values passed through as given. It unwraps the data field and replaces the
        // filter adapter's items; a failed request shows the network toast.
        Query.getInstance().filterActivities(type, pageNo, pageSize, subType, destination, startDate, endDate,
                lowPrice, highPrice, leaderstar).map(filterActivities -> filterActivities.data)
                .subscribe(data -> mFilterActivitiesAdapter.replaceItems(data.activity), e -> ToastUtils.show("网络有点问题！"));
    }



    /**
     * 加载热门活动
     */
    public void loadHotActivities() {
        // The request is made only when a network is connected; otherwise only the toast shows and
        // the tab colors stay as they were.
        if (NetworkUtil.isNetworkConnected(getContext())){
            rb_hot.setTextColor(getResources().getColor(R.color.colorPrimary));
            rb_local.setTextColor(Color.BLACK);
            // The banner response's data.list becomes the popular rows; an error shows the network
            // toast and replaceItems is not called.
            Query.getInstance().activityBanner()
                    .map(banner -> banner.data)
                    .subscribe(data ->
                            mHotActivitiesAdapter.replaceItems(data.list), e -> ToastUtils.show("网络有点问题！"));

        }else ToastUtils.show("网络有点问题！");
    }

    private void loadLocalActivities(){
        if (NetworkUtil.isNetworkConnected(getContext())){
            rb_hot.setTextColor(Color.BLACK);
            rb_local.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The province comes back through a callback, and only then is the local query sent
            // with its code; its results overwrite the same adapter the popular tab uses.
            MapLocationUtil util = new MapLocationUtil(getContext());
            util.getProvince(new MapLocationUtil.OnGetProvinceListener() {

                @Override
                public void onGetProvince(int provinceCode, String provinceName) {
                    System.out.println("ActivitiesFragment->provinceCode->"+provinceCode+"-proviceName->"+provinceName);
                    Query.getInstance().localActivities(provinceCode,10,1)
                            .map(banner -> banner.data)
                            .subscribe(data ->
                                    mHotActivitiesAdapter.replaceItems(data.list), e -> ToastUtils.show("网络有点问题！"));
                }
            });

        } else ToastUtils.show("网络有点问题！");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the view fields stay null until onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
