/*
 * Binds a list of notes to rows of a pull-to-load-more list and turns taps on a row into screen
 * launches and network calls. bindNormalViewHolder fills each row from its note, then attaches
 * handlers. The like icon changes the note's liked flag and count at once and sends a like or
 * unlike request. The title, content and comment controls open the note's detail screen, the
 * avatar and name open a leader or user profile, and the circle label opens its group. Deletion
 * goes through a confirm dialog and a request before the row leaves the data set.
 */
package com.teldavo.ioutside.circle.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.LeaderDetailActivity;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.circle.model.HotNotes;
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.HotNoteDetailActivity;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.libs.ImageNice9Layout.ImageNice9Layout;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists notes as rows. Likes, detail links and profile links are handled here; the delete icon
 * appears only after setDelete(), on the logged-in user's own notes.
 */
public class HotNoteAdapter extends PullAddMoreAdapter<HotNotes.Notes> {
    private List<HotNotes.Notes> notes;
    private Context context;

    /**
     * Login token passed to every request and screen launch. When it is null, the like toggle and
     * the detail links show a login prompt instead of acting.
     */
    private String token;
    /**
     * Starts true and changes only through setShowGroupInfo.
     */
    private boolean showGroupInfo = true;
    private final String TAG = "HOtNoteAdapter";
    /**
     * Turned on only by setDelete and never turned off in this class. While it is on, a bind shows
     * the delete icon for notes whose publisher id equals the cached user id.
     */
    private boolean isDelete = false;

    /**
     * dataSet goes to the superclass, whose getDataSet() supplies each row's note during binding.
     */
    public HotNoteAdapter(List<HotNotes.Notes> dataSet, String token, Context context) {
        super(dataSet);

        this.token = token;
        this.context = context;

        this.notes = dataSet;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so rows already on screen get their delete
     * icons too, not just rows bound later.
     */
    public void setDelete() {
        isDelete = true;
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hotnote_recy_item_normal, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when rows above are removed and does not stay
        // with a note.
        return position;
    }

    /**
     * Callbacks for the adapter's owner. Within this class only onItemClick is invoked, from the
     * row click, with the note id stored in the holder.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int id);

        public void onLikeClick(View view, int id, boolean isLike);

        public void onLoadFinish(int size);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;


    }

    @Override
    protected void bindNormalViewHolder(NormalViewHolder viewholder, final int position) {

        // Keeps this holder out of RecyclerView's recycle pool, so it is not handed to another
        // position for reuse.
        viewholder.setIsRecyclable(false);
        // The note object is captured by every listener below, so a later click acts on this note
        // even if other rows have moved.
        final HotNotes.Notes note = getDataSet().get(position);

        final ViewHolder viewHolder = (ViewHolder) viewholder;
        // The holder keeps its own copy of the like count for the toggle to change. A rebind
        // resets it from the note, whose own count the toggle updates too.
        viewHolder.likeCount = note.getLikeCount();
        viewHolder.name.setText(note.getPublishUserName());
        viewHolder.title.setText(note.getTitle());
        viewHolder.time.setText(note.getPublishDate());
        viewHolder.hotnote_item_viewNum.setText("浏览"+String.valueOf(note.getViewCount())+"次");
        // Html.fromHtml turns the stored markup into styled text, and toString keeps only its
        // plain characters.
        viewHolder.content.setText(Html.fromHtml(note.getContent()).toString());
        // Long content is cut to three lines and ends with an ellipsis. Tapping it opens the full
        // note.
        viewHolder.content.setMaxLines(3);
        viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
        // Glide loads the avatar asynchronously and puts it into the portrait view when ready.
        Glide.with(context).load(note.getPublishUserPhoto()).into(viewHolder.portrait);
        // The leader badge is only ever made visible in this method. Nothing here hides it for a
        // non-leader note.
        if(note.isIfPublishUserLeader()){
            viewHolder.leaderLogo.setVisibility(View.VISIBLE);
        }
        // The grid is shown only when the list has at least one entry and the first is not an
        // empty string. For example, a list holding one empty string counts as no photos, and the
        // grid is hidden.
        if (note.getPhotoList().size() != 0&&!note.getPhotoList().get(0).equals("")) {
            //加载图片数据
            viewHolder.mImageNice9Layout.bindData(note.getPhotoList());
            viewHolder.mImageNice9Layout.setItemDelegate(new ImageNice9Layout.ItemDelegate() {
                @Override
                public void onItemClick(int index) {
                    // The cast below requires getPhotoList to return an ArrayList, because
                    // putStringArrayListExtra accepts only that type.
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    // 　　传递点击的位置给第二个Activity
                    intent.putExtra("position", index);
                    //还传递了整个图片路径的数组过去，显示第二个Activity时，滑动查看其他图片
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) note.getPhotoList());
                    context.startActivity(intent);
                }
            });
        }else {
            viewHolder.mImageNice9Layout.setVisibility(View.GONE);
        }
        // Stored in the holder so the row click can report which note was tapped.
        viewHolder.noteId = note.getId();
        // The icon's selected state mirrors the note's liked flag, so the icon and the count stay
        // consistent after every rebind.
        viewHolder.hotnote_item_like.setSelected(note.isLiked());
        viewHolder.hotnote_item_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a token no count changes and no request is sent; only the login prompt
                // appears.
                if(token == null) {
                    ToastUtils.show("请登录后操作");
                } else if (!note.isLiked()) {
                    viewHolder.likeCount++;
                    note.setLikeCount(viewHolder.likeCount);
                    // In this branch liked was false, so the flip always sets it to true.
                    note.setLiked(note.isLiked() ? false : true);
                    viewHolder.hotnote_item_likeNum.setText("" + viewHolder.likeCount);
                    viewHolder.hotnote_item_questionNum.setText("" + note.getCommentCount());
                    viewHolder.hotnote_item_like.setSelected(note.isLiked());
                    Log.d(TAG, "onLikeClick: id->" + note.getId());
                    // The screen is updated before the request is sent. In onResponse the reply is
                    // only parsed and logged, so the new count and icon stay whatever the server
                    // answers.
                    String url = new ApiInterImpl().likeNote(token, note.getId());
                    OkHttpManager okHttpManager = OkHttpManager.getInstance();
                    okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            Log.d(TAG, "onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply that isn't JSON, or lacks a boolean "success", throws
                                // JSONException and ends in the catch below.
                                if (jsonObject.getBoolean("success")) {
                                    Log.d(TAG, "onResponse: success");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            // A failed request only shows a toast. The raised count and the
                            // selected icon are not reverted.
                            ToastUtils.show("请求失败，请检查网络或稍后重试！");
                        }
                    });
                } else {

                    // Unlike branch, mirror of the like branch. A liked note with count 5 goes to
                    // 4, liked becomes false, and an unlike request follows.
                    viewHolder.likeCount--;
                    note.setLikeCount(viewHolder.likeCount);
                    note.setLiked(note.isLiked() ? false : true);
                    viewHolder.hotnote_item_likeNum.setText("" + viewHolder.likeCount);
                    viewHolder.hotnote_item_questionNum.setText("" + note.getCommentCount());
                    viewHolder.hotnote_item_like.setSelected(note.isLiked());
                    // Same ordering as the like branch: the screen changes first, and a network
                    // error only shows a toast.
                    String url = new ApiInterImpl().unLikeNote(token,note.getId());
                    OkHttpManager okHttpManager = OkHttpManager.getInstance();
                    okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                jsonObject.getBoolean("success");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            ToastUtils.show("请求失败，请检查网络或稍后重试！");
                        }
                    });
                }
            }
        });

        // Title, comment count, comment icon and content all open the detail screen with the same
        // noteId and token. Each repeats the login check.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(token != null) {
                    Intent intent = new Intent(context, HotNoteDetailActivity.class);
                    intent.putExtra("noteId", note.getId());
                    intent.putExtra("token", token);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show("请登录后操作");
                }
            }
        });

        viewHolder.hotnote_item_questionNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(token != null) {
                    Intent intent = new Intent(context, HotNoteDetailActivity.class);
                    intent.putExtra("noteId", note.getId());
                    intent.putExtra("token", token);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show("请登录后操作");
                }
            }
        });
        viewHolder.hotnote_item_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(token != null) {
                    Intent intent = new Intent(context, HotNoteDetailActivity.class);
                    intent.putExtra("noteId", note.getId());
                    intent.putExtra("token", token);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show("请登录后操作");
                }
            }
        });
        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(token != null) {
                    Intent intent = new Intent(context, HotNoteDetailActivity.class);
                    intent.putExtra("noteId", note.getId());
                    intent.putExtra("token", token);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show("请登录后操作");
                }
            }
        });
        // A note without a circle title hides the whole circle block, not just the label. A note
        // with one fills the label, which gets a click handler further down.
        if(note.getCircleTitle()!= null){
            viewHolder.hotnote_circle.setText(note.getCircleTitle());
        }else {
            viewHolder.rl_circle_hotenoteitem.setVisibility(View.GONE);
        }
        // Counts are rewritten from the note on every bind. Because the like toggle writes its new
        // count back into the note, a rebind shows the toggled value.
        viewHolder.hotnote_item_likeNum.setText("" + note.getLikeCount());
        viewHolder.hotnote_item_questionNum.setText("" + note.getCommentCount());

        // Copied into a final local so the lambda below can capture it at bind time.
        final int circleId = note.getCommunityCircleID();
        Log.d("HotSize", note.getPhotoList().size() + " size");
        // Leaders open LeaderDetailActivity with a "leaderId" extra; other users open
        // New_OtherPersonActivity with "userID". The receiving screens expect these different
        // keys.
        if (note.isIfPublishUserLeader()) {
            viewHolder.portrait.setOnClickListener(view -> {
                Intent intent = new Intent(context, LeaderDetailActivity.class);
                intent.putExtra("leaderId", note.getPublishUserID());
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
            viewHolder.name.setOnClickListener(view -> {
                Intent intent = new Intent(context, LeaderDetailActivity.class);
                intent.putExtra("leaderId", note.getPublishUserID());
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
        } else {
            viewHolder.portrait.setOnClickListener(view -> {
                Intent intent = new Intent(context, New_OtherPersonActivity.class);
                intent.putExtra("userID", note.getPublishUserID());
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
            viewHolder.name.setOnClickListener(view -> {
                Intent intent = new Intent(context, New_OtherPersonActivity.class);
                intent.putExtra("userID", note.getPublishUserID());
                intent.putExtra("token", token);
                context.startActivity(intent);
            });
        }

        // This link does not check the token, so a logged-out user reaches the group screen with a
        // null token.
        viewHolder.hotnote_circle.setOnClickListener(view -> {
            Intent intent = new Intent(context, GroupDetailActivity.class);
            intent.putExtra("circleId", circleId);
            intent.putExtra("token", token);
            context.startActivity(intent);
        });

        // Hands the tap to the owner's listener when one is set. Taps on views that have their own
        // handlers above do not reach this one.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, viewHolder.noteId);
                }
            }
        });
        // Both conditions must hold: delete mode was switched on by setDelete, and the note's
        // publisher id equals the user id cached in MyApplication.
        if (isDelete && note.getPublishUserID() == MyApplication.getInstance().getCachedInfo().getUserId()) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The negative button has no listener, so it only closes the dialog. Only the
                    // positive button sends the delete request.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确认删除此贴吗？").setTitle("提示")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request carries the token and note id. A reply
                                    // without a true "success" leaves the row in place.
                                    String url = new ApiInterImpl().deleteNote(token, note.getId());
                                    Log.e(TAG, "delete url->" + url);
                                    OkHttpManager okHttpManager = OkHttpManager.getInstance();
                                    okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            super.onResponse(response);
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                if (jsonObject.getBoolean("success")) {
                                                    // Runs only when the reply has "success" true. The
                                                    // row leaves the data set first so the item count
                                                    // already matches when the removal is announced. The
                                                    // note's current position is used, since rows above
                                                    // it may have been removed since it was bound; a
                                                    // list reloaded meanwhile may no longer hold it.
                                                    int current = getDataSet().indexOf(note);
                                                    if (current >= 0) {
                                                        remove(current);
                                                        notifyItemRemoved(current);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Request request, Exception e) {
                                            super.onError(request, e);
                                            // On a network failure the row stays in the list and
                                            // only a toast is shown.
                                            ToastUtils.show("请求失败，请检查网络或稍后重试！");
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", null).create().show();

                }
            });
        }

    }

    /**
     * Stores the flag and rebinds every visible row through notifyDataSetChanged.
     */
    public void setShowGroupInfo(boolean showGroupInfo) {
        this.showGroupInfo = showGroupInfo;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once, when the row is created. Title, name, time, content, avatar,
     * badge, view count and image grid are found inside the included layout. The counters, like
     * and comment icons, circle label and delete icon are found on the whole row.
     */
    public class ViewHolder extends NormalViewHolder {
        private TextView title;
        private TextView name;
        private TextView time;
        private TextView content;
        private CircleImageView portrait;
        private CircleImageView leaderLogo;
        private TextView hotnote_item_viewNum;
        private TextView hotnote_item_questionNum;
        private ImageView hotnote_item_question;
        private TextView hotnote_item_likeNum;
        private ImageView hotnote_item_like;
        private RecyclerView recyclerView;
        private RecyclerView rv_hotTopic;
        private ImageView delete;
        private int noteId;
        private RelativeLayout rl_circle_hotenoteitem;
        private RelativeLayout hotnote_circleview;
        private TextView hotnote_circle;
        private View includeView;
        private int itemType;
        /**
         * Package-private so the like listener can raise or lower it, and reset from the note on
         * each bind.
         */
        int likeCount;
        private GridView photos;
        ImageNice9Layout mImageNice9Layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Uses the same id as rl_circle_hotenoteitem below, so both fields hold the same view.
            hotnote_circleview = (RelativeLayout) itemView.findViewById(R.id.rl_circle_hotenoteitem);
            // Views inside the included layout are found through this view rather than through
            // itemView.
            includeView = itemView.findViewById(R.id.include_nice9);
            title = (TextView) includeView.findViewById(R.id.title);
            name = (TextView) includeView.findViewById(R.id.name);
            time = (TextView) includeView.findViewById(R.id.time);
            content = (TextView) includeView.findViewById(R.id.content);
            portrait = (CircleImageView) includeView.findViewById(R.id.portrait);
            leaderLogo = (CircleImageView) includeView.findViewById(R.id.iv_leader_logo);
            hotnote_item_viewNum = (TextView) includeView.findViewById(R.id.hotnote_item_viewNum);
            mImageNice9Layout = (ImageNice9Layout) includeView.findViewById(R.id.item_nice9_image);
            hotnote_item_questionNum = (TextView) itemView.findViewById(R.id.hotnote_item_questionNum);
            hotnote_item_question = (ImageView) itemView.findViewById(R.id.hotnote_item_question);
            hotnote_item_likeNum = (TextView) itemView.findViewById(R.id.hotnote_item_likeNum);
            hotnote_item_like = (ImageView) itemView.findViewById(R.id.hotnote_item_like);
            hotnote_circle = (TextView) itemView.findViewById(R.id.hotnote_circle);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            rl_circle_hotenoteitem = (RelativeLayout) itemView.findViewById(R.id.rl_circle_hotenoteitem);
        }
    }
}
