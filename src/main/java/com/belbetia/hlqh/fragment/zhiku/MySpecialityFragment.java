/*
 * Shows the signed-in user's speciality list in a recycler view and keeps it in step with the
 * screens it opens. On view creation it reads the user and session ids from the arguments set by
 * newInstance and fetches the list over the network. On a "200" reply it fills the list field and
 * builds a fresh adapter over it. Tapping a row opens a detail screen, and the add button opens a
 * creation screen, both for a result under one request code. onActivityResult then reloads the
 * whole list, edits one row in place or removes one row, depending on the result code.
 */
package com.belbetia.hlqh.fragment.zhiku;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.zhiku.CheckSpecialityActivity;
import com.belbetia.hlqh.activity.zhiku.NewAddSpecialityActivity;
import com.belbetia.hlqh.adapter.item.MySpecialityAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.fragment.BaseFragment;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.MySpecialityListResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 我的专业
 */
public class MySpecialityFragment extends BaseFragment {
    /**
     * Wraps the RecyclerView; its inner view is reached through getRecyclerView() for adapter
     * positions and decoration counts.
     */
    private SuperRecyclerView recyclerView;
    private MySpecialityAdapter adapter;

    /**
     * Rows behind the adapter. getList replaces this list on each fetch, and onActivityResult
     * edits or removes rows in it, relying on notifyDataSetChanged to show the change.
     */
    private List<MySpecialityListResponse.DataBean> list;
    private int pageNo = 1;
    private boolean lastPage;

    /**
     * Inflated once and kept, so a later onCreateView returns the same root view instead of
     * inflating again.
     */
    private View view;

    /**
     * Serves both as the request code for the two child screens and as the result code that asks
     * for a full reload.
     */
    private static final int REQUEST_CODE = 200;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects the arguments bundle that newInstance sets, holding both ids under the Constants
        // keys.
        Bundle bundle = getArguments();
        final String user_id = bundle.getString(Constants.USER_ID);
        final String session_id = bundle.getString(Constants.SESSION_ID);

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_speciality, container, false);
        }

        // Views are wired up and the list is fetched again on every call, even when the root view
        // is reused.
        findViews(view, user_id, session_id);
        getData(user_id, session_id);

        setOnclickListener(view, user_id, session_id);
        return view;
    }

    private void getData(String user_id, String session_id) {
        getList(user_id, session_id);
    }

    private void getList(String user_id, String session_id) {
        // A new list replaces the old one before each fetch, so rows from an earlier load are
        // dropped; the adapter is rebuilt over it only when the reply arrives.
        list = new ArrayList<>();
        getMySpeciality(user_id, session_id);
    }

    /**
     * 我的专业
     */
    private void getMySpeciality(String user_id, String session_id) {
        // The user id goes in the request options, while both ids go in a separate session map;
        // HttpMethods takes the two maps as distinct arguments.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<MySpecialityListResponse> subscriber = new Subscriber<MySpecialityListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged and shown as a toast; the list keeps whatever rows it
                // already had.
                Log.d("fan", "e:" + e);
                Util.onErrorToast(getActivity(), e);
            }

            @Override
            public void onNext(MySpecialityListResponse response) {
                // A not-logged-in reply shows its message once. Only a "200" status adds the
                // returned rows; any other status shows the server message and keeps the list as
                // it is.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData());
                    setAdapter();
                } else {
                    Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The call returns at once; onNext runs later with the reply, and that is where the list
        // is filled.
        HttpMethods.getInstance().getMySpecialityList(subscriber, options, sessionMap);
    }

    /**
     * 设置adapter
     */
    private void setAdapter() {
        // A new adapter is made on every successful reply and set on the recycler view, replacing
        // any earlier one.
        adapter = new MySpecialityAdapter(getActivity(), list, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The list position comes from the clicked row's adapter position; NO_POSITION means
                // the row is no longer bound to the adapter, so the click is ignored.
                final int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
                if (RecyclerView.NO_POSITION != position) {
                    Intent intent = new Intent(getActivity(), CheckSpecialityActivity.class);
                    String user_id = getArguments().getString(Constants.USER_ID);
                    String session_id = getArguments().getString(Constants.SESSION_ID);

                    // The detail screen gets the row's id plus the session values under plain
                    // keys; its result comes back through onActivityResult with REQUEST_CODE.
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("session_id", session_id);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置点击事件
     */
    private void setOnclickListener(View view, final String user_id, final String session_id) {
        // The right-hand title text serves as the add button. It is always shown, but it gets a
        // click listener only when Util.isAllow is true; otherwise it is grayed out and made
        // unclickable.
        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.add);

        if (!Util.isAllow(getActivity())) {
            tv_right.setTextColor(getResources().getColor(R.color.gray6));
            tv_right.setClickable(false);
        } else {
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The creation screen gets the ids under the Constants keys; if it returns
                    // result code 200, onActivityResult reloads the list.
                    Intent intent = new Intent(getActivity(), NewAddSpecialityActivity.class);
                    intent.putExtra(Constants.USER_ID, user_id);
                    intent.putExtra(Constants.SESSION_ID, session_id);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }
    }

    /**
     * 设置布局
     */
    private void findViews(View view, String user_id, String session_id) {
        view.findViewById(R.id.mTitle).setVisibility(View.GONE);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // A layout manager is set again on every view creation, since findViews runs each time
        // onCreateView is called.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The view is reused when created again, and it keeps its divider.
        if (recyclerView.getRecyclerView().getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        }
    }

    /**
     * Factory that stores both ids in the arguments bundle, which onCreateView and the click
     * handlers read back later.
     */
    public static MySpecialityFragment newInstance(String user_id, String session_id) {
        MySpecialityFragment fragment = new MySpecialityFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.USER_ID, user_id);
        bundle.putString(Constants.SESSION_ID, session_id);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void refreshData(String user_id, String session_id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code decides the action: 200 (the same value as REQUEST_CODE) reloads
        // everything, CheckSpecialityActivity.RESULT_OK updates one row, and RESULT_OK1 removes
        // one.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == REQUEST_CODE) {
                // The list is emptied before reloading so the fresh page is not appended after the
                // old rows, and the shown rows go with it.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                String user_id = getArguments().getString(Constants.USER_ID);
                String session_id = getArguments().getString(Constants.SESSION_ID);
                getList(user_id, session_id);
            } else if (CheckSpecialityActivity.RESULT_OK == resultCode) {
                // an item was edited: update it in place
                Bundle bundle = data.getExtras();
                // The edited values come back as extras; the "type" extra is stored as the
                // category name and "category" as the category id.
                String editedId = bundle.getString("id");
                String name = bundle.getString("name");
                String type = bundle.getString("type");
                String category = bundle.getString("category");
                String url = bundle.getString("url");
                String desc = bundle.getString("desc");
                int flag = bundle.getInt("flag");
                // The edit applies only when flag is 1; with any other flag the row stays as it
                // is. The loop stops at the first row whose id matches, so an edit for id "7"
                // updates only the first row with that id.
                if (1 == flag) {
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i).getId();
                        if (id.equals(editedId)) {
                            list.get(i).setName(name);
                            list.get(i).setCategoryName(type);
                            list.get(i).setCategoryId(category);
                            list.get(i).setUrl(url);
                            list.get(i).setDescripe(desc);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            } else if (CheckSpecialityActivity.RESULT_OK1 == resultCode) {
                // an item was deleted: remove it from the list
                String deletedId = data.getExtras().getString("id");
                Log.d("fan", "id: " + deletedId);
                // Removes only the first row whose id matches the returned id, then refreshes the
                // adapter; if no row matches, the list is left unchanged.
                for (int i = 0; i < list.size(); i++) {
                    String id = list.get(i).getId();
                    if (deletedId.equals(id)) {
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }

            }
        }
    }
}
