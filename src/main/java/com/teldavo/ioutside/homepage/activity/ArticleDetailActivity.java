/*
 * Shows one article whose "id" and "token" come as intent extras. onCreate binds the five views,
 * builds the get-article-detail URL and starts an asynchronous GET through OkHttpManager. The
 * callback later fills the views from the response's article, or shows a toast for a network error
 * or a server-side failure. The views are fields because the callback writes to them after
 * onCreate has set them up.
 */
package com.teldavo.ioutside.homepage.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.homepage.model.ArticleDetail;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GArticleDetail;

import okhttp3.Request;

/**
 * One article: title, author, date, photo and content.
 */
public class ArticleDetailActivity extends AppCompatActivity {

    private TextView tv_title;
    private TextView tv_author;
    private TextView tv_time;
    private ImageView iv_photo;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        tv_title = (TextView) findViewById(R.id.tv_title_article_detail);
        tv_author = (TextView) findViewById(R.id.tv_author_article_detail);
        tv_time = (TextView) findViewById(R.id.tv_time_article_detail);
        iv_photo = (ImageView) findViewById(R.id.iv_photo_article_detail);
        tv_content = (TextView) findViewById(R.id.tv_content_article_detail);

        // The id is read as a String extra, so callers must put it as a String;
        // SubjectDetailActivity and the recommend adapter convert the int id with String.valueOf.
        // An int extra under "id" would read as null here.
        String url = ApiInterImpl.url("/article/get-article-detail",
                "id", getIntent().getStringExtra("id"), "token", getIntent().getStringExtra("token"));
        OkHttpManager.getInstance().getStringAsyn(url, new OkHttpManager.ResultCallback<BaseResponse<GArticleDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(ArticleDetailActivity.this, "网络出错...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse<GArticleDetail> response) {
                super.onResponse(response);
                // On a server-reported failure only its message is toasted and the views stay
                // empty.
                if (!response.isSuccess()) {
                    Toast.makeText(ArticleDetailActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                ArticleDetail article = response.getData().getArticle();
                tv_title.setText(article.getTitle());
                tv_author.setText(article.getAuthor());
                tv_time.setText(article.getRecommendTime());
                tv_content.setText(article.getContent());
                // Glide loads the photo URL into the image view in the background, tied to this
                // activity's lifecycle.
                Glide.with(ArticleDetailActivity.this).load(article.getPhoto()).into(iv_photo);
            }
        });
    }
}
