/*
 * Lists user comments on an experience, each row showing the user's photo, name, comment time and
 * text. setData swaps in a whole ExperienceEvaluate response and redraws. getItemCount and
 * onBindViewHolder both read the nested data.getData().getList(), so row count and row content
 * come from the same list. The context used for image loading is captured from the parent when
 * holders are created.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.ExperienceEvaluate;

public class ExperienceEvaluateAdapter extends RecyclerView.Adapter<ExperienceEvaluateAdapter.ItemViewHolder> {
    /**
     * Null until setData is called, which gives zero rows, so onBindViewHolder is not reached
     * before data exists.
     */
    private ExperienceEvaluate data;
    private Context mContext;

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView mExperienceEvaluateHeadImage;
        TextView mExperienceEvaluateUserName;
        TextView mExperienceEvaluateTime;
        TextView mExperienceEvaluateContent;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mExperienceEvaluateHeadImage = (ImageView) itemView.findViewById(R.id.experience_evaluate_head_image);
            mExperienceEvaluateUserName = (TextView) itemView.findViewById(R.id.experience_evaluate_user_name);
            mExperienceEvaluateTime = (TextView) itemView.findViewById(R.id.experience_evaluate_time);
            mExperienceEvaluateContent = (TextView) itemView.findViewById(R.id.experience_evaluate_content);
        }
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Holders are created before they are bound, so mContext is set by the time
        // onBindViewHolder passes it to Glide.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_experience_evaluate, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        Log.d("ZLTest", "bind");
        holder.mExperienceEvaluateTime.setText(data.getData().getList().get(position).getCommentTime());
        holder.mExperienceEvaluateUserName.setText(data.getData().getList().get(position).getUserName());
        holder.mExperienceEvaluateContent.setText(data.getData().getList().get(position).getContent());

        Glide.with(mContext).load(data.getData().getList().get(position).getUserPhoto()).into(holder.mExperienceEvaluateHeadImage);
        
    }

    @Override
    public int getItemCount() {
        // Only data itself is null-checked; once data is set, the nested getData() and getList()
        // are expected to be present.
        return data == null ? 0 : data.getData().getList().size() ;
    }




    public void setData(ExperienceEvaluate data) {
        this.data = data;
        // notifyDataSetChanged redraws every row because the whole response is replaced, not
        // merged.
        notifyDataSetChanged();
        Log.d("ZLTest", "noti");
    }
}
