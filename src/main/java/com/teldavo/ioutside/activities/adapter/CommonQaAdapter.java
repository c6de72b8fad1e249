/*
 * Shows a list of question-and-answer pairs, one row per QaData with its question and answer text.
 * The list starts empty and is swapped wholesale by setmQaDataList, which redraws every row. Rows
 * are inflated from activity_qa_item with the context given at construction.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.QaData;

import java.util.ArrayList;
import java.util.List;

public class CommonQaAdapter  extends RecyclerView.Adapter<CommonQaAdapter.ViewHolder> {

    private List<QaData> mQaDataList = new ArrayList<>();
    private final Context mContext;

    public void setmQaDataList(List<QaData> mQaDataList) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify call.
        this.mQaDataList = mQaDataList;
        notifyDataSetChanged();
    }

    public CommonQaAdapter(Context context) {
        this.mContext = context;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_qa_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvQuestion.setText(mQaDataList.get(position).getQuestion());
        holder.tvAnswer.setText(mQaDataList.get(position).getAnswer());
    }

    @Override
    public int getItemCount() {
        return mQaDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuestion;
        private TextView tvAnswer;
        public ViewHolder(View itemView) {
            super(itemView);
            // Both TextViews are looked up once per holder, so binding a recycled row only sets
            // text.
            tvQuestion = (TextView) itemView.findViewById(R.id.qa_tv_q);
            tvAnswer = (TextView) itemView.findViewById(R.id.qa_tv_a);
        }

    }
}
