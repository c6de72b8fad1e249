/*
 * RecyclerView adapter for a subject's related articles. setArticles swaps in the whole list and
 * refreshes, and each row shows one article's title and photo. A tap opens ArticleDetailActivity
 * with that article's id and the token. The list starts empty, and a null list is counted as zero
 * rows.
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
import com.teldavo.ioutside.activities.model.RelatedArticles;
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The articles related to a subject, side by side; a tap opens the article.
 */
public class SubjectArticleAdapter extends RecyclerView.Adapter<SubjectArticleAdapter.ViewHolder> {

    /**
     * Used for inflating, for Glide and for starting the article screen, so each of these runs
     * against this context, not the parent view's.
     */
    private final Context context;
    private final String token;
    /**
     * Replaced by reference on each setArticles call. Null is allowed and counts as empty.
     */
    private List<RelatedArticles.DataBean.ListBean> articles = new ArrayList<>();

    public SubjectArticleAdapter(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void setArticles(List<RelatedArticles.DataBean.ListBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subject_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(articles.get(position).getTitle());
        Glide.with(context).load(articles.get(position).getPhoto()).into(holder.iv_photo);
    }

    @Override
    public int getItemCount() {
        // The null check covers setArticles(null), for example when an answer's data has no list.
        return articles == null ? 0 : articles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_photo;
        private final TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_article_subject);
            tv_title = (TextView) itemView.findViewById(R.id.tv_article_subject);
            // The article is looked up by the row's layout position when the tap happens, so a
            // recycled holder opens the article it currently shows.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("id", articles.get(getLayoutPosition()).getId());
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
        }
    }
}
