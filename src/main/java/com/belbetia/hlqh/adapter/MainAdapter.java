/*
 * Supplies a two-page pager. getItem builds each page fragment on its first request from the user
 * values given to the constructor and returns the same instance afterwards. getPageTitle and
 * getTabView take their text from tabTitles. The page count comes from the length of tabTitles, so
 * the titles and the getItem switch must stay in step.
 */
package com.belbetia.hlqh.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.fragment.BaseFragment;
import com.belbetia.hlqh.fragment.IntegralShopFragment;
import com.belbetia.hlqh.fragment.qihangbi.MyIntegralFragment;

public class MainAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * These values are captured once at construction and passed into the fragments' newInstance,
     * so a fragment already built keeps the values it was given.
     */
    private long integration_num;
    private String user_id;
    private String session_id;
    private String name;
    private String login_name;

    public MainAdapter(FragmentManager fm, Context context, long integration_num, String user_id, String session_id, String name, String login_name) {
        super(fm);
        this.context = context;

        this.integration_num = integration_num;
        this.user_id = user_id;
        this.session_id = session_id;
        this.name = name;
        this.login_name = login_name;


    }


    /**
     * Its length of two sets getCount; index 0 is the shop page and index 1 the user's own points
     * page.
     */
    private String[] tabTitles = new String[]{"积分商城", "我的积分"};
    private int[] imageResId = {
            R.drawable.selector_integral_shop,
            R.drawable.selector_my_ingetral,
    };


    private IntegralShopFragment integralShopFragment; // 第一个主页
    private MyIntegralFragment myIntegralFragment; // 第二个主页

    // 这种方式只会初始化一次，所以保存了界面停留在当前item
    @Override
    public Fragment getItem(int position) {

        // Stays null for any position other than 0 or 1, and is returned as null in that case.
        BaseFragment fragment = null;

        switch (position) {
            case 0:
                if (integralShopFragment == null) {
                    integralShopFragment = IntegralShopFragment.newInstance(integration_num, user_id, session_id, name, login_name);
                }
                fragment = integralShopFragment;
                break;
            case 1:
                if (myIntegralFragment == null) {
                    // Only user_id and session_id go to this page; the points count and the names
                    // are used by the first page only.
                    myIntegralFragment = MyIntegralFragment.newInstance(user_id, session_id);
                }
                fragment = myIntegralFragment;
                break;
        }

        return fragment;

    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }



    public View getTabView(int position) {
        // Inflated without a parent, so each call yields a fresh detached view for the caller to
        // place into a tab; only tv_name is filled.
        View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_name);
        tv.setText(tabTitles[position]);
        return v;
    }
}
