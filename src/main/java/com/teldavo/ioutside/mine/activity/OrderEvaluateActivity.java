/*
 * Shows a form for rating a finished activity order and posts the result to the backend. init
 * reads the activity id, token, title, photo and order id from the launching Intent.
 * initLeaderInfo then loads the leader's photo and name through an activity detail request. The
 * user scores three star bars, toggles tags in a grid of eight and writes an order comment and a
 * leader comment; listeners store these in fields that postComment reads. On submit the input is
 * checked, sent as query parameters in an async GET, and a success response sets RESULT_OK and
 * closes the screen.
 */
package com.teldavo.ioutside.mine.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.GActivityDetail;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.methods.UmengShare;
import com.teldavo.ioutside.mine.widget.StarBar;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * 订单评价页
 */
public class OrderEvaluateActivity extends AppCompatActivity {
    private static final String TAG = "OrderEvaluateActivity";

    /**
     * activityID falls back to 0 and orderId to -1 when the Intent lacks them; both go into
     * request URLs unchecked.
     */
    private int activityID;
    private String token;
    private String activityTitle;
    private String activityPhoto;
    private int orderId;

    @Bind(R.id.iv_back_orderevaluate)
    ImageView iv_back;
    @Bind(R.id.iv_share_orderevaluate)
    ImageView iv_share;
    @Bind(R.id.et_comment_orderevaluate)
    EditText  et_comment;
    @Bind(R.id.rl_commit_orderevaluate)
    RelativeLayout rl_commit;
    @Bind(R.id.tv_title_orderevaluate)
    TextView tv_title;
    @Bind(R.id.skill_starBar)
    StarBar skill_starBar;
    @Bind(R.id.manner_starBar)
    StarBar manner_starBar;
    @Bind(R.id.safe_starBar)
    StarBar  safe_starBar;
    @Bind(R.id.et_comment_leader_orderevaluate)
    EditText et_leader;
    @Bind(R.id.rv_tags_evaluate)
    RecyclerView recyclerView;
    @Bind(R.id.iv_leader_evaluate)
    CircleImageView iv_leader;
    @Bind(R.id.tv_leader_name_evaluate)
    TextView tv_leadername;
    @Bind(R.id.tv_leader_sex_evaluate)
    TextView tv_leadersex;
    private GActivityDetail.Leader leader;
    /**
     * A tag's position in this array plus one is the id sent to the server, so reordering entries
     * changes what each id means.
     */
    private static final String[] tags = {
            "责任心强", "专业技能强",
            "颜值高",  "为人亲和",
            "细致周到", "应变能力强",
            "不够专业", "精力充沛"
    };
    //技能，服态值参数
    private int skillScore;
    /**
     * Whole-star scores written by the star bar listeners; each stays 0 until its bar is touched,
     * which postComment rejects.
     */
    private int mannerScore;
    private int safeScore;
    /**
     * Weighted leader score, recomputed from the three star scores each time submit is pressed.
     */
    private float leaderScore;
    /**
     * One handler serves all three clickable views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_back_orderevaluate,R.id.iv_share_orderevaluate
            ,R.id.rl_commit_orderevaluate})
    public void OnClick(View v){
        switch (v.getId())
        {
            case R.id.iv_back_orderevaluate:
                finish();
                break;
            case R.id.iv_share_orderevaluate:
                shareActivity();
                break;
            case R.id.rl_commit_orderevaluate:
                postComment();
                break;
            default:
                break;
        }
    }

    /**
     * Validates in a fixed order: order comment, leader comment, all three scores above zero, then
     * at least one tag. The first check that fails shows a toast and stops, so only fully filled
     * forms reach the network.
     */
    private void postComment(){
        // Weights are 0.3, 0.3 and 0.4. For example skill 4, manner 5 and safety 3 give 1.2 + 1.5
        // + 1.2 = 3.9. The value is computed before validation, so it updates even when the submit
        // is rejected.
        leaderScore = (float) (skillScore*0.3+mannerScore*0.3+safeScore*0.4);
        if(et_comment.getText().toString()==null|et_comment.getText().toString().equals(""))
        {
            ToastUtils.show("请输入评论之后再提交哦");
        }else {
            // An empty leader comment shows the same prompt as an empty order comment.
            if(TextUtils.isEmpty(et_leader.getText().toString())){
                ToastUtils.show("请输入评论之后再提交哦");
            }else {
                // Zero means a bar was never touched, because the bars report whole stars.
                if(skillScore==0||mannerScore==0||safeScore==0){
                    ToastUtils.show("评分最少一颗星哦");
                }else {
                    // choosedTagId stays null until the first tag tap, and it becomes empty again
                    // if every tag is deselected.
                    if(choosedTagId==null||choosedTagId.length==0){
                        ToastUtils.show("您还没给领队选择标签哦");
                    }else {
                        // orderScore is always sent as 0, and both comment texts are URI-encoded.
                        // For tagIds, Arrays.toString of [2, 5] gives "[2, 5]", and cutting the
                        // first and last characters leaves "2, 5".
                        String url = "https://outdoor-app.example/backend/order/evaluate?"
                                +"activityId="+activityID
                                +"&orderScore=0"
                                +"&token="+token
                                +"&orderEvaluation="+Uri.encode(et_comment.getText().toString())
                                +"&leaderScore="+leaderScore
                                +"&leaderEvaluation="+Uri.encode(et_leader.getText().toString())
                                +"&orderId="+orderId
                                +"&tagIds="
                                + Arrays.toString(choosedTagId).substring(1,Arrays.toString(choosedTagId).length()-1);
                        Log.d(TAG, "postComment: activityId->"+activityID+", orderId->"+orderId);
                        OkHttpManager okHttpManager = OkHttpManager.getInstance();
                        // The request runs asynchronously, so the screen stays open until one of
                        // the callbacks below runs.
                        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
                            @Override
                            public void onResponse(String response) {
                                super.onResponse(response);
                                Log.d(TAG, "onResponse: "+ response);
                                Gson gson = new Gson();
                                Type t = new TypeToken<BaseResponse>() {}.getType();
                                // Only the success flag of the parsed BaseResponse decides the
                                // outcome; any other content is logged and ignored.
                                BaseResponse baseResponse = gson.fromJson(response, t);
                                if (baseResponse.isSuccess()) {
                                    ToastUtils.show("评论成功！");
                                    // RESULT_OK tells the launching screen that the evaluation was
                                    // accepted before this one closes.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.show("评论失败！");
                                }
                            }

                            @Override
                            public void onError(Request request, Exception e) {
                                super.onError(request, e);
                                ToastUtils.show("评价失败，请检查网络或稍后重试");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Selected tag ids, rebuilt by chooseDone on every toggle and read by postComment.
     */
    private int[] choosedTagId;
    private List<Integer> choosedTag = new ArrayList<>();
    /**
     * Rebuilds the selection by scanning the first eight grid children in order and collecting
     * position + 1 for each label marked selected. For example, selecting the third and sixth tags
     * gives [3, 6]. This relies on all eight cells being laid out as children of the grid in
     * adapter order.
     */
    private void chooseDone(){
        choosedTag.clear();
        for (int i=0;i<8;i++)
        {
            TextView textView =(TextView) recyclerView.getChildAt(i).findViewById(R.id.standard_item_name);
            if(textView.isSelected())choosedTag.add(i+1);
        }
        // The ids are copied into an int array so postComment can format them with
        // Arrays.toString.
        choosedTagId = new int[choosedTag.size()];
        for (int i=0;i<choosedTag.size();i++)
            choosedTagId[i] = choosedTag.get(i);
    }

    //友盟分享
    private void shareActivity(){
        // The share link carries only the activity id; the title and photo come from the Intent
        // extras.
        String shareurl ="http://outdoor-app.example/backend/activity-share?activityID="+activityID;
        UmengShare.setShareContent(this,activityTitle,
                shareurl,activityPhoto,null);
    }
    /**
     * Shows one cell per tags entry. Selection lives in each TextView's selected flag rather than
     * in adapter data, which is why chooseDone reads it back from the views.
     */
    class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder>{
        public class TagViewHolder extends RecyclerView.ViewHolder{
            private TextView textView;
            public TagViewHolder(View itemView) {
                super(itemView);
                textView  = (TextView) itemView.findViewById(R.id.standard_item_name);
                // Every cell is forced to 10sp text and starts with the unselected background.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
                textView.setBackground(getDrawable(R.drawable.typechoose_normal_activity));
                // Each tap flips the selected flag, swaps the background to match and calls
                // chooseDone, so choosedTagId always reflects the latest state.
                textView.setOnClickListener(view -> {
                    if(textView.isSelected()){
                        textView.setSelected(false);
                        textView.setBackground(getDrawable(R.drawable.typechoose_normal_activity));
                        chooseDone();
                    }else {
                        textView.setSelected(true);
                        textView.setBackground(getDrawable(R.drawable.typechoose_choosed_activity));
                        chooseDone();
                    }
                });
            }
        }
        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.standart_tagchoose_evaluate,parent,false));
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            // The position indexes tags directly, and getItemCount keeps it in range.
            holder.textView.setText(tags[position]);
        }

        @Override
        public int getItemCount() {
            return tags.length;
        }
    }
    /**
     * Order matters here: the views are bound before init, init fills the id, token and title, and
     * only then do initLeaderInfo and the title text use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将windowSoftInputMode设置为SOFT_INPUT_ADJUST_PAN，软键盘弹出时平移页面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_order_evaluate);
        ButterKnife.bind(this);
        init();
        initView();
        initLeaderInfo();
        tv_title.setText(activityTitle);
    }
    private void initLeaderInfo(){
        // The detail URL is built from the Intent's activity id and token.
        String url = new ApiInterImpl().getActivityDetail(activityID,token);
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Gson gson = new Gson();
                Type t = new TypeToken<GActivityDetail>(){}.getType();
                GActivityDetail gActivityDetail = gson.fromJson(response, t);
                // Only the leader part of the activity detail is used on this screen.
                leader = gActivityDetail.getData().getLeader();
                // With no leader in the response, the photo and name views keep their layout
                // defaults.
                if(leader!=null){
                    Glide.with(OrderEvaluateActivity.this)
                            .load(leader.getLeaderPhoto())
                            .error(R.mipmap.head_ele)
                            .into(iv_leader);
                    tv_leadername.setText(leader.getLeaderName());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtils.show("网络有点问题哦");
            }
        });
    }
    private void initView(){
        skill_starBar.setIntegerMark(true);//显示整数
        // The bar reports a float; with integer marks on, the cast keeps whole stars, so 4.0
        // becomes 4.
        skill_starBar.setOnStarChangeListener(v -> skillScore = (int) v);
        manner_starBar.setIntegerMark(true);
        manner_starBar.setOnStarChangeListener(v -> mannerScore = (int) v);
        safe_starBar.setIntegerMark(true);
        safe_starBar.setOnStarChangeListener(v -> safeScore = (int) v);
        // Four columns lay the eight tags out in two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(new TagsAdapter());
    }
    /**
     * 通过Intent获取传过来的数据
     */
    private void init(){
        // Missing extras leave the strings null and the ids at their default values.
        activityID = getIntent().getIntExtra("activityID",0);
        token = getIntent().getStringExtra("token");
        activityPhoto = getIntent().getStringExtra("activityPhoto");
        activityTitle = getIntent().getStringExtra("activityTitle");
        orderId = getIntent().getIntExtra("orderId",-1);
    }
    /**
     * 友盟统计API方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is paired: resume is recorded here and pause in onPause, each
        // after the superclass call.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
