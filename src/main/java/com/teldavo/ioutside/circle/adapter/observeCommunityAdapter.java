/*
 * Shows a list of observed communities in a RecyclerView, one row per list entry, each with a
 * photo, a title, a member count and a post count. The caller hands in the data through setModel
 * before the list is laid out, because getItemCount and onBindViewHolder both read the list from
 * that model. onCreateViewHolder saves the parent's context, which onBindViewHolder later passes
 * to Glide to load each photo.
 */
package com.teldavo.ioutside.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.model.ObservedCommunity;

public class observeCommunityAdapter extends RecyclerView.Adapter<observeCommunityAdapter.ObserveCommunityViewHolder> {
    /**
     * Must be set through setModel before the RecyclerView asks for the item count, since
     * getItemCount reads it with no null check.
     */
    private ObservedCommunity.DataEntity model;
    private Context mContext;
    public void setModel(ObservedCommunity.DataEntity model) {
        Log.d("ZLT", "onSET");
        model.getList();
        this.model = model;
    }
    @Override
    public ObserveCommunityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved here so onBindViewHolder can hand a context to Glide, so binding relies on at
        // least one holder having been created first.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_observe_community, parent, false);
        return new ObserveCommunityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ObserveCommunityViewHolder holder, int position) {
        Glide.with(mContext).load(model.getList().get(position).getPhoto()).into(holder.mImageView);
        holder.title.setText(model.getList().get(position).getTitle());
        // The count is joined to a fixed suffix by string concatenation, so a userNum of 12
        // becomes "12人".
        holder.person.setText(model.getList().get(position).getUserNum() + "人");
        holder.note.setText(model.getList().get(position).getPostNum() + "篇帖子");
    }

    @Override
    public int getItemCount() {
        Log.d("ZLTEST", "" + model.getList().size());
        // Row count is the list size, so an empty list shows no rows.
        return model.getList().size();
    }
    /**
     * Looks up the four child views once per inflated row so that binding only sets their content.
     */
    class ObserveCommunityViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView title;
        private TextView person;
        private TextView note;
        public ObserveCommunityViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.name);
            person = (TextView) itemView.findViewById(R.id.person);
            note = (TextView) itemView.findViewById(R.id.note);
        }
    }
}
