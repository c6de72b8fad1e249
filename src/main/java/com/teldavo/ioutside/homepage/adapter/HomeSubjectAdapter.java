/*
 * RecyclerView adapter for the home page's subject articles: each row shows a date, a title, an
 * article photo and the subject's name with a round subject photo. Data comes in through
 * setDatalist, which replaces the list, or addItemList, which appends items and skips ids already
 * held. onBindViewHolder fills rows from datalist by position. Tapping the photo or title opens
 * ArticleDetailActivity with the article id, and tapping the subject name or photo opens
 * SubjectDetailActivity; each Intent also carries the token given at construction.
 */
package com.teldavo.ioutside.homepage.adapter;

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
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.homepage.activity.ArticleDetailActivity;
import com.teldavo.ioutside.homepage.activity.SubjectDetailActivity;
import com.teldavo.ioutside.homepage.model.SubjectArticleModel;

import java.util.ArrayList;
import java.util.List;

public class HomeSubjectAdapter extends RecyclerView.Adapter<HomeSubjectAdapter.SubjectViewHolder> {

    /**
     * Read by binding, by the counts and by every click handler. It is non-null after
     * construction; setDatalist stores the caller's list reference as is, so later addItemList
     * calls append into that same list.
     */
    private List<SubjectArticleModel.DataBean.ArticleListBean> datalist;
    private String token;
    private Context context;

    public void setDatalist(List<SubjectArticleModel.DataBean.ArticleListBean> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    public HomeSubjectAdapter(String token, Context c) {
        this.token = token;
        this.context = c;
        this.datalist = new ArrayList<>();
    }

    /**
     * Linear scan that matches on id only, so two articles with equal ids count as the same even
     * if other fields differ.
     */
    public boolean existArticle(SubjectArticleModel.DataBean.ArticleListBean bean) {
        for (SubjectArticleModel.DataBean.ArticleListBean article : datalist) {
            if (article.getId() == bean.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each check runs against datalist as it grows, so duplicates inside the incoming list are
     * also dropped: with ids {1,2} held and {2,3,3} passed in, only one 3 is appended. A full
     * refresh is signalled after each appended item.
     */
    public void addItemList(List<SubjectArticleModel.DataBean.ArticleListBean> list) {
        for (SubjectArticleModel.DataBean.ArticleListBean article : list) {
            if (!existArticle(article)) {
                datalist.add(article);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject_home_page, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        // Shows only the text before the first space of recommendTime; a value with no space is
        // shown whole.
        holder.tv_time.setText(datalist.get(position).getRecommendTime().split(" ")[0]);
        holder.tv_title.setText(datalist.get(position).getTitle());
        Glide.with(context).load(datalist.get(position).getPhoto()).into(holder.iv_photo);
        // The flag picks which name and id fields describe the subject; the subject photo comes
        // from the same getter in both branches.
        if (datalist.get(position).isFromCommonSubject()) {
            holder.tv_subject.setText(datalist.get(position).getSubjectName());
            Glide.with(context).load(datalist.get(position).getSubjectPhoto()).into(holder.iv_subject);
            // These listeners are set on every bind, replacing those from a recycled holder. They
            // capture the bound position rather than reading it at click time.
            holder.iv_subject.setOnClickListener(v -> {
                Intent viewSubjectDetail = new Intent(context, SubjectDetailActivity.class);
                viewSubjectDetail.putExtra("subjectID", datalist.get(position).getSubjectID());
                viewSubjectDetail.putExtra("token", token);
                context.startActivity(viewSubjectDetail);
            });

            holder.tv_subject.setOnClickListener(v -> {
                Intent viewSubjectDetail = new Intent(context, SubjectDetailActivity.class);
                viewSubjectDetail.putExtra("subjectID", datalist.get(position).getSubjectID());
                viewSubjectDetail.putExtra("token", token);
                context.startActivity(viewSubjectDetail);
            });
        } else {
            // Columnist subjects use their own name and id fields, which are also sent as the
            // subjectID extra.
            holder.tv_subject.setText(datalist.get(position).getColumnistSubjectName());
            Glide.with(context).load(datalist.get(position).getSubjectPhoto()).into(holder.iv_subject);
            holder.iv_subject.setOnClickListener(v -> {
                Intent viewSubjectDetail = new Intent(context, SubjectDetailActivity.class);
                viewSubjectDetail.putExtra("subjectID", datalist.get(position).getColumnistSubjectID());
                viewSubjectDetail.putExtra("token", token);
                context.startActivity(viewSubjectDetail);
            });

            holder.tv_subject.setOnClickListener(v -> {
                Intent viewSubjectDetail = new Intent(context, SubjectDetailActivity.class);
                viewSubjectDetail.putExtra("subjectID", datalist.get(position).getColumnistSubjectID());
                viewSubjectDetail.putExtra("token", token);
                context.startActivity(viewSubjectDetail);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Null-safe because setDatalist may be given null.
        return datalist == null ? 0 : datalist.size();
    }

    /**
     * Non-static so its click handlers can read the adapter's context, token and datalist.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private TextView tv_subject;
        private TextView tv_time;
        private ImageView iv_photo;
        private CircleImageView iv_subject;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subject = (TextView) itemView.findViewById(R.id.tv_subject_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_subject = (CircleImageView) itemView.findViewById(R.id.iv_subject_photo);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            // Set once per holder, so the item is looked up with getLayoutPosition when clicked;
            // the id is sent as a String.
            iv_photo.setOnClickListener(v -> {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("id", String.valueOf(datalist.get(getLayoutPosition()).getId()));
                context.startActivity(intent);
            });

            tv_title.setOnClickListener(v -> {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("id", String.valueOf(datalist.get(getLayoutPosition()).getId()));
                context.startActivity(intent);
            });
        }
    }
}
