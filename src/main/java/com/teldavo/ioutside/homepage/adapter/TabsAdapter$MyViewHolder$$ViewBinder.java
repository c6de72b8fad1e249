/*
 * Links MyViewHolder's itemTabText field to the view with id item_tab_text, which must be present
 * because findRequiredView is used, and sets the field back to null on unbind.
 */
package com.teldavo.ioutside.homepage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class TabsAdapter$MyViewHolder$$ViewBinder<T extends com.teldavo.ioutside.homepage.adapter.TabsAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_tab_text, "field 'itemTabText'");
    target.itemTabText = finder.castView(view, R.id.item_tab_text, "field 'itemTabText'");
  }

  @Override
  public void unbind(T target) {
    target.itemTabText = null;
  }
}
