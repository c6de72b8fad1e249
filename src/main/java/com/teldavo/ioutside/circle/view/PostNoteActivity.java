/*
 * Posts a title and content to the circle passed in the intent. A tap on submit first checks that
 * neither field is empty, then sets the shared upload status to 1 and broadcasts UPLOAD before
 * sending. Both the error callback and the response callback reset the status to 0 and broadcast
 * ADDNOTE, whether or not the post was stored. The activity closes only when the post succeeds.
 */
package com.teldavo.ioutside.circle.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.util.InformationShared;
import com.teldavo.ioutside.util.ToastUtils;

import okhttp3.Request;

/**
 * Writes a post in the circle "communityCircleID". While it is sent, "addNoteStatus" is 1 and
 * UPLOAD locks the circle's post button; once stored, ADDNOTE unlocks it and reloads the lists.
 */
public class PostNoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_note);
        ((TextView) findViewById(R.id.tv_title_circle)).setText(getIntent().getStringExtra("communityCircleTitle"));
        EditText title = (EditText) findViewById(R.id.et_title_post_note);
        EditText content = (EditText) findViewById(R.id.et_content_post_note);
        findViewById(R.id.bt_submit_post_note).setOnClickListener(v -> {
            // Both fields must hold at least one character; whitespace alone counts as content
            // here.
            if (title.length() == 0 || content.length() == 0) {
                ToastUtils.show("标题和内容不能为空");
                return;
            }
            // The status is marked before the request starts, so other screens see the upload from
            // the moment it begins.
            setUploading(1, "com.teldavo.ioutside.UPLOAD");
            // Missing extras are sent as they are: circleId becomes 0 and postType becomes -1.
            String url = ApiInterImpl.url("/community/add-post",
                    "circleId", getIntent().getIntExtra("communityCircleID", 0),
                    "postType", getIntent().getIntExtra("postType", -1),
                    "token", getIntent().getStringExtra("token"));
            // Title and content travel as body parameters, and only the ids and the token go in
            // the URL.
            OkHttpManager.getInstance().postAsyn(url, new OkHttpManager.ResultCallback<BaseResponse<Object>>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A network failure also resets the status, so the post button unlocks and the
                    // lists reload even though nothing was stored.
                    setUploading(0, "com.teldavo.ioutside.ADDNOTE");
                    ToastUtils.show("发布失败，请检查网络或稍后重试！");
                }

                @Override
                public void onResponse(BaseResponse<Object> response) {
                    // The status is reset before the success check, so a rejected post unlocks the
                    // button as well.
                    setUploading(0, "com.teldavo.ioutside.ADDNOTE");
                    if (response.isSuccess()) {
                        ToastUtils.show("发布成功！");
                        // The activity finishes only on success, so after a failure the typed text
                        // stays in place for a retry.
                        finish();
                    } else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }, new OkHttpManager.Param("title", title.getText().toString()),
                    new OkHttpManager.Param("content", content.getText().toString()));
        });
    }

    /**
     * The status is written before the broadcast, so receivers that read "addNoteStatus" in
     * response already see the new value.
     */
    private void setUploading(int status, String action) {
        InformationShared.putInt("addNoteStatus", status);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(action));
    }
}
