/*
 * Collects a new speciality: a name, a description, a category chosen in SpecialityTypeActivity
 * and a picture from the gallery, and saves it. A reply with status "200" hands RESULT_CODE back
 * to the caller, which reloads its list, and closes the screen.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.utils.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 功能描述:新增特长
 */
public class NewAddSpecialityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent back after a successful save; MySpecialityFragment reloads its list on it.
     */
    public static final int RESULT_CODE = 200;

    /**
     * Marks results from SpecialityTypeActivity; gallery results use 1.
     */
    private static final int REQUEST_CODE = 200;

    /**
     * The four views are protected because ModifySpecialityActivity fills them from its own extras
     * in getData.
     */
    protected EditText et_title;
    protected EditText et_remarks;
    protected TextView tv_type;
    protected ImageView iv_speciality;

    /**
     * Category id from the picker; null until a category is chosen.
     */
    protected String id = null;

    /**
     * The picked picture saved as a JPEG; null until one is picked.
     */
    protected File picFile = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, since findViewById looks its views up in it.
        setContentView(R.layout.activity_new_add_speciality);
    }

    @Override
    protected void findViewById() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        tv_type = (TextView) findViewById(R.id.tv_type);
        iv_speciality = (ImageView) findViewById(R.id.iv_speciality);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.new_add_speciality);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_type).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        iv_speciality.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids are read from the launching intent on every click and forwarded both to the
        // category picker and to the save request.
        String user_id = getIntent().getStringExtra(Constants.USER_ID);
        String session_id = getIntent().getStringExtra(Constants.SESSION_ID);
        switch (v.getId()) {
            case R.id.rl_type:
                Intent intent = new Intent(this, SpecialityTypeActivity.class);
                intent.putExtra(Constants.USER_ID, user_id);
                intent.putExtra(Constants.SESSION_ID, session_id);
                // The picker's answer comes back through onActivityResult under REQUEST_CODE,
                // which sets id and the category label.
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_speciality://跳转到本地相册
                // Gallery access is asked for together with camera and storage; the callback
                // receives one Boolean and opens the picker only when it is true.
                RxPermissions.getInstance(this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // Request code 1 routes the picked image to the second branch of
                            // onActivityResult.
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(NewAddSpecialityActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;
            case R.id.tv_submit://提交数据
                String title = et_title.getText().toString();
                String desc = et_remarks.getText().toString();
                // A save needs a non-empty title, a chosen category id and, through hasPicture, a
                // picture; the description may be empty. For example, with a title typed but no
                // category picked, id is still null, so only the toast is shown and nothing is
                // sent.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(id) || !hasPicture()) {
                    Toast.makeText(this, R.string.must_write_is_null, Toast.LENGTH_SHORT).show();
                } else {
                    submitData(title, desc, id, user_id, session_id);
                }
                break;
        }
    }

    /**
     * A new speciality needs a picture.
     */
    protected boolean hasPicture() {
        return picFile != null;
    }

    /**
     * Splits the request into form fields and the session pair; the subscriber shows a progress
     * dialog while it runs and closes it on completion or on error.
     */
    private void submitData(String title, String desc, String categoryId, final String user_id, final String session_id) {
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        options.put("name", title);
        options.put("descripe", desc);
        options.put("categoryId", categoryId);
        // The subclass hook runs after the base fields, so anything it puts under the same key
        // replaces them; ModifySpecialityActivity adds "id" here.
        putOptions(options);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(NewAddSpecialityActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onErrorToast(NewAddSpecialityActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // Success is the string "200"; any other status shows the server's message and
                // leaves the screen open so the user can retry.
                if ("200".equals(baseResponse.getStatus())) {
                    // onSaved sets the result before finish, so the caller receives it when this
                    // screen closes.
                    onSaved(user_id, session_id);
                    finish();
                } else {
                    Toast.makeText(NewAddSpecialityActivity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Without a picked picture the request goes out without a file; otherwise the JPEG is sent
        // as a body typed image/jpg through submitData1.
        if (picFile == null) {
            HttpMethods.getInstance().submitData(subscriber, options, sessionMap);
        } else {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), picFile);
            HttpMethods.getInstance().submitData1(subscriber, photoRequestBody, options, sessionMap);
        }
    }

    /**
     * Adds what a save sends beyond the fields; a new speciality sends nothing more.
     */
    protected void putOptions(Map<String, String> options) {
    }

    /**
     * Tells the caller that the speciality was saved.
     */
    protected void onSaved(String user_id, String session_id) {
        // Only the result code is sent; the Intent carries no extras.
        setResult(RESULT_CODE, new Intent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code: REQUEST_CODE comes from the category picker, 1
        // from the gallery.
        if (requestCode == REQUEST_CODE) {
            // A different result code leaves the chosen category and its label unchanged.
            if (resultCode == SpecialityTypeActivity.RESULT_CODE) {
                id = data.getStringExtra("id");
                tv_type.setText(data.getStringExtra("type"));
            }
        } else if (requestCode == 1 && data != null) {
            Bitmap bitmap = null;
            Uri uri = data.getData();
            try {
                // If decoding fails, the exception is only logged and bitmap stays null, so
                // picFile keeps its earlier value.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // Each successful pick writes a new file and points both picFile and the preview
                // at it.
                picFile = saveFile(bitmap);
                iv_speciality.setImageURI(Uri.fromFile(picFile));
            }
        }
    }

    //保存文件
    static File saveFile(Bitmap bitmap) {
        // The name is the current time in milliseconds, so each save writes a fresh file in the
        // hlqh folder under the SD path.
        File file = new File(Util.getSDPath() + "/hlqh/", System.currentTimeMillis() + ".jpg");
        // The folder is created on first use.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Compressed as JPEG at quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
