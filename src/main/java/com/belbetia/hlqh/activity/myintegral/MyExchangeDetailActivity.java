/*
 * Shows the details of one coin exchange. getData first sets the goods image from the goodsImg
 * extra, falling back to a default icon when that extra is empty. It then fetches the record by id
 * through getTransDetail, with the stored user and session ids. onNext fills in the name, count,
 * total, remarks and introduction on a "200" status, and otherwise shows the server message.
 */
package com.belbetia.hlqh.activity.myintegral;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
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
 * 我的启航币兑换详情
 */
public class MyExchangeDetailActivity extends BaseActivity {

	private SimpleDraweeView icon;
	private TextView tv_name;
	private TextView tv_count;
	private TextView tv_all_price;
	private TextView tv_remarks;
	private TextView tv_introduction;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_detail);
	}

	@Override
	protected void findViewById() {
		icon = (SimpleDraweeView) findViewById(R.id.icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_all_price = (TextView) findViewById(R.id.tv_all_price);
		tv_remarks = (TextView) findViewById(R.id.tv_remarks);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);


	}

	@Override
	protected void getData() {
		String goodsImg = getIntent().getStringExtra("goodsImg");
		// The URL is built before the emptiness check but used only when goodsImg is non-empty; a
		// missing extra makes goodsImg null, which takes the default branch.
		String goodsImgUrl = HttpMethods.FILES_URL+goodsImg;
		if (!TextUtils.isEmpty(goodsImg)) {
			icon.setImageURI(Uri.parse(goodsImgUrl));
		}else {
			icon.setImageResource(R.mipmap.ic_default);
		}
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
			// No dialog is shown; after a failed request the text fields keep what the layout gave
			// them and the error is shown.
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Util.onErrorToast(MyExchangeDetailActivity.this, e);
			}

			@Override
			public void onNext(MyExchangeDetailResponse response) {
				// A not-logged-in reply shows its message once.
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(MyExchangeDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					MyExchangeDetailResponse.DataBean data = response.getData();
					tv_name.setText(data.getGoodsName());
					tv_count.setText(""+data.getTransCount());
					// Count and total are turned into Strings by concatenation before reaching
					// setText.
					tv_all_price.setText(""+data.getTransTotal());
					tv_remarks.setText(data.getTransDescribe());
					tv_introduction.setText(data.getGoodsIntroduction());
				} else {
					Toast.makeText(MyExchangeDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		};
		HttpMethods.getInstance().getTransDetail(subscriber, options, sessionMap);
	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText("启航币兑换");
	}

	@Override
	protected void setOnClickListener() {

	}
}
