/*
 * Shows a paged list of talent-market entries loaded from the server ten at a time, with a
 * top-right action that opens MyTalentMarketListActivity. getData() reads the stored user and
 * session ids, asks for page 1 and registers a load-more listener that asks for each later page
 * until the server reports the last one. Each response is appended to the shared list, which backs
 * the adapter built after the first page. Tapping a row opens TalentMarketDetailActivity for that
 * entry.
 */
package com.belbetia.hlqh.activity.talentmarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.TalentMarketAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.TalentMarketListResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class TalentMarketListActivity extends BaseActivity {
	/**
	 * Next page to request, starting at 1. It advances only after a response with status "200", so
	 * a failed or rejected request is asked for again with the same number on the next load-more.
	 */
	private int pageNo = 1;
	private SuperRecyclerView recyclerView;
	private TextView tv_right;
	private List<String> list1;
	private List<TalentMarketListResponse.DataBean.ListBean> list;
	private TalentMarketAdapter adapter;
	/**
	 * Copied from the latest successful response. While true, load-more sends no request and only
	 * hides the more-progress indicator.
	 */
	private boolean lastPage;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
	}

	@Override
	protected void findViewById() {
		tv_right = (TextView) findViewById(R.id.tv_right);
		// This label leads to MyTalentMarketListActivity; see setOnClickListener().
		tv_right.setText(R.string.my_project);
		tv_right.setVisibility(View.VISIBLE);
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
	}

	@Override
	protected void getData() {
		list1 = new ArrayList<>();
		list = new ArrayList<>();
		final String user_id = Util.getString(this, Constants.USER_ID);
		final String session_id = Util.getString(this, Constants.SESSION_ID);
		// The trailing 1 is the item threshold passed to the library for firing onMoreAsked.
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				if (!lastPage) {
					getTalentMarketList(user_id, session_id);
				} else {
					recyclerView.hideMoreProgress();
				}

				// These run as soon as the request is issued, not when it ends. The blocking
				// dialog from onStart covers the actual wait.
				recyclerView.hideProgress();
				recyclerView.getSwipeToRefresh().setRefreshing(false);
			}
		}, 1);
		getTalentMarketList(user_id, session_id);

	}

	@Override
	protected void setData() {
		// The title view is hidden here, leaving tv_right as the visible header action.
		findViewById(R.id.mTitle).setVisibility(View.GONE);
	}

	/**
	 * Sends the current pageNo with a fixed page size of 10, plus the session pair in a separate
	 * map. Paging state changes only in onNext.
	 */
	private void getTalentMarketList(String user_id, String session_id) {
		Map<String, String> options = new HashMap<>();
		Map<String, String> sessionMap = new HashMap<>();
		options.put("userId", user_id);
		// For example, after page 1 succeeds pageNo is 2, so the next call sends "2".
		options.put("pageNo", "" + pageNo);
		options.put("pageSize", "10");
		sessionMap.put("user_id", user_id);
		sessionMap.put("session_id", session_id);

		Subscriber subscriber = new Subscriber<TalentMarketListResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showDialog(TalentMarketListActivity.this);
			}

			@Override
			public void onCompleted() {
				closeDialog();
			}

			@Override
			public void onError(Throwable e) {
				Util.onErrorToast(TalentMarketListActivity.this, e);
				closeDialog();
				// A failed page hides its progress and lets the next scroll ask for it again.
				recyclerView.hideMoreProgress();
				recyclerView.setLoadingMore(false);
			}

			@Override
			public void onNext(TalentMarketListResponse response) {
				// A not-logged-in reply shows its message once.
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(TalentMarketListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					// Items are appended, never replaced, so the list keeps every page fetched so
					// far.
					list.addAll(response.getData().getList());
					// Page 1 builds the adapter around the same list. Later pages only need a
					// notify, because the adapter already holds that list.
					if (pageNo == 1) {
						setAdapter();
					} else {
						adapter.notifyDataSetChanged();
					}
					lastPage = response.getData().isLastPage();
					pageNo++;
				} else {
					Toast.makeText(TalentMarketListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
					recyclerView.hideMoreProgress();
					recyclerView.setLoadingMore(false);
				}
			}
		};
		HttpMethods.getInstance().getTalentMarketList(subscriber, options, sessionMap);
	}

	private void setAdapter() {
		adapter = new TalentMarketAdapter(this, list, new MyItemClickListener() {
			@Override
			public void onItemClick(View view) {
				int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
				// -1 means the view has no adapter position, for example while a layout is
				// pending. Without this check, list.get would throw.
				if (-1 != position) {
					TalentMarketListResponse.DataBean.ListBean listBean = list.get(position);
					String id = listBean.getId();
					String isMarket = listBean.getIsMarket();
					Intent intent = new Intent(TalentMarketListActivity.this, TalentMarketDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("id", id);
					// An empty or null isMarket is sent as "0", so the detail screen always
					// receives a value.
					intent.putExtra("isMarket", TextUtils.isEmpty(isMarket) ? "0" : isMarket);
					intent.putExtra("taskStatus",listBean.getTaskStatus());
					startActivity(intent);
				}
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TalentMarketListActivity.this, MyTalentMarketListActivity.class);
				startActivity(intent);
			}
		});
	}
}
