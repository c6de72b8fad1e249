/*
 * Shows the community screen: a banner with an indicator, a side list of group titles, and a
 * vertical pager holding one GroupFragment per group. onCreateView binds the views, resolves the
 * token and builds the groups; onStart fetches the banner image and installs the listeners. The
 * title list and the pager are kept in step, so picking a title moves the pager and a page change
 * highlights the matching title. A pull to refresh fetches the banner again and rebuilds every
 * group page.
 */
package com.teldavo.ioutside.circle.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.adapter.GroupSortAdapter;
import com.teldavo.ioutside.circle.model.BannerModel;
import com.teldavo.ioutside.circle.model.UserCircles;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.widget.BannerLayout;
import com.teldavo.ioutside.mine.widget.IndicatorLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class CommunityFragment extends Fragment {


    public static final int STATE_NORMAL = 0;
    private static final String TAG = "CommunityFragment";
    @Bind(R.id.srl_community_fragment)
    SwipeRefreshLayout srl;
    @Bind(R.id.community_bannerlayout)
    BannerLayout bannerLayout;
    @Bind(R.id.community_indicatorLayout)
    IndicatorLayout indicatorLayout;
    @Bind(R.id.rv_groups)
    ListView rv_groups;
    @Bind(R.id.vp_groups)
    VerticalViewPager vp;

    private List<UserCircles.Circle> datalist;
    private GroupSortAdapter groupSortAdapter;
    /**
     * Parallel to groupIds and fragments, so index i holds the title for the page whose group id
     * is groupIds at i and whose fragment is fragments at i.
     */
    private List<String> groupTitles = new ArrayList<>();
    private List<Integer> groupIds = new ArrayList<>();
    private List<GroupFragment> fragments = new ArrayList<>();
    private PagerAdapter adapter;
    private int current_state = STATE_NORMAL;
    private static final int STATE_LOAD = 1;
    private RecyclerView.LayoutManager layoutManager;
    private int lastVisibleItemPosition;
    private String fileToken;
    private int groupType;

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Comes from the constructor or, when that leaves it null, from the cached user info in
     * onCreateView; it is passed to every GroupFragment and to the activity opened from the
     * banner.
     */
    private String token;


     /**
      * A fragment that the system recreates goes through the empty constructor, which leaves token
      * null, so it depends on the cached fallback in onCreateView.
      */
     @SuppressLint("ValidFragment")
     public CommunityFragment(String token){
         this.token = token;
     }

     public CommunityFragment(){
     }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取组件
        View view=inflater.inflate(R.layout.circle_community,container,false);
        //绑定当前页面
        ButterKnife.bind(this, view);

        fileToken = MyApplication.getInstance().getCachedInfo().getToken();
        // A token passed in wins, and the cached one is used only when none was given; if both are
        // null, token stays null.
        if (token == null && fileToken != null) {
            token = fileToken;
        }

        // This runs after the cached-token fallback above, so the GroupFragments receive the
        // cached token when the constructor supplied none.
        initGroups();

        return view;
    }

    private void initGroups() {
        // Clearing all three lists first lets a refresh rebuild the groups without duplicating
        // titles, ids or pages.
        fragments.clear();

        //推荐专家的groupType是100
        groupTitles.clear();
        groupIds.clear();

        // Titles and ids are appended in pairs, which keeps index i of both lists in step; the
        // five pairs give five pages.
        groupTitles.add("推荐");
        groupIds.add(100);
        groupTitles.add("综合");
        groupIds.add(1);
        groupTitles.add("陆上");
        groupIds.add(2);
        groupTitles.add("水上");
        groupIds.add(3);
        groupTitles.add("用户");
        groupIds.add(4);

        groupSortAdapter = new GroupSortAdapter(groupTitles, getContext());
        rv_groups.setAdapter(groupSortAdapter);
        // Highlights the first title to match the new adapter, whose pager starts at page 0.
        groupSortAdapter.setSelectedItem(0);

        for (int i = 0; i < groupIds.size(); i++) {
            // Each page receives the token as it stands now, together with its group id.
            fragments.add(new GroupFragment(token, groupIds.get(i)));
        }

        FragmentManager fm = getChildFragmentManager();
        adapter = new PagerAdapter(fm);
        vp.setAdapter(adapter);
        // A limit equal to the page count, 5 here, keeps every group page alive instead of
        // destroying distant pages while swiping.
        vp.setOffscreenPageLimit(groupIds.size());

    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this screen fetches the banner again and installs
        // the listeners again.
        initData();
        initEvent();
    }

    private void initEvent() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The banner callback stops the spinner, while initGroups replaces every page and
                // the adapter from scratch.
                initData();
                initGroups();
            }
        });

        bannerLayout.setOnBannerChangeListener(new BannerLayout.OnBannerChangeListener() {
            @Override
            public void onBannerScrolled(int position) {    }

            @Override
            public void onItemClick(int position) {

                // Every banner tap opens the same list with groupType 6, whatever position was
                // tapped.
                Intent intent = new Intent(getActivity(), QAofVListActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("groupType", 6);
                startActivity(intent);

            }
        });

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                groupSortAdapter.setSelectedItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rv_groups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title index doubles as the page index, which holds because titles and
                // fragments are built in the same order.
                groupSortAdapter.setSelectedItem(position);
                vp.setCurrentItem(position);
            }
        });


    }

    private void initData() {
        getBanner();

    }

    private void getBanner() {
        String bannerApi = "http://outdoor-app.example/backend/community/get-expert-qa-lunbo-photo";
        // Both callbacks stop the refresh spinner, so a pull to refresh ends whether the request
        // fails or succeeds.
        OkHttpManager.getInstance().getStringAsyn(bannerApi, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                srl.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                srl.setRefreshing(false);
                Gson gson = new Gson();
                Type type = new TypeToken<BannerModel>() {
                }.getType();
                // Gson returns null for an empty body, and the check below handles that case.
                BannerModel model = gson.fromJson(response, type);
                ArrayList<String> temList = new ArrayList<>();

                // Only one photo is read from the response, so the banner always shows exactly one
                // image. A response with no data object leaves the banner as it was.
                if (model == null || model.getData() == null) {
                    return;
                }
                temList.add(model.getData().getPhoto());

                bannerLayout.setViewUrls(temList);
                indicatorLayout.setupWithBanner(bannerLayout);

            }
        });
    }


    /**
     * Serves pages straight from the fragments list; because initGroups builds a new adapter each
     * time, the count and order follow the latest lists.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the title highlight to the pager's current page, for example after returning
        // from the activity opened by a banner tap.
        if (groupSortAdapter != null && vp != null) {
            groupSortAdapter.setSelectedItem(vp.getCurrentItem());
        }
    }
}
