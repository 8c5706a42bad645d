/*
 * Shows a user's points balance with four pageable lists (exchanges, spending, income and a
 * combined list), switching which one is visible. onCreateView reads the user and session ids from
 * the arguments set by newInstance, binds the views, loads the score totals and the first exchange
 * page, and wires the click handlers. Each list has its own backing list, adapter, next page
 * number and last-page flag. A fetch appends a page of ten entries, and its subscriber builds the
 * adapter on page 1 or only notifies it after that. The other three lists are fetched the first
 * time their tab is shown with an empty list, and are reused until the popup or refreshData
 * empties them; their requests read the ids from Util's stored values rather than the arguments.
 */
package com.belbetia.hlqh.fragment.qihangbi;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.myintegral.ExchangeProcessActivity;
import com.belbetia.hlqh.adapter.item.MyIntegralExchangeAdapter;
import com.belbetia.hlqh.adapter.item.MyIntegralExchangeDetailAdapter;
import com.belbetia.hlqh.adapter.item.PopupWindowAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.fragment.BaseFragment;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.MyExchangeResponse;
import com.belbetia.hlqh.response.MyScoreResponse;
import com.belbetia.hlqh.response.TypeResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.CustomDecoration;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * Handles its own clicks: onClick dispatches on the view id for the two totals, the header label,
 * the points row and the back button.
 */
public class MyIntegralFragment extends BaseFragment implements View.OnClickListener{
    private TextView tv_total_income;
    private TextView tv_total_expenditure;
    private TextView tv_total_integral;
    private TextView tv_name;
    private ImageView iv_triangle;
    /**
     * Four lists stacked in one layout; every switch below hides the other three whenever it shows
     * one.
     */
    private SuperRecyclerView recyclerView_my_exchange;
    private SuperRecyclerView recyclerView_expenditure;
    private SuperRecyclerView recyclerView_income;
    private SuperRecyclerView recyclerView_all;
    /**
     * Adapter of the exchange tab, built over list_my_exchange itself, so appending to that list
     * and notifying shows new rows without a new adapter.
     */
    private MyIntegralExchangeAdapter adapter;
    private MyIntegralExchangeDetailAdapter adapter_income;
    private MyIntegralExchangeDetailAdapter adapter_all;
    private MyIntegralExchangeDetailAdapter adapter_expenditure;
    /**
     * Backing lists, one per tab. Each successful fetch appends its page with addAll, so a list
     * grows across pages until getData replaces it or the popup or refreshData empties it.
     */
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list_income;
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list_my_exchange;
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list_all;
    private ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list_expenditure;
    /**
     * Set from the server's isLastPage on each successful page. Once true, the more listeners stop
     * requesting and only hide the loading-more spinner.
     */
    private boolean lastPage_my_exchange;
    private boolean lastPage_income;
    private boolean lastPage_expenditure;
    private boolean lastPage_all;
    /**
     * Next page to request for each tab. Starts at 1 and advances only after a status 200
     * response, so a failed page is asked for again on the next scroll; a value of 1 also tells
     * the subscriber to build a fresh adapter.
     */
    private int pageNo_my_exchange=1;
    private int pageNo_income=1;
    private int pageNo_all=1;
    private int pageNo_expenditure=1;
    /**
     * Created on the first showPop call and reused afterwards.
     */
    private PopupWindow popup;
    /**
     * Popup entries; an entry's index is the case number showPop's click handler switches on (0
     * combined, 1 spending, 2 income, 3 exchanges), and isSelected 1 marks the last pick.
     */
    private ArrayList<TypeResponse> typeList;
    private PopupWindowAdapter popupWindowAdapter;
    /**
     * Root view kept across onCreateView calls; it is inflated only while still null and reused
     * after that.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments come from newInstance; getArguments returns null when none were set, and
        // this line would then throw.
        String user_id = getArguments().getString(Constants.USER_ID);
        String session_id = getArguments().getString(Constants.SESSION_ID);
        if (null==view){
            view = inflater.inflate(R.layout.fragment_my_integral, container, false);
        }
        // Order matters: findViews must run first because getData and setData write to the views
        // it binds, and getData also creates the lists the subscribers append to.
        findViews(view,user_id,session_id);
        getData(user_id,session_id);
        setData(user_id,session_id);
        setOnclickListener();
        return view;
    }

    /**
     * Only these five views get the fragment as listener; onClick ignores any other id.
     */
    private void setOnclickListener() {
        tv_total_income.setOnClickListener(this);
        tv_total_expenditure.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        view.findViewById(R.id.ll_integral).setOnClickListener(this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Fills the balance from the locally stored value. When getMyScore gets a status 200 response,
     * its onNext overwrites the same text with the server figure.
     */
    private void setData(String user_id, String session_id) {
        tv_total_integral.setText(""+Util.getLong(getActivity(), Constants.INTEGRATION_NUM));
    }

    /**
     * Requests the income, expenditure and balance totals: userId goes in the query options and
     * both ids in the session map handed to HttpMethods.
     */
    private void getMyScore(String user_id, String session_id) {
        Map<String,String> options = new HashMap<>();
        Map<String,String> sessionMap = new HashMap<>();
        options.put("userId",user_id);
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",session_id);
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
                // A failed request leaves the totals as they were and only shows the error toast.
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyScoreResponse response) {
                // Only status "200" updates the totals; any other status leaves them unchanged
                // without a message.
                if ("200".equals(response.getStatus())){
                    MyScoreResponse.DataBean data = response.getData();
                    tv_total_income.setText("总收入 "+data.getIncome());
                    long expenditure = data.getExpenditure();
                    // The absolute value is shown, so an expenditure reported as -250 and one
                    // reported as 250 both display as 250 after the label.
                    tv_total_expenditure.setText("总支出 "+Math.abs(expenditure));
                    tv_total_integral.setText(""+data.getMyIntegration());
                }
            }
        };
        HttpMethods.getInstance().getMyScore(subscriber,options,sessionMap);

    }

    /**
     * Resets the per-view state and starts the first loads. New lists are created on each call,
     * which drops anything loaded for an earlier view.
     */
    private void getData(String user_id, String session_id) {
        typeList = new ArrayList<>();
        list_my_exchange = new ArrayList<>();
        list_all = new ArrayList<>();
        list_expenditure = new ArrayList<>();
        list_income = new ArrayList<>();
        // A view created again starts its exchanges from page 1, and its adapter is built over the
        // new list at once, so no row of the old list stays to be tapped.
        pageNo_my_exchange = 1;
        if (adapter != null) {
            setAdapter();
        }
        // Four popup entries in the order the popup's switch expects; all start unselected (0).
        typeList.add(new TypeResponse("全部",0));
        typeList.add(new TypeResponse("支出",0));
        typeList.add(new TypeResponse("收入",0));
        typeList.add(new TypeResponse("我的兑换",0));
        getMyScore(user_id,session_id);
        getMyExchangeBefore(user_id, session_id);
    }

    /**
     * Registers the scroll-to-end pager for the exchange list, then fetches the current page. The
     * listener captures the ids, so later pages go out with the same ids as the first; the 1 is
     * the library's item threshold for asking for more.
     */
    private void getMyExchangeBefore(final String user_id, final String session_id) {
        recyclerView_my_exchange.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Past the last page no request is made and only the more-spinner is hidden.
                // Either way the progress and swipe-refresh indicators are cleared right away, not
                // when the response arrives.
                if (!lastPage_my_exchange) {
                    getMyExchange(user_id, session_id);
                }else{
                    recyclerView_my_exchange.hideMoreProgress();
                }
                recyclerView_my_exchange.hideProgress();
                recyclerView_my_exchange.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getMyExchange(user_id,session_id);
    }

    /**
     * Requests one page of exchanges with type 3 and ten entries per page, using the current
     * pageNo_my_exchange.
     */
    private void getMyExchange(String user_id, String session_id) {
        Map<String,String> options = new HashMap<>();
        Map<String,String> sessionMap = new HashMap<>();
        options.put("userId",user_id);
        options.put("type","3");
        options.put("pageNo",""+pageNo_my_exchange);
        options.put("pageSize","10");
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",session_id);
        Subscriber<MyExchangeResponse> subscriber = new Subscriber<MyExchangeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the spinners are hidden; no toast is shown here, and the
                // unchanged page number means the same page is requested on the next scroll.
                recyclerView_my_exchange.hideProgress();
                recyclerView_my_exchange.hideMoreProgress();
            }

            @Override
            public void onNext(MyExchangeResponse myExchangeResponse) {
                if ("200".equals(myExchangeResponse.getStatus())){
                    // Example: page 1 brings 10 entries with isLastPage false, so the list holds
                    // 10, a new adapter is built and pageNo becomes 2. The next scroll requests
                    // pageNo 2, and its entries land behind the first 10.
                    list_my_exchange.addAll(myExchangeResponse.getData().getPage().getList());
                    if (pageNo_my_exchange==1) {
                        setAdapter();
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    lastPage_my_exchange = myExchangeResponse.getData().getPage().isLastPage();
                    pageNo_my_exchange++;
                }else{
                    // A non-200 answer on an empty list still builds the adapter over that empty
                    // list. Entries already shown are kept untouched.
                    if (list_my_exchange.size()==0){
                        setAdapter();
                    }
                }
                // Runs after both branches, so the adapter is notified even right after page 1
                // built it.
                adapter.notifyDataSetChanged();
                recyclerView_my_exchange.hideProgress();
                recyclerView_my_exchange.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getMyExchange(subscriber,options,sessionMap);
    }

    /**
     * The three detail tabs share one adapter class. Each adapter wraps its tab's own list, so
     * later addAll calls followed by notifyDataSetChanged extend what it shows.
     */
    private void setAdapterIncome(ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list) {
        adapter_income = new MyIntegralExchangeDetailAdapter(getActivity(),list);
        recyclerView_income.setAdapter(adapter_income);
    }
    private void setAdapterAll(ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list) {
        adapter_all = new MyIntegralExchangeDetailAdapter(getActivity(),list);
        recyclerView_all.setAdapter(adapter_all);
    }
    private void setAdapterExpenditure(ArrayList<MyExchangeResponse.DataBean.PageBean.ListBean> list) {
        adapter_expenditure = new MyIntegralExchangeDetailAdapter(getActivity(),list);
        recyclerView_expenditure.setAdapter(adapter_expenditure);
    }

    /**
     * Replaces the exchange adapter with a new one over list_my_exchange. Both click listeners
     * open ExchangeProcessActivity with the same four extras taken from the tapped entry.
     */
    private void setAdapter() {
        adapter = new MyIntegralExchangeAdapter(getActivity(), list_my_exchange, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The position is read from the child view rather than captured when the row was
                // bound, so rows appended by later pages still map to the right list entry.
                // NO_POSITION means the row is not bound to the adapter and is ignored.
                int position = recyclerView_my_exchange.getRecyclerView().getChildAdapterPosition(view);
                if (RecyclerView.NO_POSITION!=position){
                    Intent intent = new Intent(getActivity(), ExchangeProcessActivity.class);
                    MyExchangeResponse.DataBean.PageBean.ListBean listBean = list_my_exchange.get(position);
                    intent.putExtra("id",listBean.getId());
                    intent.putExtra("businessName",listBean.getBusinessName());
                    intent.putExtra("transDate",listBean.getTransDate());
                    intent.putExtra("status",listBean.getStatus());
                    startActivity(intent);
                }
            }
        }, new MyItemClickPositionListener() {
            // Receives the position straight from the adapter and sends the same id, businessName,
            // transDate and status extras as the view-based listener above.
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ExchangeProcessActivity.class);
                MyExchangeResponse.DataBean.PageBean.ListBean listBean = list_my_exchange.get(position);
                intent.putExtra("id",listBean.getId());
                intent.putExtra("businessName",listBean.getBusinessName());
                intent.putExtra("transDate",listBean.getTransDate());
                intent.putExtra("status",listBean.getStatus());
                startActivity(intent);
            }
        });
        recyclerView_my_exchange.setAdapter(adapter);
    }

    /**
     * Binds the views from the given root, gives each of the four lists a vertical layout and
     * divider, and makes the exchange list the one shown at start.
     */
    private void findViews(View view, String user_id, String session_id) {
        tv_total_integral = (TextView) view.findViewById(R.id.tv_total_integral);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_total_income = (TextView) view.findViewById(R.id.tv_total_income);
        tv_total_expenditure = (TextView) view.findViewById(R.id.tv_total_expenditure);
        recyclerView_my_exchange = (SuperRecyclerView) view.findViewById(R.id.recyclerView_my_exchange);
        recyclerView_expenditure = (SuperRecyclerView) view.findViewById(R.id.recyclerView_expenditure);
        recyclerView_income = (SuperRecyclerView) view.findViewById(R.id.recyclerView_income);
        recyclerView_all =(SuperRecyclerView) view.findViewById(R.id.recyclerView_all);
        iv_triangle = (ImageView) view.findViewById(R.id.iv_triangle);
        setRecyclerViewManager(recyclerView_my_exchange);
        setRecyclerViewManager(recyclerView_expenditure);
        setRecyclerViewManager(recyclerView_income);
        setRecyclerViewManager(recyclerView_all);
        recyclerView_my_exchange.setVisibility(View.VISIBLE);
    }

    /**
     * Vertical linear layout with a divider decoration between rows.
     */
    private void setRecyclerViewManager(SuperRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }
    /**
     * Stores both ids under the same Constants keys that onCreateView reads back from the
     * arguments.
     */
    public static MyIntegralFragment newInstance(String user_id, String session_id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.USER_ID,user_id);
        bundle.putString(Constants.SESSION_ID,session_id);
        MyIntegralFragment fragment = new MyIntegralFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Tapping a total switches to that tab, fetching only when its list is empty; tapping the
        // header label opens the type popup.
        switch (v.getId()) {
            case R.id.tv_total_income:
                showIncome();
                break;
            case R.id.tv_total_expenditure:
                showExpenditure();
                break;
            case R.id.tv_name:
                showPop();
                break;
            case R.id.ll_integral:
                // This branch runs only while the exchange list is hidden. Tapping the header while
                // that list already shows does nothing.
                if (View.GONE == recyclerView_my_exchange.getVisibility()) {
                    recyclerView_expenditure.setVisibility(View.GONE);
                    recyclerView_income.setVisibility(View.GONE);
                    recyclerView_all.setVisibility(View.GONE);
                    recyclerView_my_exchange.setVisibility(View.VISIBLE);
                    tv_name.setText("我的兑换");
                }
                break;
            case R.id.iv_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * Same pager setup as for the exchange list. The type is captured, so every later expenditure
     * page asks for the same type.
     */
    private void getMyExpenditureBefore(final String type) {
        recyclerView_expenditure.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage_expenditure) {
                    getMyExpenditure(type);
                }else{
                    recyclerView_expenditure.hideMoreProgress();
                }
                recyclerView_expenditure.hideProgress();
                recyclerView_expenditure.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getMyExpenditure(type);
    }

    /**
     * Fetches one expenditure page through the same getMyExchange call as the other tabs, set
     * apart only by the type parameter. The ids come from Util's stored values, not the fragment
     * arguments.
     */
    private void getMyExpenditure(final String type) {
        Map<String,String> options = new HashMap<>();
        Map<String,String> sessionMap = new HashMap<>();
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        options.put("userId",user_id);
        options.put("type",type);
        options.put("pageNo",""+pageNo_expenditure);
        options.put("pageSize","10");
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",Util.getString(getActivity(),Constants.SESSION_ID));
        Subscriber<MyExchangeResponse> subscriber = new Subscriber<MyExchangeResponse>() {
            @Override
            public void onCompleted() {
                // The list is shown only in onCompleted, so if the request
                // fails the visible tab stays as it was and the header label is not changed.
                if (View.VISIBLE==recyclerView_all.getVisibility()){
                    recyclerView_all.setVisibility(View.GONE);
                }
                if (View.VISIBLE==recyclerView_my_exchange.getVisibility()){
                    recyclerView_my_exchange.setVisibility(View.GONE);
                }
                if (View.VISIBLE==recyclerView_income.getVisibility()){
                    recyclerView_income.setVisibility(View.GONE);
                }
                recyclerView_expenditure.setVisibility(View.VISIBLE);
                tv_name.setText("我的支出");
            }

            @Override
            public void onError(Throwable e) {
                // Clears the loading-more state and toasts the error. The page number stays, so
                // the next scroll retries the same page.
                recyclerView_expenditure.hideMoreProgress();
                recyclerView_expenditure.setLoadingMore(false);
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyExchangeResponse myExchangeResponse) {
                // Same paging rules as the exchange list: append, build the adapter on page 1 or
                // notify it after that, and advance the page only on status 200.
                if ("200".equals(myExchangeResponse.getStatus())){
                    list_expenditure.addAll(myExchangeResponse.getData().getPage().getList());
                    if (pageNo_expenditure==1) {
                        setAdapterExpenditure(list_expenditure);
                    }else {
                        adapter_expenditure.notifyDataSetChanged();
                    }
                    lastPage_expenditure = myExchangeResponse.getData().getPage().isLastPage();
                    pageNo_expenditure++;
                }else{
                    if (list_expenditure.size()==0){
                        setAdapterExpenditure(list_expenditure);
                    }
                }
                adapter_expenditure.notifyDataSetChanged();
                recyclerView_expenditure.hideProgress();
                recyclerView_expenditure.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getMyExchange(subscriber,options,sessionMap);
    }

    /**
     * Pager for the income list, built like the expenditure one; the captured type is reused for
     * every later income page.
     */
    private void getMyIncomeBefore(final String type) {
        recyclerView_income.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage_income) {
                    getMyIncome(type);
                }else{
                    recyclerView_income.hideMoreProgress();
                }
                recyclerView_income.hideProgress();
                recyclerView_income.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getMyIncome(type);
    }

    /**
     * Fetches one income page with the type given by showIncome, reading the ids from Util's
     * stored values.
     */
    private void getMyIncome(final String type) {
        Map<String,String> options = new HashMap<>();
        Map<String,String> sessionMap = new HashMap<>();
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        options.put("userId",user_id);
        options.put("type",type);
        options.put("pageNo",""+pageNo_income);
        options.put("pageSize","10");
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",Util.getString(getActivity(),Constants.SESSION_ID));
        Subscriber<MyExchangeResponse> subscriber = new Subscriber<MyExchangeResponse>() {
            // Shows the income list once the request completes, hiding whichever other list is
            // visible and setting the header label.
            @Override
            public void onCompleted() {
                if (View.VISIBLE==recyclerView_all.getVisibility()){
                    recyclerView_all.setVisibility(View.GONE);
                }
                if (View.VISIBLE==recyclerView_expenditure.getVisibility()){
                    recyclerView_expenditure.setVisibility(View.GONE);
                }
                if (View.VISIBLE==recyclerView_my_exchange.getVisibility()){
                    recyclerView_my_exchange.setVisibility(View.GONE);
                }
                recyclerView_income.setVisibility(View.VISIBLE);
                tv_name.setText("我的收入");
            }

            @Override
            public void onError(Throwable e) {
                // Clears the loading-more state and toasts the error. Because onCompleted does not
                // follow, the visible tab stays as it was.
                recyclerView_income.hideMoreProgress();
                recyclerView_income.setLoadingMore(false);
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyExchangeResponse myExchangeResponse) {
                // Append on status 200, building the adapter on page 1 and advancing
                // pageNo_income; a failed first page still gets an adapter over the empty list.
                if ("200".equals(myExchangeResponse.getStatus())){
                    list_income.addAll(myExchangeResponse.getData().getPage().getList());
                    if (pageNo_income==1) {
                        setAdapterIncome(list_income);
                    }else {
                        adapter_income.notifyDataSetChanged();
                    }
                    lastPage_income = myExchangeResponse.getData().getPage().isLastPage();
                    pageNo_income++;
                }else{
                    if (list_income.size()==0){
                        setAdapterIncome(list_income);
                    }
                }
                adapter_income.notifyDataSetChanged();
                recyclerView_income.hideProgress();
                recyclerView_income.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getMyExchange(subscriber,options,sessionMap);
    }

    /**
     * Rotates the triangle, then drops the popup below the header label.
     */
    private void showPop() {
        setUp();
        // The popup and its adapter are built once and then reused. Later calls only show it
        // again, so the typeList selection state carries over between openings.
        if (null==popup){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_list, null);
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            popupWindowAdapter = new PopupWindowAdapter(getActivity(), typeList, new MyItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The loop leaves exactly one entry marked: every other index is set to 0 and
                    // the tapped one to 1.
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (RecyclerView.NO_POSITION!=position){
                        for (int i = 0; i <typeList.size() ; i++) {
                            if (i !=position){
                                typeList.get(i).setIsSelected(0);
                            }
                            typeList.get(position).setIsSelected(1);
                        }
                        popupWindowAdapter.notifyDataSetChanged();
                        // For combined, spending or income the page resets to 1 and the list is
                        // emptied first, so the show method always refetches from page 1;
                        // exchanges only unhides what is loaded. For example, picking income after
                        // two pages asks for pageNo 1 again, and the list refills with ten
                        // entries.
                        switch (position) {
                            case 0:
                                tv_name.setText("我的全部");
                                setDown();
                                pageNo_all = 1;
                                list_all.clear();
                                getAll();
                                break;
                            case 1:
                                setDown();
                                tv_name.setText("我的支出");
                                pageNo_expenditure = 1;
                                list_expenditure.clear();
                                showExpenditure();
                                break;
                            case 2:
                                setDown();
                                tv_name.setText("我的收入");
                                pageNo_income = 1;
                                list_income.clear();
                                showIncome();
                                break;
                            case 3:
                                setDown();
                                tv_name.setText("我的兑换");
                                showMyExchange();
                                break;
                        }
                        // The popup closes after any valid pick. The adapter is notified again, so
                        // the marks are current the next time it opens.
                        popup.dismiss();
                        popupWindowAdapter.notifyDataSetChanged();
                    }
                }
            });
            recyclerView.setAdapter(popupWindowAdapter);
            recyclerView.addItemDecoration(new CustomDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL, R.mipmap.ic_null_line, 10));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            // Built not focusable, then made focusable and outside-touchable with a bitmap
            // background, so a tap outside can dismiss it.
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.showAsDropDown(tv_name);
        }else {
            popup.showAsDropDown(tv_name);
        }
    }

    /**
     * setUp and setDown play the two rotate animations on the triangle for 500 ms each;
     * setFillAfter keeps the triangle in its end pose afterwards.
     */
    private void setUp() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        animation.setFillAfter(true);
        animation.setDuration(500);
        iv_triangle.startAnimation(animation);
    }
    private void setDown() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim1);
        animation.setFillAfter(true);
        animation.setDuration(500);
        iv_triangle.startAnimation(animation);
    }

    /**
     * Shows the combined list if it already holds entries. Otherwise it starts paging from
     * pageNo_all, which the popup sets to 1 before calling this.
     */
    private void getAll() {
        if (list_all.size()!=0){
            if (View.VISIBLE==recyclerView_income.getVisibility()){
                recyclerView_income.setVisibility(View.GONE);
            }
            if (View.VISIBLE==recyclerView_expenditure.getVisibility()){
                recyclerView_expenditure.setVisibility(View.GONE);
            }
            if (View.VISIBLE==recyclerView_my_exchange.getVisibility()){
                recyclerView_my_exchange.setVisibility(View.GONE);
            }
            recyclerView_all.setVisibility(View.VISIBLE);
            tv_name.setText("我的全部");
        }else{
            // The type this tab sends; getAllBefore captures it for every later page.
            String type = "";
            getAllBefore(type);
        }
    }

    /**
     * Pager for the combined list, built like the other tabs, reusing the captured type for each
     * later page.
     */
    private void getAllBefore(final String type) {
        recyclerView_all.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                if (!lastPage_all) {
                    getAllTurnover(type);
                }else{
                    recyclerView_all.hideMoreProgress();
                }
                recyclerView_all.hideProgress();
                recyclerView_all.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getAllTurnover(type);
    }

    /**
     * Fetches one combined page, reading the ids from Util's stored values like the spending and
     * income fetches.
     */
    private void getAllTurnover(final String type) {
        Map<String,String> options = new HashMap<>();
        Map<String,String> sessionMap = new HashMap<>();
        String user_id = Util.getString(getActivity(), Constants.USER_ID);
        options.put("userId",user_id);
        options.put("type",type);
        options.put("pageNo",""+pageNo_all);
        options.put("pageSize","10");
        sessionMap.put("user_id",user_id);
        sessionMap.put("session_id",Util.getString(getActivity(),Constants.SESSION_ID));
        Subscriber<MyExchangeResponse> subscriber = new Subscriber<MyExchangeResponse>() {
            @Override
            public void onCompleted() {
                // Shows the combined list only once the request completes, hiding whichever other
                // list is visible; a failed request leaves the current tab in place.
                if (View.VISIBLE==recyclerView_income.getVisibility()){
                    recyclerView_income.setVisibility(View.GONE);
                }
                if (View.VISIBLE==recyclerView_expenditure.getVisibility()){
                    recyclerView_expenditure.setVisibility(View.GONE);
                }
                if (View.VISIBLE==recyclerView_my_exchange.getVisibility()){
                    recyclerView_my_exchange.setVisibility(View.GONE);
                }
                recyclerView_all.setVisibility(View.VISIBLE);
                tv_name.setText("我的全部");
            }

            @Override
            public void onError(Throwable e) {
                // Clears the loading-more state and toasts the error. The page number stays for a
                // retry on the next scroll.
                recyclerView_all.hideMoreProgress();
                recyclerView_all.setLoadingMore(false);
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyExchangeResponse myExchangeResponse) {
                // Append on status 200, building the adapter on page 1 and advancing pageNo_all; a
                // failed first page still gets an adapter over the empty list.
                if ("200".equals(myExchangeResponse.getStatus())){
                    list_all.addAll(myExchangeResponse.getData().getPage().getList());
                    if (pageNo_all==1) {
                        setAdapterAll(list_all);
                    }else {
                        adapter_all.notifyDataSetChanged();
                    }
                    lastPage_all = myExchangeResponse.getData().getPage().isLastPage();
                    pageNo_all++;
                }else{
                    if (list_all.size()==0){
                        setAdapterAll(list_all);
                    }
                }
                adapter_all.notifyDataSetChanged();
                recyclerView_all.hideProgress();
                recyclerView_all.hideMoreProgress();
            }
        };
        HttpMethods.getInstance().getMyExchange(subscriber,options,sessionMap);
    }
    private void showMyExchange() {
        // Switching back to the exchange tab never refetches; it only unhides the
        // list, which keeps the pages already loaded.
        if (View.GONE == recyclerView_my_exchange.getVisibility()) {
            recyclerView_expenditure.setVisibility(View.GONE);
            recyclerView_income.setVisibility(View.GONE);
            recyclerView_all.setVisibility(View.GONE);
            recyclerView_my_exchange.setVisibility(View.VISIBLE);
            tv_name.setText("我的兑换");
        }
    }

    /**
     * A tab that already holds entries is only unhidden, with no request; an empty one is fetched
     * from page 1 with type 1. Tapping the income total twice therefore loads once, then just
     * shows the cached rows.
     */
    private void showIncome() {
        if (list_income.size()!=0){
            if (View.VISIBLE==recyclerView_all.getVisibility()){
                recyclerView_all.setVisibility(View.GONE);
            }
            if (View.VISIBLE==recyclerView_expenditure.getVisibility()){
                recyclerView_expenditure.setVisibility(View.GONE);
            }
            if (View.VISIBLE==recyclerView_my_exchange.getVisibility()){
                recyclerView_my_exchange.setVisibility(View.GONE);
            }
            recyclerView_income.setVisibility(View.VISIBLE);
            tv_name.setText("我的收入");
        }else {
            String type = "1";
            pageNo_income = 1;
            getMyIncomeBefore(type);
        }
    }

    /**
     * Same as showIncome for spending, fetching from page 1 with type 2 only when the list is
     * empty.
     */
    private void showExpenditure() {
        if (list_expenditure.size()!=0){
            if (View.VISIBLE==recyclerView_all.getVisibility()){
                recyclerView_all.setVisibility(View.GONE);
            }
            if (View.VISIBLE==recyclerView_my_exchange.getVisibility()){
                recyclerView_my_exchange.setVisibility(View.GONE);
            }
            if (View.VISIBLE==recyclerView_income.getVisibility()){
                recyclerView_income.setVisibility(View.GONE);
            }
            recyclerView_expenditure.setVisibility(View.VISIBLE);
            tv_name.setText("我的支出");
        }else {
            String expenditure = "2";
            pageNo_expenditure = 1;
            getMyExpenditureBefore(expenditure);
        }
    }

    /**
     * Reloads for the given ids: the totals and the first exchange page are fetched again, and the
     * other three lists are emptied so their tabs refetch when next shown. It needs onCreateView
     * to have run, since it uses the lists and views set up there.
     */
    public void refreshData(String user_id, String session_id) {
        getMyScore(user_id,session_id);
        list_all.clear();
        list_income.clear();
        list_expenditure.clear();
        list_my_exchange.clear();
        // The adapters are told at once, so no row stays bound to a cleared entry.
        if (adapter != null) adapter.notifyDataSetChanged();
        if (adapter_all != null) adapter_all.notifyDataSetChanged();
        if (adapter_income != null) adapter_income.notifyDataSetChanged();
        if (adapter_expenditure != null) adapter_expenditure.notifyDataSetChanged();
        // Only the exchange page number is reset here. The other tabs are reset to 1 by
        // showIncome, showExpenditure or the popup before they fetch.
        pageNo_my_exchange = 1;
        // Registers the pager again with the new ids; page 1's response builds a fresh exchange
        // adapter over the emptied list.
        getMyExchangeBefore(user_id,session_id);
        // The visibility switch happens at once rather than on completion, so the exchange tab
        // shows while its page is still loading.
        recyclerView_income.setVisibility(View.GONE);
        recyclerView_my_exchange.setVisibility(View.VISIBLE);
        recyclerView_expenditure.setVisibility(View.GONE);
        recyclerView_all.setVisibility(View.GONE);
    }
}
