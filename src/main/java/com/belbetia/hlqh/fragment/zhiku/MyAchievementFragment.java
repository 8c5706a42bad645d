/*
 * Shows the user's stock-in and stock-out records with a balance total, and offers a filter popup,
 * an add-entry screen and a ranking screen. Each onCreateView rebinds the views, rebuilds the
 * filter types and an empty record list, and sends two requests. One request fills
 * tv_total_integral with the balance; the other appends records and sets a fresh adapter. When the
 * add-entry screen returns its result code, onActivityResult empties the records and requests them
 * again. The popup is built on first use and reused after that, and typeList holds which filter is
 * marked as selected.
 */
package com.belbetia.hlqh.fragment.zhiku;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.zhiku.CheckAchievementActivity;
import com.belbetia.hlqh.activity.zhiku.NewAddWarehouseActivity;
import com.belbetia.hlqh.activity.zhiku.RankingActivity;
import com.belbetia.hlqh.adapter.item.OutInAdapter;
import com.belbetia.hlqh.adapter.item.PopupWindowAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.fragment.BaseFragment;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.MyAchievementResponse;
import com.belbetia.hlqh.response.MyRestDayResponse;
import com.belbetia.hlqh.response.TypeResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.CustomDecoration;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的战绩界面
 */
public class MyAchievementFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Three filter entries in fixed order: all, stock in, stock out. The popup's position switch
     * relies on this order.
     */
    private ArrayList<TypeResponse> typeList;
    private TextView tv_name;
    /**
     * Built on the first showPop and kept, so later calls only show it again.
     */
    private PopupWindow popup;
    private PopupWindowAdapter popupWindowAdapter;
    private OutInAdapter outInAdapter;
    /**
     * Records behind the list adapter. A new empty list replaces it on each onCreateView, and it
     * is cleared before the reload that follows adding an entry.
     */
    private List<MyAchievementResponse.DataBean> dataBeanList;
    public static final int REQUEST_CODE = 201;
    private SuperRecyclerView recyclerView_all;
    private TextView tv_total_integral;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final String user_id = getArguments().getString(Constants.USER_ID);
        final String session_id = getArguments().getString(Constants.SESSION_ID);

        // The inflated view is kept across creations, but the steps below run on every call: views
        // are looked up again, data is reset and both requests are sent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_achievement, container, false);
        }
        findViews(view);
        getData(user_id, session_id);
        setOnclickListener();
        return view;
    }

    private void setOnclickListener() {
        // setClickable(false) runs after setOnClickListener, which marks the view clickable, so
        // the label ends up not clickable while still holding this listener.
        tv_name.setText(R.string.out_in_detail);
        tv_name.setOnClickListener(this);
        tv_name.setClickable(false);
        TextView tv_new_add = (TextView) view.findViewById(R.id.tv_new_add);

        // When Util.isAllow returns false, the add button is grayed out and gets no listener;
        // otherwise its taps go to onClick.
        if (!Util.isAllow(getActivity())) {
            tv_new_add.setTextColor(getResources().getColor(R.color.gray6));
            tv_new_add.setClickable(false);
        } else {
            tv_new_add.setOnClickListener(this);
        }

        view.findViewById(R.id.tv_ranking).setOnClickListener(this);

        recyclerView_all = (SuperRecyclerView) view.findViewById(R.id.recyclerView_all);
        recyclerView_all.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The view is reused when created again, and it keeps its divider.
        if (recyclerView_all.getRecyclerView().getItemDecorationCount() == 0) {
            recyclerView_all.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        }
    }

    private void getData(String user_id, String session_id) {
        typeList = new ArrayList<>();
        dataBeanList = new ArrayList<>();
        // All three entries start with a selection of 0; a popup click marks one of them 1.
        typeList.add(new TypeResponse("全部", 0));
        typeList.add(new TypeResponse("入库", 0));
        typeList.add(new TypeResponse("出库", 0));
        getMyRestDay(user_id, session_id);
        getMyAchievementList(user_id, session_id);
    }

    /**
     * 获取我的剩余天数余额
     *
     * @param user_id    用户id
     * @param session_id session id
     */
    private void getMyRestDay(String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        // Same map layout as the list request: userId as a query option, with user_id and
        // session_id in sessionMap.
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<MyRestDayResponse> subscriber = new Subscriber<MyRestDayResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyRestDayResponse response) {
                if ("200".equals(response.getStatus())) {
                    // Only a "200" status updates the balance; other statuses and errors leave the
                    // old text in place.
                    tv_total_integral.setText(response.getData().getBalance() + "");
                }
            }
        };

        HttpMethods.getInstance().getMyRestDay(subscriber, options, sessionMap);
    }

    private void getMyAchievementList(String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<MyAchievementResponse> subscriber = new Subscriber<MyAchievementResponse>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MyAchievementResponse response) {
                if ("200".equals(response.getStatus())) {
                    // Records are appended, not replaced, so a reload must clear dataBeanList
                    // first, as onActivityResult does; otherwise rows would repeat.
                    dataBeanList.addAll(response.getData());
                    // A new OutInAdapter is made and set for each successful reply.
                    setAdapter();
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().getMyAchievementList(subscriber, options, sessionMap);
    }

    private void setAdapter() {
        recyclerView_all.setVisibility(View.VISIBLE);
        outInAdapter = new OutInAdapter(getActivity(), dataBeanList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The tapped row's adapter position indexes dataBeanList, so the third row reads
                // element 2. That record's name, day count, category name, picture and description
                // go to the detail screen as extras.
                int position = recyclerView_all.getRecyclerView().getChildAdapterPosition(view);
                MyAchievementResponse.DataBean dataBean = dataBeanList.get(position);
                Intent intent = new Intent(getActivity(), CheckAchievementActivity.class);
                intent.putExtra("name", dataBean.getName());
                intent.putExtra("dayNum", dataBean.getDayNum());
                intent.putExtra("category", dataBean.getElitesCategory().getName());
                intent.putExtra("url", dataBean.getPicture());
                intent.putExtra("desc", dataBean.getDescripe());
                startActivity(intent);
            }
        });
        recyclerView_all.setAdapter(outInAdapter);
    }

    private void findViews(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_total_integral = (TextView) view.findViewById(R.id.tv_total_integral);
    }

    public static MyAchievementFragment newInstance(String user_id, String session_id) {
        MyAchievementFragment instance = new MyAchievementFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.USER_ID, user_id);
        bundle.putString(Constants.SESSION_ID, session_id);
        instance.setArguments(bundle);
        return instance;
    }

    public void refreshData(String user_id, String session_id) {
        // Returns at once; records here reload through onActivityResult instead.
        return;
    }

    @Override
    public void onClick(View v) {
        // The ids are read from the arguments on each click and passed on to the add and ranking
        // screens.
        String user_id = getArguments().getString(Constants.USER_ID);
        String session_id = getArguments().getString(Constants.SESSION_ID);

        switch (v.getId()) {

            case R.id.tv_name:
                showPop();
                break;
            case R.id.tv_new_add:
                Intent intent = new Intent(getActivity(), NewAddWarehouseActivity.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("session_id", session_id);
                // Started for a result, so onActivityResult can reload the records when this
                // screen reports NewAddWarehouseActivity.RESULT_CODE.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_ranking:
                Intent intent1 = new Intent(getActivity(), RankingActivity.class);
                intent1.putExtra("user_id", user_id);
                intent1.putExtra("session_id", session_id);
                startActivity(intent1);
                break;
        }
    }

    private void showPop() {
        setUp();
        if (popup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_list, null);
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            popupWindowAdapter = new PopupWindowAdapter(getActivity(), typeList, new MyItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    // getChildAdapterPosition returns RecyclerView.NO_POSITION when the view
                    // is not bound to an adapter position, and those clicks are ignored.
                    if (RecyclerView.NO_POSITION != position) {
                        // Every entry except the clicked one is reset to 0, and the clicked one is
                        // set to 1 on each pass. For position 2, entries 0 and 1 become 0 and
                        // entry 2 becomes 1.
                        for (int i = 0; i < typeList.size(); i++) {
                            if (i != position) {
                                typeList.get(i).setIsSelected(0);
                            }
                            typeList.get(position).setIsSelected(1);
                        }
                        popupWindowAdapter.notifyDataSetChanged();
                        // The cases follow the order of typeList: 0 for all, 1 for stock in, 2 for
                        // stock out.
                        switch (position) {
                            case 0:
                                tv_name.setText("全部");
                                setDown();
                                break;
                            case 1:
                                setDown();
                                tv_name.setText("入库");
                                break;
                            case 2:
                                setDown();
                                tv_name.setText("出库");
                                break;
                        }
                        // The popup closes after each valid pick, and the adapter is notified
                        // again so the marks are current when the popup next opens.
                        popup.dismiss();
                        popupWindowAdapter.notifyDataSetChanged();
                    }
                }
            });
            recyclerView.setAdapter(popupWindowAdapter);

            // Rows are separated by a drawable line, with a spacing value of 10 passed to
            // CustomDecoration.
            recyclerView.addItemDecoration(new CustomDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.mipmap.ic_null_line, 10));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
            // Width matches the parent and height wraps the rows. The popup is built unfocusable,
            // then made focusable before it is shown.
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // A background drawable is set so that, with outside touch enabled, a tap outside the
            // popup dismisses it.
            popup.setBackgroundDrawable(new BitmapDrawable());
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            // Anchored under tv_name on both the first call and later ones.
            popup.showAsDropDown(tv_name);
        } else {
            popup.showAsDropDown(tv_name);
        }
    }


    private void setUp() {
    }

    private void setDown() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the add screen's result code must match; any other result
        // leaves the records as they are.
        if (requestCode == REQUEST_CODE && resultCode == NewAddWarehouseActivity.RESULT_CODE) {
            dataBeanList.clear();
            String user_id = getArguments().getString(Constants.USER_ID);
            String session_id = getArguments().getString(Constants.SESSION_ID);
            getMyAchievementList(user_id, session_id);
        }
    }
}
