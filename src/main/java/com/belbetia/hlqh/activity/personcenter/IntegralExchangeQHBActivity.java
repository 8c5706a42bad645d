/*
 * Lets a signed-in user turn points into coins. It loads the point balance and the exchange rate,
 * converts the typed coin count into the points it costs, and submits that point amount. The
 * balance, integrationNum and scoreNum are fields that the load callback fills; the text watcher,
 * the confirm button and the submit callback all read them, so conversions only work once the load
 * has succeeded. The balance is also kept as the text of tv_integral_num, and both the click check
 * and the success update parse that text. Leaving hands the last displayed balance back to the
 * caller as an activity result.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.IntegralResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * description: 积分兑换启航币页面
 */
public class IntegralExchangeQHBActivity extends BaseActivity {

    /**
     * Result code passed to setResult on leaving, so the starting screen can recognise this result
     * and read the balance extras.
     */
    public static final int RESULT_CODE = 6;

    private TextView tv_do_integral_num;
    private TextView tv_integral_num;
    private TextView tv_lost_integral_num;
    private TextView tv_exchange_rule;

    /**
     * Input where the user types how many coins to get; the key listener set in findViewById
     * limits it to digits.
     */
    private TextView et_integral;
    /**
     * Shows the points the typed coin count costs; the confirm click sends this value, not the
     * coin count, as the amount.
     */
    private TextView tv_integral;
    private String user_id;
    private String session_id;
    /**
     * Point balance from the last load or successful exchange; the text watcher compares each
     * computed cost against it.
     */
    private long integral_num;
    /**
     * Exchange rate from the server, where integrationNum coins cost scoreNum points; both stay 0
     * until the load succeeds.
     */
    private int integrationNum;
    private int scoreNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange_qhb);
    }

    @Override
    protected void findViewById() {
        tv_integral_num = (TextView) findViewById(R.id.tv_integral_num);
        tv_do_integral_num = (TextView) findViewById(R.id.tv_do_integral_num);

        tv_integral = (TextView) findViewById(R.id.tv_integral);
        et_integral = (TextView) findViewById(R.id.et_integral);
        tv_lost_integral_num = (TextView) findViewById(R.id.tv_lost_integral_num);
        tv_exchange_rule = (TextView) findViewById(R.id.tv_exchange_rule);
        et_integral.addTextChangedListener(listener);

        // Accepts only the ten digit keys and asks for a phone-style numeric keypad.
        et_integral.setKeyListener(new NumberKeyListener() {
            @Override
            @NonNull
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
                return numberChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });


    }

    @Override
    protected void getData() {
        // User and session ids come from stored preferences and are kept in fields because confirm
        // needs them again.
        user_id = Util.getString(this, Constants.USER_ID);
        session_id = Util.getString(this, Constants.SESSION_ID);
        getIntegral(user_id, session_id);
    }

    /**
     * Requests the user's point record; userId goes in the request options, and the user and
     * session ids go in the separate session map.
     */
    private void getIntegral(String user_id, String session_id) {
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
                Util.onErrorToast(IntegralExchangeQHBActivity.this, e);
            }

            @Override
            public void onNext(IntegralResponse response) {
                // Only a "200" status updates the screen; any other status is ignored without a
                // message, so the fields keep their previous values.
                if ("200".equals(response.getStatus())) {
                    IntegralResponse.DataBean dataBean = response.getData();
                    long integral_num = dataBean.getBalance();
                    IntegralExchangeQHBActivity.this.integral_num = integral_num;
                    tv_integral_num.setText(integral_num + "");
                    tv_lost_integral_num.setText("剩余积分:" + integral_num);

                    integrationNum = dataBean.getIntegrationNum();
                    scoreNum = dataBean.getScoreNum();

                    tv_exchange_rule.setText("提示: " + integrationNum + "启航币 = " + scoreNum + "积分");
                    // Coins available use integer division, so fractions drop: a balance of 250 at
                    // 1 coin = 100 points gives 250 * 1 / 100 = 2.
                    long exchange_num = integral_num * integrationNum / scoreNum;
                    Log.d("fan", "兑换数量: " + exchange_num + "\nintegrationNum:" + integrationNum + "\nscoreNum:" + scoreNum + "\nintegral_num:" + integral_num);
                    tv_do_integral_num.setText("(当前可兑" + integral_num * integrationNum / scoreNum + "个启航币)");
                }


            }
        };

        HttpMethods.getInstance().getScore(subscriber, options, sessionMap);

    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.integral_exchange);
    }

    @Override
    protected void setOnClickListener() {

        // Validates and submits the exchange using the point cost shown in tv_integral, which is
        // empty when nothing is typed or the rate has not loaded.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String integral = tv_integral.getText().toString().trim();
                String balance_text = tv_integral_num.getText().toString().trim();




                if (TextUtils.isEmpty(integral)) {
                    Toast.makeText(IntegralExchangeQHBActivity.this, "兑换数量不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Catches a zero cost, which the watcher shows whenever the typed coin count is 0.
                if ("0".equals(integral)) {
                    Toast.makeText(IntegralExchangeQHBActivity.this, "兑换数量不能为0", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("fan", "需求数量integral:" + integral + "\n积分数量integral_num:" + integral_num);
                // Both values are points, the required cost against the displayed balance text;
                // for example, a cost of 300 against a balance of 250 is refused.
                int del_integral = Integer.parseInt(integral);
                int balance = Integer.parseInt(balance_text);
                if (del_integral > balance) {
                    Toast.makeText(IntegralExchangeQHBActivity.this, "超出可兑换数量", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The point cost, not the coin count, becomes the transfer amount.
                    confirm(integral);
                }
            }
        });


    }

    /**
     * Submits the exchange; on success it works out the new balance locally from the displayed
     * values instead of reloading it.
     */
    private void confirm(String integral) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);

        options.put("transAmount", integral);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(IntegralExchangeQHBActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {

                if ("200".equals(response.getStatus())) {
                    // The cost must be read from tv_integral before it is cleared below; a balance
                    // of 250 and a cost of 200 leave 50.
                    String balance_text = tv_integral_num.getText().toString().trim();

                    int balance = Integer.parseInt(balance_text);

                    String spent_text = tv_integral.getText().toString().trim();
                    int spent = Integer.parseInt(spent_text);

                    tv_integral.setText("");
                    tv_integral_num.setText((balance - spent) + "");
                    tv_lost_integral_num.setText("剩余积分:" + (balance - spent));
                    // Clearing the coin input also fires the watcher, which blanks tv_integral
                    // again.
                    et_integral.setText("");
                    Toast.makeText(IntegralExchangeQHBActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();
                    // integral_num is updated before the coin label is recomputed and before the
                    // watcher next compares against it; 50 points at 1 coin = 100 points makes the
                    // label show 0.
                    integral_num = balance - spent;

                    tv_do_integral_num.setText("(当前可兑" + integral_num * integrationNum / scoreNum + "个启航币)");
                } else {

                    // On failure the server's message is shown and the inputs are left as they
                    // were.
                    Toast.makeText(IntegralExchangeQHBActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };

        HttpMethods.getInstance().transScore(subscriber, options, sessionMap);

    }


    private TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Converts the typed coin count to its point cost on every change: 3 coins at 1 coin = 100
        // points gives 3 * 100 / 1 = 300.
        @Override
        public void afterTextChanged(Editable s) {
            String integral = s.toString();
            // The rate is known only once the score has loaded.
            if (!TextUtils.isEmpty(integral) && integrationNum != 0) {
                long coins = Long.parseLong(integral);
                long points = coins * scoreNum / integrationNum;
                tv_integral.setText(points + "");
                Log.d("fan", "points: " + points + "\nintegral_num:" + integral_num);
                // Exceeding the balance only warns here; the confirm click is what refuses the
                // submission.
                if (points > integral_num) {
                    Toast.makeText(IntegralExchangeQHBActivity.this, "超出可兑换数量", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Empty input or an unloaded rate blanks the cost, so the confirm click reports an
                // empty amount.
                tv_integral.setText("");
            }
        }
    };

    @Override
    public void back(View view) {
        // Sets the result before the base class handles the back action.
        back();
        super.back(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also reports the balance before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the displayed balance text under both the "integral" and "integral1" extras with
     * RESULT_CODE, then closes the screen.
     */
    private void back() {
        Intent intent = new Intent();
        String integral = tv_integral_num.getText().toString().trim();
        intent.putExtra("integral",integral);
        intent.putExtra("integral1",tv_integral_num.getText().toString().trim());
        setResult( RESULT_CODE, intent);
        finish();

    }
}
