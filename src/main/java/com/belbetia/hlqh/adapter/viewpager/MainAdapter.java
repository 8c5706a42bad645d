/*
 * Supplies the three pages of a tabbed pager and a custom tab view for each page. The constructor
 * only stores the user's session values. getItem builds each page fragment the first time it is
 * asked for and keeps it in a field, so later requests for the same position reuse it. Page titles
 * and tab labels both read the one tabTitles array, so they always match.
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
import com.belbetia.hlqh.fragment.BigDataFragment;
import com.belbetia.hlqh.fragment.STFragment;
import com.belbetia.hlqh.fragment.YouthFragment;

public class MainAdapter extends FragmentPagerAdapter {

    private YouthFragment youthFragment;
    private STFragment stFragment;
    private BigDataFragment bigDataFragment;

    private Context context;

    /**
     * Only the first page receives name, login_name, phone and integration_num; the other two
     * pages get just user_id and session_id.
     */
    private String user_id, session_id, name, login_name, phone;
    private long integration_num;


    private String[] tabTitles = {"青年创新","科技创新","大数据"};
    private int[] imageResId ;

    public MainAdapter(FragmentManager manager, Context context, long integration_num , String user_id, String session_id, String name, String login_name, String phone) {
        super(manager);

        this.context = context;
        this.user_id = user_id;
        this.session_id = session_id;
        this.name = name;
        this.login_name = login_name;
        this.phone = phone;

        this.integration_num = integration_num;

    }


    /**
     * FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
     * position; any position outside 0 to 2 returns null.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position){
            case 0 :
                if (null == youthFragment){
                    youthFragment = YouthFragment.newInstance(integration_num, user_id, session_id, name, login_name,phone);
                }
                fragment = youthFragment;
                break;
            case 1 :
                if (null == stFragment){
                    stFragment = STFragment.newInstance(user_id, session_id);
                }
                fragment = stFragment;
                break;
            case 2 :
                if (null == bigDataFragment){
                    bigDataFragment = BigDataFragment.newInstance(user_id, session_id);
                }
                fragment = bigDataFragment;
                break;
        }


        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the length of tabTitles, because getPageTitle and getTabView index that array
        // directly.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


    /**
     * Each call inflates a new view with no parent, so the caller must attach it; a position
     * outside 0 to 2 makes the array lookup throw.
     */
    public View getTabView(int position) {

        final View v = LayoutInflater.from(context).inflate(R.layout.item_base_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_information);
        tv.setText(tabTitles[position]);
        return v;
    }

}
