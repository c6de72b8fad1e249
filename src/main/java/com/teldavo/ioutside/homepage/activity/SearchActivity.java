/*
 * Lets a user search articles by title as they type, showing matches in a list whose rows open
 * article or subject detail screens. Each non-empty edit posts searchRunnable to mHandler, which
 * reads the field, requests the title search, and, if the reply still matches the field, parses it
 * with Gson into resultEssays. The callback then sends message 100 or 200 back through mHandler,
 * whose handleMessage switches between the no-result text and the list and rebuilds SearchAdapter
 * over resultEssays. The token received in the launching intent is passed to every detail screen
 * opened from a row.
 */
package com.teldavo.ioutside.homepage.activity;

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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.homepage.model.Essay;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GEssay;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SearchActivity extends AppCompatActivity {

    private EditText et_search;
    private ImageView iv_clear;
    private TextView tv_noResult;
    private ListView lv_searchResult;
    /**
     * Replaced by a fresh list on each non-empty reply, and handed to a new adapter only when
     * message 200 is handled.
     */
    private List<Essay> resultEssays;
    private Handler mHandler;
    private SearchAdapter adapter;
    /**
     * Read from the "token" extra and passed on unchanged in both detail intents; it is null if
     * the caller set no such extra.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        token = getIntent().getStringExtra("token");
        System.out.println("SearchActivity->token->"+token);

        // initData must run first: it finds the views and creates mHandler, which the listeners
        // set up next dereference.
        initData();
        setListener();


    }

    private void setListener() {

        // Clearing the text fires afterTextChanged with an empty field, which hides this button,
        // the no-result text and the list.
        iv_clear.setOnClickListener(view -> et_search.setText(""));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field sends no request; a reply still pending for earlier text is
                // dropped later because its title no longer matches.
                if (editable.length() == 0) {
                    iv_clear.setVisibility(View.GONE);
                    tv_noResult.setVisibility(View.GONE);
                    lv_searchResult.setVisibility(View.GONE);
                    return;
                }
                    iv_clear.setVisibility(View.VISIBLE);
                    // Each non-empty edit posts one search, so typing "abc" sends three requests.
                    // Only a response for the text still in the field decides the list shown.
                    mHandler.post(searchRunnable);
                    // The list is shown at once and keeps its previous adapter until a reply for
                    // the current text arrives.
                    lv_searchResult.setVisibility(View.VISIBLE);


            }
        });


    }



    private void initData() {
        et_search = (EditText) findViewById(R.id.et_search_searchactivity);
        iv_clear = (ImageView) findViewById(R.id.iv_deleteText_searchactivity);
        tv_noResult = (TextView) findViewById(R.id.tv_noResult_searchactivity);
        lv_searchResult = (ListView) findViewById(R.id.lv_searchResult_searchactivity);
        // Created on the thread running onCreate, so handleMessage runs there and can touch the
        // views, whichever thread sends the message. Code 100 means no match; 200 means
        // resultEssays holds at least one essay.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 100:
                        tv_noResult.setVisibility(View.VISIBLE);
                        lv_searchResult.setVisibility(View.GONE);
                        break;
                    case 200:
                        tv_noResult.setVisibility(View.GONE);
                        lv_searchResult.setVisibility(View.VISIBLE);
                        initResultList();
                        break;
                }

            }
        };
    }

    /**
     * Builds a new adapter each time rather than updating the old one, so the list shows exactly
     * the latest resultEssays.
     */
    private void initResultList(){
        adapter = new SearchAdapter(resultEssays,this);
        lv_searchResult.setAdapter(adapter);
    }

    /**
     * Posted to mHandler, so it runs on the handler's thread and reads the field directly; the
     * text is captured once as title and used both for the query and for the staleness check in
     * onResponse.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            String baseUrl = "http://www.app-host.example/backend/article/search-article-list-by-title.do";
            String title = et_search.getText().toString();

            OkHttpManager okHttpManager = OkHttpManager.getInstance();
            // The query is trimmed and percent-encoded, e.g. " a b " is sent as "a%20b"; the
            // untrimmed text is what onResponse compares.
            String url = baseUrl + "?title="+Uri.encode(title.trim());

            okHttpManager.getStringAsyn(url, new OkHttpManager.ResultCallback<String>(new OkHttpManager.ResultCallback.CommonErrorListener() {
                @Override
                public void onCommonError(int errorCode) {
                    // A zero code raises no toast; any other code is shown with a retry message.
                    if (errorCode!=0){
                        Toast toast = Toast.makeText(SearchActivity.this.getBaseContext(),
                                "errorCode:"+errorCode+"\n请稍后重试...",Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }) {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Toast toast = Toast.makeText(SearchActivity.this.getBaseContext(),
                            "网络出错...",Toast.LENGTH_SHORT);
                    toast.show();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    System.out.println("SearchActivity->response->"+response);
                    // Drops replies for text the user has since changed, e.g. a reply for "ab"
                    // arriving after "abc" was typed, so out-of-order replies cannot overwrite
                    // newer results. The whole field is compared, so adding only a space also
                    // makes a reply stale.
                    if (!title.equals(et_search.getText().toString())) {
                        return;
                    }
                    Type objectType = new TypeToken<BaseResponse<GEssay>>(){}.getType();
                    Gson gson = new Gson();
                    BaseResponse<GEssay> essayResponse = gson.fromJson(response,objectType);
                    // Each level may be missing, so null is carried down instead of being
                    // dereferenced.
                    GEssay essays = essayResponse == null ? null : essayResponse.getData();
                    List<Essay> list = essays == null ? null : essays.getList();
                    // A missing data, a null list and an empty list are all reported as no result.
                    if (list == null || list.size() == 0){
                        System.out.println("SearchActivity-->未返回结果");
                        Message msg = mHandler.obtainMessage();
                        msg.what = 100;
                        mHandler.sendMessage(msg);
                    }else {
                        // A new list is built rather than clearing the old one, so the adapter
                        // still on screen keeps its own list until message 200 swaps in a new
                        // adapter.
                        resultEssays = new ArrayList<Essay>();
                        resultEssays.addAll(list);
                        System.out.println("resultEssays.size()-->"+resultEssays.size());


                        Message msg = mHandler.obtainMessage();
                        msg.what = 200;
                        mHandler.sendMessage(msg);
                    }
                }
            });

        }
    };

    /**
     * Binds each essay to an item_search row; row IDs are the essays' own ids.
     */
    private class SearchAdapter extends BaseAdapter{

        private List<Essay> resultEssays = new ArrayList<>();
        private Context context;

        public SearchAdapter(List<Essay> resultEssays, Context context) {
            this.resultEssays = resultEssays;
            this.context = context;
        }

        @Override
        public int getCount() {
            return resultEssays.size();
        }

        @Override
        public Object getItem(int i) {
            return resultEssays.get(i);
        }

        @Override
        public long getItemId(int i) {
            return resultEssays.get(i).getId();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // Rows are inflated only when no recycled view is given; the holder stored as the tag
            // spares the view lookups on reuse.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_search, null);
                holder = new ViewHolder();
                holder.iv_essay = (ImageView) view.findViewById(R.id.iv_search);
                holder.tv_subjectName = (TextView) view.findViewById(R.id.tv_subject_search);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title_search);
                holder.tv_tag = (TextView)view.findViewById(R.id.tv_tag_search);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            //给控件赋值
            Glide.with(context).load(resultEssays.get(i).getPhoto()).into(holder.iv_essay);
            // Title and subject name are reset on every bind, since a recycled row still shows the
            // previous essay's text.
            holder.tv_title.setText(resultEssays.get(i).getTitle());
            holder.tv_subjectName.setText(resultEssays.get(i).getSubjectName());

            //隐藏tag
            holder.tv_tag.setVisibility(View.GONE);

            //设置专题跳转
            holder.tv_subjectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listeners are set again on every bind, so a recycled row opens the essay
                    // at its current position i, not the one it was first built for.
                    int subjectId = resultEssays.get(i).getSubjectID();
                    Intent intent = new Intent();
                    intent.setClass(SearchActivity.this.getBaseContext(), SubjectDetailActivity.class);
                    // The subject ID is sent as an int, while the article click below sends its id
                    // as a String.
                    intent.putExtra("subjectID", subjectId);
                    intent.putExtra("token",token);
                    SearchActivity.this.startActivity(intent);
                }
            });


            //设置文章跳转
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = resultEssays.get(i).getId();
                    Intent intent = new Intent(SearchActivity.this.getBaseContext(), ArticleDetailActivity.class);
                    // ArticleDetailActivity receives the id as text, e.g. 42 is sent as "42".
                    intent.putExtra("id",String.valueOf(id));
                    intent.putExtra("token", token);
                    SearchActivity.this.startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only caches the child views of one row.
     */
    private static class ViewHolder{
        public TextView tv_tag, tv_title, tv_count, tv_subjectName;
        public ImageView iv_essay;
    }
}
