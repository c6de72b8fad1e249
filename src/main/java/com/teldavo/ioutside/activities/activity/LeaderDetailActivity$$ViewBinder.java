/*
 * Wires the views of LeaderDetailActivity's layout into its fields and clears them again. bind
 * looks up each view id in the source through the Finder, casts it to the field's declared type
 * and stores it on the target. unbind sets the same fields back to null. ButterKnife.bind(this) in
 * the activity's onCreate reaches this class, so the activity's view fields are usable only after
 * that call.
 */
package com.teldavo.ioutside.activities.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class LeaderDetailActivity$$ViewBinder<T extends LeaderDetailActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each field takes two steps: a required lookup, then a cast to the field's type. The quoted
     * text names the field in the error ButterKnife raises when the id is absent from the layout,
     * so one missing view stops binding with a message that points at the field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Layout ids and field names differ in several places, for example civ_avatar feeds
        // header_leader and tv_tag_leader feeds tv_leader_tag. A renamed id must change here and
        // in the matching @Bind annotation of the activity.
        view = finder.findRequiredView(source, R.id.leader_detail_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.leader_detail_back, "field 'iv_back'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.civ_avatar, "field 'header_leader'");
        target.header_leader = finder.castView(view, R.id.civ_avatar, "field 'header_leader'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
        target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
        view = finder.findRequiredView(source, R.id.tv_tag_leader, "field 'tv_leader_tag'");
        target.tv_leader_tag = finder.castView(view, R.id.tv_tag_leader, "field 'tv_leader_tag'");
        view = finder.findRequiredView(source, R.id.iv_leader_sex, "field 'iv_sex'");
        target.iv_sex = finder.castView(view, R.id.iv_leader_sex, "field 'iv_sex'");
        view = finder.findRequiredView(source, R.id.tv_leader_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_leader_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.tv_intro_leader, "field 'tv_intro'");
        target.tv_intro = finder.castView(view, R.id.tv_intro_leader, "field 'tv_intro'");
        view = finder.findRequiredView(source, R.id.tv_score_leader, "field 'tv_score'");
        target.tv_score = finder.castView(view, R.id.tv_score_leader, "field 'tv_score'");
        view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.appbarLayout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.appbarLayout, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.rv_tagswithNums, "field 'rv_tagswithNums'");
        target.rv_tagswithNums = finder.castView(view, R.id.rv_tagswithNums, "field 'rv_tagswithNums'");
        view = finder.findRequiredView(source, R.id.tv_other_observedNum, "field 'tv_other_observedNum'");
        target.tv_other_observedNum = finder.castView(view, R.id.tv_other_observedNum, "field 'tv_other_observedNum'");
        view = finder.findRequiredView(source, R.id.tv_other_fansNum, "field 'tv_other_fansNum'");
        target.tv_other_fansNum = finder.castView(view, R.id.tv_other_fansNum, "field 'tv_other_fansNum'");
    }

    /**
     * Clears every one of the fifteen fields that bind set, so the activity stops holding the
     * views. Any access to these fields after this call sees null.
     */
    @Override
    public void unbind(T target) {
        target.iv_back = null;
        target.tv_title = null;
        target.header_leader = null;
        target.tv_level = null;
        target.tv_leader_tag = null;
        target.iv_sex = null;
        target.tv_name = null;
        target.tv_intro = null;
        target.tv_score = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.appBarLayout = null;
        target.rv_tagswithNums = null;
        target.tv_other_observedNum = null;
        target.tv_other_fansNum = null;
    }
}
