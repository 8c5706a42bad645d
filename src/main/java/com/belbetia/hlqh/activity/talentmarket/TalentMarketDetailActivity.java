/*
 * Shows one talent market task fetched by id and lets the user grab it. The caller passes type,
 * isMarket, taskStatus and id as extras: type 1 shows the grab button and hides the title, while
 * type 2 hides the button and sets the my-project title. isMarket and taskStatus decide both the
 * button image and what a tap does; they start from the extras, are overwritten by the detail
 * response and set to "1" after a successful grab. A grab runs through the confirm dialog, then
 * catchProject, then the success dialog.
 */
package com.belbetia.hlqh.activity.talentmarket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.dialog.BaseDialog;
import com.belbetia.hlqh.dialog.BaseDialog1;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.TalentMarketResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 说明：任务详情
 */
public class TalentMarketDetailActivity extends BaseActivity {

    private TextView tv_title, tv_integral, tv_integral1, tv_desc, tv_phone;
    private View ll_integral, v_line;
    private ImageView iv_confirm;
    /**
     * "1" means the user has already grabbed this task; checked before taskStatus.
     */
    private String isMarket;
    /**
     * "2" means the task has ended; only consulted when isMarket is not "1".
     */
    private String taskStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_market_detail);
    }

    @Override
    protected void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_integral1 = (TextView) findViewById(R.id.tv_integral1);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        v_line = findViewById(R.id.v_line);
        ll_integral = findViewById(R.id.ll_integral);
    }

    @Override
    protected void getData() {
        // With no extra the value is 0, which matches neither branch, so the button keeps its
        // layout visibility.
        int type = getIntent().getIntExtra("type", 0);
        isMarket = getIntent().getStringExtra("isMarket");
        taskStatus = getIntent().getStringExtra("taskStatus");
        // Looked up here, not in findViewById; setOnClickListener uses iv_confirm, so this must
        // run before it.
        iv_confirm = (ImageView) findViewById(R.id.iv_confirm);
        if (1 == type) {
            iv_confirm.setVisibility(View.VISIBLE);
            Log.d("fan", "是否抢单: "+isMarket);
        } else if (2 == type) {
            iv_confirm.setVisibility(View.GONE);
            findViewById(R.id.tv_null).setVisibility(View.GONE);
        }
        // Precedence: isMarket "1" greys the button first, then taskStatus "2" does; e.g. isMarket
        // "0" with taskStatus "2" is grey, and only neither value gives the active image.
        if ("1".equals(isMarket)) {
            iv_confirm.setImageResource(R.mipmap.btn_catch_project_gray);
        } else if ("2".equals(taskStatus)) {
            iv_confirm.setImageResource(R.mipmap.btn_catch_project_gray);
        } else {
            iv_confirm.setImageResource(R.mipmap.btn_catch_project);
        }
        final String user_id = Util.getString(TalentMarketDetailActivity.this, Constants.USER_ID);
        final String session_id = Util.getString(TalentMarketDetailActivity.this, Constants.SESSION_ID);
        final String id = getIntent().getStringExtra("id");
        // The image set from the extras shows until the response replaces it with server state.
        getTalentMarket(user_id, session_id, id);
    }


    private void getTalentMarket(String user_id, String session_id, String id) {
        Map<String, String> options =
                new HashMap<>();
        Map<String, String> sessionMap =
                new HashMap<>();
        options.put("userId", user_id);
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<TalentMarketResponse> subscriber =
                new Subscriber<TalentMarketResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog opens before the request and is closed in
                        // onCompleted or onError.
                        showDialog(TalentMarketDetailActivity.this);
                    }

                    @Override
                    public void onCompleted() {
                        closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.onErrorToast(TalentMarketDetailActivity.this,e);
                        Log.d("fan", "error: " + e);
                        closeDialog();
                    }

                    @Override
                    public void onNext(TalentMarketResponse talentMarketResponse) {
                        // A not-logged-in reply shows its message once.
                        if ("NOT_LOGGED_IN".equals(talentMarketResponse.getCode())) {
                            Toast.makeText(TalentMarketDetailActivity.this, talentMarketResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        } else if ("200".equals(talentMarketResponse.getStatus())) {
                            TalentMarketResponse.DataBean bean = talentMarketResponse.getData();
                            tv_title.setText(bean.getTitle());
                            tv_desc.setText(bean.getContent());
                            tv_integral.setText(bean.getRewardNum() + " 积分");
                            int actualReward = bean.getActualReward();
                            // A zero actual reward hides the row and its divider; e.g. 30 shows
                            // "30" plus the same points suffix as the reward line.
                            if (actualReward == 0) {
                                ll_integral.setVisibility(View.GONE);
                                v_line.setVisibility(View.GONE);
                            } else {
                                tv_integral1.setText(actualReward + " 积分");
                                ll_integral.setVisibility(View.VISIBLE);
                                v_line.setVisibility(View.VISIBLE);
                            }
                            tv_phone.setText(bean.getPhoneNum());
                            // Server values replace the extras, so the click handler and image
                            // follow the fetched state.
                            isMarket = bean.getIsMarket();
                            taskStatus = bean.getTaskStatus();
                            // Repeats the precedence rule from getData so the image matches the
                            // server state.
                            if("1".equals(isMarket)){
                                iv_confirm.setImageResource(R.mipmap.btn_catch_project_gray);
                            }else if("2".equals(taskStatus)){
                                iv_confirm.setImageResource(R.mipmap.btn_catch_project_gray);
                            }else{
                                iv_confirm.setImageResource(R.mipmap.btn_catch_project);
                            }
                        }
                    }
                };
        HttpMethods.getInstance().getTalentMarket(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        // Reads the same type extra as getData: 1 hides the title view, 2 sets the my-project
        // title, and other values leave it unchanged.
        int type = getIntent().getIntExtra("type", 0);
        if (1 == type) {
            findViewById(R.id.mTitle).setVisibility(View.GONE);
        } else if (2 == type) {
            ((TextView) findViewById(R.id.mTitle)).setText(R.string.my_project);
        }
    }

    @Override
    protected void setOnClickListener() {
        // Reads isMarket and taskStatus at tap time, so it reflects the latest response or a
        // successful grab.
        iv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(isMarket)){
                    Toast.makeText(TalentMarketDetailActivity.this,"该单您已经抢过",Toast.LENGTH_SHORT).show();
               }else if("2".equals(taskStatus)){
                  Toast.makeText(TalentMarketDetailActivity.this,"该单您已结束",Toast.LENGTH_SHORT).show();
              }else{
                    showCatchProjectDialog();
              }
            }
        });
    }

    /**
     * 抢单提示dialog
     */
    private void showCatchProjectDialog() {
        // Reuses the dialog_confirm_pay layout, replacing its text with the grab confirmation.
        final BaseDialog dialog =
                new BaseDialog(TalentMarketDetailActivity.this, R.layout.dialog_confirm_pay) {
                    @Override
                    public void findViewById() {
                        ((TextView) findViewById(R.id.tv_item_count)).setText(R.string.confirm_catch_project);
                    }
                };
        dialog.setCancelOnclickListener(
                new BaseDialog.OnCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
        dialog.setConfirmOnclickListener(
                new BaseDialog.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The grab request is asynchronous; the dialog closes at once without
                        // waiting for its outcome.
                        catchProject();
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 抢单
     */
    private void catchProject() {
        // Uses the same id extra as the detail fetch, sent here as marketId.
        final String id = getIntent().getStringExtra("id");
        final String user_id = Util.getString(TalentMarketDetailActivity.this, Constants.USER_ID);
        String session_id = Util.getString(TalentMarketDetailActivity.this, Constants.SESSION_ID);
        Map<String, String> options =
                new HashMap<>();
        Map<String, String> sessionMap =
                new HashMap<>();
        options.put("userId", user_id);
        options.put("marketId", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber =
                new Subscriber<BaseResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDialog(TalentMarketDetailActivity.this);
                    }

                    @Override
                    public void onCompleted() {
                        closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                        Util.onErrorToast(TalentMarketDetailActivity.this, e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // On status "200" the task is marked as grabbed locally without
                        // refetching, so further taps show the already-grabbed toast; any other
                        // status shows the server message.
                        if ("200".equals(baseResponse.getStatus())) {
                            showConfirmDialog();
                            isMarket = "1";
                            iv_confirm.setImageResource(R.mipmap.btn_catch_project_gray);
                        } else {
                            Toast.makeText(TalentMarketDetailActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
        HttpMethods.getInstance().catchProject(subscriber, options, sessionMap);
    }

    /**
     * 抢单成功提示
     */
    private void showConfirmDialog() {
        // Both buttons of the success dialog only dismiss it.
        final BaseDialog1 dialog =
                new BaseDialog1(TalentMarketDetailActivity.this, R.layout.dialog_catch_project) {
                    @Override
                    public void findViewById() {

                    }
                };
        dialog.setCancelOnclickListener(
                new BaseDialog1.OnCancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                });
        dialog.setConfirmOnclickListener(
                new BaseDialog1.OnConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

}
