/*
 * Shows evaluations in the same item_leader_evaluate row as the plain list adapter, but builds on
 * PullAddMoreAdapter, which holds the data set and decides when a normal row is created or bound.
 * This class only supplies the row view through createNormalViewHolder and fills it in
 * bindNormalViewHolder. The data for each bind comes from getDataSet() rather than from this
 * class's own field.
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
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;
import com.teldavo.ioutside.mine.widget.StarBar;

import java.util.List;

public class New_LeaderEvaluateListAdapter extends PullAddMoreAdapter<LeaderEvaluationModel.DataBean.ListBean> {
    private String token ;

    private Context context;

    /**
     * Holds the same list reference that was passed to the superclass constructor.
     */
    private List<LeaderEvaluationModel.DataBean.ListBean> data;

    public New_LeaderEvaluateListAdapter(List<LeaderEvaluationModel.DataBean.ListBean> data,String token,Context context) {
        super(data);
        this.token = token;
        this.context = context;
        this.data = data;
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_leader_evaluate, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindNormalViewHolder(PullAddMoreAdapter.NormalViewHolder viewHolder, int position) {
        // Fetched from the superclass on every bind, so position indexes the same data set the
        // superclass counts.
        List<LeaderEvaluationModel.DataBean.ListBean> evaluations = getDataSet();
        // The cast relies on normal rows coming from createNormalViewHolder, which always builds
        // this class's ViewHolder.
        ViewHolder holder = (ViewHolder)viewHolder;
        holder.starBar.setStarMark(evaluations.get(position).getScore());
        // Set on each bind right after the mark, so a recycled row gets the same changeable
        // setting as a new one.
        holder.starBar.setChangeable(false);
        holder.tv_time.setText(evaluations.get(position).getEvaluateTime());
        holder.tv_evaluate.setText(evaluations.get(position).getEvaluation());
        holder.tv_name.setText(evaluations.get(position).getUserName());
        Glide.with(context)
                .load(evaluations.get(position).getUserPhoto())
                .into(holder.iv_profit);
    }

    /**
     * Static because it needs nothing from the outer adapter, and it extends NormalViewHolder so
     * the superclass can hand it back to bindNormalViewHolder.
     */
    public static class ViewHolder extends PullAddMoreAdapter.NormalViewHolder{

        public TextView tv_name;
        public CircleImageView iv_profit;
        public TextView tv_evaluate;
        public TextView tv_time;
        public StarBar starBar;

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
