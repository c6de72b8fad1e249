/*
 * Shows the experience comments for one activity and lets a user with a login token post a new
 * one. onCreate reads the activity id and token from the launching intent, binds the views, wires
 * the three clickable views to onClick, hides the comment panel and then loads the list. The add
 * button opens the panel and keyboard through popupEditWindow, and the send button posts the typed
 * text through commitExperience. A successful post hides the panel, clears the text and calls
 * loadData again, so the new comment appears in the refreshed list.
 */
package com.teldavo.ioutside.activities.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.teldavo.ioutside.R;
import com.teldavo.ioutside.activities.adapter.ExperienceEvaluateAdapter;
import com.teldavo.ioutside.activities.model.ExperienceEvaluate;
import com.teldavo.ioutside.api.Api;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.homepage.NoAlphaItemAnimator;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.util.SoftKeyboardStateHelper;
import com.teldavo.ioutside.util.ToastUtils;

import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * A single onClick handles the back, add and send views by their ids.
 */
public class ExperienceEvaluateActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ExperienceEvaluateAc";
    @Bind(R.id.common_back)
    ImageView mCommonBack;
    @Bind(R.id.common_title)
    TextView mCommonTitle;

    @Bind(R.id.experience_evaluate_recycler_view)
    RecyclerView mExperienceEvaluateRecyclerView;
    @Bind(R.id.experience_evaluate_add_experience)
    ImageView mExperienceEvaluateAddExperience;
    @Bind(R.id.experience_evaluate_edit_text)
    EditText mExperienceEvaluateEditText;
    @Bind(R.id.rl_experience_evaluate)
    RelativeLayout rl_ExperienceEvaluate;
    @Bind(R.id.bt_sendcomment)
    Button bt_sendComment;
    @Bind(R.id.tv_noEvaluate)
    TextView tv_noEvaluate;

    /**
     * Created once in initRecyclerView; each successful loadData hands it the whole parsed model.
     */
    private ExperienceEvaluateAdapter mExperienceEvaluateAdapter;
    Api mApi = new ApiInterImpl();
    /**
     * Read from the "activityId" intent extra, defaulting to 0 when absent, and sent with both the
     * list request and the comment post.
     */
    int activityId;
    /**
     * Null when the intent has no "token" extra; only a null value blocks opening the comment
     * panel.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_evaluate);
        // Must run after setContentView and before any bound field is used below.
        ButterKnife.bind(this);
        activityId = getIntent().getIntExtra("activityId", 0);
        Log.d(TAG, "onCreate: activityId->>" + activityId);
        token = getIntent().getStringExtra("token");
        // Resizes the window instead of panning it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mCommonBack.setOnClickListener(this);
        bt_sendComment.setOnClickListener(this);
        mExperienceEvaluateAddExperience.setOnClickListener(this);
        // The comment panel starts hidden; popupEditWindow shows it and commitExperience or a
        // keyboard close hides it.
        rl_ExperienceEvaluate.setVisibility(View.GONE);
        // The adapter is set up before loadData so a response always has a target.
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        mExperienceEvaluateAdapter = new ExperienceEvaluateAdapter();
        mExperienceEvaluateRecyclerView.setAdapter(mExperienceEvaluateAdapter);
        mExperienceEvaluateRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mExperienceEvaluateRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        //固定recyclerView的宽高，使其不受到子view的影响而发生改变。
        mExperienceEvaluateRecyclerView.setHasFixedSize(true);
    }

    /**
     * Always asks for page 1 with 10 items, so only the first ten comments are shown, and parses
     * the JSON string with Gson into an ExperienceEvaluate.
     */
    private void loadData() {
        OkHttpManager.getInstance().getStringAsyn(mApi.getExperienceEvaluate(1, 10,activityId),
                new OkHttpManager.ResultCallback<String>() {

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        Log.d(TAG, "onResponse: result->" + response);
                        Gson gson = new Gson();
                        Type type = new TypeToken<ExperienceEvaluate>() {
                        }.getType();
                        ExperienceEvaluate data = gson.fromJson(response, type);
                        // A null or empty list shows the empty-state text and skips setData, so
                        // the adapter keeps whatever it showed before.
                        if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                            tv_noEvaluate.setVisibility(View.GONE);

                            mExperienceEvaluateAdapter.setData(data);
                        } else {
                            tv_noEvaluate.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        // On failure only a toast appears; the list and the empty-state text are
                        // left as they were.
                        ToastUtils.show("网络出现故障");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_back:
                finish();
                break;
            case R.id.experience_evaluate_add_experience:
                Log.d("ZLTest", "token = " + (token == null ? "null" : "set"));
                // Only a null token counts as logged out; any non-null string, even an empty one,
                // opens the panel.
                if (token == null) {
                    Log.d("ZLTest", "token = G");
                    ToastUtils.show(this, "请先登录");
                } else {
                    Log.d("ZLTest", "token = Z");
                    popupEditWindow();

                }
                break;
            case R.id.bt_sendcomment:
                commitExperience();
                break;
        }
    }

    /**
     * Each call creates a new SoftKeyboardStateHelper on the root view and adds a listener that
     * hides the panel when the keyboard closes. It then shows the panel, focuses the edit text and
     * toggles the soft keyboard.
     */
    private void popupEditWindow() {
        final InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 开启输入法监听
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.activity_experience_evaluate));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard also hides the panel, but the typed text stays in the edit
                // text.
                rl_ExperienceEvaluate.setVisibility(View.GONE);
            }
        });
        rl_ExperienceEvaluate.setVisibility(View.VISIBLE);
        mExperienceEvaluateEditText.setVisibility(View.VISIBLE);
        mExperienceEvaluateEditText.setFocusable(true);
        mExperienceEvaluateEditText.requestFocus();
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts the text exactly as typed, with the activity id and token. Both outcomes hide the
     * panel and clear the text, but only success reloads the list.
     */
    private void commitExperience() {
        String content = mExperienceEvaluateEditText.getText().toString();
        ApiInterImpl apiInter = new ApiInterImpl();
        OkHttpManager.getInstance().postAsyn(apiInter.addExperienceComment(content, activityId,token), new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Log.d("ZLTest", "ok   =  " + response);
                rl_ExperienceEvaluate.setVisibility(View.GONE);
                mExperienceEvaluateEditText.setText("");
                // Reloads page 1 so the new comment shows up.
                loadData();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                ToastUtils.show("网络出现故障");
                rl_ExperienceEvaluate.setVisibility(View.GONE);
                // The typed text is cleared on failure as well, so the user must type it again to
                // retry.
                mExperienceEvaluateEditText.setText("");
                Log.d("ZLTest", "message = " + e.getMessage() + "  url = " + request.url().toString());
            }
        });
    }

    /**
     * Paired with the onPause call below so Umeng analytics can track the time spent on this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
