/*
 * Changes the login password. The confirm click checks the three password fields in order, and
 * when they pass it sends the old and new passwords with the stored user and session ids. A
 * successful change saves the new password under the stored login-password key and opens the login
 * screen with a type of 1. A not-logged-in code or any other failure only shows the server's
 * message.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.activity.base.LoginActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * description: 修改密码页面
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_again_password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
    }

    @Override
    protected void findViewById() {
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_again_password = (EditText) findViewById(R.id.et_again_password);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

        ((TextView) findViewById(R.id.mTitle)).setText("密码修改");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Each check returns early with its own message, so only the first problem found is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                String old_pwd_text = et_old_password.getText().toString().trim();
                String new_pwd_text = et_new_password.getText().toString().trim();
                String new_pwd_again_text = et_again_password.getText().toString().trim();
                if (TextUtils.isEmpty(old_pwd_text)) {
                    Toast.makeText(this, R.string.old_password_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(new_pwd_text)) {
                    Toast.makeText(this, R.string.new_password_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // An empty confirmation reuses the message for an empty new password.
                if (TextUtils.isEmpty(new_pwd_again_text)) {
                    Toast.makeText(this, R.string.new_password_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both fields were trimmed, so surrounding spaces do not affect the match.
                if (!new_pwd_text.equals(new_pwd_again_text)) {
                    Toast.makeText(this, R.string.no_same, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length counts trimmed characters; six or more sends the request, and fewer shows
                // the minimum-length message.
                if (new_pwd_text.length() >= 6) {
                   modifyPassword(old_pwd_text, new_pwd_text);
                } else {
                    Toast.makeText(this, R.string.least_6, Toast.LENGTH_SHORT).show();
                }

                // Reached only when the four checks above pass, whether or not the length check
                // did; hides the keyboard for the clicked view's window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                break;

        }

    }

    /*修改密码*/
    private void modifyPassword(String old_pwd_text,String new_pwd_text){
        // Builds the request from the stored user id and session id; the new password goes under
        // "password" and the old one under "oldPassword".
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        options.put("userId", user_id);
        options.put("password", new_pwd_text);
        options.put("oldPassword", old_pwd_text);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));


        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(ModifyPasswordActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // The NOT_LOGGED_IN code is checked before the status, so it takes precedence even
                // when the status is "200".
                if ("NOT_LOGGED_IN".equals(baseResponse.getCode())) {
                    Toast.makeText(ModifyPasswordActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(baseResponse.getStatus())) {
                    Toast.makeText(ModifyPasswordActivity.this, R.string.modify_successful, Toast.LENGTH_SHORT).show();
                    // Saves the new password locally after the server accepts it.
                    Util.put(ModifyPasswordActivity.this, Constants.LOGIN_PWD, new_pwd_text);
                    // This screen is not finished here; the login screen is started on top of it
                    // with type 1.
                    Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    // Any other status shows the server's message and keeps the entered fields.
                    Toast.makeText(ModifyPasswordActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().modifyPassword(subscriber, options, sessionMap);
    }
}
