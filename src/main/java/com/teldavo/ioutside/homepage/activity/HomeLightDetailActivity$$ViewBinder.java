/*
 * Binds the views of HomeLightDetailActivity to its fields and later clears them, using
 * ButterKnife's generated-binder contract. bind() looks up each id in the supplied source through
 * the Finder and casts the result into the matching target field. unbind() sets those same fields
 * back to null. A field or id added to the activity must be added to both methods, or the field is
 * either never filled or never cleared.
 */
package com.teldavo.ioutside.homepage.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.mine.widget.TitleLayout;

public class HomeLightDetailActivity$$ViewBinder<T extends HomeLightDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs fourteen find-and-cast pairs, one per bound field, against source, which the Finder
   * resolves to a view hierarchy. findRequiredView fails at once if an id is absent from the
   * inflated layout, so a layout without one of these ids cannot be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the view is missing or has the
    // wrong type; castView casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.title_light_detail, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.title_light_detail, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.light_background, "field 'iv_vedio'");
    target.iv_vedio = finder.castView(view, R.id.light_background, "field 'iv_vedio'");
    view = finder.findRequiredView(source, R.id.video_function_comment, "field 'video_function_comment'");
    target.video_function_comment = finder.castView(view, R.id.video_function_comment, "field 'video_function_comment'");
    view = finder.findRequiredView(source, R.id.light_play, "field 'iv_play'");
    target.iv_play = finder.castView(view, R.id.light_play, "field 'iv_play'");
    view = finder.findRequiredView(source, R.id.light_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.light_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_light_share, "field 'iv_share'");
    target.iv_share = finder.castView(view, R.id.iv_light_share, "field 'iv_share'");
    view = finder.findRequiredView(source, R.id.light_zan, "field 'iv_zan'");
    target.iv_zan = finder.castView(view, R.id.light_zan, "field 'iv_zan'");
    view = finder.findRequiredView(source, R.id.tv_video_commentCount, "field 'tv_video_commentCount'");
    target.tv_video_commentCount = finder.castView(view, R.id.tv_video_commentCount, "field 'tv_video_commentCount'");
    view = finder.findRequiredView(source, R.id.light_thoughts, "field 'tv_thoughts'");
    target.tv_thoughts = finder.castView(view, R.id.light_thoughts, "field 'tv_thoughts'");
    view = finder.findRequiredView(source, R.id.iv_header_light_detail, "field 'iv_user'");
    target.iv_user = finder.castView(view, R.id.iv_header_light_detail, "field 'iv_user'");
    view = finder.findRequiredView(source, R.id.tv_user_light_detail, "field 'tv_user'");
    target.tv_user = finder.castView(view, R.id.tv_user_light_detail, "field 'tv_user'");
    view = finder.findRequiredView(source, R.id.tv_likenum_light_detail, "field 'tv_like'");
    target.tv_like = finder.castView(view, R.id.tv_likenum_light_detail, "field 'tv_like'");
    view = finder.findRequiredView(source, R.id.video_comment, "field 'video_comment'");
    target.video_comment = finder.castView(view, R.id.video_comment, "field 'video_comment'");
    view = finder.findRequiredView(source, R.id.video_focus, "field 'video_focus'");
    target.video_focus = finder.castView(view, R.id.video_focus, "field 'video_focus'");
  }

  /**
   * Clears exactly the fourteen fields bind() assigned, so the target stops holding references to
   * the layout's views.
   */
  @Override public void unbind(T target) {
    target.titleLayout = null;
    target.iv_vedio = null;
    target.video_function_comment = null;
    target.iv_play = null;
    target.tv_title = null;
    target.iv_share = null;
    target.iv_zan = null;
    target.tv_video_commentCount = null;
    target.tv_thoughts = null;
    target.iv_user = null;
    target.tv_user = null;
    target.tv_like = null;
    target.video_comment = null;
    target.video_focus = null;
  }
}
