/*
 * Binds three views of the activity's layout into its fields, each looked up by id through the
 * finder and cast to the field's type, and sets them back to null on unbind.
 */
package com.teldavo.ioutside.homepage.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class AllSubjectActivity$$ViewBinder<T extends com.teldavo.ioutside.homepage.activity.AllSubjectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // These are required lookups, so if any of the ids has no view the bind fails, and the quoted
    // field name appears in the error message.
    view = finder.findRequiredView(source, R.id.title_all_subject, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_all_subject, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.lv_subtitle_all_subject, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_subtitle_all_subject, "field 'listView'");
    view = finder.findRequiredView(source, R.id.vp_all_subject, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_all_subject, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.titleLayout = null;
    target.listView = null;
    target.viewPager = null;
  }
}
