/*
 * Shows one category's activities. It takes the type from the intent, titles the screen from a
 * string array and runs one filter query. The query's items fill a list adapter, and a no-result
 * view shows when the list comes back empty.
 */
package com.teldavo.ioutside.activities.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.FilterActivitiesAdapter;
import com.teldavo.ioutside.activities.retrofit.Query;
import com.teldavo.ioutside.mine.widget.TitleLayout;
import com.teldavo.ioutside.util.ToastUtils;

/**
 * The activities of one category (the "type" of the entry tapped; 1000 for all of them).
 */
public class ActivityFilterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_filter);
        // A missing "type" extra defaults to 1000, and that value goes to the query unchanged.
        int type = getIntent().getIntExtra("type", 1000);
        // The next line uses an entry only when the type is from 1 to length-1. Type 0, negatives
        // and out-of-range values such as 1000 all fall back to titles[0].
        String[] titles = getResources().getStringArray(R.array.activities_filter_types);
        ((TitleLayout) findViewById(R.id.title)).setTitleText(type > 0 && type < titles.length ? titles[type] : titles[0]);
        View noResult = findViewById(R.id.tv_noResult_filter);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_filter_activities);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps the intent's token so that each row can pass it on when it opens a
        // detail page.
        FilterActivitiesAdapter adapter = new FilterActivitiesAdapter(getIntent().getStringExtra("token"));
        rv.setAdapter(adapter);
        // Asks the query with 1 and 10 and every other filter null. On error only a toast shows,
        // so the list stays empty and the no-result view keeps its layout state.
        Query.getInstance().filterActivities(type, 1, 10, null, null, null, null, null, null, null)
                .map(filterActivities -> filterActivities.data)
                .subscribe(data -> {
                    adapter.replaceItems(data.activity);
                    // Set after the items are replaced, so an empty answer shows the no-result
                    // view over an empty list.
                    noResult.setVisibility(data.activity.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> ToastUtils.show("加载失败，请检查网络状态或稍后重试..."));
    }
}
