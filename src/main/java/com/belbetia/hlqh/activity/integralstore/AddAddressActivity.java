/*
 * Collects a receiver's name, phone and address parts and saves them to the server as a new
 * shipping address. On success it hands the saved record back to the caller through setResult with
 * RESULT_CODE. The base-class hooks bind the fields, prefill the stored phone and attach the
 * confirm handler. The confirm click validates the input and calls saveAddress, whose subscriber
 * either finishes the screen with the result or shows the server's message.
 */
package com.belbetia.hlqh.activity.integralstore;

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
import com.belbetia.hlqh.response.AddressResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class AddAddressActivity extends BaseActivity {

    /**
     * Result code the caller compares against; IntegralExchangeActivity checks for this value to
     * pick up the new address.
     */
    public static final int RESULT_CODE = 1;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_province;
    private EditText et_city;
    private EditText et_region;
    private EditText et_detail_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void findViewById() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_region = (EditText) findViewById(R.id.et_region);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText("收货地址");
        // Prefills the phone stored under Constants.PHONE, so the user usually only fills in the
        // other fields.
        et_phone.setText(Util.getString(this, Constants.PHONE));
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String province = et_province.getText().toString();
                String city = et_city.getText().toString();
                String region = et_region.getText().toString();
                String detail_address = et_detail_address.getText().toString();
                // Only name, phone and detail are required. Province, city and region may be empty
                // and then add nothing to the joined address: "" + "CityA" + "" + "Street 5" gives
                // "CityAStreet 5".
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(detail_address)) {
                    saveAddress(name, phone, province, city, region, detail_address);
                } else {
                    Toast.makeText(AddAddressActivity.this, R.string.message_defect, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void saveAddress(String name, String phone, String province,
                             String city, String region, String detail_address) {
        // options holds the request fields, and sessionMap carries the user and session ids
        // separately; the same user_id goes into both.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        String user_id = Util.getString(AddAddressActivity.this, Constants.USER_ID);
        options.put("userId", user_id);
        options.put("receiverName", name);
        options.put("phone", phone);
        // The four parts are joined with no separator, so the server receives a single combined
        // address string.
        options.put("address", province + city + region + detail_address);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));
        Subscriber<AddressResponse> subscriber = new Subscriber<AddressResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(AddAddressActivity.this, e);
            }

            @Override
            public void onNext(AddressResponse addressResponse) {
                // Status is compared as the string "200". Any other status keeps the form open and
                // shows the server's message.
                if ("200".equals(addressResponse.getStatus())) {
                    AddressResponse.DataBean data = addressResponse.getData();
                    Intent intent = new Intent();
                    intent.putExtra("name", data.getReceiverName());
                    intent.putExtra("phone", data.getPhone());
                    intent.putExtra("address", data.getAddress());
                    // IntegralExchangeActivity.onActivityResult reads these extras under the same
                    // keys, and only shows the address when addressId is non-empty.
                    intent.putExtra("addressId", data.getId());
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    Toast.makeText(AddAddressActivity.this, addressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };
        // The request runs asynchronously and the callbacks above fire later. onError only shows a
        // toast, so the form stays filled for another try.
        HttpMethods.getInstance().addAddress(subscriber, options, sessionMap);
    }

}
