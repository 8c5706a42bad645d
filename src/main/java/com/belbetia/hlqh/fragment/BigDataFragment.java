/*
 * Shows the number of unread articles for the user and session in the fragment arguments, and
 * opens the article list on tap. The count is requested once when the view is built. It is
 * requested again when the article list returns RESULT_OK, so articles read there lower the shown
 * number. The fragment must be made through newInstance, because getUnreadCount reads user_id and
 * session_id from getArguments().
 */
package com.belbetia.hlqh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.message.ArticleListActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.UnReadCountResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * A page of the main screen: company articles, with the number of those not read yet.
 */
public class BigDataFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Lets onActivityResult recognise the answer of the article list started from ll_article.
     */
    private static final int REQUEST_ARTICLE = 1;

    private TextView tv_unread_count;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_big_data, container, false);
        tv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
        view.findViewById(R.id.ll_article).setOnClickListener(this);
        // The request is asynchronous; tv_unread_count is assigned above so that onNext has a view
        // to fill when the answer arrives.
        getUnreadCount();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_article:
                startActivityForResult(new Intent(getActivity(), ArticleListActivity.class), REQUEST_ARTICLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a refresh; any other result, such as leaving the list with back,
        // keeps the old count.
        if (requestCode == REQUEST_ARTICLE && resultCode == ArticleListActivity.RESULT_OK) {
            getUnreadCount();
        }
    }

    /**
     * Builds two maps from the arguments: the query option userId, and a session map with user_id
     * and session_id. HttpMethods.getUnreadCount takes these as separate parameters.
     */
    private void getUnreadCount() {
        String user_id = getArguments().getString(Constants.USER_ID);
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", getArguments().getString(Constants.SESSION_ID));
        Subscriber<UnReadCountResponse> subscriber = new Subscriber<UnReadCountResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(UnReadCountResponse response) {
                // Only status "200" updates the text; for example, data 3 shows "3". Any other
                // status is ignored silently.
                if ("200".equals(response.getStatus())) {
                    tv_unread_count.setText(String.valueOf(response.getData()));
                }
            }
        };
        HttpMethods.getInstance().getUnreadCount(subscriber, options, sessionMap);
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
