/*
 * Lists the activities of a group, each row with title, type and meeting place, price, seller,
 * subtitle, photo and a discount badge. Tapping a row opens DetailActivity for that activity and
 * passes the token. The list can be replaced through setActivities or extended through
 * addActivities, which skips entries whose activityId is already shown. Click handling reads the
 * list at tap time, so it follows whatever list the adapter holds then.
 */
package com.teldavo.ioutside.activities.adapter;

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
import com.teldavo.ioutside.activities.model.GroupActivitiesModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupActivitiesAdapter extends RecyclerView.Adapter<GroupActivitiesAdapter.GroupActivityViewHolder>{
    /**
     * Starts as an empty list so getItemCount and addActivities work before any data is set;
     * setActivities replaces it with the caller's list.
     */
    private List<GroupActivitiesModel.DataBean.ListBean> activities;
    private String token;
    private Context context;

    public GroupActivitiesAdapter(String token, Context context) {

        this.token = token;
        this.context = context;
        activities = new ArrayList<>();
    }

    public void setActivities(List<GroupActivitiesModel.DataBean.ListBean> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    public class GroupActivityViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_info;
        private TextView tv_price;
        private TextView tv_subTitle;
        private TextView tv_sellerName;
        private TextView tv_title;
        private ImageView iv_activity;
        private ImageView iv_discount;
        public GroupActivityViewHolder(View itemView) {
            super(itemView);
            tv_info = (TextView) itemView.findViewById(R.id.tv_activityInfo);
            tv_price = (TextView) itemView.findViewById(R.id.tv_activityPrice);
            tv_subTitle = (TextView) itemView.findViewById(R.id.tv_activitySubTitle);
            tv_sellerName = (TextView) itemView.findViewById(R.id.tv_activitySellerName);
            tv_title = (TextView) itemView.findViewById(R.id.tv_activityTitle);
            iv_activity = (ImageView) itemView.findViewById(R.id.iv_activity);
            iv_discount = (ImageView) itemView.findViewById(R.id.iv_discount);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read when the tap happens, so a recycled holder opens
                    // the activity now shown in its row rather than the one it was created for.
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra("activityId", activities.get(getLayoutPosition()).getActivityId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public GroupActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_activity,parent,false);
        return new GroupActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupActivityViewHolder holder, int position) {
        GroupActivitiesModel.DataBean.ListBean activity = activities.get(position);
        holder.tv_title.setText(activity.getTitle());
        // For subtype A and start place B this shows "A | B集合".
        holder.tv_info.setText(MessageFormat.format("{0} | {1}集合", activity.getSubType(),activity.getStartPlace()));
        holder.tv_price.setText(MessageFormat.format("¥{0}元", activity.getPrice()));
        holder.tv_sellerName.setText(activity.getSellerName());
        holder.tv_subTitle.setText(activity.getSubTitle());
        Glide.with(context).load(activity.getPhoto()).into(holder.iv_activity);
        // The badge shows only for a discount above zero, and a zero or negative amount hides it;
        // setting both states keeps a recycled row from carrying over the previous badge.
        holder.iv_discount.setVisibility(activity.getDiscountMoney() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return activities == null
                ? 0
                : activities.size();
    }

    public void addActivities(List<GroupActivitiesModel.DataBean.ListBean> activities){
        // Each incoming entry is checked against the list as it grows, so a repeat inside the same
        // batch is also dropped: adding ids 5, 7, 5 to a list holding 7 adds a single entry, 5.
        for (GroupActivitiesModel.DataBean.ListBean activity: activities) {
            if (!existActivity(activity)){
                this.activities.add(activity);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan by activityId, so merging a batch of m entries into n existing ones costs about
     * n times m comparisons.
     */
    private boolean existActivity(GroupActivitiesModel.DataBean.ListBean activity){
        for (GroupActivitiesModel.DataBean.ListBean listBean: activities) {
            if (listBean.getActivityId() == activity.getActivityId())
                return true;
        }
        return false;
    }
}
