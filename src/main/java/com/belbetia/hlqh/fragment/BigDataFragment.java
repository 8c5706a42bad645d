package com.belbetia.hlqh.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.Constants;

/**
 * A page of the main screen: company articles.
 */
public class BigDataFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_data, container, false);
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    public static BigDataFragment newInstance(String user_id, String session_id) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.USER_ID, user_id);
        bundle.putString(Constants.SESSION_ID, session_id);
        BigDataFragment instance = new BigDataFragment();
        instance.setArguments(bundle);
        return instance;
    }
}
