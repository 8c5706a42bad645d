/*
 * Shows a list fetched from the server in pages of ten, for the user stored at login.
 * BaseActivity.setContentView, called from onCreate, runs findViewById, getData, setData and
 * setOnClickListener in that order, so the recycler view exists before getData registers its
 * load-more listener and asks for page one. The fields pageNo, lastPage and list carry paging
 * state between requests: each successful page appends to list, advances pageNo and records
 * whether the server marked it last. Pressing back twice within two seconds closes every
 * registered activity and ends the process.
 */
package com.belbetia.hlqh.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.personcenter.PersonActivity;
import com.belbetia.hlqh.adapter.item.ProjectPushAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.ProjectPushListResponse;
import com.belbetia.hlqh.utils.ActivityController;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 管理员
 */

public class AdministratorsActivity extends BaseActivity {
    private SuperRecyclerView recyclerView;
    /**
     * Set from the server's isLastPage flag after each successful page; once true, reaching the
     * end of the list sends no more requests.
     */
    private boolean lastPage;
    /**
     * Page to request next, starting at 1 and raised only after a page succeeds, so a failed page
     * is asked for again with the same number.
     */
    private int pageNo = 1;
    /**
     * Backing list handed to the adapter; pages are appended in place, so the adapter built for
     * page one shows later items after notifyDataSetChanged.
     */
    private List<ProjectPushListResponse.DataBean.ListBean> list;
    private ProjectPushAdapter adapter;
    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The right-hand title view stays hidden, so the count that setData writes into it is not
        // shown on this screen.
        findViewById(R.id.tv_right).setVisibility(View.GONE);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anministrator_list);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        // These are the values LoginActivity stores under USER_ID and SESSION_ID after a
        // successful login.
        final String user_id = Util.getString(this, Constants.USER_ID);
        final String session_id = Util.getString(this, Constants.SESSION_ID);

        recyclerView.setupMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Only a non-final page fetches more; on the last page the footer progress is just
                // hidden. Either way the main progress and the pull-to-refresh spinner stop at
                // once, before any request returns.
                if (!lastPage){
                    getProjectPushList(user_id, session_id);
                }else{
                    recyclerView.hideMoreProgress();
                }
                recyclerView.hideProgress();
                recyclerView.getSwipeToRefresh().setRefreshing(false);
            }
        }, 1);
        getProjectPushList(user_id, session_id);

    }

    private void getProjectPushList(final String user_id, final String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        // Example: after pages 1 and 2 succeed, pageNo is 3 and this sends "3".
        options.put("pageNo", "" + pageNo);
        options.put("pageSize", "10");
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);
        Subscriber<ProjectPushListResponse> subscriber = new Subscriber<ProjectPushListResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d("fan", "e:" + e);
                Util.onErrorToast(AdministratorsActivity.this, e);
                // A failed page hides its progress and lets the next scroll ask for it again.
                recyclerView.hideProgress();
                recyclerView.hideMoreProgress();
                recyclerView.setLoadingMore(false);
            }

            @Override
            public void onNext(ProjectPushListResponse response) {
                // The NOT_LOGGED_IN code is checked before the status and only shows the server
                // message; paging state stays as it was.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(AdministratorsActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                } else if ("200".equals(response.getStatus())) {
                    list.addAll(response.getData().getList());
                    // Page one builds and attaches the adapter; later pages only refresh it, since
                    // it already wraps list.
                    if (1 == pageNo) {
                        setAdapter(user_id, session_id);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    lastPage = response.getData().isLastPage();
                    // Raised after lastPage is read, so the next onMoreAsked asks for the
                    // following page.
                    pageNo++;
                } else {
                    Toast.makeText(AdministratorsActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    recyclerView.hideProgress();
                    recyclerView.hideMoreProgress();
                    recyclerView.setLoadingMore(false);
                }
            }
        };
        HttpMethods.getInstance().getProjectPushList(subscriber, options, sessionMap);
    }
    private void setAdapter(String user_id, String session_id) {
        adapter = new ProjectPushAdapter(this, list, new MyItemClickListener() {
            @Override
            public void onItemClick(View view) {
                recyclerView.getRecyclerView().getChildAdapterPosition(view);
            }
        });
        recyclerView.setAdapter(adapter);
    }
    @Override
    protected void setData() {
        TextView tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setText(getIntent().getStringExtra(Constants.NAME));

        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The count arrives as a long extra, 0 when absent, and becomes text by string
        // concatenation.
        tv_right.setText(getIntent().getLongExtra(Constants.INTEGRATION_NUM,0) + "");
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdministratorsActivity.this, PersonActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
     * always shows it.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t shows the hint and records t; another before t+2000 ms
            // exits, while one at t+2500 ms shows the hint again and restarts the window.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, R.string.click_double_login_out, Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                // Closes every activity registered in BaseActivity.onCreate, then ends the
                // process.
                ActivityController.finishAll();
                System.exit(0);
            }
        } else {
            // Back key-downs return true so the system does nothing more with them; other keys and
            // back key-ups keep default handling.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Replaces BaseActivity.back, which calls finish, with an empty body, so views wired to back
     * do nothing on this screen.
     */
    @Override
    public void back(View view) {
        
    }
}
