/*
 * Binds banner items to hot-activity rows, showing each item's title, start place, date and photo.
 * Taps go to an optional listener with the row's position, so the caller decides what a tap does
 * and looks the item up itself.
 */
package com.teldavo.ioutside.activities.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.mine.adapter.BaseAdapter;
import com.teldavo.ioutside.mine.adapter.OnItemClickListener;

import java.util.ArrayList;

/**
 * The hot or local activities; a tap reports the row (id item_hot_activities) and its position.
 */
public class HotActivitiesAdapter extends BaseAdapter<Bean.Banner.Data.Item, HotActivitiesAdapter.ViewHolder> {

    /**
     * Stays null until a caller sets it, and taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public HotActivitiesAdapter(ArrayList<Bean.Banner.Data.Item> dataSet) {
        super(dataSet);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_activities, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows read the list held by the base adapter, the one given to the constructor.
        Bean.Banner.Data.Item item = getDataSet().get(position);
        holder.tv_title.setText(item.title);
        holder.tv_where.setText(item.startPlace);
        // The date is shown as given, so a null start date leaves the text empty.
        holder.tv_date.setText(item.startDate);
        Glide.with(holder.itemView.getContext()).load(item.photo).into(holder.iv_photo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final TextView tv_title;
        private final TextView tv_where;
        private final TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_where = (TextView) itemView.findViewById(R.id.tv_where);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            // The listener field is read when the tap happens, so a listener set after the rows
            // exist still receives taps. The reported index is the row's current layout position.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getLayoutPosition());
                }
            });
        }
    }
}
