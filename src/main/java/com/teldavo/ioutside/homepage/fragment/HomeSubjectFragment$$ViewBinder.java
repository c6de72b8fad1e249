/*
 * Binds HomeSubjectFragment's srl and rv fields to the swipe-refresh layout and RecyclerView found
 * by id in the given source, and sets both back to null on unbind.
 */
package com.teldavo.ioutside.homepage.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class HomeSubjectFragment$$ViewBinder<T extends HomeSubjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the view with this id is
    // absent.
    view = finder.findRequiredView(source, R.id.srl_subject_home_page, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_subject_home_page, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_subject_home_page, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_subject_home_page, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.srl = null;
    target.rv = null;
  }
}
