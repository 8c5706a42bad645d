/*
 * Builds the coin screen from the launching intent's extras and refreshes its pages after an
 * exchange. setData creates a QHBAdapter, keeps every page alive and puts a custom view on each
 * tab. onActivityResult reuses the stored adapter, so it relies on setData having run. The user
 * and session ids for the refresh are read again from the intent that started this screen.
 */
package com.belbetia.hlqh.activity.integralstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.viewpager.QHBAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.fragment.qihangbi.IntegralShopFragment;
import com.belbetia.hlqh.fragment.qihangbi.MyIntegralFragment;

/**
 * The coin pages, the shop and my coins, in a ViewPager under a tab strip. A finished exchange
 * refreshes both pages.
 */
public class QHBActivity extends BaseActivity {

    private ViewPager view_pager;
    private TabLayout tab_layout;
    /**
     * Null until setData runs; kept so onActivityResult can reach the pages.
     */
    private QHBAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qhb);
    }

    @Override
    protected void findViewById() {
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void setData() {
        adapter = new QHBAdapter(getSupportFragmentManager(), this,
                getIntent().getLongExtra(Constants.INTEGRATION_NUM, 0),
                getIntent().getStringExtra(Constants.USER_ID),
                getIntent().getStringExtra(Constants.SESSION_ID),
                getIntent().getStringExtra(Constants.NAME),
                getIntent().getStringExtra(Constants.LOGIN_NAME),
                getIntent().getStringExtra(Constants.PHONE));
        view_pager.setAdapter(adapter);
        // An offscreen limit equal to the page count keeps all pages created while the user
        // switches tabs.
        view_pager.setOffscreenPageLimit(adapter.getCount());
        tab_layout.setupWithViewPager(view_pager);
        for (int i = 0; i < adapter.getCount(); i++) {
            tab_layout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child screen finishing with
        // IntegralExchangeActivity.RESULT_CODE triggers the refresh, whatever the request code.
        if (resultCode == IntegralExchangeActivity.RESULT_CODE) {
            // The casts below require page 0 to be an IntegralShopFragment and page 1 a
            // MyIntegralFragment; reordering QHBAdapter's pages throws ClassCastException here.
            String user_id = getIntent().getStringExtra(Constants.USER_ID);
            String session_id = getIntent().getStringExtra(Constants.SESSION_ID);
            ((IntegralShopFragment) adapter.getItem(0)).refreshData(user_id, session_id);
            ((MyIntegralFragment) adapter.getItem(1)).refreshData(user_id, session_id);
        }
    }
}
