/*
 * Shows a paged list of points-shop goods with the user's current score, and opens an exchange
 * screen for a tapped item. onCreateView inflates the layout once, wires the views, then sends two
 * requests: one fills tv_right with the score, the other appends a page of goods to list and
 * advances pageNo. A scroll listener asks for the next page when the list comes to rest at its
 * end. The footer view serves as the in-flight mark: each goods request's onStart adds it, and its
 * onCompleted or onError removes it. refreshData empties list and resets pageNo, so the next reply
 * rebuilds the adapter from page one.
 */
package com.belbetia.hlqh.fragment.qihangbi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.integralstore.IntegralExchangeActivity;
import com.belbetia.hlqh.adapter.item.ListViewAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.fragment.BaseFragment;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.GoodsListResponse;
import com.belbetia.hlqh.response.MyScoreResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 积分商场
 */
public class IntegralShopFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private SuperRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1. It rises only after a successful goods reply, so a
     * failed page is asked for again at the next scroll stop. A value of 1 also makes onNext build
     * a new adapter instead of notifying the old one.
     */
    private int pageNo = 1;
    /**
     * Set by onScroll when the last row, counting header and footer, is on screen; read when
     * scrolling stops.
     */
    private boolean isLastShown;
    /**
     * Copied from each successful page's isLastPage; while it is true, no further pages are
     * requested.
     */
    private boolean lastPage;
    private ListView list_view;
    /**
     * Goods of every page loaded so far, in order. The adapter is built over this same list, so
     * appended items show after notifyDataSetChanged.
     */
    private ArrayList<GoodsListResponse.DataBean.ListBean> list;
    public static final int REQUEST_CODE = 1;
    private TextView tv_right;
    /**
     * Loading row shown under the list; while it is attached to list_view, a goods request counts
     * as in flight.
     */
    private View footer_view;
    private ListViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final long integration_num = getArguments().getLong(Constants.INTEGRATION_NUM, 0);
        final String user_id = getArguments().getString(Constants.USER_ID);
        final String session_id = getArguments().getString(Constants.SESSION_ID);
        String name = getArguments().getString(Constants.NAME);
        String login_name = getArguments().getString(Constants.LOGIN_NAME);
        String phone = getArguments().getString(Constants.PHONE);

        // The view is cached in a field, so a later onCreateView returns it unchanged, with no new
        // requests and no reset of list or pageNo.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_integral_shop, container, false);
            findViews(view, integration_num, user_id, session_id);
            getData(integration_num, user_id, session_id);
            setData(view, name);
        }
        return view;
    }

    private void setData(View view, String name) {
        view.findViewById(R.id.mTitle).setVisibility(View.GONE);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    /**
     * 获取我的积分
     */
    private void getMyScore(String user_id, String session_id) {

        // options carry the query field userId, while sessionMap carries both ids under the
        // user_id and session_id keys; HttpMethods takes both maps.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);

        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<MyScoreResponse> subscriber = new Subscriber<MyScoreResponse>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyScoreResponse response) {
                // Status arrives as a string; any status other than "200" leaves the score text
                // unchanged and shows no message.
                if ("200".equals(response.getStatus())) {
                    tv_right.setText(response.getData().getMyIntegration() + "");
                }
            }
        };

        HttpMethods.getInstance().getMyScore(subscriber, options, sessionMap);
    }

    private void getData(long integration_num, String user_id, String session_id) {
        getMyScore(user_id, session_id);
        getGoodsList(user_id, session_id);
        // onNext appends into list, so list must be assigned before any goods reply is delivered.
        list = new ArrayList<>();
    }

    private void getGoodsList(final String user_id, final String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();

        options.put("pageNo", pageNo + "");
        options.put("pageSize", "10");

        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<GoodsListResponse> subscriber = new Subscriber<GoodsListResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                // findViews already adds the footer, so for the first page the count is 1 and the
                // footer is not added twice. Later pages add it here, because the previous page's
                // completion removed it.
                if (list_view.getFooterViewsCount() == 0) {
                    list_view.addFooterView(footer_view);
                }
            }

            @Override
            public void onCompleted() {
                // The footer is removed in both onCompleted and onError; either way the in-flight
                // mark clears, which lets the scroll listener ask for another page.
                list_view.removeFooterView(footer_view);
            }

            @Override
            public void onError(Throwable e) {
                list_view.removeFooterView(footer_view);
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(GoodsListResponse response) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData().getList());
                    // On page 1 a new adapter is built over list, which also covers the path after
                    // refreshData; later pages only notify the existing adapter.
                    if (pageNo == 1) {
                        setListViewAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage = response.getData().isLastPage();
                    pageNo++;
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().getGoodsList(subscriber, options, sessionMap);
    }

    private void findViews(View view, final long integration_num, final String user_id, final String session_id) {
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        ImageView iv_home_head = (ImageView) view.findViewById(R.id.iv_home_head);
        int screenWidth = Util.getScreenWidth(getActivity());
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        View header_view = getActivity().getLayoutInflater().inflate(R.layout.header_inficator, null);
        ImageView iv_head = (ImageView) header_view.findViewById(R.id.iv_head);
        // The header image's params are resized and then applied to iv_home_head, so both views
        // share one LinearLayout.LayoutParams object. Height keeps a 751:239 width-to-height ratio
        // with integer division: a 1080-pixel screen gives 1080 * 239 / 751 = 343.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_head.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 239 / 751;
        iv_home_head.setLayoutParams(layoutParams);
        footer_view = getActivity().getLayoutInflater().inflate(R.layout.footer_inflator, null);
        list_view = (ListView) view.findViewById(R.id.list_view);
        list_view.addHeaderView(header_view);
        list_view.addFooterView(footer_view);

        // load the next page once the list comes to rest at its end
        list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLastShown && scrollState == SCROLL_STATE_IDLE) {
                    // The footer shows while a page is on its way, so a second stop at the end
                    // before the page arrives sends nothing.
                    if (!lastPage && list_view.getFooterViewsCount() == 0) {
                        getGoodsList(user_id, session_id);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer rows. With a header, 10 goods and
                // a footer it is 12, so a first index of 5 with 7 visible rows gives 12 and marks
                // the end as shown.
                isLastShown = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });
    }

    private void setListViewAdapter() {
        // Each call makes a new adapter and sets it, replacing any earlier one. The click callback
        // receives a position and reads that item from list.
        adapter = new ListViewAdapter(getActivity(), list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                // The exchange screen opens only when Util.isAllow returns true; otherwise the tap
                // does nothing.
                if (Util.isAllow(getActivity())) {
                    GoodsListResponse.DataBean.ListBean listBean = list.get(position);
                    String id = listBean.getId();
                    long goodsPrice = listBean.getGoodsPrice();
                    String goodsImg = listBean.getGoodsImg();
                    int goodsMaxCount = listBean.getGoodsMaxCount();
                    Intent intent = new Intent(getActivity(), IntegralExchangeActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("goodsPrice", goodsPrice);
                    intent.putExtra("goodsMaxCount", goodsMaxCount);
                    intent.putExtra("goodsImg", goodsImg);
                    // The item's id, price, image and maximum count travel as extras, with type
                    // fixed at 1; the result comes back under REQUEST_CODE.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        list_view.setAdapter(adapter);
    }

    /**
     * Packs all six values into the argument bundle under Constants keys; onCreateView reads them
     * back through getArguments.
     */
    public static IntegralShopFragment newInstance(long integration_num,
                                                   String user_id,
                                                   String session_id,
                                                   String name,
                                                   String login_name,
                                                   String phone) {

        Bundle bundle = new Bundle();
        bundle.putLong(Constants.INTEGRATION_NUM, integration_num);
        bundle.putString(Constants.USER_ID, user_id);
        bundle.putString(Constants.SESSION_ID, session_id);
        bundle.putString(Constants.NAME, name);
        bundle.putString(Constants.LOGIN_NAME, login_name);
        bundle.putString(Constants.PHONE, phone);

        IntegralShopFragment instance = new IntegralShopFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Reloads the score and restarts paging. list is emptied and pageNo set to 1 before the
     * request, so the reply takes the page-1 path and builds a new adapter; lastPage is then
     * overwritten by that reply.
     */
    public void refreshData(String user_id, String session_id) {
        getMyScore(user_id, session_id);
        list.clear();
        pageNo = 1;
        getGoodsList(user_id, session_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }
}
