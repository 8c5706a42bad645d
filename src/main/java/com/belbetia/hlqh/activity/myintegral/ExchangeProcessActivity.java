/*
 * Shows the review progress of one exchange record. findViewById binds the views and at once fills
 * the name, time and status marker from Intent extras. getData then fetches the rest of the record
 * by id through getTransDetail, using the stored user and session ids. A loading dialog opens when
 * the request starts and is closed on either completion or error. On a "200" status the count,
 * approver, reason and, when present, shipping details are filled in.
 */
package com.belbetia.hlqh.activity.myintegral;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.MyExchangeDetailResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 兑换记录详情：审核进度
 */
public class ExchangeProcessActivity extends BaseActivity {
	private TextView tv_count;
	private TextView tv_approval_name;
	private TextView tv_cause;
	private View ll_logistics_company;
	private View ll_tracking_number;
	private TextView tv_logistics_company;
	private TextView tv_tracking_number;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_exchange_result);
	}

	@Override
	protected void findViewById() {
		View v_line = findViewById(R.id.v_line);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_approval_name = (TextView) findViewById(R.id.tv_approval_name);
		tv_cause = (TextView) findViewById(R.id.tv_cause);
		TextView tv_right1 = (TextView) findViewById(R.id.tv_right1);
		ll_logistics_company = findViewById(R.id.ll_logistics_company);
		ll_tracking_number = findViewById(R.id.ll_tracking_number);
		tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
		tv_tracking_number = (TextView) findViewById(R.id.tv_tracking_number);



		String businessName = getIntent().getStringExtra("businessName");
		// The ledger row's transDate, a String as MyIntegralFragment puts it.
		String transDate = getIntent().getStringExtra("transDate");
		String status = getIntent().getStringExtra("status");
		tv_name.setText(businessName);
		tv_time.setText(Util.getFormatTime4(transDate));

		// 0：待审核  1：通过 2:驳回
		if ("0".equals(status)) {
			// Pending keeps the connecting line and marker gray; a null or unknown status matches
			// no branch and leaves whatever the layout set.
			v_line.setBackgroundColor(getResources().getColor(R.color.gray1));
			tv_right1.setBackgroundResource(R.mipmap.ic_gray_circle);
		} else if ("1".equals(status)) {
			v_line.setBackgroundColor(getResources().getColor(R.color.green1));
			tv_right1.setBackgroundResource(R.mipmap.ic_pass);
		} else if ("2".equals(status)) {
			// Approved and rejected both turn the line green; only the marker icon tells them
			// apart.
			v_line.setBackgroundColor(getResources().getColor(R.color.green1));
			tv_right1.setBackgroundResource(R.mipmap.ic_refuse);
		}

	}

	@Override
	protected void getData() {
		String id = getIntent().getStringExtra("id");
		getTransDetail(id);
	}

	private void getTransDetail(String id) {
		Map<String, String> options = new HashMap<>();
		Map<String, String> sessionMap = new HashMap<>();
		options.put("id", id);
		sessionMap.put("user_id", Util.getString(this, Constants.USER_ID));
		sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));
		Subscriber<MyExchangeDetailResponse> subscriber = new Subscriber<MyExchangeDetailResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showDialog(ExchangeProcessActivity.this);
			}

			@Override
			public void onCompleted() {
				closeDialog();
			}

			@Override
			public void onError(Throwable e) {
				closeDialog();
				Util.onErrorToast(ExchangeProcessActivity.this, e);
			}

			@Override
			public void onNext(MyExchangeDetailResponse response) {
				// A not-logged-in reply shows its message once.
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(ExchangeProcessActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					MyExchangeDetailResponse.DataBean data = response.getData();
					// Concatenation turns the count into a String before it reaches setText.
					tv_count.setText(""+data.getTransCount());
					tv_approval_name.setText(data.getApproverName());
					tv_cause.setText(data.getApprovalContent());
					String trackingNumber = data.getTrackingNumber();
					// The shipping rows appear only when a tracking number exists, and the company
					// is shown only alongside it; for example, a record with no tracking number
					// hides both rows even if a company is set.
					if (!TextUtils.isEmpty(trackingNumber)) {
						tv_logistics_company.setText(data.getLogisticsCompany());
						tv_tracking_number.setText(data.getTrackingNumber());
						ll_logistics_company.setVisibility(View.VISIBLE);
						ll_tracking_number.setVisibility(View.VISIBLE);
					}else {
						ll_logistics_company.setVisibility(View.GONE);
						ll_tracking_number.setVisibility(View.GONE);
					}


				} else {
					Toast.makeText(ExchangeProcessActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		};
		// Same getTransDetail call as the exchange detail screen, sending the record id as option
		// "id".
		HttpMethods.getInstance().getTransDetail(subscriber, options, sessionMap);
	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText("审核进度");
	}

	@Override
	protected void setOnClickListener() {

	}


}
