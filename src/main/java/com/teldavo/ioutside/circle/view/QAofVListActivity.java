/*
 * Loads the list of Q&A circles for the "groupType" extra and hands it to the adapter, which
 * receives the token so that its rows can open a circle. The reply is fetched as a raw string and
 * parsed here into the generic response type.
 */
package com.teldavo.ioutside.circle.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.circle.adapter.QAListAdapter;
import com.teldavo.ioutside.circle.model.CircleType;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.ToastUtils;

import com.google.gson.Gson;

/** The expert Q&A circles ("groupType"); a row opens the circle's posts. */
public class QAofVListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qaof_vlist);
        ((TextView) findViewById(R.id.tv_title_circle)).setText(R.string.circle_expert_qa);
        QAListAdapter adapter = new QAListAdapter(getIntent().getStringExtra("token"), this);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_qaofvlist);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // This address is written out in full with the query appended, rather than built with
        // ApiInterImpl.url; groupType defaults to 6.
        String url = "http://backend.example/api-backend/community/get-community-circle-list.do?groupType="
                + getIntent().getIntExtra("groupType", 6);
        // The callback asks for a String, so the generic BaseResponse<CircleType> type is parsed
        // here with a TypeToken, which keeps the type argument that erasure would otherwise drop.
        OkHttpManager.getInstance().getStringAsyn(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                BaseResponse<CircleType> circles = new Gson().fromJson(response,
                        new TypeToken<BaseResponse<CircleType>>() {
                        }.getType());
                // On failure the server's message is appended to a fixed prefix in the toast.
                if (circles.isSuccess()) {
                    adapter.setDatalist(circles.getData().getList());
                } else {
                    ToastUtils.show("获取数据失败，" + circles.getErrorMessage());
                }
            }
        });
    }
}
