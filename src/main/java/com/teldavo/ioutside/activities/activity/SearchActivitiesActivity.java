/*
 * Searches activities by keyword as the user types and shows them in a paged list. Each text
 * change resets the page to 1 and posts a search. If the text still matches when its response
 * arrives, the response replaces the shared result list, and a Handler message (200 with results,
 * 100 with none) either builds a new adapter or shows the no-result text. When scrolling stops at
 * the last row, the next page is fetched and its new items are appended to the same list the
 * adapter reads. Tapping a row opens DetailActivity with the token and the activity id.
 */
package com.teldavo.ioutside.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.model.GActivity;
import com.teldavo.ioutside.activities.retrofit.Bean;
import com.teldavo.ioutside.mine.adapter.OnItemClickListener;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SearchActivitiesActivity extends AppCompatActivity {

    /**
     * Read from the launching intent and passed on unchanged to DetailActivity on each row tap.
     */
    private String token;
    private ImageView iv_clear;
    private TextView tv_noResult;
    private ListView lv_searchResult;
    private SearchActivitiesAdapter adapter;

    EditText et_search;
    OkHttpManager okHttpManager;
    Handler mHandler;

    /**
     * Page the next request asks for: afterTextChanged sets it back to 1, and loadMore moves it
     * forward and back.
     */
    int pageNo = 1;
    int pageSize = 10;                //每条条目的数目
    private final String BaseUrl = "http://trailhub.example/app-backend/";

    List<Bean.FilterActivities.Data.Item> resultActivities;  //最终的显示结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        token = getIntent().getStringExtra("token");
        okHttpManager = OkHttpManager.getInstance();
        // initData must run before setListener, because the listeners attach to the views it looks
        // up and the text watcher posts to the mHandler it creates.
        initData();
        setListener();
    }

    private void setListener() {
        lv_searchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://拉动中
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING://缓拉
                        break;
                    // Loads only when the list has stopped and the last visible row is the last
                    // result, e.g. position 9 with 10 results. Touch scrolling and flinging do
                    // nothing.
                    case OnScrollListener.SCROLL_STATE_IDLE://停止加载更多
                        //判断是否可以加载 是否是最下层
                        if (absListView.getLastVisiblePosition() == resultActivities.size() - 1) {
                            loadMore();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        //清除搜索内容
        iv_clear.setOnClickListener(view -> et_search.setText(""));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged( CharSequence s, int i, int i1, int i2 ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // Clearing the text only hides the views and keeps resultActivities and pageNo;
                // both are replaced by the next non-empty search.
                if (editable.length() == 0) { //输入了0个字符串
                    iv_clear.setVisibility(View.GONE);
                    tv_noResult.setVisibility(View.GONE);
                    lv_searchResult.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    // Reset before posting, since searchRunnable reads pageNo only when it runs,
                    // so each new keyword starts from page 1.
                    pageNo = 1;
                    mHandler.post(searchRunnable);   //搜索活动
                    lv_searchResult.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //滑到底部时加载下一页
    private void loadMore() {
        // The page number goes up before the request, so after the first page of 10 the next call
        // asks for pageNo=2 with pageSize=10; a page that fails or brings nothing steps it back.
        pageNo++;
        String keyword = et_search.getText().toString().trim();
        String url = "http://www.trailhub.example/app-backend/activity/search-activity-list-by-title-or-seller.do?keyword="
                + Uri.encode(keyword) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError( Request request, Exception e ) {
                super.onError(request, e);
                // The page is stepped back only if the keyword is unchanged; after a new search,
                // pageNo already belongs to that keyword and must not be touched.
                if (keyword.equals(et_search.getText().toString().trim())) {
                    pageNo--;
                }
                Toast.makeText(SearchActivitiesActivity.this.getBaseContext(), "网络出错...", Toast.LENGTH_SHORT).show();
            }

                @Override
                public void onResponse( String response ) {
                    super.onResponse(response);
                    // A page of a keyword since changed belongs to results no longer shown.
                    if (!keyword.equals(et_search.getText().toString().trim())) {
                        return;
                    }
                    System.out.println("SearchActivity->response->" + response);
                    Type objectType = new TypeToken<BaseResponse<GActivity>>() {}.getType();
                    Gson gson = new Gson();
                    BaseResponse<GActivity> activityResponse = gson.fromJson(response, objectType);
                    GActivity activities = activityResponse.getData();
                    List<Bean.FilterActivities.Data.Item> list = activities.getList();
                    // Index of the first appended row. With 10 rows shown, the selection moves to
                    // row 10, the first row of the new page.
                    int postion = resultActivities.size(); //记录加载后跳转到相应的其他位置

                if (list != null && list.size() != 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!containsActivity(list.get(i))) {    //如果不包含就添加
                            // Appending here also updates the adapter, because initResultList gave
                            // the adapter this same list object; notifyDataSetChanged then redraws
                            // it. Rows already present by activityId are skipped, so an
                            // overlapping page adds only unseen items.
                            resultActivities.add(list.get(i));
                        }
                    }
                    //通知发生了改变
                    adapter.notifyDataSetChanged();
                    lv_searchResult.setSelection(postion);
                } else {
                    // An empty or missing page undoes the increment, so the next stop at the
                    // bottom asks for the same page again.
                    pageNo--;
                }
            }
        });
    }

    //判断resultActivities是否包含了item这个活动
    private boolean containsActivity( Bean.FilterActivities.Data.Item item ) {
        // Linear scan by activityId, so checking a page of 10 against n rows takes up to 10·n
        // comparisons.
        for (int i = 0; i < resultActivities.size(); i++) {
            if (item.activityId == resultActivities.get(i).activityId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取网络资源data
     */
    Runnable searchRunnable = () -> {
        String baseUrl = "http://www.trailhub.example/app-backend/activity/search-activity-list-by-title-or-seller.do";
        // title keeps its spaces for the staleness check in onResponse, while the URL sends the
        // trimmed text. For example, if "ab" becomes "ab ", the pending answer for "ab" is
        // dropped, and the new search sends keyword "ab" again.
        String title = et_search.getText().toString();
        String url = baseUrl + "?keyword=" + Uri.encode(title.trim()) + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
        // The lambda given to the callback shows a toast with any non-zero error code it receives.
        okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>(errorCode -> {
            if (errorCode != 0) {//错误
                Toast.makeText(SearchActivitiesActivity.this.getBaseContext(), "errorCode:" + errorCode + "\n请稍后重试...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public void onError( Request request, Exception e ) {
                super.onError(request, e);
                Toast.makeText(SearchActivitiesActivity.this.getBaseContext(), "网络出错...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse( String response ) {
                super.onResponse(response);
                // An answer for a keyword since changed would replace the newer results.
                if (!title.equals(et_search.getText().toString())) {
                    return;
                }
                System.out.println("SearchActivity->response->" + response);
                Type objectType = new TypeToken<BaseResponse<GActivity>>() {}.getType();
                Gson gson = new Gson();
                BaseResponse<GActivity> activityResponse = gson.fromJson(response, objectType);
                GActivity activities = activityResponse.getData();
                List<Bean.FilterActivities.Data.Item> list = activities.getList();

                if (list != null && list.size() != 0) {
                    // A new list replaces the old one instead of clearing it. The old adapter
                    // keeps reading its own list until message 200 wraps this one in a new
                    // adapter.
                    resultActivities = new ArrayList<>();
                    resultActivities.addAll(list);
                    //通知主线程去完成渲染
                    Message msg = mHandler.obtainMessage();
                    msg.what = 200;
                    mHandler.sendMessage(msg);
                } else {//没有相关的
                    Message msg = mHandler.obtainMessage();
                    // Code 100 makes handleMessage show the no-result text; code 200 above makes
                    // it show the new list.
                    msg.what = 100;
                    mHandler.sendMessage(msg);
                }
            }
        });
    };

    private void initData() {
        et_search = (EditText) findViewById(R.id.et_search_searchactivity);
        iv_clear = (ImageView) findViewById(R.id.iv_deleteText_searchactivity);
        tv_noResult = (TextView) findViewById(R.id.tv_noResult_searchactivity);
        lv_searchResult = (ListView) findViewById(R.id.lv_searchResult_searchactivity);

        // Created during onCreate on the main thread, so handleMessage runs there and may touch
        // the views.
        mHandler = new Handler() {
            @Override
            public void handleMessage( Message msg ) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100: //没有相关的
                        tv_noResult.setText("没有相关活动哦");
                        tv_noResult.setVisibility(View.VISIBLE);
                        lv_searchResult.setVisibility(View.GONE);
                        break;
                    case 200://初始化显示数据
                        tv_noResult.setVisibility(View.GONE);
                        // Replaces the adapter so it reads the list searchRunnable just stored.
                        initResultList();
                        break;
                }
            }
        };
    }

    private void initResultList() {
        adapter = new SearchActivitiesAdapter(resultActivities, this);
        lv_searchResult.setAdapter(adapter);
    }

    /**
     * Shows each search result as a row. It keeps a reference to the list it is given, not a copy,
     * which loadMore relies on when it appends.
     */
    private class SearchActivitiesAdapter extends BaseAdapter {

        private List<Bean.FilterActivities.Data.Item> resultActivities = new ArrayList<>();
        private Context context;

        public SearchActivitiesAdapter(List<Bean.FilterActivities.Data.Item> resultActivities, Context context) {
            this.resultActivities = resultActivities;
            this.context = context;
        }

        @Override
        public int getCount() {
            return resultActivities.size();
        }

        @Override
        public Object getItem( int i ) {
            return resultActivities.get(i);
        }

        @Override
        public long getItemId( int i ) {
            // The activity id doubles as the row id.
            return resultActivities.get(i).activityId;
        }

        @Override
        public View getView( int i, View view, ViewGroup viewGroup ) {
            final Bean.FilterActivities.Data.Item item = resultActivities.get(i);
            ViewHolder holder;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_activities_or_training, null);
                holder = new ViewHolder();
                holder.ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
                holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
                holder.tvWhere = (TextView) view.findViewById(R.id.tv_where);
                holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
                holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
                holder.tvSubTitle = (TextView) view.findViewById(R.id.tv_subTitle);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //数据绑定
            Glide.with(context).load("http://trailhub.example/app-backend/" + item.photo).into(holder.ivPhoto);
            holder.tvTitle.setText(item.title);
            holder.tvWhere.setText(item.startPlace);
            // A missing start date shows a prompt to book ahead instead of an empty field.
            holder.tvDate.setText(item.startDate == null ? "请提前预约" : item.startDate);
            holder.tvSubTitle.setText(item.subTitle);
            // The price is rounded to a whole number, e.g. 99.5 shows as ¥100 and 99.4 as ¥99.
            holder.tvPrice.setText("¥" + (Math.round(item.price)));
            // The listener is set on every bind, not only on inflation, so a recycled row opens
            // the item it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    Intent viewActivityDetails = new Intent(SearchActivitiesAdapter.this.context, DetailActivity.class);
                    viewActivityDetails.putExtra("token", token);
                    viewActivityDetails.putExtra("activityId", item.activityId);
                    startActivity(viewActivityDetails);
                }
            });

            return view;
        }
    }

    /**
     * Holds a row's child views, found once when the row is inflated.
     */
    private static class ViewHolder {
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvWhere;
        private TextView tvDate;
        private TextView tvPrice;
        private TextView tvSubTitle;
        private OnItemClickListener mOnItemClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page's resume and pause to the analytics agent; this call is paired with the
        // one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
