/*
 * Lists the user's own posts ten at a time and lets them delete several at once. The header button
 * switches between a normal mode and an edit mode by flipping each item's isShow flag. In edit
 * mode, tapping an item toggles its select flag. Tapping the button again removes the selected
 * items from the list, joins their ids into one comma-separated string and sends a single delete
 * request. Paging and list loading follow the same pageNo/lastPage scheme as the other list
 * screens.
 */
package com.belbetia.hlqh.activity.talks;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.TalkListResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class MyTalkListActivity extends BaseActivity {
	private int pageNo = 1;
	private SuperRecyclerView recyclerView;
	private List<String> list1;
	private List<TalkListResponse.DataBean.ListBean> list;
	private TalkAdapter adapter;
	private boolean lastPage;
	/**
	 * True in normal mode, when the button shows "删除". False in edit mode, when it shows "完成". It
	 * is flipped on every button tap.
	 */
	private boolean isModify = true;
	/**
	 * Rebuilt from empty on each confirm tap, and holds the ids of the items that were removed.
	 */
	private String postBarId;
	/**
	 * Kept as fields because deletePostBarList needs the same session outside getData().
	 */
	private String user_id;
	private String session_id;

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

	@Override
	protected void getData() {
		list1 = new ArrayList<>();
		list = new ArrayList<>();

		user_id = Util.getString(this, Constants.USER_ID);
		session_id = Util.getString(this, Constants.SESSION_ID);
		// The trailing 1 is the item threshold passed to the library for firing onMoreAsked. Once
		// lastPage is true, no request is sent.
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				if (!lastPage) {
					getMyTalkList(user_id, session_id);
				} else {
					recyclerView.hideMoreProgress();
				}

				// Spinners are cleared right away. The dialog from onStart covers the request
				// itself.
				recyclerView.hideProgress();
				recyclerView.getSwipeToRefresh().setRefreshing(false);
			}
		}, 1);
		getMyTalkList(user_id, session_id);
	}

	/**
	 * Requests page pageNo with size 10. Only a "200" reply appends items, stores lastPage and
	 * advances pageNo.
	 */
	private void getMyTalkList(String user_id, String session_id) {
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
				showDialog(MyTalkListActivity.this);
			}

			@Override
			public void onCompleted() {
				closeDialog();
			}

			@Override
			public void onError(Throwable e) {
				closeDialog();
				Log.d("fan", "e:" + e);
			}

			@Override
			public void onNext(TalkListResponse response) {
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(MyTalkListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					list.addAll(response.getData().getList());
					if (pageNo == 1) {
						// The adapter is created once, on the first page, over the shared list.
						// Deletions and later pages therefore only need notifyDataSetChanged.
						setAdapter();
					} else {
						adapter.notifyDataSetChanged();
					}
					lastPage = response.getData().isLastPage();
					pageNo++;
				} else {
					Toast.makeText(MyTalkListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpMethods.getInstance().getMyTalkList(subscriber, options, sessionMap);
	}

	private void setAdapter() {
		adapter = new TalkAdapter(this, list, new MyItemClickListener() {
			@Override
			public void onItemClick(View view) {
				int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
				// -1 means the view has no adapter position and is skipped.
				if (-1 != position) {
					TalkListResponse.DataBean.ListBean listBean = list.get(position);
					Intent intent = new Intent(MyTalkListActivity.this, PostDetailActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("id", listBean.getId());
					startActivity(intent);
				}
			}
		}, new MyItemClickPositionListener() {
			@Override
			public void onItemClick(int position) {
				// The listener receives a position directly, so it indexes the list without a
				// range check.
				String id = list.get(position).getId();
				int select = list.get(position).getSelect();
				Log.d("fan", "选择id: " + id);
				// Any value other than 1 becomes 1, and 1 becomes 0. For example, a select value
				// of 0 turns into 1.
				list.get(position).setSelect(select == 1 ? 0 : 1);
				adapter.notifyDataSetChanged();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.my_post);

	}

	@Override
	protected void setOnClickListener() {
		// The button label and visibility are set here, before the listener is attached.
		final TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("删除");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips every item's isShow between 1 and 0 on each tap. Values other than 0 or 1
				// are left unchanged.
				for (int i = 0; i < list.size(); i++) {
					int isShow = list.get(i).getIsShow();
					if (1 == isShow) {
						list.get(i).setIsShow(0);
					} else if (0 == isShow) {
						list.get(i).setIsShow(1);
					}
				}
				// Deletion runs only on the tap that leaves edit mode, because isModify is still
				// false at this point.
				if (!isModify) {
					postBarId = "";
					// Removing while iterating by index needs the step back below. Otherwise the
					// item that slides into slot i would be skipped.
					for (int i = 0; i < list.size(); i++) {
						TalkListResponse.DataBean.ListBean listBean = list.get(i);
						int select = listBean.getSelect();
						if (1 == select) {
							String id = listBean.getId();
							list.remove(i);
							// stay on this index, the next item has moved into it
							i--;
							// The ids collect with a trailing comma. For example, ids a and b
							// become "a,b,".
							postBarId += id + ",";
						}
					}

					// If nothing was selected, no request is sent.
					if (!TextUtils.isEmpty(postBarId)) {
						// Items have already left the local list at this point, before the server
						// answers.
						deletePostBarList(postBarId);
					}
				}

				// The mode and label switch on every tap, whether or not anything was deleted.
				isModify = !isModify;
				tv_right.setText(isModify ? "删除" : "完成");
				// A single notify covers both the isShow flips and any removals; there is no
				// adapter before the first page has arrived.
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sends the joined id string as postbarIds, with the same user and session as the list
	 * requests. It shows no dialog.
	 */
	private void deletePostBarList(String postBarId) {
		Map<String, String> options = new HashMap<>();
		Map<String, String> sessionMap = new HashMap<>();
		options.put("userId", user_id);
		options.put("postbarIds", postBarId);
		sessionMap.put("user_id", user_id);
		sessionMap.put("session_id", session_id);

		Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
			// Completion is not handled; a failed call shows its error.
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Util.onErrorToast(MyTalkListActivity.this, e);
			}

			@Override
			public void onNext(BaseResponse response) {
				// Only a "200" status shows the fixed success text. Any other status shows the
				// server's message.
				if ("200".equals(response.getStatus())) {
					Toast.makeText(MyTalkListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyTalkListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpMethods.getInstance().deletePostBarList(subscriber, options, sessionMap);
	}
}
