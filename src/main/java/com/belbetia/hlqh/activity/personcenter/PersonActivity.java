/*
 * Shows the signed-in user's profile screen: name, worker number, phone and two balances, with
 * actions to change the password or phone, exchange points, or log out. The profile labels are
 * first filled from values saved on the device, and every resume asks the server for fresh
 * balances through getScore. Both network calls send the same stored user id and session id, split
 * across a request map and a session map. Result code 5 from the phone screen updates the phone
 * label in place, and a successful logout hands the saved credentials to the login screen.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.activity.base.LoginActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.IntegralResponse;
import com.belbetia.hlqh.utils.ActivityController;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class PersonActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the points balance from the last successful getScore reply.
     */
    private long integral_num;
    private TextView tv_integral1;
    private TextView tv_integral;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
    }

    @Override
    protected void findViewById() {
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_integral1 = (TextView) findViewById(R.id.tv_integral1);
    }

    @Override
    protected void getData() {
    }

    /**
     * Runs on every resume, so the balance labels refresh after returning from the exchange screen
     * as well as on first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 获取启航币数据
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);

        // The same user id goes out twice: under "userId" in the request options, and under
        // "user_id" next to the session id in the session map.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<IntegralResponse> subscriber = new Subscriber<IntegralResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(IntegralResponse response) {
                // Labels change only when the status is "200". onError and onCompleted do nothing,
                // so a failed request leaves the earlier text on screen.
                if ("200".equals(response.getStatus())) {
                    long balance = response.getData().getBalance();
                    long integrationBalance = response.getData().getIntegrationBalance();
                    // The points figure ("balance") goes to tv_integral1 and this field, while
                    // integrationBalance goes to the 启航币 label.
                    integral_num = balance;
                    tv_integral1.setText("积分 " + balance);
                    tv_integral.setText("启航币 " + integrationBalance);
                }
            }
        };
        HttpMethods.getInstance().getScore(subscriber, options, sessionMap);
    }

    /**
     * The 启航币 label starts with the locally cached INTEGRATION_NUM and is overwritten when a
     * successful getScore reply arrives.
     */
    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("设置");
        // 获取用户信息
        ((TextView) findViewById(R.id.tv_name)).setText(Util.getString(this, Constants.NAME));
        tv_integral.setText("启航币 " + Util.getLong(this, Constants.INTEGRATION_NUM));
        ((TextView) findViewById(R.id.tv_worker_num)).setText(Util.getString(this, Constants.LOGIN_NAME));

        String phone = Util.getString(this, Constants.PHONE);
        // Kept as a field so onActivityResult can replace the number after the phone is changed.
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
    }

    private TextView tv_phone;

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_modify_password).setOnClickListener(this);
        findViewById(R.id.tv_login_out).setOnClickListener(this);
        findViewById(R.id.rl_modify_phone).setOnClickListener(this);
        findViewById(R.id.iv_exchange).setOnClickListener(this);
    }

    /**
     * The phone and exchange screens both use REQUEST_CODE, so onActivityResult tells their
     * results apart by result code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_modify_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_out:
                loginOut();
                break;
            case R.id.rl_modify_phone:
                Intent phoneIntent = new Intent(this, ModifyPhoneActivity.class);
                String phone = Util.getString(this, Constants.PHONE);
                phoneIntent.putExtra("phone", phone);
                startActivityForResult(phoneIntent, REQUEST_CODE);
                break;
            case R.id.iv_exchange:
                Intent exchangeIntent = new Intent(this, IntegralExchangeQHBActivity.class);
                startActivityForResult(exchangeIntent, REQUEST_CODE);
                break;
        }
    }

    /**
     * Calls the logout endpoint with the same id pair as getScore. Local data is cleared only
     * after the server answers with status "200".
     */
    private void loginOut() {
        // 登出
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        String user_id = Util.getString(this, Constants.USER_ID);
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(PersonActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    // The name and password must be read before Util.clear, because that call
                    // wipes the stored values.
                    String login_name = Util.getString(PersonActivity.this, Constants.LOGIN_NAME);
                    String login_pwd = Util.getString(PersonActivity.this, Constants.LOGIN_PWD);

                    // 退出应用 清空账号密码
                    Util.clear(PersonActivity.this);
                    // 同时结束所有activity
                    ActivityController.finishAll();
                    // The saved credentials and login_out=1 are passed to the new login screen
                    // after every other activity has been finished.
                    Intent intent = new Intent(PersonActivity.this, LoginActivity.class);
                    intent.putExtra("login_name", login_name);
                    intent.putExtra("pwd", login_pwd);
                    intent.putExtra("login_out",1);
                    startActivity(intent);
                    finish();
                } else {
                    // On any status other than "200", the server's message is shown and the user
                    // stays on this screen, still logged in.
                    Toast.makeText(PersonActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };
        HttpMethods.getInstance().loginOut(subscriber, options, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModifyPhoneActivity's result code with REQUEST_CODE means the phone was changed. The new
        // number comes from the "phone" extra, so no server round trip is needed.
        if (resultCode == ModifyPhoneActivity.RESULT_CODE) {
            // 修改了手机号
            if (requestCode == REQUEST_CODE) {
                String phone = data.getExtras().getString("phone");
                tv_phone.setText(phone);
            }
        }
    }

    private static final int REQUEST_CODE = 0x0001;

}
