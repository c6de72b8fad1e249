/*
 * Loads one subject given by the "subjectID" int extra and the "token" extra. It shows the
 * subject's title, introduction and photo, and lists its articles in a ListView built on the
 * search row layout. Tapping a row opens ArticleDetailActivity with that article's id and the same
 * token. The token is kept in a field so the click listener, set up after the response, can pass
 * it on.
 */
package com.teldavo.ioutside.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.homepage.model.Essay;
import com.teldavo.ioutside.homepage.model.SubjectContent;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GSubCon;

import okhttp3.Request;

/**
 * One subject: its title, photo and introduction above its articles; a row opens the article.
 */
public class SubjectDetailActivity extends AppCompatActivity {

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        token = getIntent().getStringExtra("token");
        // A missing "subjectID" extra becomes -1, and the request is still sent with that value.
        String url = ApiInterImpl.url("/article/get-subject-content",
                "subjectID", getIntent().getIntExtra("subjectID", -1), "token", token);
        OkHttpManager.getInstance().getStringAsyn(url, new OkHttpManager.ResultCallback<BaseResponse<GSubCon>>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(SubjectDetailActivity.this, "网络出错...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse<GSubCon> response) {
                super.onResponse(response);
                // On failure only the server's message is toasted; nothing is bound.
                if (!response.isSuccess()) {
                    Toast.makeText(SubjectDetailActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                show(response.getData().getSubject());
            }
        });
    }

    private void show(SubjectContent subject) {
        ((TextView) findViewById(R.id.tv_title_subject_detail)).setText(subject.getTitle());
        ((TextView) findViewById(R.id.tv_intro_subject_detail)).setText(subject.getIntroduction());
        Glide.with(this).load(subject.getPhoto()).into((ImageView) findViewById(R.id.iv_photo_subject_detail));
        ListView listView = (ListView) findViewById(R.id.lv_articles_subject_detail);
        // The layout resource is 0 because getView below inflates its own row and never uses the
        // adapter's resource.
        listView.setAdapter(new ArrayAdapter<Essay>(this, 0, subject.getArticleList()) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    // The search row layout is reused. Its subject and tag labels are hidden once,
                    // at inflation, and since nothing shows them again, recycled rows keep them
                    // hidden.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
                    view.findViewById(R.id.tv_subject_search).setVisibility(View.GONE);
                    view.findViewById(R.id.tv_tag_search).setVisibility(View.GONE);
                }
                Essay essay = getItem(position);
                ((TextView) view.findViewById(R.id.tv_title_search)).setText(essay.getTitle());
                Glide.with(getContext()).load(essay.getPhoto()).into((ImageView) view.findViewById(R.id.iv_search));
                return view;
            }
        });
        // The position indexes the same article list given to the adapter, which works because the
        // ListView has no header rows. The id is converted to a String because
        // ArticleDetailActivity reads it with getStringExtra.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, ArticleDetailActivity.class);
            intent.putExtra("id", String.valueOf(subject.getArticleList().get(position).getId()));
            intent.putExtra("token", token);
            startActivity(intent);
        });
    }
}
