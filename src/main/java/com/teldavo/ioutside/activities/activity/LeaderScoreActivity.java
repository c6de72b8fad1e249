/*
 * Shows a leader's profile header, a grid of evaluation tags with counts, and a list of
 * evaluations. onCreate reads a token, a user id and an optional serialized person from the
 * intent, then binds the layout. It fills the header either straight from that person or from an
 * asynchronous user lookup, starts an asynchronous fetch of the evaluation list, and sets up both
 * lists. The evaluation callback stores tags in a field that the inner grid adapter reads, and
 * hands evaluations to a list adapter.
 */
package com.teldavo.ioutside.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.LeaderEvaluateListAdapter;
import com.teldavo.ioutside.activities.model.LeaderEvaluationModel;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.homepage.NoAlphaItemAnimator;
import com.teldavo.ioutside.mine.model.OtherPerson;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GOtherPerson;
import com.teldavo.ioutside.util.ToastUtils;

import java.text.MessageFormat;
import java.util.List;

import okhttp3.Request;

public class LeaderScoreActivity extends AppCompatActivity {

    private static final String TAG = "LeaderScoreActivity";
    @Bind(R.id.civ_avatar)
    CircleImageView civ_avatar;

    @Bind(R.id.tv_level)
    TextView tv_level;

    @Bind(R.id.iv_follow)
    ImageView iv_follow;

    @Bind(R.id.tv_leader_name)
    TextView tv_leader_name;

    @Bind(R.id.tv_leader_sex)
    TextView tv_leader_sex;

    @Bind(R.id.tv_leader_tag)
    TextView tv_leader_tag;

    @Bind(R.id.tv_score)
    TextView tv_score;

    @Bind(R.id.rv_tagswithNums)
    RecyclerView rv_tagswithNums;

    @Bind(R.id.rv_evaluations)
    RecyclerView rv_evaluations;

    @Bind(R.id.leader_detail_back)
    ImageView iv_back;

    @Bind(R.id.activity_detail_share)
    ImageView iv_share;

    private String profit;
    private String sex;
    private String name;
    private int level;
    /**
     * Read from the intent; used in the user lookup URL and handed to the evaluations adapter.
     */
    private String token;
    /**
     * Defaults to -1 when the intent has no id; initPerson treats -1 as no id.
     */
    private int userId;

    /**
     * Comes from the intent, or is filled in from the user lookup response when the intent has
     * none.
     */
    private OtherPerson person;
    /**
     * Shared with TagsAdapter; it stays null until a usable evaluation response arrives, so the
     * grid shows no cells before then.
     */
    private List<LeaderEvaluationModel.DataBean.LeaderBean.TagListBean> tags;
    private TagsAdapter tagAdapter;
    private List<LeaderEvaluationModel.DataBean.ListBean> evaluations;
    private LeaderEvaluateListAdapter evaluationsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化
        getIntentData();
        setContentView(R.layout.activity_leader_score);
        ButterKnife.bind(this);

        // Both loaders read the intent values set above. Their async callbacks write to bound
        // views and to adapters that initView creates, so those must exist by the time a response
        // is handled.
        initPerson();
        initData();
        initView();
    }

    private void initView() {
        rv_evaluations.setLayoutManager(new LinearLayoutManager(this));
        // Tags are laid out three cells per row.
        rv_tagswithNums.setLayoutManager(new GridLayoutManager(this, 3));
        rv_evaluations.setItemAnimator(new NoAlphaItemAnimator());

        tagAdapter = new TagsAdapter();
        evaluationsAdapter = new LeaderEvaluateListAdapter(token, this);

        rv_evaluations.setAdapter(evaluationsAdapter);
        rv_tagswithNums.setAdapter(tagAdapter);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 加载领队资料
     */
    private void initPerson() {
        // A person from the intent wins. The network lookup runs only when it is absent and an id
        // other than -1 was given. With neither, the screen shows a message and closes.
        if (person != null) {
            initPerson(person);
        } else if (userId != -1) {
            String userInfoUrl = new ApiInterImpl().getOtherPersonWithToken(userId, token);
            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            okHttpManager.getStringAsyn(userInfoUrl, new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // The TypeToken keeps the generic type, so Gson builds a GOtherPerson inside
                    // the BaseResponse.
                    Gson gson = new Gson();
                    BaseResponse<GOtherPerson> baseResponse =
                            gson.fromJson(response, new TypeToken<BaseResponse<GOtherPerson>>() {
                            }.getType());
                    // The view is filled only on success with a non-null user, and while the
                    // activity lives (Glide refuses a destroyed one). On error or failure the
                    // header keeps its layout defaults.
                    if (baseResponse.isSuccess()) {
                        person = baseResponse.getData().getUser();
                        if (person != null && !getSupportFragmentManager().isDestroyed())
                            initPerson(person);
                    }
                }
            });
        } else {
            ToastUtils.show("领队信息读取失败...将自动退出");
            // finish only schedules the close, so onCreate still goes on to run initData and
            // initView.
            finish();
        }
    }

    private void initPerson(OtherPerson person) {
        // Glide loads the photo asynchronously and sets it on the avatar once it is ready.
        Glide.with(this).load(person.getPhoto()).into(civ_avatar);
        tv_leader_name.setText(person.getName());
        String sex;
        // Only 'm' and 'w' map to a gender; any other char shows the unknown text.
        if (person.getSex() == 'm')
            sex = "男";
        else if (person.getSex() == 'w')
            sex = "女";
        else
            sex = "未知";

        tv_leader_sex.setText(sex);

        // The level goes in as a string, so MessageFormat does no number grouping: level 5 shows
        // "LV 5", and 1200 shows "LV 1200" rather than "LV 1,200".
        tv_level.setText(MessageFormat.format("LV {0}", String.valueOf(person.getLevel())));
        tv_score.setText(String.valueOf(person.getLeaderScore()));
    }

    private void getIntentData() {
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        userId = intent.getIntExtra("id", -1);
        // The cast yields null when no person extra was put in the intent.
        person = (OtherPerson) intent.getSerializableExtra("person");
    }

    private void initData() {
        // The evaluation list is requested by userId alone; the token is not sent.
        String leaderEvaluationListUrl =
                "http://www.outdoor-app.example/app-backend/user/get-leader-evaluation-list?userID="
                        + userId;

        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        // onResponse receives an already parsed LeaderEvaluationModel rather than a raw string.
        okHttpManager.getStringAsyn(leaderEvaluationListUrl, new OkHttpManager.ResultCallback<LeaderEvaluationModel>() {
            @Override
            public void onResponse(LeaderEvaluationModel response) {
                super.onResponse(response);
                Log.d(TAG, "onResponse: leaderID->" + userId);
                Log.d(TAG, "onResponse: " + new Gson().toJson(response));
                if (response.isSuccess()) {
                    // The tag label and grid change only when data, leader and tag list are all
                    // present; otherwise they keep what they showed before.
                    if (response.getData() != null
                            && response.getData().getLeader() != null
                            && response.getData().getLeader().getTagList() != null) {
                        tags = response.getData().getLeader().getTagList();
                        String leaderTag = response.getData().getLeader().getLeaderTag();
                        // A missing leader tag shows a placeholder saying there are no tags.
                        if (leaderTag == null)
                            leaderTag = "暂无标签";
                        tv_leader_tag.setText(leaderTag);
                        // This makes TagsAdapter re-read the tags field just replaced; without it
                        // the grid keeps its old item count.
                        tagAdapter.notifyDataSetChanged();
                    }
                    // The list is checked apart from the tags, so a response with tags but no list
                    // still fills the grid and then shows the no-evaluations message.
                    if (response.getData() != null
                            && response.getData().getList() != null) {
                        evaluations = response.getData().getList();
                        evaluationsAdapter.setEvaluations(evaluations);
                    } else {
                        ToastUtils.show("暂无评价...");
                    }
                } else {
                    // An unsuccessful response changes no view; only this message appears.
                    ToastUtils.show("服务器内部错误");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟计时统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        // Must stay paired with the onResume call so the analytics agent can close the timed
        // session.
        super.onPause();
        //友盟计时统计
        MobclickAgent.onPause(this);
    }

    /**
     * An inner class, so it reads the activity's tags field directly and can call getDrawable; it
     * keeps no list of its own.
     */
    private class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {
        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.standart_tagchoose_evaluate, parent, false));
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {
            // Each cell shows the title followed by its count in brackets, e.g. title Friendly
            // with number 12 gives "Friendly(12)".
            holder.textView.setText(tags.get(position).getTitle() + "(" + tags.get(position).getNumber() + ")");
        }

        @Override
        public int getItemCount() {
            // A null tags field gives zero rows, so the grid can be attached before any data
            // arrives.
            return tags == null ? 0 : tags.size();
        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;

            public TagViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.standard_item_name);
                // The 7sp size is set in code for every tag cell and overrides whatever size the
                // item layout declares.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
                // The background is set in each holder, so every cell uses the normal, unselected
                // drawable.
                textView.setBackground(getDrawable(R.drawable.typechoose_normal_activity));
            }
        }
    }
}
