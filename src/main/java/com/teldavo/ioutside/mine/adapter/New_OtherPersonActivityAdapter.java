/*
 * Lists another person's activities on a PullAddMoreAdapter, showing each one's title, seller
 * name, start date and photo. Tapping an activity opens DetailActivity with its id and the stored
 * token. The two methods overridden from the base class inflate item_activity_seller rows and fill
 * them from getDataSet.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.mine.model.OtherPersonActivityModel;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;

import java.util.List;

public class New_OtherPersonActivityAdapter
        extends PullAddMoreAdapter<OtherPersonActivityModel.DataBean.ActivityListBean> {
    private Context context;
    private String token;
    private List<OtherPersonActivityModel.DataBean.ActivityListBean> data;

    public New_OtherPersonActivityAdapter(List<OtherPersonActivityModel.DataBean.ActivityListBean> dataSet, String token, Context context) {
        super(dataSet);
        this.token = token;
        this.context = context;
        data = dataSet;
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_seller, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    protected void bindNormalViewHolder(NormalViewHolder nvholder, int position) {

        // Declared final so the click listener below can capture this row's activity. It stays
        // tied to the item bound here until the holder is bound again.
        final OtherPersonActivityModel.DataBean.ActivityListBean activity = getDataSet().get(position);
        ViewHolder holder = (ViewHolder) nvholder;
        holder.tv_title_activity.setText(activity.getTitle());
        holder.tv_seller_activity.setText(activity.getSellerName());
        holder.tv_time_activity.setText(activity.getStartDate());
        Glide.with(context).load(activity.getPhoto()).into(holder.iv_activity_activity);


        // Each bind replaces the previous listener, so a recycled view opens the activity it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("activityId", activity.getActivityId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the four row views so binding does not have to look them up again.
     */
    public static class ViewHolder extends PullAddMoreAdapter.NormalViewHolder {

        private TextView tv_seller_activity;
        private TextView tv_time_activity;
        private TextView tv_title_activity;
        private ImageView iv_activity_activity;

        public ViewHolder(View itemView) {
            super(itemView);
            // The seller name is placed in the view whose id is tv_price.
            tv_seller_activity = (TextView) itemView.findViewById(R.id.tv_price);
            tv_time_activity = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title_activity = (TextView) itemView.findViewById(R.id.tv_title);
            iv_activity_activity = (ImageView) itemView.findViewById(R.id.iv_activity);
            // The text color is set once, when the holder is created, and it replaces the layout's
            // color for that view across every later bind.
            tv_seller_activity.setTextColor(Color.parseColor("#1b1b1b"));
        }
    }
}
