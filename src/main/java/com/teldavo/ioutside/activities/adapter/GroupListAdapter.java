/*
 * Lists the open groups for one activity, each row showing the leader's photo and name and how
 * many members are still missing. A tap on a row's detail view opens ActivityGroupActivity with
 * the token, the adapter-wide activityId and that row's group id. setGroups replaces the list and
 * redraws. Entries may be null, and both binding and clicks handle them.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.ActivityGroupActivity;
import com.teldavo.ioutside.activities.model.ActivityGroupModell;
import com.teldavo.ioutside.common.CircleImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupListViewHolder>{
    private List<ActivityGroupModell.DataBean.ListBean> groups;
    private Context context;
    private String token;
    /**
     * Every row's click passes this same activityId; only the group id differs per row.
     */
    private int activityId;

    public GroupListAdapter(Context context, String token, int activityId) {
        this.context = context;
        this.token = token;
        this.activityId = activityId;
        groups = new ArrayList<>();
    }

    public void setGroups(List<ActivityGroupModell.DataBean.ListBean> groups) {
        // The caller's list is kept by reference, and a null list gives zero rows through
        // getItemCount.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public class GroupListViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView iv_leader;
        private TextView tv_name;
        private TextView tv_remainnum;
        private TextView tv_detail;
        public GroupListViewHolder(View itemView) {
            super(itemView);
            iv_leader = (CircleImageView) itemView.findViewById(R.id.iv_head_leader);
            tv_name = (TextView) itemView.findViewById(R.id.tv_leader_name);
            tv_remainnum = (TextView) itemView.findViewById(R.id.tv_remain_num);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_group_detail);

            // Only tv_detail reacts to taps, not the whole row, and the position is read at tap
            // time so the click follows the entry a recycled holder currently shows.
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row of a null entry shows no group, so it opens none.
                    if (groups.get(getLayoutPosition()) == null) {
                        return;
                    }
                    Intent intent = new Intent(context, ActivityGroupActivity.class);
                    intent.putExtra("token",token);
                    intent.putExtra("activityId",activityId);
                    intent.putExtra("groupId",groups.get(getLayoutPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public GroupListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_group_list,parent,false);
        return new GroupListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupListViewHolder holder, int position) {
        ActivityGroupModell.DataBean.ListBean group = groups.get(position);
        // A null entry empties the row, which may still show the group it was last bound to. The
        // remaining count assumes a group of three: 1 member shows "还差2人成团". No lower bound is
        // applied, so 4 members would show -1.
        if (group != null){
            Glide.with(context).load(group.getLeaderUserPhoto()).into(holder.iv_leader);
            holder.tv_name.setText(group.getLeaderUserName());
            // 计算差的人数
            holder.tv_remainnum.setText(MessageFormat.format("还差{0}人成团", 3 - group.getMemberNum()));
        } else {
            // Glide.clear cancels any pending load into iv_leader, so an image still loading for
            // the previous group cannot arrive after the row was emptied.
            Glide.clear(holder.iv_leader);
            holder.tv_name.setText("");
            holder.tv_remainnum.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }
}
