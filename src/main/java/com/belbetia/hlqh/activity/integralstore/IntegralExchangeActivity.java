/*
 * Shows a goods item for exchange, lets the user pick a quantity within a limit, chooses a
 * shipping address and submits the order. Item data (id, goodsPrice, goodsImg, goodsMaxCount,
 * type) arrives as Intent extras; getData shows it, then requests the goods detail and the user's
 * stored address. addressId is shared state: getAddress or the AddAddressActivity result sets it,
 * and confirmExchange sends it. Both child screens start with one REQUEST_CODE and are told apart
 * by result code. A finished exchange passes RESULT_CODE and transCount back to this screen's
 * caller.
 */
package com.belbetia.hlqh.activity.integralstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.dialog.BaseDialog;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.AddressResponse;
import com.belbetia.hlqh.response.ChangeResponse;
import com.belbetia.hlqh.response.GoodsDetailResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class IntegralExchangeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the address screen and the result screen; onActivityResult tells them apart by
     * result code, not request code.
     */
    private static final int REQUEST_CODE = 1;
    private TextView tv_count;
    private TextView tv_all_price;
    private EditText et_remarks;
    private SimpleDraweeView icon;
    private TextView tv_add_address;
    private TextView tv_name_phone;
    private TextView tv_address;
    private TextView tv_introduction;
    private TextView tv_name;
    private View ll_address;
    /**
     * Returned to this activity's caller after a finished exchange, together with the exchanged
     * count.
     */
    public static final int RESULT_CODE = 3;
    /**
     * Quantity limit from the goodsMaxCount extra; the plus handler treats 0 as no limit.
     */
    private int goodsMaxCount;

    /**
     * Id of the address the order ships to. It stays null until getAddress returns an id or
     * AddAddressActivity returns one.
     */
    private String addressId;
    /**
     * Recomputes the total whenever tv_count changes, as the goodsPrice extra times the count:
     * price 50 and count 3 shows 150.
     */
    private TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            //editable.toString()拿到最新的字符
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                // Price and count are multiplied as longs, the same type as the price extra.
                tv_all_price.setText("" + getIntent().getLongExtra("goodsPrice", 0) * Long.parseLong(editable.toString()));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_exchange);
    }

    @Override
    protected void findViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // Attached at bind time, so every later plus or minus click updates the total through
        // afterTextChanged.
        tv_count.addTextChangedListener(listener);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);
        tv_introduction = (TextView) findViewById(R.id.tv_introduction);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        tv_name_phone = (TextView) findViewById(R.id.tv_name_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_address = findViewById(R.id.ll_address);
    }

    @Override
    protected void getData() {
        String id = getIntent().getStringExtra("id");
        final long goodsPrice = getIntent().getLongExtra("goodsPrice", 0);
        // The total first shows a single unit's price, until the first count change triggers the
        // watcher.
        tv_all_price.setText("" + goodsPrice);
        String goodsImg = getIntent().getStringExtra("goodsImg");
        // The goodsImg name is appended to the pictures' base address. When the name is empty, the
        // default mipmap is shown instead.
        final String goodsImgUrl = HttpMethods.FILES_URL + goodsImg;
        goodsMaxCount = getIntent().getIntExtra("goodsMaxCount", 0);
        TextView tv_max = (TextView) findViewById(R.id.tv_max);
        tv_max.setText("(最多兑换" + goodsMaxCount + "个)");
        if (!TextUtils.isEmpty(goodsImg)) {
            icon.setImageURI(Uri.parse(goodsImgUrl));
        } else {
            icon.setImageResource(R.mipmap.ic_default);
        }
        String user_id = Util.getString(IntegralExchangeActivity.this, Constants.USER_ID);
        String session_id = Util.getString(IntegralExchangeActivity.this, Constants.SESSION_ID);
        // The two requests run independently and may reply in either order; they update different
        // views.
        getGoodsDetail(user_id, session_id, id);
        getAddress(user_id, session_id);
    }

    /**
     * Loads the user's stored address. A 200 reply with a non-empty id fills the address block and
     * changes the button text. A missing id, a non-200 status or a failure hides ll_address, and
     * that later blocks the exchange.
     */
    private void getAddress(String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<AddressResponse> subscriber = new Subscriber<AddressResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                tv_add_address.setText("新增地址");
                ll_address.setVisibility(View.GONE);
            }

            @Override
            public void onNext(AddressResponse addressResponse) {
                if ("200".equals(addressResponse.getStatus())) {
                    AddressResponse.DataBean data = addressResponse.getData();
                    // An empty id counts as no saved address, even when the status is 200.
                    if (!TextUtils.isEmpty(data.getId())) {
                        addressId = data.getId();
                        tv_name_phone.setText("收货人：" + data.getReceiverName() + "     " + data.getPhone());
                        tv_address.setText(data.getAddress());
                        tv_add_address.setText("修改地址");
                    } else {
                        ll_address.setVisibility(View.GONE);
                    }
                } else {
                    ll_address.setVisibility(View.GONE);
                }
            }
        };
        HttpMethods.getInstance().getAddress(subscriber, options, sessionMap);
    }

    /**
     * Fetches the goods name and introduction by goods id; price, image and limit come from the
     * Intent extras instead.
     */
    private void getGoodsDetail(String user_id, String session_id, String id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("goodsId", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<GoodsDetailResponse> subscriber = new Subscriber<GoodsDetailResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(IntegralExchangeActivity.this, e);
            }

            @Override
            public void onNext(GoodsDetailResponse goodsDetailResponse) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(goodsDetailResponse.getCode())) {
                    Toast.makeText(IntegralExchangeActivity.this, goodsDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(goodsDetailResponse.getStatus())) {
                    GoodsDetailResponse.DataBean data = goodsDetailResponse.getData();
                    tv_name.setText(data.getGoodsName());
                    tv_introduction.setText(data.getGoodsIntroduction());
                } else {
                    Log.d("fan", goodsDetailResponse.getMessage());
                    Toast.makeText(IntegralExchangeActivity.this, goodsDetailResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getGoodsDetail(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("启航币兑换");
        // Hides the soft keyboard through tv_name's window token, so the keyboard is not up when
        // the screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
//隐藏软键盘
        imm.hideSoftInputFromWindow(tv_name.getWindowToken(), 0);
    }

    @Override
    protected void setOnClickListener() {
        View tv_exchange = findViewById(R.id.tv_exchange);
        // type 1 shows the exchange button and wires the plus, minus and exchange clicks. type 2
        // hides the exchange button and leaves plus and minus unwired. Any other value changes no
        // visibility and wires none of them. The address button is always wired.
        int type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            tv_exchange.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_reduce).setOnClickListener(this);
            findViewById(R.id.iv_plus).setOnClickListener(this);
            tv_exchange.setOnClickListener(this);
        } else if (2 == type) {
            tv_exchange.setVisibility(View.GONE);
        }

        tv_add_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reduce:
                String count = tv_count.getText().toString();
                // The count never goes below 1: "1" is written back as "1", and any other value is
                // decremented, so "3" becomes "2".
                if (!"1".equals(count)) {
                    tv_count.setText("" + (Integer.parseInt(count) - 1));
                } else {
                    tv_count.setText("1");
                }
                break;

            case R.id.iv_plus:
                String count1 = tv_count.getText().toString();
                // With no limit the count always grows. With a limit of 5, "4" becomes "5" and "5"
                // stays "5".
                if (0 == goodsMaxCount) {
                    tv_count.setText("" + (Integer.parseInt(count1) + 1));
                } else {
                    if (!("" + goodsMaxCount).equals(count1)) {
                        tv_count.setText("" + (Integer.parseInt(count1) + 1));
                    } else {
                        tv_count.setText("" + goodsMaxCount);
                    }
                }
                break;
            case R.id.tv_add_address:
                Intent intent = new Intent(IntegralExchangeActivity.this, AddAddressActivity.class);
                // The result comes back in onActivityResult with AddAddressActivity.RESULT_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_exchange:
                // ll_address visibility stands for "an address is chosen": it is hidden when none
                // was loaded and made visible when one is added.
                if (View.GONE != ll_address.getVisibility()) {
                    showConfirmDialog();
                } else {
                    Toast.makeText(IntegralExchangeActivity.this, R.string.please_add_address, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a dialog from dialog_confirm_pay. Confirm submits the exchange and closes the dialog;
     * cancel only closes it.
     */
    private void showConfirmDialog() {
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_pay) {
            @Override
            public void findViewById() {

            }

        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The request starts before dismiss but runs asynchronously, so the dialog closes
                // without waiting for the reply.
                confirmExchange();
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    /**
     * Sends the goods id, quantity, user id, remarks and current addressId. On status 200 it opens
     * the result screen with the server's total, goods name, count and date. That screen's
     * RESULT_CODE then finishes this activity in onActivityResult.
     */
    private void confirmExchange() {
        String remarks = et_remarks.getText().toString();
        String id = getIntent().getStringExtra("id");
        // The quantity is sent as the displayed text, the same value the total was computed from.
        String transCount = tv_count.getText().toString();
        String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("goodsId", id);
        options.put("transCount", transCount);
        options.put("userId", user_id);
        // Remarks are always sent, as an empty string when the field is empty.
        if (!TextUtils.isEmpty(remarks)) {
            options.put("transDescribe", remarks);
        } else {
            options.put("transDescribe", "");
        }
        options.put("addressId", addressId);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", Util.getString(IntegralExchangeActivity.this, Constants.SESSION_ID));
        Subscriber<ChangeResponse> subscriber = new Subscriber<ChangeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(IntegralExchangeActivity.this, e);
            }

            @Override
            public void onNext(ChangeResponse changeResponse) {
                if ("NOT_LOGGED_IN".equals(changeResponse.getCode())) {
                    Toast.makeText(IntegralExchangeActivity.this, changeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(changeResponse.getStatus())) {
                    ChangeResponse.DataBean data = changeResponse.getData();
                    Intent intent = new Intent(IntegralExchangeActivity.this, IntegralExchangeResultActivity.class);
                    intent.putExtra("price", data.getTransTotal());
                    intent.putExtra("goodsName", data.getGoodsName());
                    intent.putExtra("transCount", data.getTransCount());
                    intent.putExtra("transDate", data.getTransDate());
                    // Started for result with the shared REQUEST_CODE, so closing that screen
                    // reaches the IntegralExchangeResultActivity.RESULT_CODE branch below.
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(IntegralExchangeActivity.this, changeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().clickChange(subscriber, options, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use REQUEST_CODE; the result code decides which one replied.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == AddAddressActivity.RESULT_CODE) {
                Bundle bundle = data.getExtras();
                String name = bundle.getString("name");
                String phone = bundle.getString("phone");
                String address = bundle.getString("address");
                String addressId = bundle.getString("addressId");
                // An empty returned addressId leaves the previous address and visibility
                // unchanged.
                if (!TextUtils.isEmpty(addressId)) {
                    this.addressId = addressId;
                    // Made visible again because getAddress may have hidden it when no address
                    // existed; left hidden, it would keep blocking the exchange.
                    ll_address.setVisibility(View.VISIBLE);
                    tv_name_phone.setText("收货人：" + name + "    " + phone);
                    tv_address.setText(address);
                    tv_add_address.setText("修改地址");
                }
            } else if (resultCode == IntegralExchangeResultActivity.RESULT_CODE) {
                // The count from the result screen is passed unchanged to this activity's caller,
                // and both screens close in one step.
                int transCount = data.getExtras().getInt("transCount");
                Intent intent = new Intent();
                intent.putExtra("transCount", transCount);
                setResult(RESULT_CODE, intent);
                finish();
            }
        }
    }
}
