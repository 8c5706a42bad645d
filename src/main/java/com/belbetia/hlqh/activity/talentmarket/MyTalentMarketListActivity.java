/*
 * Pages through the current user's talent market entries ten at a time and lists them. Each
 * request sends the user id, pageNo and pageSize; a successful response appends its items to the
 * shared list, records whether it was the last page and advances pageNo. SuperRecyclerView's more
 * listener asks for the next page until lastPage is set. Tapping a row opens
 * TalentMarketDetailActivity with type 2 and the entry's market id.
 */
package com.belbetia.hlqh.activity.talentmarket;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.MyTalentMarketAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.MyTalentMarketListResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 说明：项目市场
 */
public class MyTalentMarketListActivity extends BaseActivity {

    private List<String> list1;
    private MyTalentMarketAdapter adapter;
    private SuperRecyclerView recyclerView;
    private List<MyTalentMarketListResponse.DataBean.ListBean> list;
    /**
     * One-based number of the next page to ask for; it moves on only after a response with status
     * "200".
     */
    private int pageNo = 1;
    /**
     * Becomes true when the server reports the last page, after which scroll-to-end requests stop.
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

    @Override
    protected void getData() {
        list1 = new ArrayList<>();
        list = new ArrayList<>();
        // Read once here and captured by the more listener for every later page request.
        final String user_id = Util.getString(MyTalentMarketListActivity.this, Constants.USER_ID);
        final String session_id = Util.getString(MyTalentMarketListActivity.this, Constants.SESSION_ID);
        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Fetches the next page unless the last one has arrived; otherwise just hides the
                // load-more indicator.
                if (!lastPage) {
                    getMyTalentMarket(user_id, session_id);
                } else {
                    recyclerView.hideMoreProgress();
                }
                // Progress and the refresh spinner are cleared straight away, while the page
                // request may still be running.
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        //初始化一次
        getMyTalentMarket(user_id, session_id);
    }

    private void getMyTalentMarket(String user_id, String session_id) {
        Map<String, String> options =
                new HashMap<>();
        Map<String, String> sessionMap =
                new HashMap<>();
        options.put("userId", user_id);
        // Example: when the third page is due, pageNo is "3" with pageSize "10", asking for items
        // 21 to 30.
        options.put("pageNo", "" + pageNo);
        options.put("pageSize", "10");
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<MyTalentMarketListResponse> subscriber =
                new Subscriber<MyTalentMarketListResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        recyclerView.hideMoreProgress();
                        recyclerView.setLoadingMore(false);
                        Util.onErrorToast(MyTalentMarketListActivity.this, e);
                    }

                    @Override
                    public void onNext(MyTalentMarketListResponse projectResponse) {
                        // A not-logged-in reply shows its message once.
                        if ("NOT_LOGGED_IN".equals(projectResponse.getCode())) {
                            Toast.makeText(MyTalentMarketListActivity.this, projectResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if ("200".equals(projectResponse.getStatus())) {
                            // Appends to the list the adapter is bound to, so earlier pages stay
                            // above the new items.
                            list.addAll(projectResponse.getData().getList());
                            // The first page builds a fresh adapter; later pages only notify the
                            // existing one.
                            if (pageNo == 1) {
                                //设置适配器
                                setAdapter();
                            } else {
                                //更新
                                adapter.notifyDataSetChanged();
                            }
                            lastPage = projectResponse.getData().isLastPage();
                            // After a successful first page, pageNo becomes 2, so the next more
                            // event asks for page 2.
                            pageNo++;
                        } else {
                            Toast.makeText(MyTalentMarketListActivity.this, projectResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
        HttpMethods.getInstance().getMyTalentMarket(subscriber, options, sessionMap);
        // On the first load an adapter over the still empty list is bound as soon as the request
        // is sent; later pages keep the adapter, so the list stays where it was scrolled.
        if (adapter == null)
            setAdapter();
    }

    private void setAdapter() {
        adapter = new MyTalentMarketAdapter(MyTalentMarketListActivity.this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Maps the tapped row view to its adapter position; -1 means the view has no
                // current position and the tap is ignored.
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (-1 != position) {
                    MyTalentMarketListResponse.DataBean.ListBean listBean = list.get(position);
                    Intent intent = new Intent(MyTalentMarketListActivity.this, TalentMarketDetailActivity.class);
                    // Type 2 makes the detail screen hide the grab button and show the my-project
                    // title.
                    intent.putExtra("type", 2);
                    intent.putExtra("id", listBean.getMarketId());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.my_project);
    }

    @Override
    protected void setOnClickListener() {

    }
}
