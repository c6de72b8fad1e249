/*
 * Reads the phone and password, checks both are filled in and sends them as the "phone" and
 * "password" params to /user/login through OkHttpManager. On success the token and user id go into
 * MyApplication's cached info and the token returns to the caller with RESULT_OK. Network errors,
 * server failures and missing data show a toast and keep the screen open.
 */
package com.teldavo.ioutside.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.teldavo.ioutside.R;
import com.teldavo.ioutside.api.ApiInterImpl;
import com.teldavo.ioutside.common.BaseActivity;
import com.teldavo.ioutside.common.MyApplication;
import com.teldavo.ioutside.network.postengine.OkHttpManager;
import com.teldavo.ioutside.network.response.BaseResponse;
import com.teldavo.ioutside.network.response.gsonresponse.GToken;

import okhttp3.Request;

/**
 * Logs in with phone and password. On success the token and user id are cached and the token
 * goes back to the caller as the "token" extra of RESULT_OK.
 */
public class LoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone_login);
        et_password = (EditText) findViewById(R.id.et_password_login);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // Only the phone is trimmed, so spaces inside or around the password are sent as typed.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // A phone of only spaces is empty after the trim and is rejected here, with no request
        // sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpManager.getInstance().postAsyn(ApiInterImpl.BASE_URL + "/user/login",
                new OkHttpManager.ResultCallback<BaseResponse<GToken>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        Toast.makeText(LoginActivity.this, "网络出错...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse<GToken> response) {
                        super.onResponse(response);
                        // A success flag with no data counts as a failure, and the server's error
                        // message is shown after the prefix.
                        if (!response.isSuccess() || response.getData() == null) {
                            Toast.makeText(LoginActivity.this, "登录失败：" + response.getErrorMessage(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        GToken gToken = response.getData();
                        MyApplication.CachedInfo cachedInfo = MyApplication.getInstance().getCachedInfo();
                        // The token is cached as well as returned, so MainActivity.getToken can
                        // fall back to it when no token extra is passed.
                        cachedInfo.setToken(gToken.getToken());
                        cachedInfo.setUserId(gToken.getUserId());
                        Intent intent = new Intent();
                        intent.putExtra("token", gToken.getToken());
                        // The result is set before finish so the caller receives it.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, new OkHttpManager.Param("phone", phone), new OkHttpManager.Param("password", password));
    }
}
