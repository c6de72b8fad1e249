/*
 * Wires the seller detail screen's views into SellerInfoActivity and releases them again. bind
 * finds each required view by its id in source, casts it to the field's type and stores it on the
 * target. The back button also gets a debounced click listener that forwards to target.onClick.
 * unbind nulls the same seven fields, so it belongs after bind and the fields are not to be used
 * afterwards.
 */
package com.teldavo.ioutside.activities.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.CircleImageView;

public class SellerInfoActivity$$ViewBinder<T extends com.teldavo.ioutside.activities.activity.SellerInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every one of
    // these ids must exist in the inflated layout before bind runs.
    view = finder.findRequiredView(source, R.id.seller_detail_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = finder.castView(view, R.id.seller_detail_back, "field 'iv_back'");
    // The debouncing listener drops repeat clicks that arrive within the same frame, so a quick
    // double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sellername, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_sellername, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv_seller, "field 'iv_seller'");
    target.iv_seller = finder.castView(view, R.id.iv_seller, "field 'iv_seller'");
    view = finder.findRequiredView(source, R.id.iv_expand, "field 'iv_expand'");
    target.iv_expand = finder.castView(view, R.id.iv_expand, "field 'iv_expand'");
    view = finder.findRequiredView(source, R.id.lay_expand, "field 'lay_expand'");
    target.lay_expand = finder.castView(view, R.id.lay_expand, "field 'lay_expand'");
    view = finder.findRequiredView(source, R.id.tv_seller_detail, "field 'tv_seller_detail'");
    target.tv_seller_detail = finder.castView(view, R.id.tv_seller_detail, "field 'tv_seller_detail'");
    view = finder.findRequiredView(source, R.id.rv_activities_seller, "field 'rv_activities'");
    target.rv_activities = finder.castView(view, R.id.rv_activities_seller, "field 'rv_activities'");
  }

  /**
   * Only the field references are cleared; the listener set on the back button stays attached to
   * that view.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_name = null;
    target.iv_seller = null;
    target.iv_expand = null;
    target.lay_expand = null;
    target.tv_seller_detail = null;
    target.rv_activities = null;
  }
}
