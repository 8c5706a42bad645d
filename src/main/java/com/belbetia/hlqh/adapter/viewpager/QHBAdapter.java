/*
 * Feeds a two-page pager with fragments that are created on first use and cached in fields. It
 * also builds custom tab views from the same title array that getPageTitle returns. The
 * constructor stores the session values and fills the titles and an icon array. Only the first
 * page receives the full set of user values; the second gets only user_id and session_id.
 */
package com.belbetia.hlqh.adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.fragment.qihangbi.IntegralShopFragment;
import com.belbetia.hlqh.fragment.qihangbi.MyIntegralFragment;

public class QHBAdapter extends FragmentPagerAdapter {

    private IntegralShopFragment integralShopFragment;
    private MyIntegralFragment myIntegralFragment;

    private Context context;

    private  long integration_num;
    private String user_id, session_id, name, login_name, phone;

    private String[] tabTitles ;
    private int[] imageResId ;

    public QHBAdapter(FragmentManager manager, Context context, long integration_num, String user_id, String session_id, String name, String login_name, String phone) {
        super(manager);

        this.context = context;
        this.integration_num = integration_num;

        this.user_id = user_id;
        this.session_id = session_id;
        this.name = name;
        this.login_name = login_name;
        this.phone = phone;

        // The two titles must match getCount's 2, since getPageTitle and getTabView index this
        // array with no bounds check.
        tabTitles = new String[]{"启航币商城","我的启航币"};
        imageResId = new int []{
                R.drawable.selector_integral_shop ,
                R.drawable.selector_my_ingetral };

    }


    /**
     * Called by FragmentPagerAdapter only when no fragment is attached for this position; 0 or 1
     * returns the cached instance, and any other position returns null.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position){
            case 0 :
                if (null == integralShopFragment){
                    // Created at most once per adapter instance; a new adapter starts with null
                    // fields and builds fresh fragments.
                    integralShopFragment = IntegralShopFragment.newInstance(integration_num, user_id, session_id, name, login_name,phone);
                }
                fragment = integralShopFragment;
                break;
            case 1 :
                if (null == myIntegralFragment){
                    myIntegralFragment = MyIntegralFragment.newInstance(user_id, session_id);
                }
                fragment = myIntegralFragment;
                break;
        }


        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    /**
     * Uses custom_tab and tv_name rather than the layout in MainAdapter; the view is inflated with
     * no parent, so whoever places the tab must attach it.
     */
    public View getTabView(int position) {

        final View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_name);
        tv.setText(tabTitles[position]);
        return v;
    }

}
