/*
 * Shows the user's article messages as a paged list and opens one when tapped. getData creates
 * empty lists, reads the stored user and session ids, registers a load-more listener and fetches
 * the first page. Every fetch goes through getMessageList, which asks for page pageNo with ten
 * items. Each successful page is appended to messageList, the same list the adapter reads: the
 * first page builds the adapter and later pages only notify it. pageNo and lastPage carry paging
 * state between requests, and lastPage stops further ones.
 */
package com.belbetia.hlqh.activity.message;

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
import com.belbetia.hlqh.adapter.item.MessageAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.ArticleListResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class ArticleListActivity extends BaseActivity {

	private SuperRecyclerView recyclerView;
	/**
	 * Set from each successful response; while false, a load-more request fetches the next page.
	 */
	private boolean lastPage;
	private MessageAdapter adapter;
	private List<String> list;
	private List<ArticleListResponse.DataBean.ListBean> messageList;
	/**
	 * Hides the inherited RESULT_OK inside this class, so back sends 200 as the result code.
	 */
	public static final int RESULT_OK = 200;
	/**
	 * Next page to request, starting at 1; it advances only after a "200" response, so a failed
	 * page is requested again on the next load-more.
	 */
	private int pageNo = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
        String detail_type = Util.getString(this,Constants.DETAILS_TYPE );
		Log.d("fan", "detail_type: "+detail_type);
    }

	@Override
	protected void findViewById() {
		recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

	}

	@Override
	protected void getData() {
		list = new ArrayList<>();
		messageList = new ArrayList<>();
		final String user_id = Util.getString(this, Constants.USER_ID);
		final String session_id = Util.getString(this, Constants.SESSION_ID);
		// user_id and session_id are final so this listener and the request callbacks can capture
		// them.
		recyclerView.setupMoreListener(new OnMoreListener() {
			@Override
			public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
				// After the last page no request is sent and the more spinner is hidden; in both
				// cases the main progress and the swipe-refresh indicator are stopped at once,
				// without waiting for the response.
				if (!lastPage) {
					getMessageList(user_id, session_id);
				} else {
					recyclerView.hideMoreProgress();
				}
				recyclerView.hideProgress();
				recyclerView.getSwipeToRefresh().setRefreshing(false);

			}
		}, 1);
		getMessageList(user_id, session_id);


	}

	private void getMessageList(final String user_id, final String session_id) {
		Map<String, String> options = new HashMap<>();
		Map<String, String> sessionMap = new HashMap<>();
		options.put("userId", user_id);
		// Sent as text; for example the third load sends pageNo "3" with pageSize "10".
		options.put("pageNo", ""+pageNo);
		options.put("pageSize", "10");
		sessionMap.put("user_id", user_id);
		sessionMap.put("session_id", session_id);
		Subscriber<ArticleListResponse> subscriber = new Subscriber<ArticleListResponse>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {
				Log.d("fan", "e:" + e);
				recyclerView.hideProgress();
				recyclerView.hideMoreProgress();
				Util.onErrorToast(ArticleListActivity.this, e);
			}

			@Override
			public void onNext(ArticleListResponse response) {
				if ("NOT_LOGGED_IN".equals(response.getCode())) {
					Toast.makeText(ArticleListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else if ("200".equals(response.getStatus())) {
					messageList.addAll(response.getData().getList());//把最新获取到的数据加进去
					// pageNo still names the page just received, because it is incremented only
					// after this check; page 1 builds the adapter, later pages reuse it.
					if (pageNo == 1) {
						setAdapter(user_id, session_id);
					}else {
						adapter.notifyDataSetChanged();//通知适配器列表做了改动
					}
					lastPage = response.getData().isLastPage();
					pageNo++;
				} else {
					Toast.makeText(ArticleListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		HttpMethods.getInstance().getMessageList(subscriber, options, sessionMap);
	}

	private void setAdapter(final String user_id, final String session_id) {
		adapter = new MessageAdapter(this, messageList, new MyItemClickListener() {
			@Override
			public void onItemClick(View view) {
				// The tapped row's adapter position indexes messageList directly, since the
				// adapter was built on that same list.
				int pos = recyclerView.getRecyclerView().getChildAdapterPosition(view);

				ArticleListResponse.DataBean.ListBean listBean = messageList.get(pos);

				// Marked read in the local list before leaving; the adapter is notified afterwards
				// so rows are rebound from the list.
				listBean.setIsReaded("1");

				Intent intent = new Intent(ArticleListActivity.this, ArticleContentActivity.class);

				String id = listBean.getId();
				intent.putExtra("id", id);
				intent.putExtra("user_id", user_id);
				intent.putExtra("session_id", session_id);
				startActivity(intent);
				adapter.notifyDataSetChanged();
			}
		});
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void setData() {
		((TextView) findViewById(R.id.mTitle)).setText(R.string.message);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	public void back(View v) {
		// Returns an empty Intent with this class's RESULT_OK, 200.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

}
