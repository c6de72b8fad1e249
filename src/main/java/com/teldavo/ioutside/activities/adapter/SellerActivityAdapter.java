/*
 * Lists a seller's activities with price, publish date, title and first photo, and opens
 * DetailActivity for the tapped one. setActivities replaces the list and redraws. The click
 * listener is attached once per holder in its constructor and looks the activity up by
 * getLayoutPosition at tap time, so it follows whatever list the adapter holds then.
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
import com.teldavo.ioutside.activities.model.SellerActivity;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SellerActivityAdapter extends RecyclerView.Adapter<SellerActivityAdapter.ViewHolder> {

    private Context context;
    private String token;
    /**
     * Empty at start, and it may become null through setActivities, which getItemCount reports as
     * zero rows.
     */
    private List<SellerActivity.DataBean.ActivityListBean> activities;

    public SellerActivityAdapter(Context context, String token) {
        this.context = context;
        this.token = token;
        activities = new ArrayList<>();
    }

    public void setActivities(List<SellerActivity.DataBean.ActivityListBean> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_seller, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Built anew on each bind, so no formatter instance is shared between binds; the pattern
        // is a four-digit year, two-digit month and two-digit day separated by slashes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.SIMPLIFIED_CHINESE);
        // A numeric price is formatted in the default locale by MessageFormat, so under comma
        // grouping 1234 shows as ¥1,234.
        holder.price.setText(MessageFormat.format("¥{0}", activities.get(position).getPrice()));
        // DateFormat.format(Object) accepts a Date or a Number taken as epoch milliseconds, so
        // getPublishTime must return one of those.
        holder.time.setText(format.format(activities.get(position).getPublishTime()));
        holder.title.setText(activities.get(position).getTitle());
        // The photo field can hold comma-separated URLs, and only the part before the first comma
        // is loaded; for example, "a.jpg,b.jpg" loads "a.jpg", and a value with no comma loads
        // whole.
        Glide.with(context).load(activities.get(position).getPhoto().split(",")[0]).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView time;
        private TextView title;
        private TextView price;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            imageView = (ImageView) itemView.findViewById(R.id.iv_activity);
            // Set once per holder rather than per bind; getLayoutPosition reads the holder's
            // position at the moment of the tap, so the activity id matches the row on screen.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("activityId", activities.get(getLayoutPosition()).getActivityId());
                context.startActivity(intent);
            });
        }
    }
}
