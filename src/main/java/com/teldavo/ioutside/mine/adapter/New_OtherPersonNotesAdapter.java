/*
 * Binds a person's notes into rows of a pull-to-load-more RecyclerView list. Each row shows the
 * title, author, date, view count, plain-text content, photo grid, circle name, like count and
 * comment count. Taps on the circle name, title, content or photos open other activities with
 * extras. A like tap toggles the note's liked state at once and sends a like or unlike request
 * through OkHttpManager; the request's callbacks roll the change back through undoLike when it
 * fails. Taps that need a session call noLogin() when the token is null, which hands the prompt to
 * the hosting activity. Whole-row taps go to a listener the caller registers with
 * setOnItemClickListener.
 */
package com.teldavo.ioutside.mine.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.teldavo.ioutside.circle.view.GroupDetailActivity;
import com.teldavo.ioutside.circle.view.HotNoteDetailActivity;
import com.teldavo.ioutside.circle.view.ImagePagerActivity;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.libs.ImageNice9Layout.ImageNice9Layout;
import com.teldavo.ioutside.mine.activity.New_OtherPersonActivity;
import com.teldavo.ioutside.mine.model.OtherPersonNotesModel;
import com.teldavo.ioutside.mine.mvp.PullAddMoreAdapter;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class New_OtherPersonNotesAdapter extends PullAddMoreAdapter<OtherPersonNotesModel.DataBean.ListBean> {
    private final String TAG = "NOPersonNoteAdapter";
    private String token;
    private Context context;
    private List<OtherPersonNotesModel.DataBean.ListBean> notes;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Set by the constructor for this adapter alone; it decides the leader badge and which
     * activity noLogin() casts the context to.
     */
    private boolean isleader=false;
    /**
     * Of these callbacks, this adapter calls only onItemClick. It does so from the whole-row
     * click.
     */
    public interface OnItemClickListener {
        /**
         * 回调借口
         *
         * @param position
         */
        void onItemClick(View view, int position);
        void onLoadFinish(int noteCount);
        void onLikeClick(View view, int position, boolean likeit);

    }

    public static class ViewHolder extends NormalViewHolder {
        private RecyclerView recyclerView;
        private RelativeLayout hotnote_circleview;
        private TextView hotnote_circle;
        private View includeView;
        private CircleImageView portrait;
        private ImageView leaderLogo;

        private TextView title;
        private TextView name;
        /**
         * Working copy of the like count for the note bound to this holder. It is set from the
         * note on bind and then changed by like taps and undoLike. The note's own count is left
         * unchanged.
         */
        private int likeCount;
        private TextView time;
        private TextView content;
        private GridView photos;

        private ImageView hotnote_item_question;
        private TextView hotnote_item_questionNum;
        private ImageView hotnote_item_like;
        private TextView hotnote_item_likeNum;
        private TextView hotnote_item_viewNum;
        /**
         * Id of the bound note, which the whole-row click reports to the listener.
         */
        private int noteId;

        ImageNice9Layout mImageNice9Layout;

        public ViewHolder(View itemView) {
            super(itemView);
            hotnote_circleview = (RelativeLayout) itemView.findViewById(R.id.rl_circle_hotenoteitem);
            includeView = itemView.findViewById(R.id.include_nice9);
            title = (TextView) includeView.findViewById(R.id.title);
            name = (TextView) includeView.findViewById(R.id.name);
            time = (TextView) includeView.findViewById(R.id.time);
            content = (TextView) includeView.findViewById(R.id.content);
            portrait = (CircleImageView) includeView.findViewById(R.id.portrait);
            leaderLogo = (ImageView) includeView.findViewById(R.id.iv_leader_logo);
            hotnote_item_viewNum = (TextView) includeView.findViewById(R.id.hotnote_item_viewNum);
            mImageNice9Layout = (ImageNice9Layout) includeView.findViewById(R.id.item_nice9_image);

            hotnote_item_questionNum = (TextView) itemView.findViewById(R.id.hotnote_item_questionNum);
            hotnote_item_question = (ImageView) itemView.findViewById(R.id.hotnote_item_question);
            hotnote_item_likeNum = (TextView) itemView.findViewById(R.id.hotnote_item_likeNum);
            hotnote_item_like = (ImageView) itemView.findViewById(R.id.hotnote_item_like);
            hotnote_circle = (TextView) itemView.findViewById(R.id.hotnote_circle);
        }
    }

    /**
     * isleader applies to every note in this adapter, not per note. The context must be the
     * hosting activity type that noLogin() expects.
     */
    public New_OtherPersonNotesAdapter(List<OtherPersonNotesModel.DataBean.ListBean> dataSet, String token, Context context,boolean isleader) {
        super(dataSet);
        this.token = token;
        this.context = context;
        this.notes = dataSet;
        this.isleader = isleader;
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotnote_recy_item_normal, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null stops whole-row
     * taps from being reported.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void bindNormalViewHolder(NormalViewHolder viewholder, int position) {
        final OtherPersonNotesModel.DataBean.ListBean note = getDataSet().get(position);
        // Keeps this holder out of RecyclerView's recycled pool, so it is not handed to a
        // different note. This matters because the leader badge below is only ever set visible and
        // the photo grid is only ever set gone.
        viewholder.setIsRecyclable(false);
        final ViewHolder viewHolder = (ViewHolder) viewholder;

        viewHolder.name.setText(note.getPublishUserName());
        viewHolder.title.setText(note.getTitle());
        viewHolder.time.setText(note.getPublishDate());
        // Copied into the holder so like taps can count from it without touching the note's own
        // count.
        viewHolder.likeCount = note.getLikeCount();
        viewHolder.hotnote_item_viewNum.setText("浏览"+String.valueOf(note.getViewCount())+"次");
        // Html.fromHtml parses the markup and toString drops the styling, leaving plain text. That
        // text is then cut to three lines with an ellipsis.
        viewHolder.content.setText(Html.fromHtml(note.getContent()).toString());
        viewHolder.content.setMaxLines(3);
        viewHolder.content.setEllipsize(TextUtils.TruncateAt.END);
        Glide.with(context).load(note.getPublishUserPhoto()).into(viewHolder.portrait);
        if(isleader == true){
            viewHolder.leaderLogo.setVisibility(View.VISIBLE);
        }

        // The grid is filled only when the list has at least one entry and the first entry is not
        // an empty string. Otherwise the grid is removed from the layout.
        if(note.getPhotoList().size() !=0 && !note.getPhotoList().get(0).equals("")){
            viewHolder.mImageNice9Layout.bindData(note.getPhotoList());
            viewHolder.mImageNice9Layout.setItemDelegate(new ImageNice9Layout.ItemDelegate() {
                @Override
                public void onItemClick(int postion) {
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("position", postion);
                    // putStringArrayListExtra takes an ArrayList, so the photo list must be an
                    // ArrayList at runtime or this cast throws ClassCastException.
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) note.getPhotoList());
                    context.startActivity(intent);
                }
            });
        }else {
            viewHolder.mImageNice9Layout.setVisibility(View.GONE);
        }

        viewHolder.noteId = note.getId();
        viewHolder.hotnote_item_like.setSelected(note.isLiked());
        viewHolder.hotnote_circle.setText(note.getCircleTitle());
        viewHolder.hotnote_item_likeNum.setText("" + note.getLikeCount());
        viewHolder.hotnote_item_questionNum.setText("" + note.getCommentCount());
        // Captured as a final local so the anonymous click listener below can read it after bind
        // returns.
        final int circleId = note.getCommunityCircleID();

        viewHolder.hotnote_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,GroupDetailActivity.class);
                intent.putExtra("circleId",circleId);
                intent.putExtra("token",token);
                context.startActivity(intent);
            }
        });

        viewHolder.hotnote_item_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null token counts as logged out. No request is sent, and the host activity is
                // asked to handle the login.
                if (token == null) {
                    noLogin();
                } else {
                    // Optimistic update: the liked state, count and icon change before the
                    // request. On failure (a network error or success false) undoLike rolls the
                    // local change back.
                    if(note.isLiked()==false){
                        viewHolder.likeCount++;
                        // Inside this branch the note was not liked, so the toggle always sets
                        // liked to true.
                        note.setLiked(note.isLiked() ? false : true);
                        viewHolder.hotnote_item_likeNum.setText(""+viewHolder.likeCount);
                        viewHolder.hotnote_item_questionNum.setText(""+note.getCommentCount());
                        viewHolder.hotnote_item_like.setSelected(note.isLiked());

                        //点赞
                        Log.d(TAG, "onLikeClick: id->" + note.getId());
                        // ApiInterImpl builds the like URL from the token and note id.
                        // OkHttpManager's shared instance sends it asynchronously, and the
                        // callbacks below report the outcome.
                        String url = new ApiInterImpl().likeNote(token, note.getId());
                        OkHttpManager okHttpManager = OkHttpManager.getInstance();
                        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>(){
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                Log.d(TAG, "onResponse: "+response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean success = jsonObject.getBoolean("success");
                                    // A response without the success flag throws
                                    // JSONException, which is caught here.
                                    if (success)
                                    {
                                        Log.d(TAG, "onResponse: success");
                                    } else {
                                        undoLike(viewHolder, note);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                ToastUtils.show("请求失败，请检查网络或稍后重试！");
                                undoLike(viewHolder, note);
                            }
                        });


                    }else{
                        // The unlike path mirrors the like path. For example, a liked note with
                        // count 8 shows 7 and turns unliked before the request is sent.
                        viewHolder.likeCount--;
                        note.setLiked(note.isLiked() ? false : true);
                        viewHolder.hotnote_item_likeNum.setText(""+viewHolder.likeCount);
                        viewHolder.hotnote_item_questionNum.setText(""+note.getCommentCount());
                        viewHolder.hotnote_item_like.setSelected(note.isLiked());

                        // Same request flow as the like path, using the unlike URL.
                        String url = new ApiInterImpl().unLikeNote(token, note.getId());
                        OkHttpManager okHttpManager = OkHttpManager.getInstance();
                        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>(){
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                try {
                                    // A refused unlike is rolled back; malformed responses only
                                    // go to the log.
                                    if (!new JSONObject(response).getBoolean("success")) {
                                        undoLike(viewHolder, note);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                ToastUtils.show("请求失败，请检查网络或稍后重试！");
                                undoLike(viewHolder, note);
                            }
                        });
                    }

                }
            }
        });

        // Title and content taps open the note's detail screen with its id and the token, or ask
        // for login when there is no token.
        viewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(token != null){
                    Intent intent = new Intent(context, HotNoteDetailActivity.class);
                    intent.putExtra("noteId",note.getId());
                    intent.putExtra("token",token);
                    context.startActivity(intent);
                }else {
                    noLogin();
                }
            }
        });

        viewHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(token != null){
                    Intent intent = new Intent(context, HotNoteDetailActivity.class);
                    intent.putExtra("noteId",note.getId());
                    intent.putExtra("token",token);
                    context.startActivity(intent);
                }else {
                    noLogin();
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener's position parameter receives the note's id here, not the
                    // adapter position.
                    mOnItemClickListener.onItemClick(v, viewHolder.noteId);//点击note跳转到详情

                }
            }
        });



    }
    /**
     * Undoes a like or unlike tap whose request failed: the liked state, count and icon go back.
     */
    private void undoLike(ViewHolder viewHolder, OtherPersonNotesModel.DataBean.ListBean note) {
        // The change is reversed by reading the current liked state. For example, after a like tap
        // moved the count from 5 to 6 and set liked true, liked true gives -1, so the count
        // returns to 5 and liked flips back to false.
        viewHolder.likeCount += note.isLiked() ? -1 : 1;
        note.setLiked(!note.isLiked());
        viewHolder.hotnote_item_likeNum.setText(""+viewHolder.likeCount);
        viewHolder.hotnote_item_like.setSelected(note.isLiked());
    }

    /**
     * Casts the context by the isleader flag. The host must be a LeaderDetailActivity when the
     * flag is true and a New_OtherPersonActivity otherwise, or the cast throws ClassCastException.
     */
    public void noLogin(){
        if(isleader == true){
            ((LeaderDetailActivity)context).noLogin();
        }else {
            ((New_OtherPersonActivity)context).noLogin();
        }

    }
}
