/*
 * Changes the account's mobile number. It shows the current number passed in the "phone" extra,
 * checks the new entry and sends it with the stored user id. On success it stores the number under
 * the phone key and returns it to the caller with RESULT_CODE before closing. On failure it stays
 * open and shows the server's message.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * description: 修改手机号页面
 */
public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Result code the caller checks before reading the new number from the "phone" extra.
     */
    public static final int RESULT_CODE = 5;
    private TextView tv_phone;
    private EditText et_new_phone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
    }

    @Override
    protected void findViewById() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        et_new_phone = (EditText) findViewById(R.id.et_new_phone);
        // Shows the number handed over by the starting screen; a missing extra leaves the view
        // empty.
        tv_phone.setText(getIntent().getStringExtra("phone"));

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText("修改手机号");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The text is not trimmed, so any surrounding spaces reach Util.isMobileNO.
                final String new_phone = et_new_phone.getText().toString();
                // Empty input is reported before the format is checked; a non-empty entry that
                // fails Util.isMobileNO gets the wrong-number message.
                if (!TextUtils.isEmpty(new_phone)) {
                    if (Util.isMobileNO(new_phone)) {
                        saveNewPhone(new_phone);

                    } else {
                        Toast.makeText(this, R.string.input_phone_num_wrong, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(this, R.string.input_phone_num_null, Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * new_phone is final so the anonymous callback can store and return it after the request
     * completes.
     */
    private void saveNewPhone(final String new_phone) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        options.put("userId", user_id);
        // Only the user id and the new number go into the request options.
        options.put("mobile", new_phone);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(ModifyPhoneActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if ("200".equals(baseResponse.getStatus())) {
                    // Saves the number under the stored phone key, then returns it to the caller
                    // and closes the screen.
                    Util.put(ModifyPhoneActivity.this, Constants.PHONE, new_phone);
                    Toast.makeText(ModifyPhoneActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("phone", new_phone);
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    // On failure the screen stays open with the server's message, so the user can
                    // correct the number and retry.
                    Toast.makeText(ModifyPhoneActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().saveMobile(subscriber, options, sessionMap);


    }
}
