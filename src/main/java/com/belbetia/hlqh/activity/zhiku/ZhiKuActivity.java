/*
 * Builds the think-tank pages from the launching intent's extras. setData passes the extras to a
 * ZhiKuAdapter, attaches it to the pager and gives each tab the adapter's custom view. No
 * offscreen limit is set here, so the ViewPager's default applies, unlike the other tabbed
 * screens.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.viewpager.ZhiKuAdapter;
import com.belbetia.hlqh.common.Constants;

/**
 * The think tank: my specialities and my achievements in a ViewPager above a tab strip; each page
 * has its own title bar.
 */
public class ZhiKuActivity extends BaseActivity {

    private ViewPager view_pager;
    private TabLayout tab_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiku);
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
        // Missing extras reach the adapter as 0 and as nulls.
        ZhiKuAdapter adapter = new ZhiKuAdapter(getSupportFragmentManager(), this,
                getIntent().getLongExtra(Constants.INTEGRATION_NUM, 0),
                getIntent().getStringExtra(Constants.USER_ID),
                getIntent().getStringExtra(Constants.SESSION_ID),
                getIntent().getStringExtra(Constants.NAME),
                getIntent().getStringExtra(Constants.LOGIN_NAME),
                getIntent().getStringExtra(Constants.PHONE));
        view_pager.setAdapter(adapter);
        tab_layout.setupWithViewPager(view_pager);
        // Runs after setupWithViewPager, which creates one tab per page, so getTabAt(i) exists for
        // every index below getCount.
        for (int i = 0; i < adapter.getCount(); i++) {
            tab_layout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    protected void setOnClickListener() {
    }
}
