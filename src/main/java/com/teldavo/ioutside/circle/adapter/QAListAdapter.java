/*
 * Shows circle entries as RecyclerView rows, each with a title, introduction, owner tags, owner
 * name and photo, a background photo and a creation time. The list starts empty and is replaced
 * through setDatalist, which redraws every row. Tapping a row starts QAofVActivity with the token
 * given at construction and the tapped entry's id.
 */
package com.teldavo.ioutside.circle.adapter;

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
import com.teldavo.ioutside.circle.model.CircleType;
import com.teldavo.ioutside.circle.view.QAofVActivity;
import com.teldavo.ioutside.common.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class QAListAdapter extends RecyclerView.Adapter<QAListAdapter.QAListViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until setDatalist supplies
     * data.
     */
    private List<CircleType.ListBean> datalist=new ArrayList<>();
    private Context context;
    private String token;
    public QAListAdapter(String token,Context context){
        super();
        this.token=token;
        this.context=context;
    }
    public List<CircleType.ListBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<CircleType.ListBean> datalist) {
        // Keeps the caller's list reference, and notifyDataSetChanged makes RecyclerView rebind
        // all visible rows because no finer change information is given.
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public QAListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_qalist_adpter,parent,false);
        return new QAListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QAListViewHolder holder, final int position) {
        // Every field is read from the entry at this position, and Glide loads the two photos
        // asynchronously into the holder's image views.
        holder.tv_title.setText(datalist.get(position).getTitle());
        holder.tv_intro.setText(datalist.get(position).getIntroduction());
        holder.tv_tag.setText(datalist.get(position).getOwnerUserTags());
        holder.tv_name.setText(datalist.get(position).getOwnerUserName());
        Glide.with(context).load(datalist.get(position).getOwnerUserPhoto()).into(holder.iv_header);
        Glide.with(context).load(datalist.get(position).getPhoto()).into(holder.iv_background);
        holder.tv_time.setText(datalist.get(position).getCreateTime());

    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Not static, so the click handler can read the adapter's context, token and datalist.
     */
    public class QAListViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_title;
        private TextView tv_intro;
        public TextView tv_name;
        public TextView tv_time;
        public TextView tv_tag;
        public TextView tv_status;
        public CircleImageView iv_header;
        public ImageView iv_background;

        public QAListViewHolder(View itemView) {
            super(itemView);

            tv_intro=(TextView)itemView.findViewById(R.id.tv_intro_qalist_adapter);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name_qalist_adapter);
            iv_background=(ImageView) itemView.findViewById(R.id.iv_qalist_adapter);
            iv_header=(CircleImageView) itemView.findViewById(R.id.iv_potrait_qalist_adapter);
            tv_status=(TextView) itemView.findViewById(R.id.tv_status_qalist_adapter);
            tv_tag=(TextView) itemView.findViewById(R.id.tv_tag_qalist_adapter);
            tv_title=(TextView) itemView.findViewById(R.id.tv_title_qalist_adapter);
            tv_time=(TextView) itemView.findViewById(R.id.tv_time_qalist_adapter);
            // Attached once when the holder is created. It resolves the row at click time through
            // getLayoutPosition, so a recycled holder opens the entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,QAofVActivity.class);
                    // The token passed to the adapter's constructor is forwarded unchanged to the
                    // started activity.
                    intent.putExtra("token",token);
                    intent.putExtra("circleId",datalist.get(getLayoutPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
