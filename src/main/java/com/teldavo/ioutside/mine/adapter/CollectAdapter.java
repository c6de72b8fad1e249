/*
 * Lists collected activities in a RecyclerView and opens the detail screen for a tapped row. The
 * type given to the constructor controls everything: only CollectFragment.TYPE_ACTIVITY produces a
 * view type, a non-zero count, an inflated holder and bound data. With any other type the count is
 * zero, so no holder is ever requested. Data comes in through setActivityItems, which redraws the
 * whole list, and a tap sends the row's activity id with the stored token to DetailActivity.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.mine.fragment.CollectFragment;
import com.teldavo.ioutside.mine.model.CollectedActivities;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.ViewHolder> {
    /**
     * Fixed at construction; getItemViewType, getItemCount and onBindViewHolder all compare it
     * against CollectFragment.TYPE_ACTIVITY.
     */
    private int mType;
    /**
     * Starts empty, so the count is zero before any data arrives.
     */
    private List<CollectedActivities.activityItem> activityItems = new ArrayList<>();
    private onItemClickListener clickListener;
    private Context context;
    /**
     * Forwarded to DetailActivity on every row tap.
     */
    private String token;

    public CollectAdapter(int type, String token, Context context) {
        this.mType = type;
        this.token = token;
        this.context = context;
    }

    public void setActivityItems(List<CollectedActivities.activityItem> activityItems) {
        // Keeps the caller's list object itself rather than a copy, so later edits to that list
        // show only after another notify call.
        this.activityItems = activityItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than TYPE_ACTIVITY. That case does not arise, because
        // getItemCount returns zero for every other type.
        ViewHolder holder = null;
        if (viewType == CollectFragment.TYPE_ACTIVITY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_activities, parent, false);
            holder = new ViewHolder(view, CollectFragment.TYPE_ACTIVITY);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return mType == CollectFragment.TYPE_ACTIVITY ? CollectFragment.TYPE_ACTIVITY : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mType == CollectFragment.TYPE_ACTIVITY) {
            holder.tvTitle.setText(activityItems.get(position).getTitle());
            holder.txDate.setText(activityItems.get(position).getStartDate());
            // Prefixes the yuan sign to the price, so a price of 99 shows as ¥99.
            holder.txPrice.setText("¥" + activityItems.get(position).getPrice());
            Glide.with(context).load(activityItems.get(position).getPhoto()).into(holder.ivPhoto);
            holder.txWhere.setText(activityItems.get(position).getStartPlace());
        }
    }

    @Override
    public int getItemCount() {
        return mType == CollectFragment.TYPE_ACTIVITY ? activityItems.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView txDate, txPrice, txWhere;

        public ViewHolder(View itemView, int type) {
            super(itemView);

            if (type == CollectFragment.TYPE_ACTIVITY) {
                ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                txWhere = (TextView) itemView.findViewById(R.id.tv_where);
                txDate = (TextView) itemView.findViewById(R.id.tv_date);
                txPrice = (TextView) itemView.findViewById(R.id.tv_price);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not at bind time, so the id matches
                        // the row as it is currently laid out.
                        int position = getLayoutPosition();
                        int activityId = activityItems.get(position).getActivityId();
                        Intent toDetailIntent = new Intent(context, DetailActivity.class);
                        toDetailIntent.putExtra("activityId", activityId);
                        toDetailIntent.putExtra("token", token);
                        context.startActivity(toDetailIntent);
                    }
                });
            }

        }
    }

    private interface onItemClickListener {
        void onActivityClick(View view, int position);
    }
}
