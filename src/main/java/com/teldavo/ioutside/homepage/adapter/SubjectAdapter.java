/*
 * Shows child subjects as rows with a title, an introduction, a photo and a subscribe marker, and
 * opens SubjectDetailActivity when a row is tapped. setChildSubjects swaps in a new list and
 * redraws. The row click handler is set once per view holder and looks up the tapped item by its
 * current layout position, then passes that item's id and the token to the detail screen.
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
import com.teldavo.ioutside.homepage.activity.SubjectDetailActivity;
import com.teldavo.ioutside.homepage.model.ChildSubjectModel;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectAdapterViewHolder> {

    private String token;
    private Context context;
    private List<ChildSubjectModel.DataBean.ListBean> childSubjects;

    /**
     * The token may be null; this adapter only forwards it as an extra and never checks it.
     */
    public SubjectAdapter(String token,Context context){
        this.token = token;
        this.context = context;
        childSubjects = new ArrayList<>();
    }

    /**
     * A null list is accepted: getItemCount then reports 0, so no row is bound.
     */
    public void setChildSubjects(List<ChildSubjectModel.DataBean.ListBean> childSubjects) {
        this.childSubjects = childSubjects;
        notifyDataSetChanged();
    }

    @Override
    public SubjectAdapter.SubjectAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject,parent,false);
        return new SubjectAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectAdapter.SubjectAdapterViewHolder holder, int position) {
        ChildSubjectModel.DataBean.ListBean subject = childSubjects.get(position);
        // A null entry is skipped, so the recycled row keeps whatever it showed last.
        if(subject!=null){
            holder.tv_title_mysub.setText(subject.getTitle());
            holder.tv_intro_sub.setText(subject.getIntroduction());
            Glide.with(context).load(subject.getPhoto()).into(holder.iv_photo);
            // The marker only displays the subscription state; this adapter sets no click handler
            // on it.
            holder.iv_subscribe.setSelected(subject.isObserved());
        }
    }

    @Override
    public int getItemCount() {
        return childSubjects == null ? 0 : childSubjects.size();
    }

    public class SubjectAdapterViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private ImageView iv_subscribe;
        private TextView tv_intro_sub;
        private TextView tv_title_mysub;
        public SubjectAdapterViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView)itemView.findViewById(R.id.iv_photo);
            iv_subscribe = (ImageView)itemView.findViewById(R.id.iv_subscribe);
            tv_intro_sub = (TextView)itemView.findViewById(R.id.tv_intro_sub);
            tv_title_mysub = (TextView)itemView.findViewById(R.id.tv_title_mysub);
            // The listener is set here, not in onBindViewHolder, so each holder gets exactly one.
            // getLayoutPosition is read at click time, so the item matches the row's current place
            // in the list.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context,SubjectDetailActivity.class);
                intent.putExtra("subjectID",childSubjects.get(getLayoutPosition()).getId());
                intent.putExtra("token",token);
                context.startActivity(intent);
            });
        }
    }
}
