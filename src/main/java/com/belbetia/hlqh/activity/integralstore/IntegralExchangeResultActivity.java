/*
 * Shows the outcome of a finished exchange from Intent extras: goods name, count, formatted date
 * and total. It closes with RESULT_CODE and transCount. The Done button and the hardware back key
 * take the same path, so the caller always gets the code that makes it finish too.
 */
package com.belbetia.hlqh.activity.integralstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.utils.Util;

public class IntegralExchangeResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * IntegralExchangeActivity uses this value to tell this screen apart from the address screen,
     * which returns 1.
     */
    public static final int RESULT_CODE = 2;
    private TextView tv_right;
    private TextView tv_name;
    private TextView tv_count;
    private TextView tv_time;
    private TextView tv_price;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange_result1);
    }

    @Override
    protected void findViewById() {
        View iv_back = findViewById(R.id.iv_back);
        // Hidden so the only ways out are tv_right and the back key, and both set the result.
        iv_back.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_name.setText(getIntent().getStringExtra("goodsName"));
        tv_count.setText("" + getIntent().getIntExtra("transCount", 0));
        // transDate is a long formatted by Util.getFormatTime4; it falls back to 0 when the extra
        // is missing.
        tv_time.setText("" + Util.getFormatTime4(getIntent().getLongExtra("transDate", 0)));
        tv_price.setText("" + getIntent().getLongExtra("price", 0));
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("启航币兑换");

    }

    @Override
    protected void setOnClickListener() {
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                int transCount = getIntent().getIntExtra("transCount", 0);
                Intent intent = new Intent();
                intent.putExtra("transCount", transCount);
                setResult(RESULT_CODE, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling back here replaces the default finish, which would return a cancel, so the
        // caller still gets RESULT_CODE.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int transCount = getIntent().getIntExtra("transCount", 0);
            Intent intent = new Intent();
            intent.putExtra("transCount", transCount);
            setResult(RESULT_CODE, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
