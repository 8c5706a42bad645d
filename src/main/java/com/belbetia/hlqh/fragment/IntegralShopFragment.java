/*
 * Shows a points shop: the user's point balance in the title bar and a paged list of goods loaded
 * from the server, where tapping a goods item opens the exchange screen. onCreateView builds the
 * view once, and findViews wires the list, header, loading footer and scroll listener before
 * getData starts the balance and first-page requests, because their callbacks write into those
 * views. The footer doubles as an in-flight marker: it is added when a page request starts and
 * removed when it completes or fails, and the scroll listener asks for the next page only while it
 * is absent. pageNo, lastPage and list are shared by the page callbacks, the scroll listener and
 * refreshData.
 */
package com.belbetia.hlqh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.belbetia.hlqh.activity.personcenter.PersonActivity;
import com.belbetia.hlqh.adapter.ListViewAdapter;
import com.belbetia.hlqh.common.Constants;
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

public class IntegralShopFragment extends BaseFragment {
  /**
   * Sent as the "pageSize" option of every goods request.
   */
  private static final int pageSize = 10;//服务器请求的数据个数
  private SuperRecyclerView recyclerView;
  private View view;
  /**
   * Set from each successful page response; once true, scrolling no longer requests pages.
   */
  private boolean lastPage;
  /**
   * Number of the next page to request; it only advances after a successful page, so a failed or
   * non-200 page is asked for again on the next scroll.
   */
  private int pageNo = 1;
  private ArrayList<GoodsListResponse.DataBean.ListBean> list;
  private TextView tv_right;
  private ListView list_view;
  /**
   * Written by onScroll and read by onScrollStateChanged.
   */
  private boolean isLastShown;
  private View footer_view;
  /**
   * Matched in onActivityResult so only results from the exchange screen are handled.
   */
  public static final int REQUEST_CODE = 1;//兑换页面的请求码


  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // A missing argument yields 0 here.
    final long integration_num = getArguments().getLong(Constants.INTEGRATION_NUM, 0);
    String user_id = getArguments().getString(Constants.USER_ID);
    String session_id = getArguments().getString(Constants.SESSION_ID);
    String name = getArguments().getString(Constants.NAME);
    String login_name = getArguments().getString(Constants.LOGIN_NAME);

    // The view is built and the requests are sent only once; later calls return the cached view
    // without reloading data.
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_integral_shop, container, false);
      // findViews must run first, because getData and the request callbacks use tv_right,
      // list_view and footer_view, which it assigns.
      findViews(view, integration_num, user_id, session_id);
      getData(integration_num, user_id, session_id);
      setData(view, name);
      setOnclickListener(name, login_name);
    }
    return view;
  }

  private void setOnclickListener(final String name, final String login_name) {
    view.findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(), PersonActivity.class);
        intent.putExtra("username", name);
        intent.putExtra("login_name", login_name);
        startActivity(intent);
      }
    });
  }

  private void setData(View view, String name) {
    ImageView iv_back = (ImageView) view.findViewById(R.id.iv_back);
    iv_back.setImageResource(R.mipmap.ic_logo_small);
    iv_back.setFocusable(false);

    TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
    tv_username.setText(name);
  }

  /**
   * Requests the current balance. A status of "200" replaces the balance text, while errors and
   * other statuses are ignored and leave the cached value shown.
   */
  private void getMyScore(String user_id, String session_id) {
    //获取我的积分
    Map<String, String> options = new HashMap<>();
    // The user and session ids go in a separate map from the request options.
    Map<String, String> sessionMap = new HashMap<>();
    options.put("userId", user_id);
    sessionMap.put("user_id", user_id);
    sessionMap.put("session_id", session_id);

    Subscriber<MyScoreResponse> subscriber = new Subscriber<MyScoreResponse>() {
      @Override public void onStart() {
        super.onStart();
      }

      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
      }

      @Override public void onNext(MyScoreResponse response) {
        if ("200".equals(response.getStatus())) {
          tv_right.setText("" + response.getData().getMyIntegration());
        }
      }
    };
    HttpMethods.getInstance().getMyScore(subscriber, options, sessionMap);
  }

  private void getData(long integration_num, String user_id, String session_id) {
    // 我的积分
    getMyScore(user_id, session_id);
    // 商品列表
    getGoodsList(user_id, session_id);

    // The list the adapter is built over; it must exist before the first page response reaches
    // onNext.
    list = new ArrayList<>();
    // 积分
    long integral_count =
        Util.getLong(getActivity(), Constants.INTEGRATION_NUM);
    tv_right.setText("" + integral_count);
  }

  private void getGoodsList(String user_id, String session_id) {
    //商品列表
    Map<String, String> options = new HashMap<>();
    Map<String, String> sessionMap = new HashMap<>();
    // Paging values travel as strings, e.g. the first request sends pageNo "1" and pageSize "10".
    options.put("pageNo", "" + pageNo);
    options.put("pageSize", "" + pageSize);
    sessionMap.put("user_id", user_id);
    sessionMap.put("session_id", session_id);

    Subscriber<GoodsListResponse> subscriber = new Subscriber<GoodsListResponse>() {
      @Override public void onStart() {
        super.onStart();
        // The footer added in findViews is still present for the first request, so this avoids
        // adding it twice.
        if (list_view.getFooterViewsCount() == 0) {
          list_view.addFooterView(footer_view);
        }
      }

      @Override public void onCompleted() {
        list_view.removeFooterView(footer_view);
      }

      @Override public void onError(Throwable e) {
        list_view.removeFooterView(footer_view);
        // A fragment that has left its activity has nowhere to show a message.
        if (getActivity() == null) {
          return;
        }
        Util.onErrorToast(getActivity(), e);
      }

      @Override public void onNext(GoodsListResponse response) {
        if (getActivity() == null) {
          return;
        }
        if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData().getList());
          // The first page (including the first after refreshData) builds a new adapter over list,
          // and later pages only notify the existing adapter of the appended rows.
          if (pageNo == 1) {
            setListViewAdapter();
          } else {
            adapter.notifyDataSetChanged();
          }
          lastPage = response.getData().isLastPage();
          // For example, after page 1 succeeds pageNo becomes 2, which the next scroll request
          // sends.
          pageNo++;
        } else {
          // A non-200 status shows the server message and leaves pageNo and lastPage unchanged.
          Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    };
    HttpMethods.getInstance().getGoodsList(subscriber, options, sessionMap);
  }

  private ListViewAdapter adapter;

  private void findViews(View view, long integration_num, final String user_id, final String session_id) {
    recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    ImageView iv_home_head = (ImageView) view.findViewById(R.id.iv_home_head);
    int screenWidth = Util.getScreenWidth(getActivity());

    tv_right = (TextView) view.findViewById(R.id.tv_right);

    View header_view =
        getActivity().getLayoutInflater().inflate(R.layout.header_inficator, null);
    ImageView iv_head = (ImageView) header_view.findViewById(R.id.iv_head);
    LinearLayout.LayoutParams layoutParams =
        (LinearLayout.LayoutParams) iv_head.getLayoutParams();
    layoutParams.width = screenWidth;
    // Keeps a 751:239 aspect ratio; a 1080-pixel screen gives 1080 * 239 / 751 = 343 pixels after
    // integer division.
    layoutParams.height = screenWidth * 239 / 751;
    // The params object read from the header image is resized in place and also set on
    // iv_home_head, so the two images share one params object.
    iv_home_head.setLayoutParams(layoutParams);

    footer_view = getActivity().getLayoutInflater().inflate(R.layout.footer_inflator, null);

    list_view = (ListView) view.findViewById(R.id.list_view);
    list_view.addHeaderView(header_view);
    list_view.addFooterView(footer_view);

    list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is requested only after scrolling stops with the last row in view, only
        // while the server has not reported the last page, and not while the loading footer of a
        // page on its way shows.
        if (isLastShown && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          if (!lastPage && list_view.getFooterViewsCount() == 0) {
            getGoodsList(user_id, session_id);
          }
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // totalItemCount counts the header and footer too; e.g. first 5 plus 6 visible equals
        // total 11, so the last row is showing.
        isLastShown = firstVisibleItem + visibleItemCount == totalItemCount;
      }
    });
  }


  private void setListViewAdapter() {
    adapter = new ListViewAdapter(getActivity(), list, new MyItemClickPositionListener() {
      // position is used directly as an index into list.
      @Override public void onItemClick(int position) {
        if (Util.isAllow(getActivity())) {
          GoodsListResponse.DataBean.ListBean data = list.get(position);
          final String id = data.getId();
          final long goodsPrice = data.getGoodsPrice();
          final String goodsImg = data.getGoodsImg();
          final int goodsMaxCount = data.getGoodsMaxCount();
          Intent intent = new Intent(getActivity(), IntegralExchangeActivity.class);
          intent.putExtra("id", id);
          intent.putExtra("goodsPrice", goodsPrice);
          intent.putExtra("goodsMaxCount", goodsMaxCount);
          intent.putExtra("goodsImg", goodsImg);
          intent.putExtra("type", 1);  // 进入兑换界面的类型
          // The request code lets onActivityResult recognise the result of this screen.
          startActivityForResult(intent, REQUEST_CODE);
        }
      }
    });

    list_view.setAdapter(adapter);
  }

  /**
   * Packs the arguments under the same Constants keys that onCreateView reads back.
   */
  public static IntegralShopFragment newInstance(long integration_num, String user_id,
      String session_id, String name, String login_name) {
    Bundle bundle = new Bundle();
    bundle.putLong(Constants.INTEGRATION_NUM, integration_num);
    bundle.putString(Constants.USER_ID, user_id);
    bundle.putString(Constants.SESSION_ID, session_id);
    bundle.putString(Constants.NAME, name);
    bundle.putString(Constants.LOGIN_NAME, login_name);
    IntegralShopFragment fragment = new IntegralShopFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public void refreshData(String user_id, String session_id) {
    getMyScore(user_id,session_id);
    // The list is emptied and pageNo reset before the request, so the first-page branch of onNext
    // builds a fresh adapter over the new results.
    list.clear();
    pageNo = 1;
    getGoodsList(user_id, session_id);
  }

  //从兑换页面返回后执行此方法
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a result from the exchange screen with its own result code is handled; other results
    // are passed to the superclass only.
    if (requestCode == REQUEST_CODE && resultCode == IntegralExchangeActivity.RESULT_CODE) {
      Bundle extras = data.getExtras();
      // Bundle.getInt returns 0 when "transCount" is absent.
      int transCount = extras.getInt("transCount");
      Log.d("fan","主界面fragment  transCount:"+transCount);
    }
  }
}
