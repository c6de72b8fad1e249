/*
 * Attaches LeaderScoreActivity's view fields to the views in its layout and detaches them again.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * assigns it to the target. unbind sets the same eleven fields back to null.
 */
package com.teldavo.ioutside.activities.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class LeaderScoreActivity$$ViewBinder<T extends LeaderScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is held only until the cast below stores it
    // in the target.
    View view;
    // The quoted text names the field in the error ButterKnife reports when a required view is
    // missing from source.
    view = finder.findRequiredView(source, R.id.civ_avatar, "field 'civ_avatar'");
    target.civ_avatar = finder.castView(view, R.id.civ_avatar, "field 'civ_avatar'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.iv_follow, "field 'iv_follow'");
    target.iv_follow = finder.castView(view, R.id.iv_follow, "field 'iv_follow'");
    view = finder.findRequiredView(source, R.id.tv_leader_name, "field 'tv_leader_name'");
    target.tv_leader_name = finder.castView(view, R.id.tv_leader_name, "field 'tv_leader_name'");
    view = finder.findRequiredView(source, R.id.tv_leader_sex, "field 'tv_leader_sex'");
    target.tv_leader_sex = finder.castView(view, R.id.tv_leader_sex, "field 'tv_leader_sex'");
    view = finder.findRequiredView(source, R.id.tv_leader_tag, "field 'tv_leader_tag'");
    target.tv_leader_tag = finder.castView(view, R.id.tv_leader_tag, "field 'tv_leader_tag'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.rv_tagswithNums, "field 'rv_tagswithNums'");
    target.rv_tagswithNums = finder.castView(view, R.id.rv_tagswithNums, "field 'rv_tagswithNums'");
    view = finder.findRequiredView(source, R.id.rv_evaluations, "field 'rv_evaluations'");
    target.rv_evaluations = finder.castView(view, R.id.rv_evaluations, "field 'rv_evaluations'");
    // Field and id names differ here: iv_back is bound to leader_detail_back and iv_share to
    // activity_detail_share, so renaming either side means updating both the id and the message.
    view = finder.findRequiredView(source, R.id.leader_detail_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.leader_detail_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.activity_detail_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.activity_detail_share, "field 'iv_share'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above must be nulled here, or the activity keeps a reference to the old
    // view hierarchy.
    target.civ_avatar = null;
    target.tv_level = null;
    target.iv_follow = null;
    target.tv_leader_name = null;
    target.tv_leader_sex = null;
    target.tv_leader_tag = null;
    target.tv_score = null;
    target.rv_tagswithNums = null;
    target.rv_evaluations = null;
    target.iv_back = null;
    target.iv_share = null;
  }
}
