/*
 * Builds the rows of a post-detail screen in a RecyclerView. Row 0 shows the post from the
 * HotNoteDetail, the middle rows show one reply each from the NoteReply list, and the last row is
 * a footer. setDetail and setReply each store their data and redraw the whole list. The post row
 * is filled only once both are set. Taps on avatars, names and reply rows go to the
 * onCommentItemClick listener if one is set, and taps on post photos open ImagePagerActivity.
 */
package com.teldavo.ioutside.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.model.HotNoteDetail;
import com.teldavo.ioutside.circle.model.NoteReply;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.libs.ImageNice9Layout.ImageNice9Layout;

import java.util.ArrayList;

public class HotNoteDetailAdapter extends RecyclerView.Adapter<HotNoteDetailAdapter.HotNoteDetailViewHolder> {
    private static final String TAG = "HotNoteDetailAdapter";
    private static final int TYPE_DETAIL = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * Taken from the parent in onCreateViewHolder. RecyclerView always creates a holder before
     * binding it, so Glide and the intents in onBindViewHolder always find it set.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * When null, getItemCount reports a single row, so only the post row exists.
     */
    private NoteReply.DataEntity mReply;
    private HotNoteDetail mDetail;
    private onCommentItemClick commentItemClick;

    public onCommentItemClick getCommentItemClick() {
        return commentItemClick;
    }

    public void setCommentItemClick(onCommentItemClick commentItemClick) {
        this.commentItemClick = commentItemClick;
    }

    public void setReply(NoteReply.DataEntity reply) {
        this.mReply = reply;
        notifyDataSetChanged();
    }

    public void setDetail(HotNoteDetail detail) {
        this.mDetail = detail;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 replies the count is 5: position 0 is the post, positions 1 to 3 are replies and
        // 4 is the footer. With no replies set the count is 1, and position 0 is still the post
        // because that test runs first.
        return position == 0 ? TYPE_DETAIL : position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_COMMENT;
    }

    @Override
    public HotNoteDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the three constants returns null here.
        HotNoteDetailViewHolder holder = null;
        View view = null;
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_DETAIL) {
            view = mLayoutInflater.inflate(R.layout.circle_hot_note_detail_top_detail, parent, false);
            holder = new HotNoteDetailViewHolder(view, TYPE_DETAIL);
        } else if (viewType == TYPE_COMMENT) {
            view = mLayoutInflater.inflate(R.layout.item_experience_evaluate, parent, false);
            holder = new HotNoteDetailViewHolder(view, TYPE_COMMENT);
        } else if (viewType == TYPE_FOOTER) {
            view = mLayoutInflater.inflate(R.layout.footer_comment_notedetail, parent, false);
            holder = new HotNoteDetailViewHolder(view, TYPE_FOOTER);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HotNoteDetailViewHolder holder, final int position) {
        int type = holder.getType();
        // The post row is left unbound until both the detail and the reply list are present,
        // because the comment labels below read the reply count.
        if (type == TYPE_DETAIL && mDetail != null && mReply != null) {
            holder.tv_noComments.setVisibility(mReply.getList().size() == 0 ? View.VISIBLE : View.GONE);
            holder.tv_allComments.setVisibility(mReply.getList().size() == 0 ? View.GONE : View.VISIBLE);
            final HotNoteDetail.DataEntity.CommunityPostEntity entity = mDetail.getData().getCommunityPost();
            holder.name.setText(entity.getPublishUserName());
            holder.title.setText(entity.getTitle());
            holder.time.setText(entity.getPublishDate());
            holder.hotnote_item_viewNum.setText("浏览" + String.valueOf(entity.getViewCount()) + "次");

            // Converting the parsed HTML back to a String drops its markup and keeps only the
            // plain text.
            holder.content.setText(Html.fromHtml(entity.getContent()).toString());
            Glide.with(mContext).load(entity.getPublishUserPhoto()).into(holder.portrait);
            // Photos are hidden when the list is empty or its first URL is empty. Otherwise the
            // grid gets the whole list.
            if (entity.getPhotoList().size() == 0 || entity.getPhotoList().get(0).equals("")) {
                holder.mImageNice9Layout.setVisibility(View.GONE);
            } else {
                holder.mImageNice9Layout.setVisibility(View.VISIBLE);
                holder.mImageNice9Layout.bindData(entity.getPhotoList());
                holder.mImageNice9Layout.setItemDelegate(new ImageNice9Layout.ItemDelegate() {
                    @Override
                    public void onItemClick(int position) {
                        // The tapped index and the full URL list go to the pager as the "position"
                        // and "urls" extras.
                        Intent intent = new Intent(mContext, ImagePagerActivity.class);
                        intent.putExtra("position", position);
                        intent.putStringArrayListExtra("urls", (ArrayList<String>) entity.getPhotoList());
                        mContext.startActivity(intent);
                    }
                });
            }
            // Leader posts show the badge and send portrait and name taps to onLeaderClick. Other
            // users send them to onUserClick. INVISIBLE, unlike GONE, keeps the badge's space in
            // the layout.
            if (entity.isIfPublishUserLeader()) {
                holder.leaderLogo.setVisibility(View.VISIBLE);
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentItemClick != null) {
                            commentItemClick.onLeaderClick(entity.getPublishUserID());
                        }
                    }
                });
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentItemClick != null) {
                            commentItemClick.onLeaderClick(entity.getPublishUserID());
                        }
                    }
                });
            } else {
                holder.leaderLogo.setVisibility(View.INVISIBLE);
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentItemClick != null) {
                            commentItemClick.onUserClick(entity.getPublishUserID());
                        }
                    }
                });
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (commentItemClick != null) {
                            commentItemClick.onUserClick(entity.getPublishUserID());
                        }
                    }
                });
            }
        } else if (mReply != null && type == TYPE_COMMENT) {
            // Adapter position p maps to reply index p - 1, because row 0 is the post.
            Glide.with(mContext).load(mReply.getList().get(position - 1).getUserPhoto()).into(holder.portrait);
            // A reply with a null or empty receiver shows only its author. Otherwise it shows
            // author and receiver joined by the separator text.
            if (mReply.getList().get(position - 1).getReceiverName() == null || mReply.getList().get(position - 1).getReceiverName().equals("")) {
                holder.name.setText(mReply.getList().get(position - 1).getUserName());
            } else {
                holder.name.setText(mReply.getList().get(position - 1).getUserName() +
                        " 回复 " + mReply.getList().get(position - 1).getReceiverName());
            }
            // The displayed number is size - position + 1. With 3 replies, position 1 shows 3 and
            // position 3 shows 1, so the numbers count down the list.
            holder.time.setText((mReply.getList().size() - position + 1) + "楼 " + mReply.getList().get(position - 1).getCommentTime());
            holder.content.setText(mReply.getList().get(position - 1).getContent());
            // position is final and captured here, so this tap uses the index from binding time,
            // while the row click in the holder reads getLayoutPosition when tapped.
            holder.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (commentItemClick != null) {
                        commentItemClick.onUserClick(mReply.getList().get(position - 1).getUserID());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the post row and the footer.
        return mReply != null ? mReply.getList().size() + 2 : 1;
    }

    /**
     * Holds the views for one row type. Footer holders look up no views, so all their view fields
     * stay null and binding leaves them alone.
     */
    class HotNoteDetailViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView portrait;
        private TextView name, title;
        private TextView time;
        private TextView content;
        private CircleImageView leaderLogo;
        ImageNice9Layout mImageNice9Layout;
        private View includeView;
        private TextView tv_allComments, tv_noComments, hotnote_item_viewNum;
        private RecyclerView recyclerView;
        private GridView photos;
        /**
         * Set from the constructor argument and read by onBindViewHolder to choose how to fill the
         * row.
         */
        private int type;

        public int getType() {
            return type;
        }


        public HotNoteDetailViewHolder(View itemView) {
            super(itemView);
        }

        public HotNoteDetailViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if (type == TYPE_DETAIL) {
                tv_allComments = (TextView) itemView.findViewById(R.id.tv_allComments_notedetail);
                tv_noComments = (TextView) itemView.findViewById(R.id.tv_noComments_notedetail);
                // The post's views sit inside the included include_nice9 layout, so they are
                // looked up there rather than on the row root.
                includeView = itemView.findViewById(R.id.include_nice9);
                title = (TextView) includeView.findViewById(R.id.title);
                name = (TextView) includeView.findViewById(R.id.name);
                time = (TextView) includeView.findViewById(R.id.time);
                content = (TextView) includeView.findViewById(R.id.content);
                portrait = (CircleImageView) includeView.findViewById(R.id.portrait);
                leaderLogo = (CircleImageView) includeView.findViewById(R.id.iv_leader_logo);
                hotnote_item_viewNum = (TextView) includeView.findViewById(R.id.hotnote_item_viewNum);
                mImageNice9Layout = (ImageNice9Layout) includeView.findViewById(R.id.item_nice9_image);
            }
            if (type == TYPE_COMMENT) {
                leaderLogo = (CircleImageView) itemView.findViewById(R.id.iv_leader_logo);
                portrait = (CircleImageView) itemView.findViewById(R.id.experience_evaluate_head_image);
                name = (TextView) itemView.findViewById(R.id.experience_evaluate_user_name);
                content = (TextView) itemView.findViewById(R.id.experience_evaluate_content);
                time = (TextView) itemView.findViewById(R.id.experience_evaluate_time);

                // The reply is read from mReply when tapped, at layout position minus one. Its id,
                // the author's user ID and the author's name go to onCommentClick.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = mReply.getList().get(getLayoutPosition() - 1).getId();
                        int referId = mReply.getList().get(getLayoutPosition() - 1).getUserID();
                        String name = mReply.getList().get(getLayoutPosition() - 1).getUserName();
                        if (commentItemClick != null) {
                            commentItemClick.onCommentClick(view, id, referId, name);
                        }

                    }
                });
            }
        }
    }

    /**
     * Callbacks for taps: a reply row (the reply id plus the author's user ID and name from that
     * row), a non-leader user's avatar or name, and a leader's avatar or name.
     */
    public interface onCommentItemClick {
        void onCommentClick(View view, int commentId, int refererId, String referName);

        void onUserClick(int userId);

        void onLeaderClick(int id);
    }

}
