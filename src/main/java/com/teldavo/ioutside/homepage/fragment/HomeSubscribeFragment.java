/*
 * The home tab: a ViewPager with a tab strip, holding one HomeSubjectFragment page per channel
 * returned by dbUtils.queryNewTabs(true). When the view is created it initialises the tab store,
 * builds the pages and registers for the local "MAIN_CHANGE_TABS" broadcast, which rebuilds the
 * pages; onDestroyView unregisters it. Each rebuild also copies MainActivity's token into a static
 * field that getTokenFromSubscribe exposes.
 */
package com.teldavo.ioutside.homepage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.homepage.DBUtils;
import com.teldavo.ioutside.homepage.activity.MainActivity;
import com.teldavo.ioutside.homepage.model.SubjectTabs;

import java.util.List;

/**
 * The home tab: one HomeSubjectFragment page per subscribed channel, rebuilt when the channels
 * change.
 */
public class HomeSubscribeFragment extends Fragment {

    /**
     * It is static, so it is shared by all instances and readable without a fragment reference; it
     * stays null until the first showTabs.
     */
    private static String token;

    private ViewPager viewPager;
    private DBUtils dbUtils;

    private final BroadcastReceiver tabsChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showTabs();
        }
    };

    public static String getTokenFromSubscribe() {
        return token;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_subscribe, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_home_subscribe);
        ((TabLayout) view.findViewById(R.id.tabs_home_subscribe)).setupWithViewPager(viewPager);
        dbUtils = new DBUtils(getContext());
        // The tab store is initialised before showTabs makes its first query.
        dbUtils.initTab();
        showTabs();
        // Registered once per created view, which matches the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(tabsChanged, new IntentFilter("com.teldavo.ioutside.MAIN_CHANGE_TABS"));
        return view;
    }

    private void showTabs() {
        // The cast requires this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException.
        token = ((MainActivity) getActivity()).getToken();
        List<SubjectTabs> tabs = dbUtils.queryNewTabs(true);
        // A fresh adapter replaces all pages rather than updating the old ones. The list captured
        // here is the one every page reads, and the pages are nested fragments in the child
        // fragment manager.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each call builds a new page fragment for the channel id at that position.
                return new HomeSubjectFragment(tabs.get(position).getSubjectTabId());
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getSubjectTabName();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tabsChanged);
    }
}
