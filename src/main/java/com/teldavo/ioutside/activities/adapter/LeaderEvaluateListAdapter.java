/*
 * Shows a list of evaluations in a RecyclerView, one item_leader_evaluate row per entry with a
 * star score, time, text, user name and a round photo loaded by Glide. A caller hands over a whole
 * list through setEvaluations, which swaps the held list and redraws every row, and getItemCount
 * and onBindViewHolder then read that same list by position.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.LeaderEvaluationModel;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.mine.widget.StarBar;

import java.util.ArrayList;
import java.util.List;

public class LeaderEvaluateListAdapter extends RecyclerView.Adapter<LeaderEvaluateListAdapter.ViewHolder> {

    private String token;
    private Context context;
    /**
     * Starts as an empty list, so the adapter shows zero rows before setEvaluations is first
     * called.
     */
    private List<LeaderEvaluationModel.DataBean.ListBean> evaluations;

    public LeaderEvaluateListAdapter(String token, Context context) {
        this.token = token;
        this.context = context;
        evaluations = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so later edits to it only appear after another notify
     * call; passing null is allowed and getItemCount counts it as zero rows.
     */
    public void setEvaluations(List<LeaderEvaluationModel.DataBean.ListBean> evaluations) {
        this.evaluations = evaluations;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_leader_evaluate, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every field is read again by position, and Glide fills the image view once the photo has
        // loaded.
        holder.starBar.setStarMark(evaluations.get(position).getScore());
        holder.tv_time.setText(evaluations.get(position).getEvaluateTime());
        holder.tv_evaluate.setText(evaluations.get(position).getEvaluation());
        holder.tv_name.setText(evaluations.get(position).getUserName());
        Glide.with(context)
                .load(evaluations.get(position).getUserPhoto())
                .into(holder.iv_profit);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never asked to index into it.
        return evaluations == null ? 0 : evaluations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_name;
        public CircleImageView iv_profit;
        public TextView tv_evaluate;
        public TextView tv_time;
        public StarBar starBar;


        /**
         * Looks each view up once per holder, so binding only sets values on the cached
         * references.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_profit = (CircleImageView) itemView.findViewById(R.id.iv_profit);
            tv_evaluate = (TextView) itemView.findViewById(R.id.tv_evaluate);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            starBar = (StarBar) itemView.findViewById(R.id.starBar);
        }
    }
}
