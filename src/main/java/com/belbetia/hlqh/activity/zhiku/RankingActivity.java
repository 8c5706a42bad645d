/*
 * Loads the ranking list for the current user once and shows it in a SuperRecyclerView with
 * dotted-line dividers. getData creates an empty list and sends one request with the user and
 * session ids from the launching Intent. When the reply has status "200", its rows are appended to
 * that list and a RankingAdapter is built with the list and the user id.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.RankingAdapter;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.RankingResponse;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.devider.CustomDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 功能描述:排名信息
 * 所属包名：com.belbetia.hlqh.activity.zhiku
 */
public class RankingActivity extends BaseActivity {

    private SuperRecyclerView recyclerView;
    private List<RankingResponse.DataBean> list;
    private RankingAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
    }

    @Override
    protected void findViewById() {
        recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
        // Vertical list; the decoration draws the dotted-line drawable between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL,R.mipmap.ic_dotted_line,0));
    }

    @Override
    protected void getData() {
        String user_id = getIntent().getStringExtra("user_id");
        String session_id = getIntent().getStringExtra("session_id");
        // Created before the request is sent, so onNext always has a list to append to.
        list = new ArrayList<>();
        getRanking(user_id,session_id);

    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.ranking);
    }

    @Override
    protected void setOnClickListener() {

    }

    /**
     * user_id is final because the anonymous subscriber captures it and passes it to setAdapter
     * after the reply.
     */
    private void getRanking(final String user_id, String session_id){
        Map<String,String> options = new HashMap<>();
        Map<String,String> sessionMap = new HashMap<>();
        options.put("userId",user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<RankingResponse> subscriber = new Subscriber<RankingResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(RankingActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Errors close the dialog and say why; the list stays empty.
                closeDialog();
                Util.onErrorToast(RankingActivity.this, e);
            }

            @Override
            public void onNext(RankingResponse rankingResponse) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(rankingResponse.getCode())){
                    Toast.makeText(RankingActivity.this,rankingResponse.getMessage(),Toast.LENGTH_SHORT).show();
                } else if ("200".equals(rankingResponse.getStatus())){
                    // Rows are appended, not replaced, and setAdapter builds a new adapter over
                    // the same list each time this succeeds.
                    list.addAll(rankingResponse.getData());
                    setAdapter(user_id);
                }else {
                    Toast.makeText(RankingActivity.this,rankingResponse.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        };
        HttpMethods.getInstance().getRanking(subscriber,options,sessionMap);

    }

    private boolean lastPage;

    private void setAdapter(String userId){
        adapter = new RankingAdapter(this, list, userId, new MyItemClickListener() {
            @Override
            public void onItemClick(View v) {
                int position = recyclerView.getRecyclerView().getChildAdapterPosition(v);
            }
        });
        // Replaces whatever adapter the view held before.
        recyclerView.setAdapter(adapter);

    }

}
