/*
 * Loads one speciality's detail using the id and session values from the Intent, shows it, and
 * lets the user modify or delete it. Modify starts ModifySpecialityActivity for a result and
 * reloads the detail when it returns RESULT_OK1; delete asks for confirmation and, on success,
 * finishes with RESULT_OK1 and the id. Back finishes with RESULT_OK, the shown data and flag, so
 * the caller can tell whether a modification happened. The field data, set when the detail
 * arrives, feeds back and modify.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.dialog.BaseDialog;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.SpecialityDetailResponse;
import com.belbetia.hlqh.utils.Util;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class CheckSpecialityActivity extends BaseActivity {

    /**
     * Request code for the modify screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 200;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_type0;
    private TextView tv_remarks;
    private TextView tv_remarks0;
    private SimpleDraweeView icon;
    /**
     * Custom result codes that hide Activity.RESULT_OK inside this class: 202 is sent on back, 203
     * on deletion, and 203 is also the code expected from the modify screen.
     */
    public static final int RESULT_OK = 202;
    public static final int RESULT_OK1 = 203;
    /**
     * Null until the detail request succeeds; back() and the modify click read it and do nothing
     * of their own while it is null.
     */
    private SpecialityDetailResponse.DataBean data;
    /**
     * Returned with back(); set to 1 only after a successful return from the modify screen.
     */
    private int flag = 0;//0:不用刷新数据,1:需刷新数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_speciality);
    }

    @Override
    protected void findViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type0 = (TextView) findViewById(R.id.tv_type0);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_remarks0 = (TextView) findViewById(R.id.tv_remarks0);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
    }

    @Override
    protected void getData() {
        String id = getIntent().getStringExtra("id");
        String user_id = getIntent().getStringExtra("user_id");
        String session_id = getIntent().getStringExtra("session_id");
        getSpecialityDetail(id, user_id, session_id);
    }

    private void getSpecialityDetail(String id, String user_id, String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("specialityId", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<SpecialityDetailResponse> subscriber = new Subscriber<SpecialityDetailResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(CheckSpecialityActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Errors close the dialog and say why; data keeps its previous value.
                closeDialog();
                Util.onErrorToast(CheckSpecialityActivity.this, e);
            }

            @Override
            public void onNext(SpecialityDetailResponse response) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(CheckSpecialityActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                } else if ("200".equals(response.getStatus())) {
                    data = response.getData();
                    tv_name.setText(data.getName());
                    tv_type0.setText("特长选项: ");
                    tv_type.setText(data.getCategoryName());
                    // TextUtils.isEmpty covers both null and empty, so either case shows the
                    // placeholder text.
                    tv_remarks.setText(TextUtils.isEmpty(data.getDescripe()) ? "暂无" : data.getDescripe());
                    tv_remarks0.setVisibility(View.VISIBLE);
                    String url;
                    // A url ending in a comma has every comma stripped, e.g. "a.jpg," becomes
                    // "a.jpg"; any other url is used unchanged.
                    if (data.getUrl().endsWith(",")) {
                        url = data.getUrl().replaceAll(",", "");
                    } else {
                        url = data.getUrl();
                    }
                    // The cleaned url is combined with the pictures' base address and an image-style query, then
                    // used for both the thumbnail and the full-size viewer.
                    String uriString = HttpMethods.FILES_URL + url + HttpMethods.X_OSS_PROCESS_STYLE_600;
                    icon.setImageURI(uriString);
                    Util.showBigImage(CheckSpecialityActivity.this,icon, Uri.parse(uriString));
                } else {
                    Toast.makeText(CheckSpecialityActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getSpecialityDetail(subscriber, options, sessionMap);
    }

    /**
     * 左上角返回键
     */
    @Override
    public void back(View view) {
        // Without the detail there is nothing to hand back.
        if (data == null) {
            finish();
            return;
        }
        Intent intent = new Intent();
        // Returns the stored detail, with the url as received rather than the comma-stripped one,
        // plus flag so the caller can decide whether to refresh.
        intent.putExtra("id", data.getId());
        intent.putExtra("name", data.getName());
        intent.putExtra("type", data.getCategoryName());
        intent.putExtra("category", data.getCategoryId());
        intent.putExtra("url", data.getUrl());
        intent.putExtra("desc", data.getDescripe());
        intent.putExtra("flag",flag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setData() {
        final String id = getIntent().getStringExtra("id");
        final String user_id = getIntent().getStringExtra("user_id");
        final String session_id = getIntent().getStringExtra("session_id");
        findViewById(R.id.mTitle).setVisibility(View.GONE);
    }

    @Override
    protected void setOnClickListener() {
        final String id = getIntent().getStringExtra("id");
        final String user_id = getIntent().getStringExtra("user_id");
        final String session_id = getIntent().getStringExtra("session_id");
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.mipmap.delete);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.modify);
        // Without permission from Util.isAllow the modify text is greyed, made non-clickable and
        // gets no listener; the delete icon below is wired regardless.
        if (!Util.isAllow(this)) {
            tv_right.setTextColor(getResources().getColor(R.color.gray6));
            tv_right.setClickable(false);
        } else {
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and session values come from this screen's own Intent; the rest of
                    // the current detail comes from data, so nothing opens before it arrives.
                    if (data == null) {
                        return;
                    }
                    Intent intent = new Intent(CheckSpecialityActivity.this, ModifySpecialityActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("id", id);
                    intent.putExtra("session_id", session_id);
                    intent.putExtra("category_name", data.getCategoryName());
                    intent.putExtra("category_id", data.getCategoryId());
                    intent.putExtra("url", data.getUrl());
                    intent.putExtra("name", data.getName());
                    intent.putExtra("remarks", data.getDescripe());
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog(user_id, session_id, id);
            }
        });
    }

    private void deleteDialog(final String user_id, final String session_id, final String id) {
        // Reuses the confirm-pay dialog layout, replacing its item-count text with the delete
        // confirmation string.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_pay) {
            @Override
            public void findViewById() {
                TextView tv_item_count = (TextView) findViewById(R.id.tv_item_count);
                tv_item_count.setText(R.string.confirm_delete);
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The dialog is dismissed right after the request starts, without waiting for its
                // outcome.
                deleteSpeciality(user_id, session_id, id);
                baseDialog.dismiss();
            }
        });
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                baseDialog.dismiss();
            }
        });
        baseDialog.show();
    }

    private void deleteSpeciality(String user_id, String session_id, String id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("specialityId", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(CheckSpecialityActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                // Only a 200 status ends the screen, returning RESULT_OK1 with the deleted id;
                // other statuses give no feedback and keep the screen open.
                if ("200".equals(response.getStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    setResult(RESULT_OK1, intent);
                    finish();
                }
            }
        };
        HttpMethods.getInstance().deleteSpeciality(subscriber, options, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter data shadows the field here and is the returned Intent; its extras must
        // carry id, user_id and session_id, which are used to reload the detail.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK1) {
            Bundle bundle = data.getExtras();
            String id = bundle.getString("id");
            String user_id = bundle.getString("user_id");
            String session_id = bundle.getString("session_id");
            getSpecialityDetail(id, user_id, session_id);
            // Marks that the shown detail changed, so back() reports flag 1.
            flag = 1;
        }
    }
}
