/*
 * The main screen's first page. It offers four entries: the person centre, the talent market, the
 * coin shop and the talk list. Only the coin shop gets extras. These are copied from the arguments
 * set once by newInstance, so the integration count and profile values are those at creation time.
 * They are not read again on each tap, as STFragment does.
 */
package com.belbetia.hlqh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.integralstore.QHBActivity;
import com.belbetia.hlqh.activity.personcenter.PersonActivity;
import com.belbetia.hlqh.activity.talentmarket.TalentMarketListActivity;
import com.belbetia.hlqh.activity.talks.TalkListActivity;
import com.belbetia.hlqh.common.Constants;

/**
 * The main screen's first page: the coin shop, the talk board, the talent market and the person
 * centre.
 */
public class YouthFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youth, container, false);
        view.findViewById(R.id.tv_person_center).setOnClickListener(this);
        view.findViewById(R.id.tv_talent_market).setOnClickListener(this);
        view.findViewById(R.id.tv_integral_shop).setOnClickListener(this);
        view.findViewById(R.id.tv_talks).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_person_center:
                // This entry, like the talent market and the talk list, starts its screen with no
                // extras.
                startActivity(new Intent(getActivity(), PersonActivity.class));
                break;
            case R.id.tv_talent_market:
                startActivity(new Intent(getActivity(), TalentMarketListActivity.class));
                break;
            case R.id.tv_integral_shop:
                Intent intent = new Intent(getActivity(), QHBActivity.class);
                // Paired with putLong in newInstance. Bundle.getLong yields 0 when the key is
                // absent or holds another type, so a mismatch would show a zero count rather than
                // fail.
                intent.putExtra(Constants.INTEGRATION_NUM, getArguments().getLong(Constants.INTEGRATION_NUM));
                intent.putExtra(Constants.USER_ID, getArguments().getString(Constants.USER_ID));
                intent.putExtra(Constants.SESSION_ID, getArguments().getString(Constants.SESSION_ID));
                intent.putExtra(Constants.NAME, getArguments().getString(Constants.NAME));
                intent.putExtra(Constants.LOGIN_NAME, getArguments().getString(Constants.LOGIN_NAME));
                intent.putExtra(Constants.PHONE, getArguments().getString(Constants.PHONE));
                startActivity(intent);
                break;
            case R.id.tv_talks:
                startActivity(new Intent(getActivity(), TalkListActivity.class));
                break;
        }
    }

    /**
     * The values go into the arguments bundle rather than fields, because Android keeps a
     * fragment's arguments when it recreates the fragment through its no-argument constructor.
     * Fields set some other way would be lost after, for example, a rotation.
     */
    public static YouthFragment newInstance(long integration_num, String user_id, String session_id,
                                            String name, String login_name, String phone) {
        Bundle bundle = new Bundle();
        bundle.putLong(Constants.INTEGRATION_NUM, integration_num);
        bundle.putString(Constants.USER_ID, user_id);
        bundle.putString(Constants.SESSION_ID, session_id);
        bundle.putString(Constants.NAME, name);
        bundle.putString(Constants.LOGIN_NAME, login_name);
        bundle.putString(Constants.PHONE, phone);
        YouthFragment instance = new YouthFragment();
        instance.setArguments(bundle);
        return instance;
    }
}
