/*
 * Drives a two-page pager with the same lazy, field-cached fragment pattern. Both fragments are
 * built from only user_id and session_id. Page titles and tab views both read tabTitles, which the
 * constructor fills.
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
import com.belbetia.hlqh.fragment.zhiku.MyAchievementFragment;
import com.belbetia.hlqh.fragment.zhiku.MySpecialityFragment;

public class ZhiKuAdapter extends FragmentPagerAdapter {

    private MySpecialityFragment mySpeciality;
    private MyAchievementFragment myAchievementFragment;

    private Context context;

    private  long integration_num;
    private String user_id, session_id, name, login_name, phone;

    private String[] tabTitles ;
    private int[] imageResId ;

    public ZhiKuAdapter(FragmentManager manager, Context context, long integration_num, String user_id, String session_id, String name, String login_name, String phone) {
        super(manager);

        this.context = context;
        this.integration_num = integration_num;

        this.user_id = user_id;
        this.session_id = session_id;
        this.name = name;
        this.login_name = login_name;
        this.phone = phone;

        // Two titles pair with getCount's 2; getPageTitle and getTabView index this array
        // directly, so any other position throws.
        tabTitles = new String[]{"我的特长","重要业绩"};
        imageResId = new int []{
                R.drawable.selector_integral_shop ,
                R.drawable.selector_my_ingetral };

    }


    /**
     * The framework calls this only when no fragment exists yet for the position; each field is
     * filled once and then reused, and an unknown position returns null.
     */
    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position){
            case 0 :
                if (null == mySpeciality){
                    // Arguments are fixed when the fragment is first built, so a later change to
                    // session_id in this adapter would not reach an existing fragment.
                    mySpeciality = MySpecialityFragment.newInstance(user_id, session_id);
                }
                fragment = mySpeciality;
                break;
            case 1 :
                if (null == myAchievementFragment){
                    myAchievementFragment = MyAchievementFragment.newInstance(user_id, session_id);
                }
                fragment = myAchievementFragment;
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
     * Inflates a fresh, unattached custom_tab view on every call and sets only its tv_name text.
     */
    public View getTabView(int position) {

        final View v = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_name);
        tv.setText(tabTitles[position]);
        return v;
    }

}
