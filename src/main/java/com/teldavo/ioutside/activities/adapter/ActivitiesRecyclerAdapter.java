/*
 * A RecyclerView adapter for a feed with three fixed rows followed by activity cards. Position 0
 * is a banner header, 1 is a row of category tiles, 2 holds a horizontal list driven by one shared
 * RecommendSubjectsAdapter, and positions 3 onward map to activityList shifted by three. Callers
 * push data through setBannerData, setActivitySubjects, setActivityList and addHotActivity, and
 * each of these ends with notifyDataSetChanged. The stored token is forwarded as an extra to every
 * detail or filter screen the rows open. Taps on activity cards go to an optional
 * OnItemClickListener with the card's list index rather than its adapter position.
 */
package com.teldavo.ioutside.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.activity.ActivityFilterActivity;
import com.teldavo.ioutside.activities.activity.DetailActivity;
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.common.GlideCircleTransform;
import com.teldavo.ioutside.mine.widget.BannerLayout;
import com.teldavo.ioutside.mine.widget.IndicatorLayout;
import com.teldavo.ioutside.util.FormatUtil;
import com.teldavo.ioutside.util.NetworkUtil;
import com.teldavo.ioutside.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesRecyclerAdapter extends RecyclerView.Adapter<ActivitiesRecyclerAdapter.ActivitiesViewHolder> {
    private static final String TAG = ActivitiesRecyclerAdapter.class.getSimpleName();
    private Context context;
    /**
     * titles, photos, infos and hotActivities are parallel lists filled together by setBannerData,
     * so index i in each describes the same banner item; the banner callbacks rely on that
     * alignment.
     */
    private List<String> titles = new ArrayList<>();
    private List<String> photos = new ArrayList<>();
    private List<String> infos = new ArrayList<>();
    private List<Bean.Banner.Data.Item> hotActivities = new ArrayList<>();
    private List<Bean.RecommendActivitySubject.Data.ActivitySubject> activitySubjects = new ArrayList<>();
    private List<Bean.HotActivities.Data.HotActivity> activityList = new ArrayList<>();
    /**
     * One nested adapter instance is created here and reused by every SUBJECT holder, so subject
     * updates reach it directly instead of through a rebind.
     */
    private RecommendSubjectsAdapter adapter;
    private String token;
    private OnItemClickListener onItemClickListener;

    public ActivitiesRecyclerAdapter(Context context, String token) {
        this.context = context;
        this.token = token;
        adapter = new RecommendSubjectsAdapter(token, context);
    }

    /**
     * @return the activitySubjects
     */
    public List<Bean.RecommendActivitySubject.Data.ActivitySubject> getActivitySubjects() {
        // Returns the live list rather than a copy, so changes made by the caller show up in the
        // nested subject adapter and in later binds.
        return activitySubjects;
    }

    /**
     * @return the activityList
     */
    public List<Bean.HotActivities.Data.HotActivity> getActivityList() {
        return activityList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The new list goes to the nested adapter before the refresh, because the SUBJECT row's bind
     * does nothing and the horizontal list only sees data held by that adapter.
     */
    public void setActivitySubjects(List<Bean.RecommendActivitySubject.Data.ActivitySubject> activitySubjects) {
        this.activitySubjects = activitySubjects;
        adapter.setActivitySubjects(activitySubjects);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference, so later addHotActivity calls append to that same list. A
     * null list is allowed by getItemCount, which then reports only the three fixed rows.
     */
    public void setActivityList(List<Bean.HotActivities.Data.HotActivity> activityList) {
        this.activityList = activityList;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds all four banner lists from scratch; removeAll on a list's own contents empties it.
     * The argument must not be null, since the for-each loop would throw.
     */
    public void setBannerData(List<Bean.Banner.Data.Item> list) {
        hotActivities.removeAll(hotActivities);
        titles.removeAll(titles);
        photos.removeAll(photos);
        infos.removeAll(infos);
        hotActivities.addAll(list);
        for (Bean.Banner.Data.Item item : list) {
            titles.add(item.title);
            photos.add(item.photo);
            // Each info line is the start place and start date joined by two spaces, for example
            // "A" and "B" give "A  B".
            infos.add(item.startPlace + "  " + item.startDate);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends only when no entry with the same activityId (compared with ==) is already present; a
     * duplicate returns early with no refresh.
     */
    public void addHotActivity(Bean.HotActivities.Data.HotActivity hotActivity) {
        for (Bean.HotActivities.Data.HotActivity activity : activityList) {
            if (activity.activityId == hotActivity.activityId) {
                return;
            }
        }
        activityList.add(hotActivity);
        notifyDataSetChanged();
    }


    @Override
    public ActivitiesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ActivitiesViewHolder viewHolder = null;
        // View types are the ordinals of TYPE_ITEM, and getItemViewType produces only these four.
        // An unmatched value would return a null holder.
        if (viewType == TYPE_ITEM.HEAD.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.head_newactivityfragment, parent, false);
            viewHolder = new ActivitiesViewHolder(view, TYPE_ITEM.HEAD.ordinal());
        } else if (viewType == TYPE_ITEM.SORT.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.sort_newactivitiesfragment, parent, false);
            viewHolder = new ActivitiesViewHolder(view, TYPE_ITEM.SORT.ordinal());
        } else if (viewType == TYPE_ITEM.SUBJECT.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_subject_activitiesfragment, parent, false);
            viewHolder = new ActivitiesViewHolder(view, TYPE_ITEM.SUBJECT.ordinal());
        } else if (viewType == TYPE_ITEM.ACTIVITY.ordinal()) {
            view = LayoutInflater.from(context).inflate(R.layout.item_activity_activitiesfragment, parent, false);
            viewHolder = new ActivitiesViewHolder(view, TYPE_ITEM.ACTIVITY.ordinal());
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ActivitiesViewHolder holder, int position) {
        // Branches on the type stored in the holder, which always matches the view type it was
        // created for, so only that type's views are non-null here.
        if (holder.itemType == TYPE_ITEM.HEAD.ordinal()) {
            // Shows the first banner item's title and info before any scroll event fires; with no
            // banner data, the text views keep whatever they held.
            if (titles != null && titles.size() > 0) {
                holder.tv_title_hot.setText(FormatUtil.StringFilter(titles.get(0)));
                holder.tv_info_hot.setText(FormatUtil.StringFilter(infos.get(0)));
            }
            // A new listener replaces the old one on every bind. Both callbacks use the banner
            // page index to read the parallel lists, so page i opens hotActivities[i] and shows
            // titles[i] and infos[i].
            holder.bannerLayout.setOnBannerChangeListener(new BannerLayout.OnBannerChangeListener() {
                @Override
                public void onBannerScrolled(int position) {
                    holder.tv_title_hot.setText(FormatUtil.StringFilter(titles.get(position)));
                    holder.tv_info_hot.setText(FormatUtil.StringFilter(infos.get(position)));
                }

                @Override
                public void onItemClick(int position) {
                    Intent viewActivityDetails = new Intent(context,
                            DetailActivity.class);
                    // The detail screen receives the adapter's token and the tapped banner item's
                    // activityId as extras.
                    viewActivityDetails.putExtra("token", token);
                    viewActivityDetails.putExtra("activityId", hotActivities.get(position).activityId);
                    context.startActivity(viewActivityDetails);
                }
            });
            // The banner and indicator always follow the photos, so an empty banner list also
            // empties the banner and leaves no page for the callbacks above to index.
            if (photos != null) {
                holder.bannerLayout.setViewUrls(photos);
                holder.bannerLayout.onDataUpdated();
                holder.indicatorLayout.setupWithBanner(holder.bannerLayout);
            }
        } else if (holder.itemType == TYPE_ITEM.SORT.ordinal()) {

        } else if (holder.itemType == TYPE_ITEM.SUBJECT.ordinal()) {

        } else if (holder.itemType == TYPE_ITEM.ACTIVITY.ordinal()) {
            // Adapter positions 3 and up map to activityList index position minus 3, so position 5
            // shows activityList[2].
            Bean.HotActivities.Data.HotActivity activity = activityList.get(position - 3);
            holder.tv_price.setText("¥" + activity.price);
            holder.tv_info.setText(FormatUtil.ToDBC(activity.title));
            holder.tv_sort.setText(activity.subType);
            // The discount icon appears only when discountMoney parses to a non-zero integer. Both
            // branches set visibility, because a recycled holder may still carry the previous
            // card's state.
            if (Integer.valueOf(activity.discountMoney) != 0) {
                holder.iv_discount.setVisibility(View.VISIBLE);
            } else {
                holder.iv_discount.setVisibility(View.GONE);
            }
            // The subtitle view is hidden when the subtitle is null or empty and shown otherwise,
            // again setting both states for recycled views.
            if (!TextUtils.isEmpty(activity.subTitle)) {
                holder.tv_subTitle.setText(activity.subTitle);
                holder.tv_subTitle.setVisibility(View.VISIBLE);
            } else {
                holder.tv_subTitle.setVisibility(View.GONE);
            }
            // A fixed label is appended to the start place.
            holder.tv_place.setText(activity.startPlace + "集合");
            // The photo loads as a bitmap with a center crop applied first and
            // GlideCircleTransform (given 10) applied second, then goes into the card image.
            Glide.with(context).load(activity.photo).asBitmap().
                    transform(new BitmapTransformation[]{new CenterCrop(context),
                            new GlideCircleTransform(context, 10)})
                    .into(holder.iv_activity);

        }
    }

    /**
     * For i from 1 to the subject count, returns position minus i when position lies strictly
     * between (i-1)*3 and i*3; otherwise returns 0. With two subjects, position 4 fails the test
     * for i=1 (4 is not below 3), passes for i=2 (3 < 4 < 6) and gives 3. Multiples of 3 such as 3
     * or 6 fall through to 0.
     */
    private int getActivityPosition(int position) {
        int subjectNum = activitySubjects.size();
        for (int i = 1; i <= subjectNum; i++) {
            if (position > (i - 1) * 3 && position < i * 3) {
                return position - i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The three fixed rows are always counted, so an empty or null activityList still yields
        // the header, sort and subject rows.
        return activityList == null ? 3 : activityList.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are fixed as HEAD, SORT and SUBJECT; every later position is
        // ACTIVITY.
        return position == 0 ? TYPE_ITEM.HEAD.ordinal() : position == 1 ? TYPE_ITEM.SORT.ordinal() :
                position == 2 ? TYPE_ITEM.SUBJECT.ordinal() : TYPE_ITEM.ACTIVITY.ordinal();
    }

    /**
     * Only the ordinals are used as view-type ints, and both creation and binding compare against
     * ordinal(), so reordering the constants changes the numbers without breaking the mapping.
     */
    public enum TYPE_ITEM {
        SUBJECT, ACTIVITY, HEAD, SORT
    }

    /**
     * A single holder class serves all four row types; only the fields for its own itemType are
     * looked up, and the others stay null.
     */
    class ActivitiesViewHolder extends RecyclerView.ViewHolder {
        private BannerLayout bannerLayout;
        private IndicatorLayout indicatorLayout;
        private RecyclerView rv_subjects;
        private TextView tv_price, tv_info, tv_title_hot, tv_info_hot, tv_sort, tv_place, tv_subTitle;
        private ImageView iv_activity;
        private LinearLayout ll_shendu, ll_zhoubian, ll_qinzi, ll_peixun, ll_qianshui, ll_tubu, ll_dengshan, ll_more;
        private int itemType;
        private ImageView iv_discount;

        public ActivitiesViewHolder(View itemView, int itemType) {
            super(itemView);
            this.itemType = itemType;
            if (itemType == TYPE_ITEM.HEAD.ordinal()) {
                bannerLayout = (BannerLayout) itemView.findViewById(R.id.choice_bannerlayout_activitiesfragment);
                tv_title_hot = (TextView) itemView.findViewById(R.id.tv_name_activitiesfraagment);
                tv_info_hot = (TextView) itemView.findViewById(R.id.tv_intro_activitiesfraagment);
                indicatorLayout = (IndicatorLayout) itemView.findViewById(R.id.choice_indicatorLayout_activitiesfragment);
            } else if (itemType == TYPE_ITEM.SORT.ordinal()) {
                // The SORT row wires its eight tiles once, at creation. Each tile opens
                // ActivityFilterActivity with its own "type" extra plus the token.
                ll_shendu = (LinearLayout) itemView.findViewById(R.id.ll_sort_shendu);
                ll_zhoubian = (LinearLayout) itemView.findViewById(R.id.ll_sort_zhoubian);
                ll_qinzi = (LinearLayout) itemView.findViewById(R.id.ll_sort_qinzi);
                ll_peixun = (LinearLayout) itemView.findViewById(R.id.ll_sort_peixun);
                ll_qianshui = (LinearLayout) itemView.findViewById(R.id.ll_sort_qianshui);
                ll_tubu = (LinearLayout) itemView.findViewById(R.id.ll_sort_tubu);
                ll_dengshan = (LinearLayout) itemView.findViewById(R.id.ll_sort_dengshan);
                ll_more = (LinearLayout) itemView.findViewById(R.id.ll_sort_more);
                ll_shendu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tile first checks connectivity and shows a toast instead of
                        // opening the filter screen when offline.
                        if (NetworkUtil.isNetworkConnected(context)) {
                            Intent i = new Intent(context, ActivityFilterActivity.class);
                            i.putExtra("type", 1);
                            i.putExtra("token", token);
                            context.startActivity(i);
                        } else {
                            ToastUtils.show("请检查您的网络是否可用！");
                        }
                    }
                });
                ll_zhoubian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtil.isNetworkConnected(context)) {
                            Intent i = new Intent(context, ActivityFilterActivity.class);
                            i.putExtra("type", 2);
                            i.putExtra("token", token);
                            context.startActivity(i);
                        } else {
                            ToastUtils.show("请检查您的网络是否可用！");
                        }
                    }
                });
                ll_qinzi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtil.isNetworkConnected(context)) {
                            Intent i = new Intent(context, ActivityFilterActivity.class);
                            i.putExtra("type", 3);
                            i.putExtra("token", token);
                            context.startActivity(i);
                        } else {
                            ToastUtils.show("请检查您的网络是否可用！");
                        }
                    }
                });
                ll_peixun.setOnClickListener(view -> {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Intent i = new Intent(context, ActivityFilterActivity.class);
                        i.putExtra("type", 4);
                        i.putExtra("token", token);
                        context.startActivity(i);
                    } else {
                        ToastUtils.show("请检查您的网络是否可用！");
                    }
                });
                ll_qianshui.setOnClickListener(view -> {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Intent i = new Intent(context, ActivityFilterActivity.class);
                        // The tiles do not use consecutive numbers in layout order: ll_qianshui
                        // sends 6, ll_tubu 7 and ll_dengshan 5.
                        i.putExtra("type", 6);
                        i.putExtra("token", token);
                        context.startActivity(i);
                    } else {
                        ToastUtils.show("请检查您的网络是否可用！");
                    }
                });
                ll_tubu.setOnClickListener(view -> {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Intent i = new Intent(context, ActivityFilterActivity.class);
                        i.putExtra("type", 7);
                        i.putExtra("token", token);
                        context.startActivity(i);
                    } else {
                        ToastUtils.show("请检查您的网络是否可用！");
                    }
                });
                ll_dengshan.setOnClickListener(view -> {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Intent i = new Intent(context, ActivityFilterActivity.class);
                        i.putExtra("type", 5);
                        i.putExtra("token", token);
                        context.startActivity(i);
                    } else {
                        ToastUtils.show("请检查您的网络是否可用！");
                    }
                });
                ll_more.setOnClickListener(view -> {
                    if (NetworkUtil.isNetworkConnected(context)) {
                        Intent i = new Intent(context, ActivityFilterActivity.class);
                        // ll_more sends 1000 rather than a number next to the others.
                        i.putExtra("type", 1000);
                        i.putExtra("token", token);
                        context.startActivity(i);
                    } else {
                        ToastUtils.show("请检查您的网络是否可用！");
                    }
                });
            } else if (itemType == TYPE_ITEM.SUBJECT.ordinal()) {
                rv_subjects = (RecyclerView) itemView.findViewById(R.id.rv_subjects_subjectitem);
                // Hands the current subject list to the shared nested adapter, then gives this
                // holder's RecyclerView a horizontal LinearLayoutManager and that adapter.
                adapter.setActivitySubjects(activitySubjects);
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_subjects.setLayoutManager(manager);
                rv_subjects.setAdapter(adapter);
            } else if (itemType == TYPE_ITEM.ACTIVITY.ordinal()) {
                iv_discount = (ImageView) itemView.findViewById(R.id.iv_discount);
                iv_activity = (ImageView) itemView.findViewById(R.id.iv_actitem_activitiesfragment);
                tv_info = (TextView) itemView.findViewById(R.id.tv_info_actitem_activitiesfragment);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price_actitem_activitiesfragment);
                tv_sort = (TextView) itemView.findViewById(R.id.tv_activitysort_activitiesfragment);
                tv_place = (TextView) itemView.findViewById(R.id.tv_activityplace_activitiesfragment);
                tv_subTitle = (TextView) itemView.findViewById(R.id.tv_subTitle_actitem_activitiesfragment);
                // The card click reports getLayoutPosition() minus 3, the same offset
                // onBindViewHolder uses, so the listener gets the activityList index: a tap at
                // position 5 reports 2. Nothing is reported when no listener is set.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onActivityItemClick(v, getLayoutPosition() - 3);
                        }
                    }
                });
            }
        }
    }

    /**
     * Callers implement this to receive taps; onActivityItemClick gets the clicked view and the
     * activityList index of the card.
     */
    public interface OnItemClickListener {
        void onSubjectItemClick(View v, int position);

        void onActivityItemClick(View v, int position);
    }
}
