/*
 * Connects HotNoteDetailActivity's view fields to the views of its layout through ButterKnife.
 * bind looks up each layout id in source with the finder, casts the found view to the field's
 * declared type and stores it on the target. unbind sets the same fourteen fields back to null.
 * bind has to run after the layout has been set on the activity, and the fields hold null before
 * bind and after unbind.
 */
package com.teldavo.ioutside.circle.view;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavo.ioutside.R;

/**
 * The bound on T lets this binder serve HotNoteDetailActivity or any subclass, since every field
 * it writes is declared on HotNoteDetailActivity and reached directly rather than through setters.
 */
public class HotNoteDetailActivity$$ViewBinder<T extends HotNoteDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Clears each field that bind filled, so the target no longer holds the views. Any use of
     * these fields after this call finds null.
     */
    @Override
    public void unbind(T target) {
        target.iv_circle = null;
        target.tv_circleName = null;
        target.tv_circlePerson = null;
        target.mCircleHotNoteDetailBack = null;
        target.mCircleHotNoteDetailTextview = null;
        target.mCircleHotNoteDetailShare = null;
        target.mCircleHotNoteDetailTop = null;
        target.mHotNoteDetailRecyclerView = null;
        target.mHotNoteDetailComment = null;
        target.mHotNoteDetailMore = null;
        target.rl_bottom = null;
        target.srl = null;
        target.likeCount = null;
        target.iv_like = null;
    }

    /**
     * Each field takes two steps. findRequiredView fails with the quoted field description when
     * the id is absent from source, and castView fails the same way when the view is not of the
     * field's type. One local view is reused for all fourteen lookups.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_circle_notedetail, "field 'iv_circle'");
        target.iv_circle = finder.castView(view, R.id.iv_circle_notedetail, "field 'iv_circle'");
        view = finder.findRequiredView(source, R.id.tv_circleName_notedetail, "field 'tv_circleName'");
        target.tv_circleName = finder.castView(view, R.id.tv_circleName_notedetail, "field 'tv_circleName'");
        view = finder.findRequiredView(source, R.id.tv_circlePersonNum_notedetail, "field 'tv_circlePerson'");
        target.tv_circlePerson = finder.castView(view, R.id.tv_circlePersonNum_notedetail, "field 'tv_circlePerson'");
        view = finder.findRequiredView(source, R.id.circle_hot_note_detail_back, "field 'mCircleHotNoteDetailBack'");
        target.mCircleHotNoteDetailBack = finder.castView(view, R.id.circle_hot_note_detail_back, "field 'mCircleHotNoteDetailBack'");
        view = finder.findRequiredView(source, R.id.circle_hot_note_detail_textview, "field 'mCircleHotNoteDetailTextview'");
        target.mCircleHotNoteDetailTextview = finder.castView(view, R.id.circle_hot_note_detail_textview, "field 'mCircleHotNoteDetailTextview'");
        view = finder.findRequiredView(source, R.id.circle_hot_note_detail_share, "field 'mCircleHotNoteDetailShare'");
        target.mCircleHotNoteDetailShare = finder.castView(view, R.id.circle_hot_note_detail_share, "field 'mCircleHotNoteDetailShare'");
        view = finder.findRequiredView(source, R.id.circle_hot_note_detail_top, "field 'mCircleHotNoteDetailTop'");
        target.mCircleHotNoteDetailTop = finder.castView(view, R.id.circle_hot_note_detail_top, "field 'mCircleHotNoteDetailTop'");
        view = finder.findRequiredView(source, R.id.hot_note_detail_recycler_view, "field 'mHotNoteDetailRecyclerView'");
        target.mHotNoteDetailRecyclerView = finder.castView(view, R.id.hot_note_detail_recycler_view, "field 'mHotNoteDetailRecyclerView'");
        view = finder.findRequiredView(source, R.id.circle_hot_comment, "field 'mHotNoteDetailComment'");
        target.mHotNoteDetailComment = finder.castView(view, R.id.circle_hot_comment, "field 'mHotNoteDetailComment'");
        // These ids must match the activity's @Bind annotations and the ids in its onClick switch.
        // Here the circle_hot_collect view lands in mHotNoteDetailMore, whose click opens the post
        // menu.
        view = finder.findRequiredView(source, R.id.circle_hot_collect, "field 'mHotNoteDetailMore'");
        target.mHotNoteDetailMore = finder.castView(view, R.id.circle_hot_collect, "field 'mHotNoteDetailMore'");
        view = finder.findRequiredView(source, R.id.bottom_hotnotedetail, "field 'rl_bottom'");
        target.rl_bottom = finder.castView(view, R.id.bottom_hotnotedetail, "field 'rl_bottom'");
        view = finder.findRequiredView(source, R.id.srl_hotnotedetail, "field 'srl'");
        target.srl = finder.castView(view, R.id.srl_hotnotedetail, "field 'srl'");
        view = finder.findRequiredView(source, R.id.circle_hot_likedCount, "field 'likeCount'");
        target.likeCount = finder.castView(view, R.id.circle_hot_likedCount, "field 'likeCount'");
        // The like icon. Its selected state is set from the loaded post, not toggled by the tap
        // itself.
        view = finder.findRequiredView(source, R.id.circle_hot_function_zan, "field 'iv_like'");
        target.iv_like = finder.castView(view, R.id.circle_hot_function_zan, "field 'iv_like'");
    }
}
