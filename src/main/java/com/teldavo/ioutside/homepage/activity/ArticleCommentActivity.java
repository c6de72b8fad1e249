/*
 * Lists an article's comments fetched by id and lets a logged-in user add one. loadComments
 * fetches the list, showComments renders it and recounts it, and addComment posts a comment and
 * then calls loadComments again. The count starts from the "commentCount" extra and is replaced by
 * the list size after each successful fetch. setCommentCount keeps the field, the label and the
 * activity result in step.
 */
package com.teldavo.ioutside.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.model.CommentDialogList;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GCommentDialogList;

import java.util.List;

import okhttp3.Request;

/**
 * The comments of an article or video, and a field to add one. It always finishes with result
 * code 22 and the int "commentCount" it last counted.
 */
public class ArticleCommentActivity extends AppCompatActivity {

    /**
     * The id arrives as a string; it is used as-is in the list query and parsed to an int when a
     * comment is posted.
     */
    private String id;
    private String token;
    private int commentCount;
    private TextView tv_count;
    private ListView lv_comment;
    private EditText et_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment);
        id = getIntent().getStringExtra("id");
        token = getIntent().getStringExtra("token");
        tv_count = (TextView) findViewById(R.id.tv_count_article_comment);
        lv_comment = (ListView) findViewById(R.id.lv_article_comment);
        et_comment = (EditText) findViewById(R.id.et_article_comment);
        // The extra must be a numeric string; a missing or non-numeric value makes parseInt throw
        // before the screen loads.
        setCommentCount(Integer.parseInt(getIntent().getStringExtra("commentCount")));
        findViewById(R.id.btn_send_article_comment).setOnClickListener(v -> addComment());
        loadComments();
    }

    /**
     * The result is set on every count change, so whenever the activity closes, the caller
     * receives the latest count with code 22.
     */
    private void setCommentCount(int count) {
        commentCount = count;
        tv_count.setText("评论 (" + count + ")");
        Intent data = new Intent();
        data.putExtra("commentCount", count);
        setResult(22, data);
    }

    private void loadComments() {
        String url = ApiInterImpl.url("/article/get-article-comment-list", "articleId", id);
        OkHttpManager.getInstance().getStringAsyn(url, new OkHttpManager.ResultCallback<BaseResponse<GCommentDialogList>>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(ArticleCommentActivity.this, "网络出错...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse<GCommentDialogList> response) {
                super.onResponse(response);
                // An unsuccessful response is ignored silently, leaving the previous list and
                // count in place.
                if (response.isSuccess()) {
                    showComments(response.getData().getList());
                }
            }
        });
    }

    private void showComments(List<CommentDialogList> comments) {
        // The count becomes the number of comments fetched; for example, an extra of "5" followed
        // by a fetch of 6 comments shows and returns 6.
        setCommentCount(comments.size());
        // Resource 0 is never inflated, because getView inflates the row layout itself.
        lv_comment.setAdapter(new ArrayAdapter<CommentDialogList>(this, 0, comments) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled row is reused and only its texts are replaced.
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_article_comment, parent, false);
                }
                CommentDialogList comment = getItem(position);
                ((TextView) view.findViewById(R.id.tv_user_article_comment)).setText(comment.getUserName());
                ((TextView) view.findViewById(R.id.tv_content_article_comment)).setText(comment.getContent());
                ((TextView) view.findViewById(R.id.tv_time_article_comment)).setText(comment.getCreateTime());
                return view;
            }
        });
    }

    private void addComment() {
        String comment = et_comment.getText().toString().trim();
        // The text is trimmed first, so a comment made only of spaces is rejected.
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "评论不能为空!请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // Login is checked after the empty check, so an empty comment reports emptiness even when
        // logged out.
        if (token == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = new ApiInterImpl().addCommentForArticle(Integer.parseInt(id), comment, token);
        OkHttpManager.getInstance().postAsyn(url, new OkHttpManager.ResultCallback<BaseResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(ArticleCommentActivity.this, "网络有问题！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse<Object> response) {
                super.onResponse(response);
                if (!response.isSuccess()) {
                    Toast.makeText(ArticleCommentActivity.this, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a success the field is cleared and the list reloaded, which also updates
                // the count and the result to include the new comment.
                et_comment.setText("");
                loadComments();
            }
        });
    }
}
