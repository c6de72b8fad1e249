/*
 * Shows topics as rows of a title and an image, loaded with Glide over a color placeholder.
 * Tapping a row opens GroupDetailActivity with that topic's id as "circleId" and the token given
 * to the constructor.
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
import com.teldavo.ioutside.circle.model.HotTopicList;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:热门话题RecyclerView适配器
 */

public class HotTopicsAdapter extends RecyclerView.Adapter<HotTopicsAdapter.TopicViewHolder> {

    /**
     * Starts as an empty list so the count is 0 before setTopics runs. setTopics stores the
     * caller's list itself, and it must not be null because getItemCount reads its size.
     */
    private List<HotTopicList.DataBean.HotTopicListBean> topics;
    private Context context;
    private String token;

    public HotTopicsAdapter(Context context,String token) {
        this.context = context;
        this.token=token;
        topics = new ArrayList<>();
    }

    public void setTopics(List<HotTopicList.DataBean.HotTopicListBean> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hottopic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not put it back in the pool to
        // rebind to another position.
        holder.setIsRecyclable(false);
        holder.textView.setText(topics.get(position).getTitle());
        Glide.with(context).load(topics.get(position).getPhoto())
                .placeholder(R.color.img_line_fans)
                .into(holder.imageView);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_item_hottopic);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_hottopic);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent (context, GroupDetailActivity.class);
                    // The topic is looked up at tap time by the row's current layout position in
                    // the current topics list.
                    intent.putExtra("circleId", topics.get(getLayoutPosition()).getId());
                    intent.putExtra("token", token);
                    context.startActivity(intent);
                }
            });

        }
    }
}
