/*
 * Connects the five annotated view fields of a CommunityFragment to views in an inflated layout,
 * and later releases them. bind looks up each id as a required view and casts it to the field's
 * type, with the quoted field name used in failure messages; unbind sets the same five fields back
 * to null.
 */
package com.teldavo.ioutside.circle.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.widget.BannerLayout;
import com.teldavo.ioutside.mine.widget.IndicatorLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes the same two steps: locate the view under its id, then cast it to the
    // declared field type.
    view = finder.findRequiredView(source, R.id.srl_community_fragment, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_community_fragment, "field 'srl'");
    view = finder.findRequiredView(source, R.id.community_bannerlayout, "field 'bannerLayout'");
    target.bannerLayout = finder.castView(view, R.id.community_bannerlayout, "field 'bannerLayout'");
    view = finder.findRequiredView(source, R.id.community_indicatorLayout, "field 'indicatorLayout'");
    target.indicatorLayout = finder.castView(view, R.id.community_indicatorLayout, "field 'indicatorLayout'");
    view = finder.findRequiredView(source, R.id.rv_groups, "field 'rv_groups'");
    target.rv_groups = finder.castView(view, R.id.rv_groups, "field 'rv_groups'");
    view = finder.findRequiredView(source, R.id.vp_groups, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp_groups, "field 'vp'");
  }

  /**
   * Must clear exactly the fields that bind sets, so that the fragment holds no view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.srl = null;
    target.bannerLayout = null;
    target.indicatorLayout = null;
    target.rv_groups = null;
    target.vp = null;
  }
}
