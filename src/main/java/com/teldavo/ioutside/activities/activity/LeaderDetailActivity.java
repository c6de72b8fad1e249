/*
 * Shows a leader's profile: header details, follow and fan counts, rated tags, and four tabbed
 * lists of that person's content. onCreate reads the token and leader id from the launching
 * intent, binds the views and wires the listeners. It also registers two local broadcast receivers
 * that adjust the fan count, then starts two asynchronous requests, one for the profile and one
 * for the evaluation tags, whose callbacks fill the views. The token and userId fields are shared
 * with the pager fragments and the fans and following screens. After a successful login result the
 * token is replaced and the pager is rebuilt so that new fragments carry it.
 */
package com.teldavo.ioutside.activities.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.LeaderEvaluationModel;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.activity.MyFansActivity;
import com.teldavo.ioutside.mine.activity.MyObserverActivity;
import com.teldavo.ioutside.mine.fragment.OtherPersonActivityFragment;
import com.teldavo.ioutside.mine.model.OtherPerson;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GOtherPerson;
import com.teldavo.ioutside.util.ToastUtils;

import java.text.MessageFormat;
import java.util.List;

import okhttp3.Request;

public class LeaderDetailActivity extends AppCompatActivity {

    @Bind(R.id.leader_detail_back)
    ImageView iv_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.civ_avatar)
    CircleImageView header_leader;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.tv_tag_leader)
    TextView tv_leader_tag;
    @Bind(R.id.iv_leader_sex)
    ImageView iv_sex;
    @Bind(R.id.tv_leader_name)
    TextView tv_name;
    @Bind(R.id.tv_intro_leader)
    TextView tv_intro;
    @Bind(R.id.tv_score_leader)
    TextView tv_score;
    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.appbarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.rv_tagswithNums)
    RecyclerView rv_tagswithNums;
    @Bind(R.id.tv_other_observedNum)
    TextView tv_other_observedNum;
    @Bind(R.id.tv_other_fansNum)
    TextView tv_other_fansNum;


    /**
     * Tab labels in pager order. MyAdapter.getPageTitle indexes this array, so its order must
     * match the type codes chosen in getItem.
     */
    private final String[] tabTitles = new String[]{"主页", "活动", "帖子", "评价"};
    /**
     * Last app bar state seen by the offset listener. It is null until the first callback, so the
     * first offset always updates the title.
     */
    private CollapsingToolbarLayoutState state;
    private MyAdapter adapter;
    private TagsAdapter tagAdapter;
    /**
     * Session token from the intent, replaced in onActivityResult after login. It is passed to
     * each fragment and to the fans and following screens.
     */
    private String token;
    /**
     * Leader id from the intent. It is -1 when the extra is missing, and then loadData sends no
     * profile request.
     */
    private int userId;
    private OtherPerson person;

    private List<LeaderEvaluationModel.DataBean.ListBean> evaluations;
    /**
     * Tag counts shown in rv_tagswithNums. TagsAdapter reads this field directly, so the list
     * stays at zero items until the evaluation request returns a tag list.
     */
    private List<LeaderEvaluationModel.DataBean.LeaderBean.TagListBean> tags;

    private FragmentManager fragmentManager;

    /**
     * Order matters here. The intent extras are read before any request or listener uses them, and
     * the views are bound before initListener touches them. The receivers registered here are
     * released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("token");
        userId = getIntent().getIntExtra("leaderId", -1);
        setContentView(R.layout.activity_leader_detail);
        ButterKnife.bind(this);

        initListener();

        fansNumAddReceiver();
        fansNumCUTReceiver();

        loadData();
        LoadleaderEvaluation();

        initModuels();
    }

    private void initListener() {

        iv_back.setOnClickListener(view -> onBackPressed());

        // Show the toolbar title only while the app bar is collapsed
        appBarLayout.addOnOffsetChangedListener((layout, verticalOffset) -> {
            // verticalOffset is 0 when the bar is fully expanded and reaches
            // -getTotalScrollRange() when it is fully collapsed. With a range of 300, an offset of
            // -300 counts as collapsed and -150 as intermediate. Each branch acts only when the
            // state changes, so repeated scroll callbacks do not reset visibility.
            if (verticalOffset == 0) {
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    state = CollapsingToolbarLayoutState.EXPANDED;
                    tv_title.setVisibility(View.GONE);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    tv_title.setVisibility(View.VISIBLE);
                    state = CollapsingToolbarLayoutState.COLLAPSED;
                }
            } else {
                // Entering the intermediate band keeps the title as it was: visible when coming
                // down from collapsed, still hidden when coming from expanded.
                if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    state = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }
        });

        // Opens the fan list for this leader, passing the same token and userId this screen was
        // started with.
        tv_other_fansNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fanIn = new Intent(LeaderDetailActivity.this,MyFansActivity.class);
                fanIn.putExtra("token",token);
                fanIn.putExtra("userId",userId);
                fanIn.putExtra("title","他的粉丝");
                startActivity(fanIn);
            }
        });

        // Same as the fans click, but opens the list of people this leader follows.
        tv_other_observedNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent obIntent = new Intent(LeaderDetailActivity.this,MyObserverActivity.class);
                obIntent.putExtra("token",token);
                obIntent.putExtra("userId",userId);
                obIntent.putExtra("title","TA的关注");
                startActivity(obIntent);
            }
        });
    }


    /**
     * Handles the local FANSNUMADD broadcast by parsing the shown count back out of the label. For
     * example, "粉丝 12" loses its prefix, parses to 12 and becomes "粉丝 13". This relies on the
     * label being exactly that prefix followed by plain digits, as loadData writes it.
     */
    BroadcastReceiver fansNumAddBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_other_fansNum.setText(MessageFormat.format("粉丝 {0}", String.valueOf(Integer.parseInt(tv_other_fansNum.getText().toString().replaceAll("粉丝 ", "")) + 1)));
        }
    };

    /**
     * The receiver is registered with LocalBroadcastManager, so only broadcasts sent within this
     * app's process reach it. onDestroy unregisters it.
     */
    private void fansNumAddReceiver() {
        IntentFilter filter = new IntentFilter("com.teldavo.ioutside.FANSNUMADD");
        LocalBroadcastManager.getInstance(LeaderDetailActivity.this).registerReceiver(fansNumAddBr, filter);
    }

    /**
     * Mirror of fansNumAddBr for FANSNUMCUT: the same parsing, minus one, so "粉丝 13" becomes "粉丝
     * 12".
     */
    BroadcastReceiver fansNumCutBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_other_fansNum.setText(MessageFormat.format("粉丝 {0}", String.valueOf(Integer.parseInt(tv_other_fansNum.getText().toString().replaceAll("粉丝 ", "")) - 1)));
        }
    };
    private void fansNumCUTReceiver(){
        IntentFilter filter = new IntentFilter("com.teldavo.ioutside.FANSNUMCUT");
        LocalBroadcastManager.getInstance(LeaderDetailActivity.this).registerReceiver(fansNumCutBr, filter);
    }

    /**
     * Builds the pager and the tag list from scratch. It is called from onCreate and again after
     * login, and each call creates new adapters. The tag adapter reads the tags field, so tags
     * already loaded show again after a rebuild.
     */
    private void initModuels() {
        fragmentManager = getSupportFragmentManager();
        adapter = new MyAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every tab's fragment alive instead of recreating it
        // on swipe.
        viewPager.setOffscreenPageLimit(4);
        // setupWithViewPager takes each tab's label from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tagswithNums.setLayoutManager(layoutManager);
        tagAdapter = new TagsAdapter();
        rv_tagswithNums.setAdapter(tagAdapter);
    }

    /**
     * Fetches the leader's evaluation summary. The tag label and tag list are applied only when
     * data, leader and tag list are all present, and a missing leader tag shows a placeholder
     * label. The review list is stored separately, with a toast when it is absent. Nothing is
     * shown when isSuccess is false or the request fails.
     */
    private void LoadleaderEvaluation() {
        String url = "http://www.backend.example/backend/user/get-leader-evaluation-list?userID=" + userId;
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<LeaderEvaluationModel>() {
            @Override
            public void onResponse(LeaderEvaluationModel response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    if (response.getData() != null && response.getData().getLeader() != null
                            && response.getData().getLeader().getTagList() != null) {
                        tags = response.getData().getLeader().getTagList();
                        String leaderTag = response.getData().getLeader().getLeaderTag();
                        if (leaderTag == null) {
                            leaderTag = "暂无标签";
                        }
                        tv_leader_tag.setText(leaderTag);
                        // The adapter reads tags itself, so a notify is enough to redraw the row.
                        tagAdapter.notifyDataSetChanged();
                    }

                    if (response.getData() != null && response.getData().getList() != null) {
                        evaluations = response.getData().getList();
                    } else {
                        ToastUtils.show("暂无评价...");
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });


    }


    /**
     * App bar states tracked by the offset listener, which compares against them so it acts only
     * on transitions.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }


    /**
     * Reports RESULT_OK to the caller on every exit through the back key or the back icon, then
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        this.finish();
    }


    /**
     * Requests the profile for userId with the token and parses the JSON string with Gson into
     * BaseResponse<GOtherPerson>. On success with a user present, it fills the name (in the header
     * and the collapsed title), sex icon, score, intro, level, follow and fan counts, and avatar.
     * A null user leaves the views unchanged.
     */
    private void loadData() {
        if (userId != -1) {
            String url = new ApiInterImpl().getOtherPersonWithToken(userId, token);
            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Gson gson = new Gson();
                    BaseResponse<GOtherPerson> baseResponse = gson.fromJson(response, new TypeToken<BaseResponse<GOtherPerson>>() {
                    }.getType());
                    if (baseResponse.isSuccess()) {
                        person = baseResponse.getData().getUser();
                        if (person == null) {
                            return;
                        }
                        tv_name.setText(person.getName());
                        tv_title.setText(person.getName());
                        // 'w' selects the female icon, 'm' the male one, and any other value a
                        // neutral image.
                        if ('w' == person.getSex()) {
                            iv_sex.setImageResource(R.drawable.src_ic_female);
                        } else if ('m' == person.getSex()) {
                            iv_sex.setImageResource(R.drawable.src_ic_male);
                        } else {
                            iv_sex.setImageResource(R.drawable.group_header_none);
                        }
                        tv_score.setText(MessageFormat.format("评分:{0}", person.getLeaderScore()));
                        tv_intro.setText(person.getExperiences());
                        // The level is formatted through the tv_level string resource, with the
                        // level as its argument.
                        tv_level.setText(getString(R.string.tv_level, person.getLevel()));

                        tv_other_observedNum.setText(MessageFormat.format("关注 {0}", person.getObservedNum()));
                        // The fan count goes through String.valueOf so the text holds plain
                        // digits. MessageFormat would otherwise format 1234 with a grouping
                        // separator, which the broadcast receivers' parseInt could not read back.
                        tv_other_fansNum.setText(MessageFormat.format("粉丝 {0}", String.valueOf(person.getFansNUm())));

                        // The image loader fetches the photo URL asynchronously and sets the
                        // result on the round avatar view.
                        ImageLoader.getInstance().displayImage(person.getPhoto(), header_leader);
                    }
                }
            });
        }
    }

    /**
     * Asks the user to log in. The positive button starts LoginActivity for a result with request
     * code 100, flagged as coming from another screen, and the reply arrives in onActivityResult.
     * The negative button only closes the dialog.
     */
    public void noLogin() {
        new AlertDialog.Builder(LeaderDetailActivity.this)
                .setMessage("更多功能请登录后使用")
                .setTitle("需要登录")
                .setPositiveButton("登录/注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(LeaderDetailActivity.this, LoginActivity.class);
                        intent.putExtra("fromOtherActivity", true);
                        startActivityForResult(intent, 100);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Acts on any RESULT_OK whatever the request code. It takes the new token from the returned
     * intent, stores it in the app's cached info, then rebuilds the pager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            token = data.getStringExtra("token");
            MyApplication.getInstance().getCachedInfo().setToken(token);
            // FragmentPagerAdapter reuses fragments it finds in the manager by tag, so the old
            // fragments, built with the old token, are removed first. commitNow applies the
            // removal before initModuels attaches the new adapter.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNow();
            initModuels();
        }
    }

    /**
     * Unregisters both receivers registered in onCreate, so broadcasts no longer reach this
     * destroyed screen's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(LeaderDetailActivity.this).unregisterReceiver(fansNumAddBr);
        LocalBroadcastManager.getInstance(LeaderDetailActivity.this).unregisterReceiver(fansNumCutBr);
    }

    /**
     * Supplies one OtherPersonActivityFragment per tab. Each uses the same token and userId but a
     * different type code.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 to 3 map to type codes 5, 0, 2 and 6 in tabTitles order, and any other
         * position falls back to 5 like the first tab. The token is read from the field when the
         * fragment is created, so a fragment built before login keeps the token it was given.
         */
        @Override
        public Fragment getItem(int position) {
            OtherPersonActivityFragment fragment;
            switch (position) {
                case 0:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, 5, true);
                    break;
                case 1:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, 0, true);
                    break;
                case 2:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, 2, true);
                    break;
                case 3:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, 6, true);
                    break;
                default:
                    fragment = OtherPersonActivityFragment.newInstance(token, userId, 5, true);
                    break;
            }
            return fragment;
        }

        /**
         * Fixed at 4 to match tabTitles. getPageTitle relies on positions staying within that
         * array.
         */
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Horizontal list of evaluation tags, each shown as its title followed by its number in
     * brackets. For example, a tag titled X with number 3 shows as "X(3)".
     */
    private class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.TagViewHolder> {


        @Override
        public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.standart_tagchoose_evaluate_new, parent, false));
        }

        @Override
        public void onBindViewHolder(TagViewHolder holder, int position) {

            holder.textView.setText(tags.get(position).getTitle() + "(" + tags.get(position).getNumber() + ")");
        }

        /**
         * Returns zero while tags is null, so onBindViewHolder never runs before the evaluation
         * request has set the list.
         */
        @Override
        public int getItemCount() {

            return tags == null ? 0 : tags.size();
        }

        /**
         * Caches the item's text view and gives it the activity's normal tag background once, when
         * the holder is created, so rebinding only changes the text.
         */
        public class TagViewHolder extends RecyclerView.ViewHolder {

            private TextView textView;


            public TagViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.standard_item_name);
                textView.setBackground(getDrawable(R.drawable.typechoose_normal_activity));
            }
        }
    }

    /**
     * Paired with onPause, so MobclickAgent records the span while this screen is in the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Closes the analytics span opened in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
