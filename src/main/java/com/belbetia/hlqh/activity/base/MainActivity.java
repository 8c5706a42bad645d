/*
 * Sets up the main screen in two stages. onCreate inflates the layout and, unless the stored
 * details flag equals "1", starts the personal-information wizard. setData then builds a
 * MainAdapter from the launching intent's extras and ties the pager to the tab strip. setData uses
 * the views that findViewById assigns, so it must run after it.
 */
package com.belbetia.hlqh.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.personcenter.WritePersonalInformation1Activity;
import com.belbetia.hlqh.adapter.viewpager.MainAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.response.PersonalInformationBean;
import com.belbetia.hlqh.utils.Util;

/**
 * The main screen of a staff member: three pages in a ViewPager under a tab strip.
 */
public class MainActivity extends BaseActivity {

    private ViewPager view_pager;
    private TabLayout tab_layout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Personal details not filled in yet: the two-step wizard opens over the main screen.
        if (!"1".equals(Util.getString(this, Constants.DETAILS_TYPE))) {
            // The wizard gets only a user id, read from local storage rather than from this
            // intent's extras; a missing flag also counts as not filled in.
            PersonalInformationBean informationBean = new PersonalInformationBean();
            informationBean.setUserId(Util.getString(this, Constants.USER_ID));
            Intent intent = new Intent(this, WritePersonalInformation1Activity.class);
            intent.putExtra("personalInformation", informationBean);
            startActivity(intent);
        }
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
        // Absent extras arrive as 0 for the integration count and as null for each string, and are
        // passed to the adapter unchanged.
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), this,
                getIntent().getLongExtra(Constants.INTEGRATION_NUM, 0),
                getIntent().getStringExtra(Constants.USER_ID),
                getIntent().getStringExtra(Constants.SESSION_ID),
                getIntent().getStringExtra(Constants.NAME),
                getIntent().getStringExtra(Constants.LOGIN_NAME),
                getIntent().getStringExtra(Constants.PHONE));
        view_pager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive at once, so switching tabs does
        // not rebuild them.
        view_pager.setOffscreenPageLimit(adapter.getCount());
        tab_layout.setupWithViewPager(view_pager);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views are set only
        // after it; each index below getCount then has a tab.
        for (int i = 0; i < adapter.getCount(); i++) {
            tab_layout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    protected void setOnClickListener() {
    }
}
