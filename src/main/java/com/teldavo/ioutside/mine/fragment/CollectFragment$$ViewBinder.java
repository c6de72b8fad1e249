/*
 * ButterKnife binder for CollectFragment. bind finds the three required views in source by id and
 * casts them into the srl, rv and tv_noCollection fields. unbind sets those fields back to null,
 * which the fragment's network callbacks check to tell that the view is gone.
 */
package com.teldavo.ioutside.mine.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class CollectFragment$$ViewBinder<T extends CollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view that is missing makes ButterKnife fail the bind instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.srl_fragment_collect, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl_fragment_collect, "field 'srl'");
    view = finder.findRequiredView(source, R.id.rv_fragment_collect, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_fragment_collect, "field 'rv'");
    view = finder.findRequiredView(source, R.id.tv_noCollection, "field 'tv_noCollection'");
    target.tv_noCollection = finder.castView(view, R.id.tv_noCollection, "field 'tv_noCollection'");
  }

  @Override
  public void unbind(T target) {
    target.srl = null;
    target.rv = null;
    target.tv_noCollection = null;
  }
}
