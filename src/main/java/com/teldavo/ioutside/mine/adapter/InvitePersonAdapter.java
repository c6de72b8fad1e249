/*
 * Shows people who signed up for activities, each row with a photo, a name and the activity they
 * enrolled in. Tapping a row opens DetailActivity for that activity. Data arrives through
 * setPersons, which replaces the list and redraws it, and the token from the constructor is passed
 * along with each tap.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.mine.model.InvitePersons;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class InvitePersonAdapter extends RecyclerView.Adapter<InvitePersonAdapter.ViewHolder> {
    private List<InvitePersons.DataBean.UserListBean> persons;
    private Context context;
    private String token;

    public InvitePersonAdapter(Context context, String token) {
        this.context = context;
        this.token = token;
        // Empty until setPersons is called, so nothing is drawn before data arrives.
        persons = new ArrayList<>();
    }

    public void setPersons(List<InvitePersons.DataBean.UserListBean> persons) {
        // A null list is accepted here; getItemCount then reports zero.
        this.persons = persons;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // MessageFormat fills {0} after the 报名活动 label, so an activity named Hike shows as
        // 报名活动:Hike.
        holder.tv_activity.setText(MessageFormat.format("报名活动:{0}", persons.get(position).getActivityName()));
        holder.tv_name.setText(persons.get(position).getUserName());
        Glide.with(context).load(persons.get(position).getUserPhoto()).into(holder.iv_user);
    }

    @Override
    public int getItemCount() {
        return persons == null ? 0 : persons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView iv_user;
        public TextView tv_name;
        public TextView tv_activity;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_user = (CircleImageView) itemView.findViewById(R.id.iv_user_invite_person);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name_invite_person);
            tv_activity = (TextView) itemView.findViewById(R.id.tv_activityinfo_invite_person);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("token", token);
                    // The position is read when the row is tapped, so the activity id follows the
                    // row as it is currently laid out.
                    intent.putExtra("activityId", persons.get(getLayoutPosition()).getActivityId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
