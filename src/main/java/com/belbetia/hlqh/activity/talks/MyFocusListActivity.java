/*
 * Shows the user's followed posts as a paged list, ten per request, using the same paging scheme
 * as the other list screens: pageNo, lastPage and an append-only list that the adapter shares.
 * Unlike its siblings, setData() does the setup and the first fetch, and getData() is empty.
 * Tapping a row opens PostDetailActivity with type 2 and the post id. The second item listener
 * that TalkAdapter takes does nothing here.
 */
package com.belbetia.hlqh.activity.talks;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.TalkAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.TalkListResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的关注列表
 */
public class MyFocusListActivity extends BaseActivity {

	/**
	 * Page to request next. It increases only after a "200" response, so a failed page is asked
	 * for again.
	 */
	private int pageNo = 1;
	private SuperRecyclerView recyclerView;
	private List<String> list1;
	private List<TalkListResponse.DataBean.ListBean> list;
	private TalkAdapter adapter;
	/**
	 * True once the server marks the latest page as the last one. onMoreAsked then stops sending
	 * requests.
	 */
	private boolean lastPage;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
	}

	@Override
	protected void findViewById() {
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
	}

	/**
	 * Empty: list creation, listener setup and the first request all happen in setData().
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.my_focus);
		// The uuid is only written to the debug log and is not sent with any request.
		String uuid = Util.getUuid();
		Log.d("fan", "测试uuid: " + uuid);

		list1 = new ArrayList<>();
		list = new ArrayList<>();

		// The ids are read once and captured for the first request and for every load-more call.
		final String user_id = Util.getString(this, Constants.USER_ID);
		final String session_id = Util.getString(this, Constants.SESSION_ID);
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				if (!lastPage) {
					getFocusList(user_id, session_id);
				} else {
					recyclerView.hideMoreProgress();
				}
				// Cleared as soon as a request starts. The dialog shown in onStart covers the
				// network wait.
				recyclerView.hideProgress();
				recyclerView.getSwipeToRefresh().setRefreshing(false);
			}
		}, 1);
		getFocusList(user_id, session_id);
	}

	/**
	 * Builds the page query (userId, pageNo, pageSize 10) and the session map, then calls
	 * getFocusList. The result is handled in onNext.
	 */
	private void getFocusList(String user_id, String session_id) {
		Map<String, String> options = new HashMap<>();
		Map<String, String> sessionMap = new HashMap<>();
		options.put("userId", user_id);
		options.put("pageNo", "" + pageNo);
		options.put("pageSize", "10");
		sessionMap.put("user_id", user_id);
		sessionMap.put("session_id", session_id);

		Subscriber subscriber = new Subscriber<TalkListResponse>() {
			@Override
			public void onStart() {
				super.onStart();
				showDialog(MyFocusListActivity.this);
			}

			@Override
			public void onCompleted() {
				closeDialog();
			}

			@Override
			public void onError(Throwable e) {
				// Errors only close the dialog and write to the log. The user sees no message, and
				// pageNo stays the same for a retry.
				closeDialog();
				Log.d("fan", "e:" + e);
			}

			@Override
			public void onNext(TalkListResponse response) {
				// A not-logged-in reply shows its message once.
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(MyFocusListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					list.addAll(response.getData().getList());
					// The first successful page creates the adapter on the shared list. Later
					// pages append to that list and only notify.
					if (pageNo == 1) {
						setAdapter();
					} else {
						adapter.notifyDataSetChanged();
					}
					lastPage = response.getData().isLastPage();
					pageNo++;
				} else {
					Toast.makeText(MyFocusListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpMethods.getInstance().getFocusList(subscriber, options, sessionMap);
	}

	private void setAdapter() {
		adapter = new TalkAdapter(this, list, new MyItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// A view without an adapter position returns -1 and is ignored, which keeps
				// list.get in range.
				int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
				if (-1 != position) {
					TalkListResponse.DataBean.ListBean listBean = list.get(position);
					String id = listBean.getId();
					Intent intent = new Intent(MyFocusListActivity.this, PostDetailActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			}
		}, new MyItemClickPositionListener() {
			// Position clicks have no effect on this screen.
			@Override
			public void onItemClick(int position) {
			}
		});
		recyclerView.setAdapter(adapter);
	}

	/**
	 * No header action is set up on this screen.
	 */
	@Override
	protected void setOnClickListener() {
	}
}
