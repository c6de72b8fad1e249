/*
 * Renders posts in a RecyclerView: publisher avatar and name, time, title, plain-text content,
 * view, like and comment counts, the circle name and a grid of photos. Each tap target opens its
 * own screen: the row opens HotNoteDetailActivity, the name New_OtherPersonActivity, the circle
 * GroupDetailActivity and a photo ImagePagerActivity at that index, each given the data it needs.
 * setNotes replaces the list and addNotes appends to it, both rebinding every row. The photo grid
 * sits inside a scrolling row, so after each bind setListViewHeightBasedOnChildren gives it a
 * fixed height covering all its rows.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.adapter.HotNoteGridAdapter;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.HotNoteDetailActivity;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.model.OtherPersonNotesModel;

import java.util.ArrayList;
import java.util.List;

public class OtherPersonNotesAdapter extends RecyclerView.Adapter<OtherPersonNotesAdapter.NotesViewHolder> {

    private Context context;
    /**
     * Forwarded to every screen opened from a row, the publisher profile and the circle page, but
     * not to the photo pager.
     */
    private String token;
    private List<OtherPersonNotesModel.DataBean.ListBean> notes;


    /**
     * Stores the caller's list itself, so a later addNotes appends into that same caller-owned
     * list.
     */
    public void setNotes(List<OtherPersonNotesModel.DataBean.ListBean> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }
    public void addNotes(List<OtherPersonNotesModel.DataBean.ListBean> notes) {
        this.notes.addAll(notes);
        notifyDataSetChanged();
    }
    /**
     * Linear scan that returns true at the first note with the same id; an empty list gives false.
     */
    private boolean existNote(OtherPersonNotesModel.DataBean.ListBean note) {

        for (OtherPersonNotesModel.DataBean.ListBean item : this.notes) {
            if (item.getId() == note.getId()) {
                return true;
            }
        }
        return false;
    }
    public OtherPersonNotesAdapter(String token, Context context) {
        this.token = token;
        this.context = context;
        this.notes = new ArrayList<>();
    }

    @Override
    public NotesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotesViewHolder(LayoutInflater
                .from(context).inflate(R.layout.hotnote_recy_item_normal,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(NotesViewHolder holder, int position) {
        // Final so the click lambdas below capture this row's note as it was at bind time.
        final OtherPersonNotesModel.DataBean.ListBean note= notes.get(position);

        //加载帖子信息
        Glide.with(context).load(note.getPublishUserPhoto()).into(holder.hotnote_postPhoto);
        holder.hotnote_postName.setText(note.getPublishUserName());
        holder.hotnote_time.setText(""+note.getPublishDate());
        holder.hotnote_title.setText(note.getTitle());
        // The count is wrapped in a fixed prefix and suffix, so a view count of 12 shows as 浏览12次.
        holder.hotnote_item_viewNum.setText("浏览"+String.valueOf(note.getViewCount())+"次");
        // fromHtml parses the markup and toString drops its spans, so the row shows the text
        // without tags or styling.
        holder.hotnote_content.setText(Html.fromHtml(note.getContent()).toString());
        // The selected state lets the like icon's drawable show whether the current user has liked
        // this note.
        holder.hotnote_item_like.setSelected(note.isLiked());
        holder.hotnote_circle.setText(note.getCircleTitle());
        // The empty-string prefix turns the count into a String, so the CharSequence overload of
        // setText is used.
        holder.hotnote_item_likeNum.setText(""+note.getLikeCount());
        holder.hotnote_item_questionNum.setText(""+note.getCommentCount());
        final int circleId=note.getCommunityCircleID();

        //点赞
        holder.hotnote_item_like.setOnClickListener(view -> {
        });

        //点用户名到个人信息
        holder.hotnote_postName.setOnClickListener(v -> {
            Intent intent = new Intent(context, New_OtherPersonActivity.class);
            intent.putExtra("userID", note.getPublishUserID());
            intent.putExtra("token", token);
            context.startActivity(intent);
        });

        //点圈子卡
        holder.hotnote_circle.setOnClickListener(v -> {//跳到圈子
            Intent intent = new Intent(context, GroupDetailActivity.class);
            intent.putExtra("circleId",circleId);
            intent.putExtra("token",token);
            context.startActivity(intent);
        });

        // The grid is hidden when the note has no photos or its first entry is empty, and must be
        // made visible again otherwise because holders are reused.
        if(note.getPhotoList().size()<1||note.getPhotoList().get(0).equals("")){//无图
            holder.hotnote_photolist.setVisibility(View.GONE);
        }else{
            holder.hotnote_photolist.setVisibility(View.VISIBLE);
        }
        //加载图片
        HotNoteGridAdapter imgWarpedAdapter=new HotNoteGridAdapter(note.getPhotoList());
        holder.hotnote_photolist.setAdapter(imgWarpedAdapter);
        setListViewHeightBasedOnChildren(holder.hotnote_photolist);
        holder.hotnote_photolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent=new Intent(context, ImagePagerActivity.class);
                intent.putExtra("position",arg2);
                // The full url list goes with the tapped index, so the pager can open at that
                // photo and still page through the others.
                intent.putStringArrayListExtra("urls",(ArrayList<String>)note.getPhotoList());
                context.startActivity(intent);
            }
        });
        imgWarpedAdapter.notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return notes == null ? 0 : notes.size();
    }

    public class NotesViewHolder extends RecyclerView.ViewHolder {
        private TextView hotnote_title,hotnote_content,hotnote_time,hotnote_circle,hotnote_postName
                ,hotnote_item_likeNum,hotnote_item_questionNum,hotnote_item_viewNum;
        private RelativeLayout hotnote_circleview;
        private GridView hotnote_photolist;
        private CircleImageView hotnote_postPhoto;
        private ImageView hotnote_item_like, hotnote_item_question;

        public NotesViewHolder(View itemView) {
            super(itemView);
            hotnote_circleview=(RelativeLayout)itemView.findViewById(R.id.rl_circle_hotenoteitem);
            hotnote_item_questionNum = (TextView) itemView.findViewById(R.id.hotnote_item_questionNum);
            hotnote_item_question = (ImageView) itemView.findViewById(R.id.hotnote_item_question);
            hotnote_item_likeNum = (TextView) itemView.findViewById(R.id.hotnote_item_likeNum);
            hotnote_item_like = (ImageView) itemView.findViewById(R.id.hotnote_item_like);
            hotnote_circle= (TextView) itemView.findViewById(R.id.hotnote_circle);
            hotnote_item_viewNum= (TextView) itemView.findViewById(R.id.hotnote_item_viewNum);
            hotnote_title = (TextView) itemView.findViewById(R.id.title);
            hotnote_content = (TextView) itemView.findViewById(R.id.content);
            hotnote_time = (TextView) itemView.findViewById(R.id.time);
            hotnote_postName = (TextView) itemView.findViewById(R.id.name);
            hotnote_photolist = (GridView) itemView.findViewById(R.id.hotnote_photolist);
            hotnote_postPhoto = (CircleImageView) itemView.findViewById(R.id.portrait);
            // The note id is read at click time from the adapter position, so recycled holders open
            // the post they currently show; a row whose data was just replaced or removed opens nothing.
            View.OnClickListener onClickListener = (view) -> {
                // Checked before indexing notes, since a removed or replaced row has NO_POSITION
                // until the next layout.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Intent intent = new Intent(context, HotNoteDetailActivity.class);
                intent.putExtra("token", token);
                intent.putExtra("noteId", notes.get(position).getId());
                context.startActivity(intent);
            };
            itemView.setOnClickListener(onClickListener);
        }
    }
    /**
     * Gives the grid a fixed height equal to the sum of its row heights, measuring only the first
     * item of each row. With 7 photos and 3 columns, i takes 0, 3 and 6, so three items are
     * measured and their heights added; an adapter with no items leaves the height at 0.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 固定列宽，有多少列
        int col = 3;
        int totalHeight = 0;
        // i每次加col，即每行只取第一个item计算一次高度，各行高度相加
        for (int i = 0; i < listAdapter.getCount(); i += col) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // Measuring with 0 for both specs means UNSPECIFIED, so each item reports its natural
            // size.
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight;
        // 设置margin
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // 设置参数
        listView.setLayoutParams(params);
    }

}
