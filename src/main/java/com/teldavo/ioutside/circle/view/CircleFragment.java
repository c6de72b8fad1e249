/*
 * Hosts a two-tab pager: a TabLayout whose tab labels come from the adapter's page titles, over a
 * ViewPager filled by CircleAdapter. The token passed to the constructor is kept in a static
 * field, so it stays set for later instances and is handed to both child fragments when the
 * adapter creates them. The no-argument constructor leaves the static token as it was, so those
 * pages get whatever value was last stored.
 */
package com.teldavo.ioutside.circle.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.ioutside.R;

public class CircleFragment extends Fragment {
    private ViewPager circle_viewPager;
    private TabLayout circle_titles;
    /**
     * Static, so every CircleFragment instance and both pages read the most recently supplied
     * value.
     */
    public static String token;
    private String[] titles = {"热帖", "社区"};
    @SuppressLint("ValidFragment")
    public CircleFragment(String token) {
        CircleFragment.token = token;
    }
    public CircleFragment(){

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_main,container,false);
        Log.d("ZLLT", "he Token = "+token);
        circle_viewPager = (ViewPager) view.findViewById(R.id.circle_viewPager);
        circle_viewPager.setAdapter(new CircleAdapter(getChildFragmentManager()));
        // A limit of 3 is more than the two pages, so neither page is dropped while the user
        // swipes between them.
        circle_viewPager.setOffscreenPageLimit(3);
        circle_titles = (TabLayout) view.findViewById(R.id.circle_titles);
        // Tab labels come from CircleAdapter.getPageTitle, so the tabs follow the order of the
        // titles array.
        circle_titles.setupWithViewPager(circle_viewPager);
        return view;
    }

    public class CircleAdapter extends FragmentStatePagerAdapter {

        public CircleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HotNoteFragment(token,false);
                    break;
                case 1: {
                    fragment = new CommunityFragment(token);
                }
                break;
                default:
                    fragment = new HotNoteFragment(token,false);
            }
            return fragment;
        }
        @Override
        public int getCount() {
            // Must not exceed the length of titles, because getPageTitle indexes that array
            // directly by position.
            return 2;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
