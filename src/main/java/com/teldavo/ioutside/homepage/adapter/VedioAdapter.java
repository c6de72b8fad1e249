/*
 * Shows a list of videos in a RecyclerView, with a title, an optional subject tag and a
 * Glide-loaded photo in each row, and opens HomeLightDetailActivity with the tapped video and the
 * token. setVideos merges incoming pages by id, so reloading the same page adds no rows, and
 * clearData empties the list. The row click listener reads the adapter's own list at the holder's
 * layout position, so the list and the shown rows must stay in step through notifyDataSetChanged.
 */
package com.teldavo.ioutside.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.homepage.activity.HomeLightDetailActivity;
import com.teldavo.ioutside.homepage.model.Video;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class VedioAdapter extends RecyclerView.Adapter<VedioAdapter.VedioViewHolder>{
    private List<Video> videos;
    private Context context;
    private String token;

    public VedioAdapter(String token, Context context) {
        this.token = token;
        this.context = context;
        videos = new ArrayList<>();
    }

    /**
     * Drops every held video and tells the RecyclerView to redraw, so the next setVideos call
     * starts from an empty list.
     */
    public void clearData() {
        this.videos.clear();
        this.videos = new ArrayList<>();
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan over the held videos that returns true at the first id match.
     */
    private boolean containVideo(Video v) {
        for (Video video : videos) {
            if (v.getId() == video.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends rather than replaces: with held ids {1,2} and incoming {2,3,3}, only the first 3 is
     * added, because each added video is checked against in later iterations.
     */
    public void setVideos(List<Video> videos) {
        for (Video video : videos) {
            if (!containVideo(video)) {
                this.videos.add(video);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public VedioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vedio_fragment, parent, false);
        return new VedioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VedioViewHolder holder, int position) {
        holder.tv_title.setText(videos.get(position).getTitle());
        // Null or empty subject hides the tag with GONE so it takes no space; the else branch must
        // set VISIBLE again because a recycled holder may have been hidden.
        if (TextUtils.isEmpty(videos.get(position).getSubjectName())) {
            holder.tv_sort.setVisibility(View.GONE);

        } else {
            holder.tv_sort.setVisibility(View.VISIBLE);
            // Wraps the subject in hashes, e.g. "Hiking" becomes "#Hiking#".
            holder.tv_sort.setText(MessageFormat.format("#{0}#", videos.get(position).getSubjectName()));
        }

        Glide.with(context).load(videos.get(position).getPhoto()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        if (videos == null) {
            return 0;
        } else {
            return videos.size();
        }
    }

    public class VedioViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sort;
        private TextView tv_title;
        private ImageView imageView;
        public VedioViewHolder(View itemView) {
            super(itemView);
            tv_sort = (TextView) itemView.findViewById(R.id.tv_sort_vedio_fragment);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title_vedio_fragment);
            imageView = (ImageView) itemView.findViewById(R.id.iv_vedio_fraagment);

            // The position is read when the click happens, not at construction, so a recycled
            // holder opens the item it currently shows.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, HomeLightDetailActivity.class);
                intent.putExtra("vedio", videos.get(getLayoutPosition()));
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
        }
    }
}
