/*
 * Builds an activity's detail page from two independent asynchronous requests. The first fills the
 * header with the photo, title and price, and wires the share button. The second builds a pager
 * with one web page per description module and an evaluation page at the end. The callbacks may
 * finish in either order, and each writes only its own views. Both read the token, activityId and
 * view fields set in onCreate before the requests start. Each page change resizes the pager to the
 * selected page, and selecting the last page also opens ExperienceEvaluateActivity.
 */
package com.teldavo.ioutside.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.fragment.ExperienceEvaluateFragment;
import com.teldavo.ioutside.activities.fragment.WebViewFragment;
import com.teldavo.ioutside.activities.model.ActivityDetail;
import com.teldavo.ioutside.activities.model.GActivityDetail;
import com.teldavo.ioutside.activities.model.GModuleId;
import com.teldavo.ioutside.activities.model.ModuleIds;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.methods.UmengShare;
import com.teldavo.ioutside.mine.widget.CustomViewPager;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ToastUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * The detail page of one activity: its photo, title and price, then one page per description
 * module and the evaluations, in a pager.
 */
public class DetailActivity extends AppCompatActivity {

    /**
     * Login token from the intent. It goes to the detail request, the evaluation fragment and the
     * evaluation screen.
     */
    private String token;
    /**
     * Activity id from the intent, -1 when the extra is missing. It is used in both requests, the
     * share link and the evaluation screen.
     */
    private int activityId;
    private ImageView iv_activity;
    private TextView name_activity;
    private TextView price_activity;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        token = getIntent().getStringExtra("token");
        activityId = getIntent().getIntExtra("activityId", -1);
        ((TitleLayout) findViewById(R.id.title)).setTitleText("活动详情");
        iv_activity = (ImageView) findViewById(R.id.iv_activity);
        name_activity = (TextView) findViewById(R.id.tv_name_activity);
        price_activity = (TextView) findViewById(R.id.tv_price_activity);
        tabLayout = (TabLayout) findViewById(R.id.tablayout_activity_detail);
        viewPager = (CustomViewPager) findViewById(R.id.vp_activity_detail);
        ApiInterImpl api = new ApiInterImpl();
        // The detail answer is shown only when the response, its data and its activity are all
        // present and the fragment manager is not destroyed. An answer that arrives after the
        // screen is torn down therefore never reaches showDetail.
        OkHttpManager.getInstance().getStringAsyn(api.getActivityDetail(activityId, token),
                new OkHttpManager.ResultCallback<GActivityDetail>() {
                    @Override
                    public void onResponse(GActivityDetail response) {
                        super.onResponse(response);
                        if (response != null && response.getData() != null && response.getData().getActivity() != null
                                && !getSupportFragmentManager().isDestroyed()) {
                            showDetail(response.getData().getActivity());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        ToastUtils.show("网络有点问题哦");
                    }
                });
        // The module request carries only the activity id. The pager is built only when a module
        // list comes back, so on error or an empty answer the pager keeps no adapter and shows no
        // tabs.
        OkHttpManager.getInstance().getStringAsyn(api.getActivityModuleId(activityId),
                new OkHttpManager.ResultCallback<GModuleId>() {
                    @Override
                    public void onResponse(GModuleId response) {
                        super.onResponse(response);
                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                            initModules(response.getData().getList());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        ToastUtils.show("网络有点问题哦");
                    }
                });
    }

    /**
     * Loads only the first photo, and only when the list is non-empty. The price goes through
     * MessageFormat, so the default locale's number format applies: in an English locale, 1234.5
     * shows as "¥1,234.5".
     */
    private void showDetail(ActivityDetail detail) {
        if (detail.getPhotoList() != null && !detail.getPhotoList().isEmpty()) {
            Glide.with(this).load(detail.getPhotoList().get(0)).into(iv_activity);
        }
        name_activity.setText(detail.getTitle());
        price_activity.setText(MessageFormat.format("¥{0}", detail.getDiscountPrice()));
        // The share handler is attached only once the detail has arrived, because it needs the
        // title and photo from it.
        findViewById(R.id.iv_share).setOnClickListener(v -> shareActivity(this, activityId, detail));
    }

    /** Shares an activity as OrderEvaluateActivity does: its title, photo and share link. */
    static void shareActivity(Activity activity, int activityId, ActivityDetail detail) {
        // With no photos the share goes out with a null image.
        String photo = detail.getPhotoList() != null && !detail.getPhotoList().isEmpty() ? detail.getPhotoList().get(0) : null;
        // The share link carries only the activity id as its query parameter.
        String shareurl = "http://outdoor-app.example/backend/activity-share?activityID=" + activityId;
        UmengShare.setShareContent(activity, detail.getTitle(), shareurl, photo, null);
    }

    /**
     * Page i for i below modules.size() is a WebViewFragment on that module's HTML page, and the
     * evaluation fragment takes the index modules.size(). For example, three modules give HTML
     * pages 0 to 2 and the evaluation page 3.
     */
    private void initModules(List<ModuleIds.ListBean> modules) {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            String url = "http://backend.example/app-backend/activity/descript-modules/" + modules.get(i).getId() + ".html";
            fragments.add(new WebViewFragment(viewPager, i, url));
        }
        fragments.add(new ExperienceEvaluateFragment(viewPager, modules.size(), token, activityId));
        MyAdapter fragmentAdapter = new MyAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the page count keeps every page alive, so the pager does not recreate
        // fragments as the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        // setupWithViewPager creates one tab per adapter page, so labelling has to come after it.
        // The loop runs to modules.size() inclusive so that it also reaches the evaluation tab.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i <= modules.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(i == modules.size() ? "体验评价" : modules.get(i).getName());
            }
        }
        // Every selection resizes the pager to the chosen page. Selecting the last page also
        // starts the separate evaluation screen, so each swipe onto it opens that screen again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
                if (position == fragmentAdapter.getCount() - 1) {
                    Intent intent = new Intent(DetailActivity.this, ExperienceEvaluateActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra("activityId", activityId);
                    startActivity(intent);
                }
            }
        });
        // ViewPager does not report the initial page to the listener, so page 0's height is set
        // here directly.
        viewPager.resetHeight(0);
    }

    /**
     * The pages of the detail pager. It keeps the list it is given, so pages added to that list
     * later show after notifyDataSetChanged.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        public MyAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount()-1, which are all valid indexes
            // into the list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
