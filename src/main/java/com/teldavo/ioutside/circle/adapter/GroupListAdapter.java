/*
 * Shows circles in a RecyclerView and opens the circle screen on a tap. setDatalist swaps in the
 * list and redraws every row. onBindViewHolder fills the title, introduction, post count and photo
 * from the item at a position, and each ViewHolder's click listener reads the same list to find
 * the tapped circle's id. The token given at construction is passed on unchanged with every tap.
 */
package com.teldavo.ioutside.circle.adapter;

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
import com.teldavo.ioutside.circle.model.CircleType;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;

import java.util.ArrayList;
import java.util.List;

/** The circles of one group type; a tap opens the circle. */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before data arrives. setDatalist keeps
     * the caller's list itself, and the list must not be null because getItemCount calls size on
     * it.
     */
    private List<CircleType.ListBean> datalist = new ArrayList<>();
    private Context context;
    private String token;

    public GroupListAdapter(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void setDatalist(List<CircleType.ListBean> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CircleType.ListBean circle = datalist.get(position);
        holder.title.setText(circle.getTitle());
        holder.intro.setText(circle.getIntroduction());
        // The count is joined with a fixed text suffix; 12 gives "12" followed by that label.
        holder.num.setText(circle.getPostNum() + "帖子");
        Glide.with(context).load(circle.getPhoto()).into(holder.photo);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private TextView title, intro, num;

        ViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo_group_list);
            title = (TextView) itemView.findViewById(R.id.tv_title_group_list);
            intro = (TextView) itemView.findViewById(R.id.tv_intro_group_list);
            num = (TextView) itemView.findViewById(R.id.tv_num_group_list);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, GroupDetailActivity.class);
                // getLayoutPosition is read at tap time, so the id comes from the item the row
                // shows then, not the one bound when the listener was set.
                intent.putExtra("circleId", datalist.get(getLayoutPosition()).getId());
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
        }
    }
}
