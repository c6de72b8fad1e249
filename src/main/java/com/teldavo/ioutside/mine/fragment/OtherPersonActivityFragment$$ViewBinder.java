/*
 * Looks up the list and the pull-to-refresh layout by id in the source view, casts them into the
 * target fragment's fields, and sets both fields back to null on unbind.
 */
package com.teldavo.ioutside.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class OtherPersonActivityFragment$$ViewBinder<T extends com.teldavo.ioutside.mine.fragment.OtherPersonActivityFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is absent, so the
    // inflated layout must contain both views.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
