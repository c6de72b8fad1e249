package com.teldavo.ioutside.activities.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class ExperienceEvaluateActivity$$ViewBinder<T extends ExperienceEvaluateActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated layout, so every bound
        // view must exist in activity_experience_evaluate.
        view = (View) finder.findRequiredView(source, R.id.common_back, "field 'mCommonBack'");
        // castView fails with the field name in its message if the view is not of the declared
        // type.
        target.mCommonBack = (ImageView) finder.castView(view, R.id.common_back, "field 'mCommonBack'");
        view = (View) finder.findRequiredView(source, R.id.common_title, "field 'mCommonTitle'");
        target.mCommonTitle = (TextView) finder.castView(view, R.id.common_title, "field 'mCommonTitle'");
        view = (View) finder.findRequiredView(source, R.id.experience_evaluate_recycler_view, "field 'mExperienceEvaluateRecyclerView'");
        target.mExperienceEvaluateRecyclerView = (RecyclerView) finder.castView(view, R.id.experience_evaluate_recycler_view, "field 'mExperienceEvaluateRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.experience_evaluate_add_experience, "field 'mExperienceEvaluateAddExperience'");
        target.mExperienceEvaluateAddExperience = (ImageView) finder.castView(view, R.id.experience_evaluate_add_experience, "field 'mExperienceEvaluateAddExperience'");

        view = (View) finder.findRequiredView(source, R.id.experience_evaluate_edit_text, "field 'mExperienceEvaluateEditText'");
        target.mExperienceEvaluateEditText = (EditText) finder.castView(view, R.id.experience_evaluate_edit_text, "field 'mExperienceEvaluateEditText'");

        view = (View) finder.findRequiredView(source, R.id.rl_experience_evaluate, "field 'rl_ExperienceEvaluate'");
        target.rl_ExperienceEvaluate = (RelativeLayout) finder.castView(view, R.id.rl_experience_evaluate, "field 'rl_ExperienceEvaluate'");

        view = (View) finder.findRequiredView(source, R.id.bt_sendcomment, "field 'bt_sendComment'");
        target.bt_sendComment = (Button) finder.castView(view, R.id.bt_sendcomment, "field 'bt_sendComment'");
        view = (View) finder.findRequiredView(source, R.id.tv_noEvaluate, "field 'tv_noEvaluate'");
        target.tv_noEvaluate = (TextView) finder.castView(view, R.id.tv_noEvaluate, "field 'tv_noEvaluate'");
    }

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
