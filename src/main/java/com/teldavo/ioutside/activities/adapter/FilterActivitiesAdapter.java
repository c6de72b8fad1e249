/*
 * Binds filter-query items to activity rows and opens DetailActivity when a row is tapped. The
 * adapter starts with an empty list that its owner replaces through the base adapter. The click
 * handler reads that same data set at the row's current position, so it opens the item the row
 * shows when tapped.
 */
package com.teldavo.ioutside.activities.adapter;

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
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.mine.adapter.BaseAdapter;

import java.util.ArrayList;

/**
 * The activities of a filter; a tap opens the activity's detail page.
 */
public class FilterActivitiesAdapter extends BaseAdapter<Bean.FilterActivities.Data.Item, FilterActivitiesAdapter.ViewHolder> {

    /**
     * Passed into every DetailActivity launch so that the detail page can make its token-bound
     * requests.
     */
    private final String token;

    public FilterActivitiesAdapter(String token) {
        // Starts empty, so the list shows no rows until the query's items replace this list.
        super(new ArrayList<>());
        this.token = token;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activities_or_training, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bean.FilterActivities.Data.Item item = getDataSet().get(position);
        holder.tv_title.setText(item.title);
        holder.tv_subTitle.setText(item.subTitle);
        holder.tv_where.setText(item.startPlace);
        // A null start date shows a fixed hint text in place of a date.
        holder.tv_date.setText(item.startDate == null ? "请提前预约" : item.startDate);
        // The price is rounded half up to a whole number: 99.5 shows as ¥100 and 99.4 as ¥99.
        holder.tv_price.setText("¥" + Math.round(item.price));
        Glide.with(holder.itemView.getContext()).load(item.photo).into(holder.iv_photo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final TextView tv_title;
        private final TextView tv_subTitle;
        private final TextView tv_where;
        private final TextView tv_date;
        private final TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subTitle = (TextView) itemView.findViewById(R.id.tv_subTitle);
            tv_where = (TextView) itemView.findViewById(R.id.tv_where);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            // The handler is set once per holder, not on every bind. It looks the item up by
            // getLayoutPosition when the tap happens, so a recycled holder opens the activity it
            // currently shows.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), DetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("activityId", getDataSet().get(getLayoutPosition()).activityId);
                v.getContext().startActivity(intent);
            });
        }
    }
}
