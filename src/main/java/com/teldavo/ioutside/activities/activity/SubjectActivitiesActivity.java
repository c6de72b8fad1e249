/*
 * Shows one subject. Its title, description and photo come straight from intent extras. Two
 * independent requests fill one SubjectAdapter: one supplies the related articles and the other
 * the subject's activities. Either answer may arrive first, and each passes its list to its own
 * adapter setter.
 */
package com.teldavo.ioutside.activities.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.SubjectAdapter;
import com.teldavo.ioutside.activities.model.RelatedArticles;
import com.teldavo.ioutside.activities.retrofit.Query;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.ToastUtils;

/**
 * One activity subject: its photo and description, the articles related to it and its activities.
 */
public class SubjectActivitiesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_activities);
        String token = getIntent().getStringExtra("token");
        // Defaults to -1 when the extra is missing, and that value goes to both requests as it is.
        int subjectId = getIntent().getIntExtra("subjectId", -1);
        ((TitleLayout) findViewById(R.id.title)).setTitleText(getIntent().getStringExtra("subjectTitle"));
        ((TextView) findViewById(R.id.tv_subject_description)).setText(getIntent().getStringExtra("subjectDescription"));
        // The photo URL comes from the intent. Glide loads it asynchronously into the header
        // image.
        Glide.with(this).load(getIntent().getStringExtra("subjectPhoto")).into((ImageView) findViewById(R.id.iv_subject_activities));
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_subject_activities);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SubjectAdapter adapter = new SubjectAdapter(this, token);
        rv.setAdapter(adapter);
        // The articles are used only when the answer reports success and carries data. This
        // callback overrides no error method, so a failed article request adds nothing to the
        // screen.
        OkHttpManager.getInstance().getStringAsyn(ApiInterImpl.url("/activity/get-subject-related-article-list", "subjectId", subjectId),
                new OkHttpManager.ResultCallback<RelatedArticles>() {
                    @Override
                    public void onResponse(RelatedArticles response) {
                        super.onResponse(response);
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            adapter.setArticles(response.getData().getList());
                        }
                    }
                });
        // The activities list is taken from data.list and handed straight to the adapter. Any
        // error, including a missing data field in the mapping, ends in the toast instead.
        Query.getInstance().subjectActivities(subjectId, 10, 1)
                .map(subjectActivities -> subjectActivities.data.list)
                .subscribe(adapter::setActivities, e -> ToastUtils.show("加载失败，请检查网络状态或稍后重试..."));
    }
}
