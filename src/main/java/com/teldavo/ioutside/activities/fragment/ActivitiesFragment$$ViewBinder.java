/*
 * Connects ActivitiesFragment's view fields to the inflated layout and wires its click handling.
 * bind looks up each required view by id in the source, casts it to the field's type and stores it
 * on the target. The five tab views rb_hot, rb_local, rb_deepth, rb_around and rb_parents also get
 * a listener that forwards to the target's single onClick, which switches on the view id. unbind
 * nulls the same ten fields, so it belongs after bind and leaves the fragment holding no views.
 */
package com.teldavo.ioutside.activities.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldavo.ioutside.R;

public class ActivitiesFragment$$ViewBinder<T extends ActivitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If an id is absent from the layout, findRequiredView fails with a message built from the
    // description string, so these field names must match the fragment's.
    view = finder.findRequiredView(source, R.id.rv_activities, "field 'rvActivities'");
    target.rvActivities = finder.castView(view, R.id.rv_activities, "field 'rvActivities'");
    view = finder.findRequiredView(source, R.id.rb_hot, "field 'rb_hot' and method 'onClick'");
    target.rb_hot = finder.castView(view, R.id.rb_hot, "field 'rb_hot'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // dispatching, so a fast double tap does not start two loads or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_local, "field 'rb_local' and method 'onClick'");
    target.rb_local = finder.castView(view, R.id.rb_local, "field 'rb_local'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_deepth, "field 'mRbDeepth' and method 'onClick'");
    target.mRbDeepth = finder.castView(view, R.id.rb_deepth, "field 'mRbDeepth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_around, "field 'mRbAround' and method 'onClick'");
    target.mRbAround = finder.castView(view, R.id.rb_around, "field 'mRbAround'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_parents, "field 'mRbParents' and method 'onClick'");
    target.mRbParents = finder.castView(view, R.id.rb_parents, "field 'mRbParents'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the views are bound as fields only: mRbTypes, the two underline images and
    // mRbActivitiesNew get no click listener.
    view = finder.findRequiredView(source, R.id.rb_types, "field 'mRbTypes'");
    target.mRbTypes = finder.castView(view, R.id.rb_types, "field 'mRbTypes'");
    view = finder.findRequiredView(source, R.id.under_hot, "field 'mUnderHot'");
    target.mUnderHot = finder.castView(view, R.id.under_hot, "field 'mUnderHot'");
    view = finder.findRequiredView(source, R.id.under_local, "field 'mUnderLocal'");
    target.mUnderLocal = finder.castView(view, R.id.under_local, "field 'mUnderLocal'");
    view = finder.findRequiredView(source, R.id.rb_activities_new, "field 'mRbActivitiesNew'");
    target.mRbActivitiesNew = finder.castView(view, R.id.rb_activities_new, "field 'mRbActivitiesNew'");
  }

  /**
   * Called from ButterKnife.unbind in the fragment's onDestroyView; clearing the fields drops the
   * references to the destroyed view tree.
   */
  @Override public void unbind(T target) {
    target.rvActivities = null;
    target.rb_hot = null;
    target.rb_local = null;
    target.mRbDeepth = null;
    target.mRbAround = null;
    target.mRbParents = null;
    target.mRbTypes = null;
    target.mUnderHot = null;
    target.mUnderLocal = null;
    target.mRbActivitiesNew = null;
  }
}
