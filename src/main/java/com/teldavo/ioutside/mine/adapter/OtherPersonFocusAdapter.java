/*
 * Shows a list of users in a RecyclerView with avatar, name, gender icon and level, and opens
 * New_OtherPersonActivity for the tapped user, passing the token and the user id. The list only
 * grows: setFans and addFans both append to one list, the first notifying only the new range and
 * the second rebinding everything. Binding and the click listener read that same list.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.model.Fan;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonFocusAdapter extends RecyclerView.Adapter<OtherPersonFocusAdapter.FocusViewholder> {

    private Context context;
    private String token;

    private final int NORMALLAYOUT = 0;
    private final int FOOTERLAYOUT = 1;

    /**
     * Starts empty and is only appended to, so positions of rows already shown never shift.
     */
    private List<Fan> fans;


    private static final String TAG = "OtherPersonFocusAdapter";
    private Fan tempData;

    public OtherPersonFocusAdapter(String token, Context context) {
        this.token = token;
        this.context = context;
        fans = new ArrayList<>();
    }

    /**
     * Appends rather than replaces. With 5 users shown and 3 arriving, lastSize is 5 and
     * notifyItemRangeInserted(5, 3) binds just positions 5 to 7; addAll returns false for an empty
     * batch, so no notify is sent.
     */
    public void setFans(List<Fan> fans) {
        int lastSize = this.fans.size();
        if (this.fans.addAll(fans)) {
            notifyItemRangeInserted(lastSize, fans.size());
        }
    }

    @Override
    public OtherPersonFocusAdapter.FocusViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FocusViewholder(LayoutInflater.from(context).inflate(R.layout.item_user_preview, parent, false));
    }

    @Override
    public void onBindViewHolder(OtherPersonFocusAdapter.FocusViewholder holder, int position) {
        Fan fan = fans.get(position);

        //加载头像
        Glide.with(context).load(fan.getPhoto()).into(holder.civAvatar);

        //加载名字
        holder.tvName.setText(fan.getName());

        //加载性别
        if ('w' == fan.getSex()) {
            holder.ivGender.setImageResource(R.drawable.src_ic_female);
        } else if ('m' == fan.getSex()) {
            holder.ivGender.setImageResource(R.drawable.src_ic_male);
        } else {
            holder.ivGender.setImageResource(R.drawable.group_header_none);
        }
        //加载等级
        holder.tvLevel.setText(holder.tvLevel.getContext().getString(R.string.tv_level, fan.getLevel()));
    }

    @Override
    public int getItemCount() {
        return fans == null ? 0 : fans.size();
    }

    /**
     * Same append as setFans but rebinds every row instead of only the new range, then logs the
     * new total.
     */
    public void addFans(ArrayList<Fan> fans) {
        this.fans.addAll(fans);
        notifyDataSetChanged();
        Log.d(TAG, "addFans: size->" + getItemCount());
    }

    /**
     * Linear scan over the current list that stops at the first user with a matching id; returns
     * false on an empty list.
     */
    private boolean existFan(Fan fan) {
        for (Fan item : this.fans) {
            if (item.getId() == fan.getId()) {
                return true;
            }
        }
        return false;
    }

    public class FocusViewholder extends RecyclerView.ViewHolder {

        private TextView tvName, tvLevel;
        private ImageView ivGender;
        private ImageView civAvatar;


        public FocusViewholder(View itemView) {
            super(itemView);
            civAvatar = itemView.findViewById(R.id.civ_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLevel = itemView.findViewById(R.id.tv_level);
            ivGender = itemView.findViewById(R.id.iv_gender);


            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, New_OtherPersonActivity.class);
                intent.putExtra("token", token);
                // The position is read at click time, so a recycled holder opens the user it
                // currently shows rather than the one it was created for.
                intent.putExtra("userID", fans.get(getLayoutPosition()).getId());
                context.startActivity(intent);
            });
        }
    }

}
