/*
 * A main-screen page with two entries: the think tank screen and the personal-information screen.
 * For the think tank, the user and session come from the fragment arguments. The integration
 * count, name, login name and phone are read through Util at the moment of the tap. Unlike
 * YouthFragment, these values are therefore read again on each tap rather than fixed when the page
 * is made. The personal-information screen is started without extras.
 */
package com.belbetia.hlqh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.zhiku.ZhiKuActivity;
import com.belbetia.hlqh.activity.personcenter.PersonalInformationActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.utils.Util;

/**
 * A page of the main screen: the think tank and personal information.
 */
public class STFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_st, container, false);
        view.findViewById(R.id.tv_zhiku).setOnClickListener(this);
        view.findViewById(R.id.tv_personal_information).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhiku:
                // Each extra uses the Constants key for that value, so the target screen reads it
                // back under the same key.
                Intent intent = new Intent(getActivity(), ZhiKuActivity.class);
                intent.putExtra(Constants.USER_ID, getArguments().getString(Constants.USER_ID));
                intent.putExtra(Constants.SESSION_ID, getArguments().getString(Constants.SESSION_ID));
                // Read as a long and put as a long extra, so the receiver has to read it with
                // getLong.
                intent.putExtra(Constants.INTEGRATION_NUM, Util.getLong(getActivity(), Constants.INTEGRATION_NUM));
                intent.putExtra(Constants.NAME, Util.getString(getActivity(), Constants.NAME));
                intent.putExtra(Constants.LOGIN_NAME, Util.getString(getActivity(), Constants.LOGIN_NAME));
                intent.putExtra(Constants.PHONE, Util.getString(getActivity(), Constants.PHONE));
                startActivity(intent);
                break;
            case R.id.tv_personal_information:
                startActivity(new Intent(getActivity(), PersonalInformationActivity.class));
                break;
        }
    }

    /**
     * Only user and session go into the arguments; the other values that onClick passes on come
     * from Util instead.
     */
    public static STFragment newInstance(String user_id, String session_id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.USER_ID, user_id);
        bundle.putString(Constants.SESSION_ID, session_id);
        STFragment instance = new STFragment();
        instance.setArguments(bundle);
        return instance;
    }
}
