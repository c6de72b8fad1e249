/*
 * Wires the activity's twelve view fields to views looked up by id in the given source, casting
 * each one to the field's type. The follow view also receives a click listener that forwards to
 * the activity's onClick, so that handler depends on bind having run. unbind clears the same
 * twelve fields, leaving the views free to be released with the layout.
 */
package com.teldavo.ioutside.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldavo.ioutside.R;

public class New_OtherPersonActivity$$ViewBinder<T extends New_OtherPersonActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id, so
        // every id here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.leader_detail_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.leader_detail_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.civ_avatar, "field 'header_leader'");
        target.header_leader = finder.castView(view, R.id.civ_avatar, "field 'header_leader'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
        target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
        view = finder.findRequiredView(source, R.id.iv_leader_sex, "field 'iv_sex'");
        target.iv_sex = finder.castView(view, R.id.iv_leader_sex, "field 'iv_sex'");
        view = finder.findRequiredView(source, R.id.tv_leader_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_leader_name, "field 'tv_name'");
        // The description names both the field and the click method because this one lookup serves
        // both; a missing view reports both users.
        view = finder.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onClick'");
        target.ivFollow = finder.castView(view, R.id.iv_follow, "field 'ivFollow'");
        // The debouncing listener drops a click that arrives before an earlier one has finished
        // being handled, so rapid double taps on follow fire onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_intro_leader, "field 'tv_intro'");
        target.tv_intro = finder.castView(view, R.id.tv_intro_leader, "field 'tv_intro'");
        view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.appbarLayout, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the view itself.
        target.iv_back = null;
        target.tv_title = null;
        target.header_leader = null;
        target.tv_level = null;
        target.iv_sex = null;
        target.tv_name = null;
        target.ivFollow = null;
        target.tv_intro = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.appBarLayout = null;
        target.vpContent = null;
    }
}
