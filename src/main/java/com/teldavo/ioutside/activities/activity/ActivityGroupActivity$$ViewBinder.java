/*
 * Sets each view field of ActivityGroupActivity to the view with its resource id, and later clears
 * those fields again. bind looks up all nineteen ids in source through the ButterKnife finder and
 * casts each view to the declared field type. unbind sets the same nineteen fields to null. A
 * field bound in bind but left out of unbind keeps its view after unbinding.
 */
package com.teldavo.ioutside.activities.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.mine.widget.CustomViewPager;
import com.teldavo.ioutside.mine.widget.TitleLayout;

/**
 * The type bound T lets this binder fill an ActivityGroupActivity or any subclass of it. Because
 * it writes the fields directly, those fields cannot be private.
 */
public class ActivityGroupActivity$$ViewBinder<T extends com.teldavo.ioutside.activities.activity.ActivityGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One view variable is reused for every lookup. findRequiredView fails with an error naming
    // the quoted field when source has no view with that id, so a layout missing any of these ids
    // stops binding at that field.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleLayout'");
    // castView converts the found view to the type of the field being assigned. A view of another
    // class fails with the same field description.
    target.titleLayout = finder.castView(view, R.id.title, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.ll_collect_detailactivity, "field 'll_collect'");
    target.ll_collect = finder.castView(view, R.id.ll_collect_detailactivity, "field 'll_collect'");
    // The id name and the field name differ here. What matters is that the view with id_iv_consult
    // is a LinearLayout, the field's type.
    view = finder.findRequiredView(source, R.id.id_iv_consult, "field 'll_consult'");
    target.ll_consult = finder.castView(view, R.id.id_iv_consult, "field 'll_consult'");
    view = finder.findRequiredView(source, R.id.btn_signNow, "field 'btn_signNow'");
    target.btn_signNow = finder.castView(view, R.id.btn_signNow, "field 'btn_signNow'");
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btn_collect'");
    target.btn_collect = finder.castView(view, R.id.btn_collect, "field 'btn_collect'");
    view = finder.findRequiredView(source, R.id.iv_activity, "field 'iv_activity'");
    target.iv_activity = finder.castView(view, R.id.iv_activity, "field 'iv_activity'");
    view = finder.findRequiredView(source, R.id.tv_name_activity, "field 'name_activity'");
    target.name_activity = finder.castView(view, R.id.tv_name_activity, "field 'name_activity'");
    view = finder.findRequiredView(source, R.id.tv_price_activity, "field 'price_activity'");
    target.price_activity = finder.castView(view, R.id.tv_price_activity, "field 'price_activity'");
    view = finder.findRequiredView(source, R.id.tv_discount_activity, "field 'dicount_activity'");
    target.dicount_activity = finder.castView(view, R.id.tv_discount_activity, "field 'dicount_activity'");
    // tabLayout and viewPager are bound as the support TabLayout and as CustomViewPager, so the
    // layout must use those classes for these ids.
    view = finder.findRequiredView(source, R.id.tablayout_activity_detail, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout_activity_detail, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.vp_activity_detail, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_activity_detail, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tv_recommend_reason, "field 'tv_recommend_reason'");
    target.tv_recommend_reason = finder.castView(view, R.id.tv_recommend_reason, "field 'tv_recommend_reason'");
    view = finder.findRequiredView(source, R.id.iv_leader, "field 'iv_leader'");
    target.iv_leader = finder.castView(view, R.id.iv_leader, "field 'iv_leader'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'iv_first'");
    target.iv_first = finder.castView(view, R.id.iv_first, "field 'iv_first'");
    view = finder.findRequiredView(source, R.id.iv_second, "field 'iv_second'");
    target.iv_second = finder.castView(view, R.id.iv_second, "field 'iv_second'");
    view = finder.findRequiredView(source, R.id.tv_name_leader, "field 'tv_name_leader'");
    target.tv_name_leader = finder.castView(view, R.id.tv_name_leader, "field 'tv_name_leader'");
    view = finder.findRequiredView(source, R.id.tv_name_first, "field 'tv_name_first'");
    target.tv_name_first = finder.castView(view, R.id.tv_name_first, "field 'tv_name_first'");
    view = finder.findRequiredView(source, R.id.tv_name_second, "field 'tv_name_second'");
    target.tv_name_second = finder.castView(view, R.id.tv_name_second, "field 'tv_name_second'");
  }

  /**
   * Clears every field that bind set so the views can be released. After this the activity sees
   * null in each of them.
   */
  @Override
  public void unbind(T target) {
    target.titleLayout = null;
    target.iv_share = null;
    target.ll_collect = null;
    target.ll_consult = null;
    target.btn_signNow = null;
    target.btn_collect = null;
    target.iv_activity = null;
    target.name_activity = null;
    target.price_activity = null;
    target.dicount_activity = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tv_recommend_reason = null;
    target.iv_leader = null;
    target.iv_first = null;
    target.iv_second = null;
    target.tv_name_leader = null;
    target.tv_name_first = null;
    target.tv_name_second = null;
  }
}
