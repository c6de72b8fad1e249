/*
 * Shows one activity to a user who is joining an existing group order, and leads into the order
 * form. onCreate reads token, activityId and groupId from the Intent and binds the views. It then
 * sends up to three asynchronous requests: the activity detail (which builds orderInfor and the
 * header), the description module ids (which build the tab pages) and the group detail (which
 * fills the leader and member section and sets leaderUserId and groupOrderType). Tapping the sign
 * button opens a bottom popup that loads specs and time slots, and chooseDone copies the chosen
 * spec and slot into orderInfor and starts OrderPostActivity. Collecting, consulting and the login
 * prompt all read token, and a successful login returns a new token through onActivityResult.
 */
package com.teldavo.ioutside.activities.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.RecyclerTimeAdapter;
import com.teldavo.ioutside.activities.adapter.TypeBaseAdapter;
import com.teldavo.ioutside.activities.fragment.ExperienceEvaluateFragment;
import com.teldavo.ioutside.activities.fragment.WebViewFragment;
import com.teldavo.ioutside.activities.model.ActivityDetail;
import com.teldavo.ioutside.activities.model.ActivityGroupDetail;
import com.teldavo.ioutside.activities.model.GActivityDetail;
import com.teldavo.ioutside.activities.model.GActivityStandard;
import com.teldavo.ioutside.activities.model.GModuleId;
import com.teldavo.ioutside.activities.model.ModuleIds;
import com.teldavo.ioutside.activities.model.OrderInfor;
import com.teldavo.ioutside.activities.model.StandardList;
import com.teldavo.ioutside.activities.model.TimeList;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.CircleImageView;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.mine.activity.LoginActivity;
import com.teldavo.ioutside.mine.dialog.ConsultDialog;
import com.teldavo.ioutside.mine.widget.CustomViewPager;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.FormatUtil;
import com.teldavo.ioutside.util.NetworkUtil;
import com.teldavo.ioutside.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupActivity extends AppCompatActivity {

    private static final String TAG = "ActivityGroupActivity";
    @Bind(R.id.btn_collect)
    ImageView btn_collect;
    @Bind(R.id.btn_signNow)
    TextView btn_signNow;
    /**
     * Price label inside popView. Each spec or slot tap rewrites it, and dismissing the popup
     * resets it to zero.
     */
    private TextView tv_price;
    /**
     * Remaining-places label inside popView. It is hidden when the selected slot carries the 请提前预约
     * marker instead of a date, and shown again for a dated slot.
     */
    private TextView tv_remain;
    @Bind(R.id.title)
    TitleLayout titleLayout;
    /**
     * Spec id of the last confirmed choice; chooseDone copies it into orderInfor.
     */
    private int standardId;
    private String token;
    /**
     * Inflated once in initView and reused by every PopupWindow that popWindChooseType creates, so
     * the adapters and labels it holds keep their state between openings.
     */
    private View popView;
    /**
     * Read from the Intent. It is -1 when the extra is missing, and that value is still sent in
     * each request.
     */
    private int activityId;
    @Bind(R.id.iv_share)
    ImageView iv_share;
    @Bind(R.id.ll_collect_detailactivity)
    LinearLayout ll_collect;
    @Bind(R.id.id_iv_consult)
    LinearLayout ll_consult;
    @Bind(R.id.iv_activity)
    ImageView iv_activity;
    @Bind(R.id.tv_name_activity)
    TextView name_activity;
    @Bind(R.id.tv_price_activity)
    TextView price_activity;
    @Bind(R.id.tv_discount_activity)
    TextView dicount_activity;
    private RecyclerTimeAdapter recyclerTimeAdapter;
    /**
     * Null until the detail response arrives, and left null if that response carries no data. The
     * consult tap, collecting and the order start in chooseDone all depend on it.
     */
    private ActivityDetail activityDetail;
    @Bind(R.id.tablayout_activity_detail)
    TabLayout tabLayout;
    @Bind(R.id.vp_activity_detail)
    CustomViewPager viewPager;

    @Bind(R.id.tv_recommend_reason)
    TextView tv_recommend_reason;
    @Bind(R.id.iv_leader)
    CircleImageView iv_leader;
    @Bind(R.id.iv_first)
    CircleImageView iv_first;
    @Bind(R.id.iv_second)
    CircleImageView iv_second;

    @Bind(R.id.tv_name_leader)
    TextView tv_name_leader;
    @Bind(R.id.tv_name_first)
    TextView tv_name_first;
    @Bind(R.id.tv_name_second)
    TextView tv_name_second;


    private GridView recyclerView_choose_time;
    private GridView gridView_choose_type;
    private ImageView month_decre;
    private ImageView month_add;
    private TextView choose_done;
    private PopupWindow popwindow;
    private TypeBaseAdapter typeAdapter;
    /**
     * Created only inside the detail response when activityDetail is non-null, so a non-null
     * orderInfor means the detail was loaded. Until then chooseDone only closes the popup.
     */
    private OrderInfor orderInfor;
    private OkHttpManager okHttpManager;
    private ApiInterImpl api;
    /**
     * Decides whether collectAActivity sends the collect request or the cancel request. It is
     * seeded from the detail response and flipped only when a request reports success.
     */
    private boolean isCollected;
    /**
     * Filled together with activityModuleNames in the same loop, so index i in both lists
     * describes the same module; initModules reads the two lists side by side.
     */
    private List<Integer> activityModuleIds;
    private List<String> activityModuleNames;

    private List<Fragment> fragments;
    private DetailActivity.MyAdapter fragmentAdapter;

    private FragmentManager fm;
    private int userId;
    /**
     * The group being joined, read from the Intent (-1 when absent). It is sent as the query of
     * the group request and stored in orderInfor as the group order id.
     */
    private int groupId;
    /**
     * initGroupView sets this to 2 when the group already has a first member and to 1 when it has
     * none. It stays 0 if the group response has not arrived when chooseDone runs.
     */
    private int groupOrderType;
    /**
     * Stays 0 until the group response arrives, so the leader check on the sign button has effect
     * only after that.
     */
    private int leaderUserId;
    /**
     * Set to true when the chosen slot has no date, so that chooseDone starts the order even
     * though no remaining count was copied into orderInfor.
     */
    private boolean ignoreRemainNum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent extras must be read first, because the requests below use token, activityId
        // and groupId. bind must come before initView, which sets the title on a bound view.
        // initView must come before initListener, which needs choose_done and both adapters.
        getIntentData();
        setContentView(R.layout.activity_activity_group);
        ButterKnife.bind(this);
        initView();
        // Both loads are asynchronous and may answer in either order. Each response fills only its
        // own part of the screen and its own fields.
        getActivityDetaail();
        getGroupInfo();
        initListener();


    }

    private void initListener() {

        // No loaded check is needed here, because collectAActivity itself asks for login and
        // returns when the detail has not loaded.
        ll_collect.setOnClickListener(view -> {
            collectAActivity();
        });

        // Ignored until the detail arrives, because both consult paths read seller data from
        // activityDetail or orderInfor.
        ll_consult.setOnClickListener(view -> {
            if (activityDetail != null) {
                showConsultTypeDialog();
            }
        });


        // A null token means the user is not logged in, so the login dialog is offered instead of
        // the popup.
        btn_signNow.setOnClickListener(v -> {
            if (token == null) {
                noLogin();
            } else {
                //如果是团长自己开的团，不能加入
                if (userId == leaderUserId){
                    ToastUtils.show("您已经是团长了，不能加入自己的团哦！");
                }else {
                    popWindChooseType();
                }
            }
        });

        // choose_done sits in popView, which is why initView has to inflate popView before this
        // line runs.
        choose_done.setOnClickListener(v -> chooseDone());

        // A spec tap resets the price and remaining labels and makes position the current spec for
        // both chooseDone (typeIndex) and the time grid (setIndex). It also sets timeIndex back to
        // 0, so a slot picked under the previous spec is not reused.
        typeAdapter.setOnItemClickListener(new TypeBaseAdapter.OnItemClickListener() {
            @Override
            public void onclick(View view, int position) {
                tv_price.setText(("¥" + 0));
                tv_remain.setText("还剩" + 0 + "位");
                typeIndex = position;
                timeIndex = 0;
                recyclerTimeAdapter.setIndex(position);
                // Setting the adapter again makes the time grid redraw with the slots of the newly
                // chosen spec.
                recyclerView_choose_time.setAdapter(recyclerTimeAdapter);
                // getChildCount covers only the item views currently laid out, so highlights are
                // cleared on those views before the tapped view is highlighted.
                int count = gridView_choose_type.getChildCount();
                for (int i = 0; i < count; i++) {
                    //清除选定状态
                    View itemview = gridView_choose_type.getChildAt(i);
                    ((LinearLayout) itemview.findViewById(R.id.activity_item_recycler_type)).setBackgroundResource(R.drawable.typechoose_normal_activity);
                }
                ((LinearLayout) view.findViewById(R.id.activity_item_recycler_type)).setBackgroundResource(R.drawable.typechoose_choosed_activity);
                tv_price.setText(MessageFormat.format("¥{0}", recyclerTimeAdapter.getStandardLists().get(recyclerTimeAdapter.getIndex()).getDiscountPrice()));
                // After a spec change no slot is chosen yet, so the remaining count is shown as
                // unknown until a time slot is tapped.
                tv_remain.setText("还剩?位");
            }
        });


        // A slot tap records timeIndex, shows the price of the current spec and, for a dated slot,
        // shows that slot's remaining count. For example, tapping slot 2 of spec 1 with 5 places
        // left shows spec 1's price and a remaining count of 5.
        recyclerTimeAdapter.setOnItemClickListener((view, position) -> {
            timeIndex = position;
            int count = recyclerView_choose_time.getChildCount();
            for (int i = 0; i < count; i++) {
                //清除选定状态
                View itemview = recyclerView_choose_time.getChildAt(i);
                ((LinearLayout) itemview.findViewById(R.id.activity_item_recycler)).setBackgroundResource(R.drawable.typechoose_normal_activity);
            }
            ((LinearLayout) view.findViewById(R.id.activity_item_recycler)).setBackgroundResource(R.drawable.typechoose_choosed_activity);
            tv_price.setText(MessageFormat.format("¥{0}", recyclerTimeAdapter.getStandardLists().get(recyclerTimeAdapter.getIndex()).getDiscountPrice()));
            // Slots whose time text is the 请提前预约 marker have no count to show, so the label is
            // hidden for them.
            if (recyclerTimeAdapter.getStandardLists().get(recyclerTimeAdapter.getIndex()).getTimeList().get(position).getTime().equals("请提前预约")) {
                tv_remain.setVisibility(View.GONE);
            } else {
                tv_remain.setText(MessageFormat.format("还剩{0}位", recyclerTimeAdapter.getStandardLists().get(recyclerTimeAdapter.getIndex()).getTimeList().get(position).getRemainNum()));
                tv_remain.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Copies the chosen spec and slot into orderInfor. When places remain or the slot has no date,
     * it opens OrderPostActivity as a join of this group. The popup is dismissed on every path,
     * including when no data has loaded.
     */
    private void chooseDone() {
        // Nothing is ordered unless the detail response has built orderInfor and the spec request
        // has returned at least one spec. The spec at typeIndex must also have at least one slot.
        if (orderInfor != null && recyclerTimeAdapter.getStandardLists() != null && recyclerTimeAdapter.getStandardLists().size() > 0) {
            if ((recyclerTimeAdapter.getStandardLists().get(typeIndex).getTimeList() != null) && (recyclerTimeAdapter.getStandardLists().get(typeIndex).getTimeList().size() > 0)) {
                String time;
                //不用选择时间段的活动
                if (recyclerTimeAdapter.getStandardLists().get(recyclerTimeAdapter.getIndex()).getTimeList().get(timeIndex).getTime().equals("请提前预约")) {
                    time = "请提前预约";
                    ignoreRemainNum = true;
                } else {
                    ignoreRemainNum = false;
                    // For a dated slot, the start date becomes the order time and the slot's
                    // remainNum is stored. A count of 0 or less shows this toast, and the check
                    // below then also stops the order.
                    time = recyclerTimeAdapter.getStandardLists().get(typeIndex).getTimeList().get(timeIndex).getStartDate();
                    int remainNum = recyclerTimeAdapter.getStandardLists().get(typeIndex).getTimeList().get(timeIndex).getRemainNum();
                    orderInfor.setRemainNum(remainNum);
                    if (remainNum <= 0) {
                        ToastUtils.show("该选择下的规格与时间 名额已满");
                    }
                }
                // typelist was built from standardLists in the same order, so typeIndex picks the
                // label of the same spec in both lists.
                String type = typeAdapter.getTypelistData().get(typeIndex);
                recyclerTimeAdapter.getStandardLists().get(typeIndex).getTimeList().get(timeIndex).getTotalNum();

                standardId = recyclerTimeAdapter.getStandardLists().get(typeIndex).getStandardId();
                orderInfor.setActivitySpecID(standardId);
                orderInfor.setDiscountPrice(recyclerTimeAdapter.getStandardLists().get(typeIndex).getDiscountPrice());
                // Concatenating with an empty string turns a null value into the text "null"
                // instead of storing null.
                orderInfor.setStartDate("" + time);
                orderInfor.setContent("" + type);

                // Worked cases: a dated slot with remainNum 3 passes and starts the order, while
                // remainNum 0 stops here. A 请提前预约 slot passes whatever the count, because
                // ignoreRemainNum is true.
                if (!ignoreRemainNum && orderInfor.getRemainNum() < 1) {
                    ToastUtils.show("sorry，此活动暂无名额了哦");
                } else {
                    //原发起团的标志
                    orderInfor.setStartGroup(false);
                    //加入团的标志
                    orderInfor.setJoinGroup(true);
                    // groupOrderType comes from the group response and groupId from the Intent,
                    // which ties the order to the group being joined.
                    orderInfor.setGroupOrderType(groupOrderType);
                    orderInfor.setGroupOrderId(groupId);
                    // activityDetail is non-null here, because orderInfor is only created after
                    // the detail loads.
                    OrderPostActivity.start(this, orderInfor, token,activityDetail.getRemarksRemind());
                }
            }
        }
        // Dismissing fires the listener set in popWindChooseType, which restores the window alpha
        // and resets both labels.
        popwindow.dismiss();
    }

    /**
     * typeIndex is the chosen spec's index in standardLists, and timeIndex is the chosen slot's
     * index in that spec's time list. Both start at 0, and a spec tap resets timeIndex to 0.
     */
    private int typeIndex;
    private int timeIndex;

    /**
     * Requests the specs and slots for the period from today to ten years ahead, then shows the
     * popup at once; the grids fill in when the response arrives. Each call builds a new
     * PopupWindow around the shared popView.
     */
    private void popWindChooseType() {
        Logger.d("click");
        updateChooseInfo(activityId, getStartDate(), getEndDate());

        popwindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popwindow.setFocusable(true);
        popwindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow without a background ignores outside touches
        // and the back key. The empty BitmapDrawable gives it a background.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // The popup is already showing, so this value applies only at a later show or update().
        // The current display keeps the true value set above.
        popwindow.setOutsideTouchable(false);

        // The same params object is dimmed to 0.7 here and set back to 1.0 in the dismiss
        // listener, so the window returns to full opacity however the popup closes.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        //设置背景半透明
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                // Resetting the labels on dismiss keeps a reopened popup from showing the last
                // choice's price and count before new data arrives.
                tv_price.setText(("¥" + 0));
                tv_remain.setText("剩余0人");
            }
        });
    }

    /**
     * Today's date as yyyy-MM-dd in the default time zone, used as the start of the spec query.
     */
    public String getStartDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Date.getYear counts years from 1900, so adding 10 and setting it back gives the same month
     * and day ten years later. The query therefore spans all slots in the next ten years.
     */
    public String getEndDate() {
        Date date = new Date();
        date.setYear(date.getYear() + 10);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Posts the spec query. On the response it fills both popup adapters from the same
     * StandardList list, then shows the first spec's price and its first slot's count.
     */
    private void updateChooseInfo(int activityId, String startTime, String endTime) {
        Log.i(TAG, "popWindChooseType: time:" + startTime);
        Log.i(TAG, "popWindChooseType: time:" + endTime);
        ApiInterImpl api = new ApiInterImpl();
        OkHttpManager okHttpManager = OkHttpManager.getInstance();
        Logger.d(api.getActivityTypeByMonth(activityId, startTime, endTime));
        okHttpManager.postAsyn(api.getActivityTypeByMonth(activityId, startTime, endTime), new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Logger.d(response);
                Type type = new TypeToken<BaseResponse<GActivityStandard>>() {
                }.getType();
                Gson gson = new Gson();
                BaseResponse<GActivityStandard> baseResponse = gson.fromJson(response, type);
                GActivityStandard gActivityStandard = baseResponse.getData();
                List<StandardList> standardLists = gActivityStandard.getList();
                // typelist is built in standardLists order, so position i in the type grid and
                // index i in the spec list refer to the same spec.
                List<String> typelist = new ArrayList<>();

                if (standardLists != null && standardLists.size() > 0) {
                    for (StandardList standard : standardLists) {
                        typelist.add(standard.getContent());
                    }

                    typeAdapter.setTypelistData(typelist);
                    recyclerTimeAdapter.setStandardLists(standardLists);

                    gridView_choose_type.setAdapter(typeAdapter);
                    recyclerView_choose_time.setAdapter(recyclerTimeAdapter);

                    tv_price.setText(MessageFormat.format("¥{0}", recyclerTimeAdapter.getStandardLists().get(0).getDiscountPrice()));
                    List<TimeList> firstTimes = recyclerTimeAdapter.getStandardLists().get(0).getTimeList();
                    // A null slot list, an empty one, or a first slot carrying the 请提前预约 marker
                    // all hide the count, since there is no number to show.
                    if (firstTimes == null || firstTimes.isEmpty() || firstTimes.get(0).getTime().equals("请提前预约")) {
                                /*当前选定规格下没有具体的时间*/
                        tv_remain.setVisibility(View.GONE);
                    } else {
                        tv_remain.setText(MessageFormat.format("还剩{0}位", firstTimes.get(0).getRemainNum()));
                        tv_remain.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no specs both adapters are cleared, so the size check in chooseDone
                    // stops any order.
                    typeAdapter.setTypelistData(null);
                    recyclerTimeAdapter.setStandardLists(null);
                }

            }
        });
    }

    /**
     * 获取参团${groupId}的团信息
     */
    private void getGroupInfo() {
        // groupId is appended as a query parameter; without the Intent extra it is -1.
        String url = "http://backend.example/app-backend/group-order/get-group-detail?" + "groupId=" + groupId;
        Log.d(TAG, "getGroupInfo: groupId->" + groupId);
        okHttpManager = OkHttpManager.getInstance();
        // Nothing happens for a null response, or for one that is not successful or has no data.
        // In that case the group section keeps its layout defaults and leaderUserId stays 0.
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<ActivityGroupDetail>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(ActivityGroupDetail response) {
                super.onResponse(response);
                Log.d(TAG, "onResponse: response->" + new Gson().toJson(response));
                if (response != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        ActivityGroupDetail.DataBean.GroupBean group = response.getData().getGroup();
                        initGroupView(group);

                    }
                }
            }
        });
    }

    /**
     * Fills the leader and member section from the group data and derives leaderUserId and
     * groupOrderType, which the sign button and chooseDone read later.
     */
    private void initGroupView(ActivityGroupDetail.DataBean.GroupBean group) {
        // Glide refuses a load for an activity already destroyed when the answer comes.
        if (group != null && !getSupportFragmentManager().isDestroyed()) {
            //团长id
            leaderUserId = group.getLeaderUserId();

            // The member photos fall back to group_header_none when loading fails, while the
            // leader photo has no fallback image.
            Log.d(TAG, "initGroupView: leaderPhoto->" + group.getLeaderUserPhoto());
            //团长头像
            Glide.with(this)
                    .load(group.getLeaderUserPhoto())
                    .into(iv_leader);
            //团员1头像
            Glide.with(this)
                    .load(group.getFirstMemberPhoto())
                    .error(R.drawable.group_header_none)
                    .into(iv_first);
            //团员2头像
            Glide.with(this)
                    .load(group.getSecondMemberPhoto())
                    .error(R.drawable.group_header_none)
                    .into(iv_second);


            tv_recommend_reason.setText(group.getRecommendReason());
            tv_name_leader.setText(group.getLeaderUserName());

            // A group with only its leader gives type 1 and hides the first name. A group with one
            // member already gives type 2. The type depends only on the first member, not the
            // second.
            if (!TextUtils.isEmpty(group.getFirstMemberName())) {
                tv_name_first.setText(group.getFirstMemberName());
                groupOrderType = 2;
            } else {
                groupOrderType = 1;
                tv_name_first.setVisibility(View.GONE);
            }
            // An empty second member name hides that label, and nothing here shows it again.
            if (!TextUtils.isEmpty(group.getSecondMemberName())) {
                tv_name_second.setText(group.getSecondMemberName());
            } else {
                tv_name_second.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only when the network check passes; otherwise neither request is sent, no message is
     * shown and the page keeps its empty views. Both requests share the okHttpManager and api
     * fields.
     */
    private void getActivityDetaail() {
        if (NetworkUtil.isNetworkConnected(this)) {
            okHttpManager = OkHttpManager.getInstance();
            api = new ApiInterImpl();
            okHttpManager.getStringAsyn(api.getActivityDetail(activityId, token), new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    ToastUtils.show("网络有点问题哦");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Log.d(TAG, "onResponse: ActivityDetail" + response);
                    Gson gson = new Gson();
                    Type type = new TypeToken<GActivityDetail>() {
                    }.getType();
                    GActivityDetail gActivityDetail = gson.fromJson(response, type);
                    // A response without data leaves activityDetail null. That keeps the consult
                    // tap and collecting inactive and stops orderInfor from being built.
                    activityDetail = gActivityDetail.getData() == null ? null : gActivityDetail.getData().getActivity();
                    // The destroyed check stops UI updates and Glide loads for an activity that
                    // closed before the answer came.
                    if (activityDetail != null && !getSupportFragmentManager().isDestroyed()) {
                        initActivityDetail();
                        isCollected = activityDetail.isCollected();
                        // orderInfor takes the activity's base data here; the spec, time and group
                        // fields are added later in chooseDone.
                        orderInfor = new OrderInfor();
                        orderInfor.setTitle(activityDetail.getTitle() + "");
                        orderInfor.setSellerPhone(activityDetail.getSellerPhone() + "");
                        orderInfor.setStartPlace(activityDetail.getStartPlace() + "");
                        orderInfor.setDiscountPrice(activityDetail.getDiscountPrice());
                        orderInfor.setActivityId(activityDetail.getActivityId());
                        if (activityDetail != null) {
                            orderInfor.setSellerID(activityDetail.getSellerId());
                        }
                        //判断能否使用邀请码
                        orderInfor.setSupportInviteCode(activityDetail.getDiscountMoney() > 0);
                        //设置商家二维码
                        orderInfor.setSellerQRCode(activityDetail.getSellerQRCode());

                        //判断该活动是否已收藏，改变收藏图标
                        if (activityDetail != null) {
                            // The icon follows the collected flag from the server. Later toggles
                            // change it in collectAActivity.
                            if (activityDetail.isCollected()) {
                                btn_collect.setImageResource(R.drawable.activity_collect);
                            } else {
                                btn_collect.setImageResource(R.drawable.activity_uncollect);
                            }
                        }
                    }
                }
            });

            //获取活动图文描述Module的id
            okHttpManager.getStringAsyn(api.getActivityModuleId(activityId), new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    ToastUtils.show("网络有点问题哦");
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    Log.i(TAG, "onResponse: " + response);
                    Log.i(TAG, "token present:" + (token != null));


                    Gson gson = new Gson();
                    Type type = new TypeToken<GModuleId>() {
                    }.getType();
                    GModuleId gModuleId = gson.fromJson(response, type);
                    ModuleIds moduleIds = gModuleId.getData();
                    // Module ids and names are copied into the parallel lists, then initModules
                    // builds one page per module. With no modules, no pages or tabs are built.
                    if (moduleIds != null && moduleIds.getList().size() > 0) {
                        activityModuleIds = new ArrayList<>();
                        activityModuleNames = new ArrayList<>();
                        for (int i = 0; i < moduleIds.getList().size(); i++) {
                            activityModuleIds.add(moduleIds.getList().get(i).getId());
                            activityModuleNames.add(moduleIds.getList().get(i).getName());
                        }
                        initModules();

                    }
                }
            });


        }

    }

    /**
     * Loads the first photo of the list into the header and fills in the title, the price and the
     * group discount.
     */
    private void initActivityDetail() {
        Glide.with(this)
                .load(activityDetail.getPhotoList().get(0))
                .into(iv_activity);
        name_activity.setText(activityDetail.getTitle());
        price_activity.setText(MessageFormat.format("¥{0}", activityDetail.getDiscountPrice()));
        dicount_activity.setText(MessageFormat.format("优惠{0}元", activityDetail.getGroupDiscountMoney()));
        // The share listener is set only here, so the share icon does nothing until the detail
        // response arrives.
        iv_share.setOnClickListener(v -> DetailActivity.shareActivity(this, activityId, activityDetail));
    }

    /**
     * Builds one WebViewFragment per module, then appends an ExperienceEvaluateFragment as the
     * last page. With 3 modules, pages 0 to 2 are web pages and page 3 is the evaluation, giving 4
     * tabs.
     */
    private void initModules() {
        fm = getSupportFragmentManager();
        fragments = new ArrayList<>();
        fragmentAdapter = new DetailActivity.MyAdapter(fm, fragments);

        // Each page's address is derived from its module id, and each fragment gets its own
        // position i along with the shared viewPager.
        for (int i = 0; i < activityModuleIds.size(); i++) {
            String url = "http://backend.example/app-backend/activity/descript-modules/" + activityModuleIds.get(i) + ".html";
            fragments.add(i, new WebViewFragment(viewPager, i, url));
            fragmentAdapter.notifyDataSetChanged();
        }
        //体验评价页面
        fragments.add(activityModuleIds.size(), new ExperienceEvaluateFragment(viewPager, activityModuleIds.size(), token, activityId));
        fragmentAdapter.notifyDataSetChanged();

        // The adapter must be set before setupWithViewPager so that the tabs are created from its
        // pages. Setting the offscreen limit to the page count keeps every page loaded.
        viewPager.setAdapter(fragmentAdapter);
        //设置缓存页面
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // The loop runs up to the module count inclusive, so the last index (the evaluation page)
        // gets its fixed title while the others take the module names.
        for (int i = 0; i <= activityModuleIds.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (i == activityModuleIds.size()) {
                    tab.setText("体验评价");
                } else {
                    tab.setText(activityModuleNames.get(i));
                }
            }
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewPager.resetHeight(position);
                // Selecting the last page, the evaluation page, also opens
                // ExperienceEvaluateActivity with the token and the activity id.
                if (position == fragmentAdapter.getCount() - 1) {
                    Intent intent = new Intent(ActivityGroupActivity.this, ExperienceEvaluateActivity.class);
                    intent.putExtra("token", token);
                    intent.putExtra("activityId", activityId);
                    startActivity(intent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sizes the pager for the first page, since onPageSelected does not fire for the page
        // shown initially.
        viewPager.resetHeight(0);

    }

    /**
     * token is null when the Intent has no token extra, which the sign and collect taps treat as
     * not logged in. The ids default to -1, and userId comes from the application's cached info.
     */
    private void getIntentData() {
        token = this.getIntent().getStringExtra("token");
        activityId = this.getIntent().getIntExtra("activityId", -1);
        groupId = this.getIntent().getIntExtra("groupId", -1);

        userId = MyApplication.getInstance().getCachedInfo().getUserId();
    }

    /**
     * Inflates popView with no parent and looks up the popup's views in it. Both adapters are
     * created empty here and filled later by updateChooseInfo.
     */
    private void initView() {
        titleLayout.setTitleText("三人成团");

        //设置popupwindow的view
        popView = LayoutInflater.from(this).inflate(R.layout.activity_detail_popwindow, null);
        month_decre = (ImageView) popView.findViewById(R.id.month_decre);
        month_add = (ImageView) popView.findViewById(R.id.month_add);
        tv_price = (TextView) popView.findViewById(R.id.tv_price_pop_activity);
        tv_remain = (TextView) popView.findViewById(R.id.tv_remain_pop_activity);
        recyclerView_choose_time = (GridView) popView.findViewById(R.id.recyclerview_choose_time);
        gridView_choose_type = (GridView) popView.findViewById(R.id.gridview_type);
        choose_done = (TextView) popView.findViewById(R.id.choose_done);
        typeAdapter = new TypeBaseAdapter(this);
        recyclerTimeAdapter = new RecyclerTimeAdapter(this);
    }


    public void setAdapter() {

    }

    /**
     * Offers phone or online consultation. Each choice closes this dialog before opening the next
     * one.
     */
    private void showConsultTypeDialog(){
        View dialogContentView = getLayoutInflater().inflate(R.layout.dialog_consult_type,null);
        AlertDialog consultTypeDialog  =new AlertDialog.Builder(this)
                .setTitle("咨询类型")
                .setIcon(R.drawable.head_ele)
                .setView(dialogContentView)
                .create();
        dialogContentView.findViewById(R.id.id_tv_phone_consult).setOnClickListener(v->{
            consultTypeDialog.dismiss();
            showPhoneConsultDialog();
        });
        dialogContentView.findViewById(R.id.id_tv_online_consult).setOnClickListener(v->{
            consultTypeDialog.dismiss();
            showOnlineConsult();
        });

        consultTypeDialog.show();
    }

    /**
     * Passes the seller QR code from activityDetail to ConsultDialog. This is reached only through
     * the consult tap, which requires activityDetail to be loaded.
     */
    private void showOnlineConsult(){
        new ConsultDialog(this,activityDetail.getSellerQRCode()).show();
    }

    /**
     * Shows the seller phone from orderInfor and, on confirm, starts a direct call.
     */
    private void showPhoneConsultDialog() {
        new AlertDialog.Builder(this)
                .setTitle("联系商家")
                .setMessage("商家电话：" + orderInfor.getSellerPhone())
                .setIcon(R.drawable.head_ele)
                .setPositiveButton("确定", (dialog, which) -> {
                    String phone = orderInfor.getSellerPhone();
                    // A number that FormatUtil.isPhoneNum rejects is replaced by a fixed number
                    // before dialing.
                    if (!FormatUtil.isPhoneNum(phone)) {
                        phone = "13000000000";
                    }
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    // The call starts only when CALL_PHONE is already granted. Otherwise the
                    // confirm tap does nothing, since no permission is requested here.
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    /**
     * Without a token it shows the login prompt, and with no loaded detail it does nothing.
     * Otherwise isCollected picks the collect or the cancel request, and the flag and icon change
     * only when the response reports success.
     */
    private void collectAActivity() {
        if (token == null) {
            noLogin();
        } else {
            if (activityDetail != null) {
                ApiInterImpl api = new ApiInterImpl();
                OkHttpManager okHttpManager = OkHttpManager.getInstance();
                if (!isCollected) {
                    okHttpManager.postAsyn(api.getColleted(activityId, token), new OkHttpManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            ToastUtils.show("网络有点问题哦");
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // isSuccess starts true and a JSONException leaves it unchanged. So a
                            // body that is not JSON, or that lacks a boolean success field, counts
                            // as a success.
                            boolean isSuccess = true;
                            try {
                                isSuccess = new JSONObject(response).getBoolean("success");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isSuccess) {
                                ToastUtils.show("收藏成功！");
                                btn_collect.setImageResource(R.drawable.activity_collect);
                                isCollected = true;
                            }
                        }
                    });
                } else {
                    okHttpManager.postAsyn(api.getCancelColleted(activityId, token), new OkHttpManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            ToastUtils.show("网络有点问题哦");
                        }

                        @Override
                        public void onResponse(String response) {
                            super.onResponse(response);
                            // Parsed the same way as the collect response, so an unparseable body
                            // here also counts as a success.
                            boolean isSuccess = true;
                            try {
                                isSuccess = new JSONObject(response).getBoolean("success");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isSuccess) {
                                ToastUtils.show("取消收藏");
                                isCollected = false;
                                btn_collect.setImageResource(R.drawable.activity_uncollect);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * 没有登陆
     */
    public void noLogin() {
        // Offers login. The login screen is started for a result with request code 200 and the
        // fromOtherActivity flag.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage("更多功能请登录后使用").setTitle("需要登录")
                .setPositiveButton("登录/注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ActivityGroupActivity.this, LoginActivity.class);
                        intent.putExtra("fromOtherActivity", true);
                        startActivityForResult(intent, 200);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. On RESULT_OK the returned token replaces the current one
        // and is stored in the cached info, and userId is read again. Data already loaded with the
        // earlier token is not requested again.
        if (resultCode == RESULT_OK) {
            token = data.getStringExtra("token");
            MyApplication.getInstance().getCachedInfo().setToken(token);
            userId = MyApplication.getInstance().getCachedInfo().getUserId();
        }
    }

    /**
     * The MobclickAgent onResume and onPause calls are paired to track this page for usage
     * statistics.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
