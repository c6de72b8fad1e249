/*
 * Shows each subject from the base adapter's list with its title, introduction and photo, and sets
 * the enter arrow visible and the subscribe icon hidden on every row.
 */
package com.teldavo.ioutside.mine.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.homepage.model.Subject;

import java.util.List;

public class ArrowSubjectItemAdapter extends BaseSubjectItemAdapter {
    public ArrowSubjectItemAdapter(List<Subject> mylist) {
        super(mylist);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {

        final Subject mySub = getDataSet().get(position);
        holder.tvName.setText(mySub.getTitle());
        // Both visibilities are set on every bind, so a holder recycled from another adapter state
        // cannot keep a shown subscribe icon.
        holder.ivEnter.setVisibility(View.VISIBLE);
        holder.ivSubscribe.setVisibility(View.GONE);
        holder.introduction.setText(mySub.getIntroduction());
        Glide.with(holder.itemView.getContext()).load(mySub.getPhoto()).into(holder.ivPhoto);

    }
}
