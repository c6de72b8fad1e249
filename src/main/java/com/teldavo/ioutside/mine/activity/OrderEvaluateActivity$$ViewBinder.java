/*
 * Connects the order evaluation screen's views to fields on the activity and sends their clicks to
 * it. bind looks up each view by resource id in the source, casts it to the field's type and
 * stores it on the target. The back, share and submit views also get a debouncing click listener
 * that calls the target's single OnClick handler, which tells the three apart by view id. unbind
 * clears every field that bind set, so the activity holds no view references after unbinding.
 */
package com.teldavo.ioutside.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.mine.widget.StarBar;

/**
 * The bound type T may be the activity or any subclass, since only fields and OnClick declared on
 * it are touched.
 */
public class OrderEvaluateActivity$$ViewBinder<T extends OrderEvaluateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The single view variable is reused for every lookup, so each setOnClickListener must
        // come straight after its own findRequiredView, before view is reassigned.
        View view;
        // The description string names the field and method only for ButterKnife's error message
        // when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.iv_back_orderevaluate, "field 'iv_back' and method 'OnClick'");
        target.iv_back = finder.castView(view, R.id.iv_back_orderevaluate, "field 'iv_back'");
        // The debouncing listener drops rapid repeat clicks, so a quick double tap cannot finish,
        // share or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_share_orderevaluate, "field 'iv_share' and method 'OnClick'");
        target.iv_share = finder.castView(view, R.id.iv_share_orderevaluate, "field 'iv_share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Views without a click method are only looked up, cast and stored; the activity reads or
        // fills them itself.
        view = finder.findRequiredView(source, R.id.et_comment_orderevaluate, "field 'et_comment'");
        target.et_comment = finder.castView(view, R.id.et_comment_orderevaluate, "field 'et_comment'");
        view = finder.findRequiredView(source, R.id.rl_commit_orderevaluate, "field 'rl_commit' and method 'OnClick'");
        target.rl_commit = finder.castView(view, R.id.rl_commit_orderevaluate, "field 'rl_commit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_title_orderevaluate, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title_orderevaluate, "field 'tv_title'");
        // The three star bars are bound here, and the activity adds its own change listeners to
        // them after binding.
        view = finder.findRequiredView(source, R.id.skill_starBar, "field 'skill_starBar'");
        target.skill_starBar = finder.castView(view, R.id.skill_starBar, "field 'skill_starBar'");
        view = finder.findRequiredView(source, R.id.manner_starBar, "field 'manner_starBar'");
        target.manner_starBar = finder.castView(view, R.id.manner_starBar, "field 'manner_starBar'");
        view = finder.findRequiredView(source, R.id.safe_starBar, "field 'safe_starBar'");
        target.safe_starBar = finder.castView(view, R.id.safe_starBar, "field 'safe_starBar'");
        view = finder.findRequiredView(source, R.id.et_comment_leader_orderevaluate, "field 'et_leader'");
        target.et_leader = finder.castView(view, R.id.et_comment_leader_orderevaluate, "field 'et_leader'");
        view = finder.findRequiredView(source, R.id.rv_tags_evaluate, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_tags_evaluate, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.iv_leader_evaluate, "field 'iv_leader'");
        target.iv_leader = finder.castView(view, R.id.iv_leader_evaluate, "field 'iv_leader'");
        view = finder.findRequiredView(source, R.id.tv_leader_name_evaluate, "field 'tv_leadername'");
        target.tv_leadername = finder.castView(view, R.id.tv_leader_name_evaluate, "field 'tv_leadername'");
        view = finder.findRequiredView(source, R.id.tv_leader_sex_evaluate, "field 'tv_leadersex'");
        target.tv_leadersex = finder.castView(view, R.id.tv_leader_sex_evaluate, "field 'tv_leadersex'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is nulled here in the same order, and none are left out.
        target.iv_back = null;
        target.iv_share = null;
        target.et_comment = null;
        target.rl_commit = null;
        target.tv_title = null;
        target.skill_starBar = null;
        target.manner_starBar = null;
        target.safe_starBar = null;
        target.et_leader = null;
        target.recyclerView = null;
        target.iv_leader = null;
        target.tv_leadername = null;
        target.tv_leadersex = null;
    }
}
