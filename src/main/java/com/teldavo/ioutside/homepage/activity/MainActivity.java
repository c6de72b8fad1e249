/*
 * Hosts three main tabs (home, activities and circle) in one container. Each tab's fragment is
 * created the first time it is selected; after that it is only hidden or shown, so a tab keeps its
 * state while another is visible. getToken is also used by the hosted fragments:
 * HomeSubscribeFragment casts its activity to this class to call it.
 */
package com.teldavo.ioutside.homepage.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.fragment.NewActivitiesFragment;
import com.teldavo.ioutside.circle.view.CircleFragment;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.homepage.fragment.HomeSubscribeFragment;

public class MainActivity extends AppCompatActivity {

    /**
     * Fragments by tab position, null until first shown; the length must match the three tabs
     * added in onCreate.
     */
    private final Fragment[] tabs = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_activities));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_circle));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout already selects the first added tab before the listener is attached, so the
        // listener never fires for it and tab 0 is shown directly.
        showTab(0);
    }

    private Fragment createTab(int position) {
        switch (position) {
            case 0:
                return new HomeSubscribeFragment();
            case 1:
                return new NewActivitiesFragment();
            default:
                // Position 2, and any other value, falls through to the circle tab.
                return new CircleFragment(getToken());
        }
    }

    private void showTab(int position) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (i != position && tabs[i] != null) {
                transaction.hide(tabs[i]);
            }
        }
        if (tabs[position] == null) {
            tabs[position] = createTab(position);
            transaction.add(R.id.main_container, tabs[position]);
        } else {
            transaction.show(tabs[position]);
        }
        // commitNow runs the transaction at once, so the fragment is in place before the next tab
        // switch reads the array again.
        transaction.commitNow();
    }

    public String getToken() {
        String token = getIntent().getStringExtra("token");
        // A token passed in the intent wins; otherwise the one cached by MyApplication, such as
        // the one LoginActivity stores, is used.
        return token != null ? token : MyApplication.getInstance().getCachedInfo().getToken();
    }
}
