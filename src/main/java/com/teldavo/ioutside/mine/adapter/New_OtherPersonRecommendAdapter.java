/*
 * Binds a user's recommended articles through PullAddMoreAdapter's normal-row hooks, using the
 * item_activity_seller row layout. Each row shows the title, recommend time, author and photo.
 * Tapping a row opens ArticleDetailActivity with the article id as a String plus the token given
 * at construction.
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
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;
import com.teldavo.ioutside.mine.model.Recommend;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;

import java.util.List;

/**
 * The articles a user recommends; a row opens the article.
 */
public class New_OtherPersonRecommendAdapter extends PullAddMoreAdapter<Recommend> {
    private String token;
    /**
     * Used both for Glide loads and to start the detail screen.
     */
    private Context context;

    public New_OtherPersonRecommendAdapter(List<Recommend> dataSet, String token, Context context) {
        super(dataSet);
        this.token = token;
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_seller, parent, false));
    }

    @Override
    protected void bindNormalViewHolder(NormalViewHolder nvholder, int position) {
        final Recommend recommend = getDataSet().get(position);
        ViewHolder holder = (ViewHolder) nvholder;
        holder.tvTitle.setText(recommend.getTitle());
        holder.tvDate.setText(recommend.getRecommendTime());
        holder.tvAuthor.setText(recommend.getAuthor());
        Glide.with(context).load(recommend.getPhoto()).into(holder.ivPhoto);
        // The listener is replaced on every bind, so a recycled row opens the article it currently
        // shows.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            // String.valueOf, because ArticleDetailActivity reads the id with getStringExtra.
            intent.putExtra("id", String.valueOf(recommend.getId()));
            intent.putExtra("token", token);
            context.startActivity(intent);
        });
    }

    public static class ViewHolder extends NormalViewHolder {
        private TextView tvTitle;
        private TextView tvDate;
        private TextView tvAuthor;
        private ImageView ivPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_time);
            // The reused layout's tv_price view shows the author here.
            tvAuthor = (TextView) itemView.findViewById(R.id.tv_price);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_activity);
        }
    }
}
