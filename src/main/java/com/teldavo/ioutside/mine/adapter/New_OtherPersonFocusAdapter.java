/*
 * Binds Fan records into user-preview rows of a pull-to-load-more RecyclerView list. Each row
 * shows the avatar (loaded with Glide), name, gender icon, level text and a leader badge. Tapping
 * a row opens one of two detail screens, chosen by the fan's leader flag. The session token and
 * the fan's id go along as extras. PullAddMoreAdapter owns the data list and calls the two
 * overridden hooks to create and bind the normal rows.
 */
package com.teldavo.ioutside.mine.adapter;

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
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.model.Fan;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;

import java.util.List;

public class New_OtherPersonFocusAdapter extends PullAddMoreAdapter<Fan> {
    private String token;
    private Context context;
    private List<Fan> fans;

    /**
     * Looks up the row's child views once, when the row is inflated, so binding only has to set
     * their content.
     */
    public static class ViewHolder extends NormalViewHolder{
        private ImageView civAvatar;
        private TextView tvName;
        private TextView tvLevel;
        private ImageView ivGender;
        private ImageView leaderLogo;

        public ViewHolder(View view){
            super(view);
            civAvatar = (ImageView) view.findViewById(R.id.portrait);
            leaderLogo = (ImageView) view.findViewById(R.id.iv_leader_logo);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvLevel = (TextView) view.findViewById(R.id.tv_level);
            ivGender = (ImageView) view.findViewById(R.id.iv_gender);
        }
    }

    /**
     * The same list goes to the base adapter, whose getDataSet() is what binding reads. The token
     * is passed on unchanged to every screen a row opens.
     */
    public New_OtherPersonFocusAdapter(List<Fan> dataSet, String token, Context context) {
        super(dataSet);
        this.token = token;
        this.context = context;
        this.fans = dataSet;
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void bindNormalViewHolder(NormalViewHolder viewHolder, int position) {
        // The position is an index into the base adapter's data set and must lie within its
        // bounds.
        final Fan fan = getDataSet().get(position);

        ViewHolder viewholder = (ViewHolder) viewHolder;
        Glide.with(context).load(fan.getPhoto()).into(viewholder.civAvatar);
        viewholder.tvName.setText(fan.getName());
        // The sex code is compared as a char: 'w' shows the female icon and 'm' the male icon. Any
        // other value, such as an unset code, falls to the neutral icon.
        if ('w' == fan.getSex()) {
            viewholder.ivGender.setImageResource(R.drawable.src_ic_female);
        } else if ('m' == fan.getSex()) {
            viewholder.ivGender.setImageResource(R.drawable.src_ic_male);
        } else {
            viewholder.ivGender.setImageResource(R.drawable.group_header_none);
        }
        // getString with a format argument fills the level into the tv_level resource string.
        viewholder.tvLevel.setText(viewholder.tvLevel.getContext().getString(R.string.tv_level, fan.getLevel()));
        // A view holds one click listener, so setting it on every bind replaces the listener left
        // from the row's previous fan. Without this, a reused row would open the wrong person.
        if (fan.isIfleader() == true) {
            viewholder.leaderLogo.setVisibility(View.VISIBLE);
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LeaderDetailActivity.class);
                    intent.putExtra("token",token);
                    // Leader screens read the id under "leaderId". Ordinary user screens read it
                    // under "userID".
                    intent.putExtra("leaderId",fan.getId());
                    context.startActivity(intent);
                }
            });
        } else {
            // INVISIBLE hides the badge but keeps its space, so the row layout does not shift
            // between leaders and others.
            viewholder.leaderLogo.setVisibility(View.INVISIBLE);
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, New_OtherPersonActivity.class);
                    intent.putExtra("token",token);
                    intent.putExtra("userID", fan.getId());
                    context.startActivity(intent);
                }
            });
        }

    }
}
