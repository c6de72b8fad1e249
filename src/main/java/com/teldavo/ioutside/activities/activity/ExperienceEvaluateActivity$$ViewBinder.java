/*
 * Fills the eight view fields of an ExperienceEvaluateActivity from its inflated layout by
 * resource id, and clears them again on unbind. Each lookup uses findRequiredView, so in
 * ButterKnife an id missing from the layout throws, and the quoted field text appears in that
 * error. castView then casts the found view to the declared type of the field.
 */
package com.teldavo.ioutside.activities.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class ExperienceEvaluateActivity$$ViewBinder<T extends ExperienceEvaluateActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Called with the activity as both target and source after setContentView. Each pair of lines
     * finds one view and assigns it, so adding a bound field needs a matching pair here and a null
     * assignment in unbind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.common_back, "field 'mCommonBack'");
        target.mCommonBack = finder.castView(view, R.id.common_back, "field 'mCommonBack'");
        view = finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        target.mCommonTitle = finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        view = finder.findRequiredView(source, R.id.experience_evaluate_recycler_view, "field 'mExperienceEvaluateRecyclerView'");
        target.mExperienceEvaluateRecyclerView = finder.castView(view, R.id.experience_evaluate_recycler_view, "field 'mExperienceEvaluateRecyclerView'");
        view = finder.findRequiredView(source, R.id.experience_evaluate_add_experience, "field 'mExperienceEvaluateAddExperience'");
        target.mExperienceEvaluateAddExperience = finder.castView(view, R.id.experience_evaluate_add_experience, "field 'mExperienceEvaluateAddExperience'");

        view = finder.findRequiredView(source, R.id.experience_evaluate_edit_text, "field 'mExperienceEvaluateEditText'");
        target.mExperienceEvaluateEditText = finder.castView(view, R.id.experience_evaluate_edit_text, "field 'mExperienceEvaluateEditText'");

        view = finder.findRequiredView(source, R.id.rl_experience_evaluate, "field 'rl_ExperienceEvaluate'");
        target.rl_ExperienceEvaluate = finder.castView(view, R.id.rl_experience_evaluate, "field 'rl_ExperienceEvaluate'");

        view = finder.findRequiredView(source, R.id.bt_sendcomment, "field 'bt_sendComment'");
        target.bt_sendComment = finder.castView(view, R.id.bt_sendcomment, "field 'bt_sendComment'");
        view = finder.findRequiredView(source, R.id.tv_noEvaluate, "field 'tv_noEvaluate'");
        target.tv_noEvaluate = finder.castView(view, R.id.tv_noEvaluate, "field 'tv_noEvaluate'");
    }

    /**
     * Nulls exactly the eight fields set in bind, so the views are no longer referenced from the
     * activity after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.mCommonBack = null;
        target.mCommonTitle = null;
        target.mExperienceEvaluateRecyclerView = null;
        target.mExperienceEvaluateAddExperience = null;
        target.mExperienceEvaluateEditText = null;
        target.rl_ExperienceEvaluate = null;
        target.bt_sendComment = null;
        target.tv_noEvaluate = null;
    }
}
