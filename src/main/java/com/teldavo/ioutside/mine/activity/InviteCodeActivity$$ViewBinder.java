/*
 * Binds the six view fields of an InviteCodeActivity to views found by resource id in the given
 * source, and clears them again on unbind. The bind step looks up and casts each view by id. The
 * unbind step sets the same fields back to null, so the two methods must stay in step whenever a
 * field is added or removed.
 */
package com.teldavo.ioutside.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

public class InviteCodeActivity$$ViewBinder<T extends InviteCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so an id missing from the layout fails at once. The quoted field name
   * goes into that error text and into the cast error if the view has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_invite_code, "field 'title'");
    target.title = finder.castView(view, R.id.title_invite_code, "field 'title'");
    view = finder.findRequiredView(source, R.id.rl_noInvite_code, "field 'rl_noInviteCode'");
    target.rl_noInviteCode = finder.castView(view, R.id.rl_noInvite_code, "field 'rl_noInviteCode'");
    view = finder.findRequiredView(source, R.id.ll_invite_code, "field 'll_inviteCodeInfo'");
    target.ll_inviteCodeInfo = finder.castView(view, R.id.ll_invite_code, "field 'll_inviteCodeInfo'");
    view = finder.findRequiredView(source, R.id.tv_invitecode_invite_code, "field 'tv_inviteCode'");
    target.tv_inviteCode = finder.castView(view, R.id.tv_invitecode_invite_code, "field 'tv_inviteCode'");
    view = finder.findRequiredView(source, R.id.rv_invite_code, "field 'rv_inviteCodes'");
    target.rv_inviteCodes = finder.castView(view, R.id.rv_invite_code, "field 'rv_inviteCodes'");
    view = finder.findRequiredView(source, R.id.tv_noPerson, "field 'tv_noPerson'");
    target.tv_noPerson = finder.castView(view, R.id.tv_noPerson, "field 'tv_noPerson'");
  }

  /**
   * Nulling every bound field lets the target drop its references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.rl_noInviteCode = null;
    target.ll_inviteCodeInfo = null;
    target.tv_inviteCode = null;
    target.rv_inviteCodes = null;
    target.tv_noPerson = null;
  }
}
