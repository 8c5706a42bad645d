/*
 * Modifies one speciality. CheckSpecialityActivity hands over its id, name, description, category
 * and picture url; they are shown, may be changed (a new category through SpecialityTypeActivity,
 * a new picture from the gallery), and are saved with the speciality's id. Without a new picture
 * the save sends no file and the server keeps the old one. A reply with status "200" hands
 * RESULT_CODE back with id, user_id and session_id, on which the caller reads the speciality again.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.utils.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 功能描述:修改特长
 */
public class ModifySpecialityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent back after a successful save; CheckSpecialityActivity reloads the detail on it.
     */
    public static final int RESULT_CODE = 203;

    private static final int REQUEST_CODE = 200;

    private EditText et_title;
    private EditText et_remarks;
    private TextView tv_type;
    private SimpleDraweeView iv_speciality;

    /**
     * The category id, from the caller and then from the picker.
     */
    private String categoryId;

    /**
     * A newly picked picture; null keeps the old one.
     */
    private File dirFile = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_speciality);
    }

    @Override
    protected void findViewById() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_speciality = (SimpleDraweeView) findViewById(R.id.iv_speciality);
    }

    @Override
    protected void getData() {
        categoryId = getIntent().getStringExtra("category_id");
        et_title.setText(getIntent().getStringExtra("name"));
        et_remarks.setText(getIntent().getStringExtra("remarks"));
        tv_type.setText(getIntent().getStringExtra("category_name"));
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            iv_speciality.setImageURI(HttpMethods.FILES_URL + url.replaceAll(",", "") + "?x-oss-process=style/600");
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.modify_speciality);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        iv_speciality.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String user_id = getIntent().getStringExtra("user_id");
        String session_id = getIntent().getStringExtra("session_id");
        switch (v.getId()) {
            case R.id.rl_type:
                Intent intent = new Intent(this, SpecialityTypeActivity.class);
                intent.putExtra(Constants.USER_ID, user_id);
                intent.putExtra(Constants.SESSION_ID, session_id);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_speciality://跳转到本地相册
                RxPermissions.getInstance(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(ModifySpecialityActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
            case R.id.tv_submit://提交数据
                String title = et_title.getText().toString();
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(categoryId)) {
                    Toast.makeText(this, R.string.must_write_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    submitData(title, et_remarks.getText().toString(), user_id, session_id);
                }
                break;
        }
    }

    private void submitData(String title, String desc, final String user_id, final String session_id) {
        final String id = getIntent().getStringExtra("id");
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("id", id);
        options.put("userId", user_id);
        options.put("name", title);
        options.put("descripe", desc);
        options.put("categoryId", categoryId);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(ModifySpecialityActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onErrorToast(ModifySpecialityActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                if ("200".equals(baseResponse.getStatus())) {
                    Intent intent = new Intent();
                    intent.putExtra("id", id);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("session_id", session_id);
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    Toast.makeText(ModifySpecialityActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        if (dirFile == null) {
            HttpMethods.getInstance().submitData(subscriber, options, sessionMap);
        } else {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), dirFile);
            HttpMethods.getInstance().submitData1(subscriber, photoRequestBody, options, sessionMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == SpecialityTypeActivity.RESULT_CODE) {
                categoryId = data.getStringExtra("id");
                tv_type.setText(data.getStringExtra("type"));
            }
        } else if (requestCode == 1 && data != null) {
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                dirFile = NewAddSpecialityActivity.saveFile(bitmap);
                iv_speciality.setImageURI(Uri.fromFile(dirFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
