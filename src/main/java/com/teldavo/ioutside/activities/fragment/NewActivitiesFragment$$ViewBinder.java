/*
 * Connects the fragment's three view fields to views in its layout: bind finds each view by id in
 * the source, casts it and stores it on the target, and unbind sets the same fields back to null.
 */
package com.teldavo.ioutside.activities.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class NewActivitiesFragment$$ViewBinder<T extends com.teldavo.ioutside.activities.fragment.NewActivitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of these ids stops binding and reports
    // the quoted field name.
    view = finder.findRequiredView(source, R.id.srl_activityfragment, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_activityfragment, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_activityfragment, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_activityfragment, "field 'rv'");
    view = finder.findRequiredView(source, R.id.iv_search_avtivity, "field 'iv_search'");
    target.iv_search = finder.castView(view, R.id.iv_search_avtivity, "field 'iv_search'");
  }

  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.iv_search = null;
  }
}
