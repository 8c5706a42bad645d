/*
 * Shows a paged list of talk posts fetched with the user id and session id stored in preferences,
 * appending each page to one shared list behind a TalkAdapter. The active path runs getData →
 * getTalkListDelayed (a one-second delayed post) → requestTalkList (the request), and
 * PullLoadMoreRecyclerView's refresh and load-more callbacks re-enter getTalkListDelayed. A second
 * path, getTalkListBefore → getTalkList → setAdapter, does the same against the SuperRecyclerView
 * and advances pageNo itself. Both paths share list, adapter, pageNo and lastPage. Tapping a row
 * opens PostDetailActivity; the header controls open other screens.
 */
package com.belbetia.hlqh.activity.talks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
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

public class TalkListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows accumulated across pages; each successful response appends here before the adapter is
     * created or notified, and click handlers index it by adapter position.
     */
    private List<TalkListResponse.DataBean.ListBean> list;
    private List<String> list1;
    /**
     * Serves as the list widget for the getTalkListBefore path, and both click handlers use it to turn
     * a tapped view into an adapter position.
     */
    private SuperRecyclerView recyclerView;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * Copied from the last successful response's isLastPage; once true, load-more requests stop
     * and only the loading footer is closed.
     */
    private boolean lastPage;
    /**
     * 1-based page number sent as pageNo. The requestTalkList path increments it in onLoadMore before
     * requesting; the getTalkList path increments it after a successful response.
     */
    private int pageNo = 1;
    /**
     * Created when page 1 succeeds and only notified for later pages, so it stays null until the
     * first page arrives.
     */
    private TalkAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_list);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        // Vertical list with pull-up load-more enabled; setRefreshing(true) shows the indicator
        // before the first delayed request, and setPullLoadMoreCompleted in the subscriber clears
        // it.
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.setPushRefreshEnable(true);
        pullLoadMoreRecyclerView.setRefreshing(true);
        pullLoadMoreRecyclerView.setFooterViewText("加载更多");
    }

    @Override
    protected void getData() {
        // Both lists exist before the first request because onNext appends to list; this method
        // uses pullLoadMoreRecyclerView, so findViewById must have run first.
        list1 = new ArrayList<>();
        list = new ArrayList<>();
        // Credentials are read once and captured by the listener below, so refresh and load-more
        // reuse these values.
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);
        getTalkListDelayed(user_id, session_id);//模拟延迟测试

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page.
                pageNo = 1;
                if (adapter != null)
                    adapter.clearData();
                getTalkListDelayed(user_id, session_id);
            }

            @Override
            public void onLoadMore() {
                // Example: page 1 returned isLastPage false, so pageNo becomes 2 and the next
                // request sends pageNo "2"; after a page with isLastPage true, the footer is just
                // closed.
                if (!lastPage) {
                    pageNo++;
                    getTalkListDelayed(user_id, session_id);
                } else {
                    pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                }
            }
        });
    }

    /**
     * Delays the request by 1000 ms through a Handler on the calling thread's Looper, then calls
     * requestTalkList through runOnUiThread, which runs it directly when already on the main thread.
     */
    private void getTalkListDelayed(final String user_id, final String session_id) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        requestTalkList(user_id, session_id);
                    }
                });
            }
        }, 1000);
    }

    private void requestTalkList(String user_id, String session_id) {
        // options carries the query fields, with pageNo turned into a string and a fixed pageSize
        // of 10; sessionMap carries the user and session ids separately for HttpMethods.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo + "");
        options.put("pageSize", "10");
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<TalkListResponse> subscriber = new Subscriber<TalkListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // Completion and error both call setPullLoadMoreCompleted, so the refresh or load-more
            // indicator stops whichever way the request ends; an error steps pageNo back, so the
            // next load-more asks for the failed page again.
            @Override
            public void onCompleted() {
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "e:" + e);
                pageNo--;
                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                Util.onErrorToast(TalkListActivity.this, e);
            }

            @Override
            public void onNext(TalkListResponse response) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(TalkListActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                } else if ("200".equals(response.getStatus())) {
                    // Appends the page's rows; on page 1 the adapter is built around list, on
                    // later pages the existing adapter is told the data changed.
                    list.addAll(response.getData().getList());
                    if (pageNo == 1)
                        setPullLoadMoreAdapter();
                    else
                        adapter.notifyDataSetChanged();
                    // Stored after the adapter update so the next onLoadMore decides from this
                    // page's flag.
                    lastPage = response.getData().isLastPage();
                } else {
                    Toast.makeText(TalkListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getTalkList(subscriber, options, sessionMap);
    }

    private void setPullLoadMoreAdapter() {
        // Attaches to the pull-to-load list; the second, position-based listener has an empty
        // body, so only the view-based one reacts.
        adapter = new TalkAdapter(TalkListActivity.this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                // -1 is RecyclerView.NO_POSITION, returned when the view is not bound to an
                // adapter item; list.get(-1) would throw.
                if (-1 != position) {
                    TalkListResponse.DataBean.ListBean listBean = list.get(position);
                    // PostDetailActivity receives type 1 plus the post id, its upvote flag, upvote
                    // count and collection flag.
                    Intent intent = new Intent(TalkListActivity.this, PostDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("praise", listBean.getIsUpvote());
                    intent.putExtra("praiseCount", listBean.getUpvoteCount());
                    intent.putExtra("collect", listBean.getIsCollection());
                    TalkListActivity.this.startActivity(intent);
                }
            }
        }, new MyItemClickPositionListener() {

            @Override
            public void onItemClick(int position) {
            }
        });
        pullLoadMoreRecyclerView.setAdapter(adapter);
    }

    private void getTalkListBefore(final String user_id, final String session_id) {
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
                // Each more-request loads the next page unless the last one was final; either way
                // the progress views and swipe-refresh spinner are hidden at once, not when the
                // request finishes.
                if (!lastPage) {
                    getTalkList(user_id, session_id);
                } else {
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getTalkList(user_id, session_id);
    }

    /**
     * Same request as requestTalkList, but the subscriber calls showDialog in onStart and closeDialog
     * on completion or error.
     */
    private void getTalkList(String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("pageNo", pageNo + "");
        options.put("pageSize", "10");
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<TalkListResponse> subscriber = new Subscriber<TalkListResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(TalkListActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Log.d("fan", "e:" + e);
                Util.onErrorToast(TalkListActivity.this, e);
            }

            @Override
            public void onNext(TalkListResponse response) {
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(TalkListActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                } else if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData().getList());
                    if (pageNo == 1)
                        setAdapter();
                    else
                        adapter.notifyDataSetChanged();
                    lastPage = response.getData().isLastPage();
                    // pageNo advances only after success, so a failed request is retried with the
                    // same page number on the next more-request.
                    pageNo++;
                } else {
                    Toast.makeText(TalkListActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getTalkList(subscriber, options, sessionMap);
    }

    /**
     * Same click handling as setPullLoadMoreAdapter, but the adapter goes to the SuperRecyclerView.
     */
    private void setAdapter() {
        adapter = new TalkAdapter(TalkListActivity.this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(view);
                if (-1 != position) {
                    TalkListResponse.DataBean.ListBean listBean = list.get(position);
                    Intent intent = new Intent(TalkListActivity.this, PostDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", listBean.getId());
                    intent.putExtra("praise", listBean.getIsUpvote());
                    intent.putExtra("praiseCount", listBean.getUpvoteCount());
                    intent.putExtra("collect", listBean.getIsCollection());
                    TalkListActivity.this.startActivity(intent);
                }
            }
        }, new MyItemClickPositionListener() {

            @Override
            public void onItemClick(int position) {
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        TextView tv_title = (TextView) findViewById(R.id.mTitle);
        tv_title.setText(R.string.talks);
    }

    @Override
    protected void setOnClickListener() {
        // tv_right is registered too but is hidden and has no case in onClick, so it triggers
        // nothing.
        findViewById(R.id.tv_my_post).setOnClickListener(this);
        findViewById(R.id.tv_my_focus).setOnClickListener(this);
        findViewById(R.id.iv_post).setOnClickListener(this);

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("测试");
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each header control opens its own screen; ids not listed fall through with no action.
        switch (view.getId()) {
            case R.id.tv_my_post:
                startActivity(new Intent(this, MyTalkListActivity.class));
                break;
            case R.id.tv_my_focus:
                startActivity(new Intent(this, MyFocusListActivity.class));
                break;
            case R.id.iv_post:
                startActivity(new Intent(this, PostActivity.class));
                break;
        }
    }
}
