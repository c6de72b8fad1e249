/*
 * Builds a subject page list whose first row is a horizontal strip of related articles and whose
 * remaining rows are the subject's activities. Position 0 has view type 0 and hosts a nested
 * RecyclerView driven by a SubjectArticleAdapter owned here, so setArticles forwards the list to
 * that inner adapter instead of notifying this one. Every other position has type 1 and shows
 * activities.get(position - 1), so the list index is one less than the adapter position.
 * setActivities replaces the activity list and redraws every row.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.model.RelatedArticles;
import com.teldavo.ioutside.activities.retrofit.Bean;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {
    private List<RelatedArticles.DataBean.ListBean> articles;
    private List<Bean.SubjectActivities.Data.Item> activities;
    /**
     * Created once in the constructor, so setArticles and the header holder work on the same
     * instance.
     */
    private SubjectArticleAdapter articleAdapter;
    private SubjectActivitiesAdapter activitiesAdapter;
    private Context context;
    private String token;


    public SubjectAdapter(Context context, String token) {
        this.context = context;
        this.token= token;
        articleAdapter = new SubjectArticleAdapter(context,token);
        activitiesAdapter = new SubjectActivitiesAdapter(context,token);
        activities = new ArrayList<>();
        activities = new ArrayList<>();
    }

    public void setArticles(List<RelatedArticles.DataBean.ListBean> articles) {
        this.articles = articles;
        // Only the inner adapter receives the list, and this adapter is not notified, because the
        // header row already has the inner adapter attached.
        articleAdapter.setArticles(articles);
    }

    public void setActivities(List<Bean.SubjectActivities.Data.Item> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder ;
        // getItemViewType returns 0 only for position 0; the same type goes to ViewHolder to
        // choose which views it looks up.
        if(viewType == 0) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_article_activity_subject, parent, false);
            holder = new ViewHolder(view,viewType);
        }else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_subject_activity, parent, false);
            holder = new ViewHolder(view,viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the header, whose content comes from the nested article adapter, so
        // nothing is bound for it here; for example, position 3 binds activities.get(2).
        if (position != 0 ) {
            // Joins the subtype and the start place with a bar and puts 集合 after the place.
            holder.tv_info.setText(MessageFormat.format("{0} | {1}集合", activities.get(position - 1).subType, activities.get(position - 1).startPlace));
            holder.tv_title.setText(activities.get(position - 1).title);
            holder.tv_price.setText(MessageFormat.format("¥{0}元",activities.get(position - 1).price));
            Glide.with(context).load(activities.get(position - 1).photo).into(holder.iv_activity);
            holder.tv_sellerName.setText(activities.get(position - 1).sellerName);
            holder.tv_subTitle.setText(activities.get(position - 1).subTitle);
            // Zero hides the discount image and any other value shows it; setting visibility in
            // both branches stops a recycled row from keeping an earlier state.
            if(Integer.valueOf(activities.get(position - 1).discountMoney) != 0){
                holder.iv_discount.setVisibility(View.VISIBLE);
            }else {
                holder.iv_discount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 4 activities give 5 rows and a null list still gives the
        // header alone.
        return activities == null ? 1 : activities.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rv_article;
        private TextView tv_sellerName;
        private TextView tv_title;
        private TextView tv_subTitle;
        private TextView tv_price;
        private TextView tv_info;
        private ImageView iv_activity;
        private ImageView iv_discount;

        /**
         * itemType decides which fields are filled: header holders get only rv_article, and
         * activity holders get only the text and image views, so the other group stays null.
         */
        public ViewHolder(View itemView,int itemType) {
            super(itemView);
            if (itemType == 0) {
                rv_article = (RecyclerView) itemView.findViewById(R.id.rv_related_article);
                // Lays the articles out in a side-scrolling row, and every header holder attaches
                // the same articleAdapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_article.setLayoutManager(layoutManager);
                rv_article.setAdapter(articleAdapter);
            }else {
                tv_info = (TextView) itemView.findViewById(R.id.tv_activityInfo);
                tv_price = (TextView) itemView.findViewById(R.id.tv_activityPrice);
                tv_subTitle = (TextView) itemView.findViewById(R.id.tv_activitySubTitle);
                tv_sellerName = (TextView) itemView.findViewById(R.id.tv_activitySellerName);
                tv_title = (TextView) itemView.findViewById(R.id.tv_activityTitle);
                iv_activity = (ImageView) itemView.findViewById(R.id.iv_activity);
                iv_discount = (ImageView) itemView.findViewById(R.id.iv_discount);
                // Set once per holder; getLayoutPosition() - 1 maps the tapped row back to its
                // list index, matching the offset used in onBindViewHolder.
                itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra("activityId", activities.get(getLayoutPosition() - 1).activityId);
                    context.startActivity(intent);
                });
            }
        }


    }
}
