/*
 * Binds a list of community posts into RecyclerView rows inflated from item_nice9. Each row shows
 * the publisher's name and photo, the title, the date, the view count, the plain-text content and,
 * when there are photos, a photo grid. The adapter holds the caller's list and an optional
 * onCommentItemClick listener. onBindViewHolder reads each position's post entity and sends
 * portrait and name taps to that listener's onUserClick with the publisher id. The ViewHolder
 * looks up all row views once, so binding only sets values.
 */
package com.teldavo.ioutside.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.model.HotNoteDetail;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.libs.ImageNice9Layout.ImageNice9Layout;

import java.util.List;

public class Nice9ListAdapter extends RecyclerView.Adapter<Nice9ListAdapter.ViewHolder> {

    private Context mContext;
    private List<HotNoteDetail> mDetails;

    public onCommentItemClick getCommentItemClick() {
        return commentItemClick;
    }

    public void setCommentItemClick(onCommentItemClick commentItemClick) {
        this.commentItemClick = commentItemClick;
    }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show up only after
     * the caller notifies the adapter.
     */
    public Nice9ListAdapter(Context context, List<HotNoteDetail> details) {
        mContext = context;
        mDetails = details;
    }

    public interface onCommentItemClick {
        void onCommentClick(View itemView, int position, int sublistPostion, String replyUserName);

        void onUserClick(int userId);
    }

    /**
     * Null until setCommentItemClick is called, and the tap handlers check for null, so taps are
     * ignored until a listener is set.
     */
    private onCommentItemClick commentItemClick;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_nice9, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click lambdas below capture this row's post. The listeners are set
        // again on every bind, so a recycled holder reports the post it currently shows.
        final HotNoteDetail.DataEntity.CommunityPostEntity entity = mDetails.get(position).getData().getCommunityPost();
        holder.viewCount.setText(String.valueOf(entity.getViewCount()));
        holder.name.setText(entity.getPublishUserName());
        holder.title.setText(entity.getTitle());
        holder.time.setText(entity.getPublishDate());
        holder.viewCount.setText("浏览" + String.valueOf(entity.getViewCount()) + "次");
        // Parses the HTML content and keeps only its text, so markup tags are dropped rather than
        // rendered.
        holder.content.setText(Html.fromHtml(entity.getContent()).toString());
        Glide.with(mContext).load(entity.getPublishUserPhoto()).into(holder.portrait);
        // The grid is shown only if there is at least one photo and the first entry is not an
        // empty string. An empty list, or a list whose first entry is empty, takes the else
        // branch.
        if (entity.getPhotoList().size() != 0 && !entity.getPhotoList().get(0).equals("")) {
            // a recycled holder may have been hidden for a post without photos
            holder.mImageNice9Layout.setVisibility(View.VISIBLE);
            holder.mImageNice9Layout.bindData(entity.getPhotoList());
            holder.mImageNice9Layout.setItemDelegate(new ImageNice9Layout.ItemDelegate() {
                @Override
                public void onItemClick(int position) {
                    // This position is the tapped photo's index within the grid and shadows the
                    // adapter position.
                    Toast.makeText(mContext, "点击" + position, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the row collapses instead of keeping blank space for
            // the grid.
            holder.mImageNice9Layout.setVisibility(View.GONE);
        }
        // The portrait and the name both report the same publisher id.
        holder.portrait.setOnClickListener(view -> {
            if (commentItemClick != null)
                commentItemClick.onUserClick(entity.getPublishUserID());
        });
        holder.name.setOnClickListener(view -> {
            if (commentItemClick != null)
                commentItemClick.onUserClick(entity.getPublishUserID());
        });
    }

    @Override
    public int getItemCount() {
        return mDetails.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView viewCount;
        private CircleImageView portrait;
        private ImageView leaderLogo;
        private TextView title;
        private TextView name;
        private TextView time;
        private TextView content;
        private View includeView;
        ImageNice9Layout mImageNice9Layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every other view is looked up inside this included layout rather than directly in
            // itemView.
            includeView = itemView.findViewById(R.id.include_nice9);
            viewCount = (TextView) includeView.findViewById(R.id.hotnote_item_viewNum);
            title = (TextView) includeView.findViewById(R.id.title);
            name = (TextView) includeView.findViewById(R.id.name);
            time = (TextView) includeView.findViewById(R.id.time);
            content = (TextView) includeView.findViewById(R.id.content);
            portrait = (CircleImageView) includeView.findViewById(R.id.portrait);
            leaderLogo = (ImageView) includeView.findViewById(R.id.iv_leader_logo);
            mImageNice9Layout = (ImageNice9Layout) includeView.findViewById(R.id.item_nice9_image);
        }
    }
}
