/*
 * Shows a list of activities in a RecyclerView, each row with a title, seller name, start date and
 * a photo loaded with Glide. Tapping a row opens DetailActivity with the token and that row's
 * activity id. setData swaps in a whole list and rebinds every row. Binding and the click listener
 * both read the same adapter-held list, so a click always uses the list currently set.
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

import java.util.ArrayList;
import java.util.List;

public class OtherPersonActivityAdapter extends RecyclerView.Adapter<OtherPersonActivityAdapter.OtherPersonViewHolder> {
    private Context context;
    /**
     * Not used for display; it is only forwarded to DetailActivity in each click intent.
     */
    private String token;
    private static final String TAG = "OtherPersonAdapter";
    /**
     * Starts empty so getItemCount is 0 before setData is called.
     */
    private List<OtherPersonActivityModel.DataBean.ActivityListBean> data;

    public OtherPersonActivityAdapter(String token, Context context) {
        this.token = token;
        this.context = context;
        data = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later edits by the caller show
     * only after another notify call; a null list is allowed and counts as zero rows.
     */
    public void setData(List<OtherPersonActivityModel.DataBean.ActivityListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public OtherPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with parent but attachToRoot false, because RecyclerView attaches the
        // view itself.
        return new OtherPersonActivityAdapter.OtherPersonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_seller, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(OtherPersonActivityAdapter.OtherPersonViewHolder holder, int position) {
        OtherPersonActivityModel.DataBean.ActivityListBean activity = data.get(position);
        holder.tv_title_activity.setText(activity.getTitle());
        holder.tv_seller_activity.setText(activity.getSellerName());
        holder.tv_time_activity.setText(activity.getStartDate());
        // Glide cancels any earlier load into this ImageView, so a recycled row does not end up
        // showing the previous activity's photo.
        Glide.with(context).load(activity.getPhoto()).into(holder.iv_activity_activity);
    }

    @Override
    public int getItemCount() {
        // Guards against setData(null), which would otherwise make the RecyclerView query a null
        // list.
        return data == null ? 0 : data.size();
    }

    public class OtherPersonViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_activity_activity;
        private TextView tv_title_activity;
        private TextView tv_time_activity;
        private TextView tv_seller_activity;

        public OtherPersonViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_seller_activity = (TextView) itemView.findViewById(R.id.tv_price);
            tv_time_activity = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title_activity = (TextView) itemView.findViewById(R.id.tv_title);
            iv_activity_activity = (ImageView) itemView.findViewById(R.id.iv_activity);

            // The color is the same for every row, so it is set once per holder at creation
            // instead of on every bind.
            tv_seller_activity.setTextColor(Color.parseColor("#1b1b1b"));

            itemView.setOnClickListener(view -> {
                // The position is read when the row is clicked, not when it is bound, so a
                // recycled holder opens the row it currently shows; a row whose data was just
                // replaced or removed has none until the next layout, and opens nothing.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("token", token);
                // The id comes from the list as it is now, so after setData the click opens the
                // activity the row is showing.
                intent.putExtra("activityId", data.get(position).getActivityId());
                context.startActivity(intent);
            });
        }
    }
}
