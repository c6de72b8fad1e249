/*
 * Assigns the title bar, swipe-refresh layout and recycler view of a GroupActivitiesActivity from
 * its layout by resource id, failing if an id is absent, and nulls the three fields again on
 * unbind.
 */
package com.teldavo.ioutside.activities.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class GroupActivitiesActivity$$ViewBinder<T extends GroupActivitiesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleLayout'");
        target.titleLayout = finder.castView(view, R.id.title, "field 'titleLayout'");

        view = finder.findRequiredView(source, R.id.srl_group_activities, "field 'srl'");
        target.srl = finder.castView(view, R.id.srl_group_activities, "field 'srl'");

        view = finder.findRequiredView(source, R.id.rv_group_activities, "field 'rv'");
        target.rv = finder.castView(view, R.id.rv_group_activities, "field 'rv'");

    }

    /**
     * Clears the same three fields that bind sets.
     */
    @Override
    public void unbind(T target) {
        target.titleLayout = null;
        target.srl = null;
        target.rv = null;
    }
}
