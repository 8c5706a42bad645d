/*
 * Collects a warehouse in/out record and uploads it to the server. The record holds a title,
 * remarks, a number of stay days, a category chosen in WarehouseTypeActivity and an image picked
 * from the gallery. The category picker and the gallery each return through onActivityResult,
 * which fills the shared fields id, dayNum, isEnter and picFile. On submit those fields and the
 * current text are checked and passed to HttpMethods. A reply with status "200" hands RESULT_CODE
 * back to the caller and closes the screen.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.utils.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 功能描述:新增出入库记录
 * 所属包名：com.belbetia.hlqh.activity.zhiku
 */
public class NewAddWarehouseActivity extends BaseActivity implements View.OnClickListener{

    private EditText et_title;

    private EditText et_remarks;

    private EditText et_stay_time;

    private TextView tv_out_in_type;

    private ImageView iv_out_in;

    /**
     * Sent back to the launching screen only after a successful upload, with an empty Intent, so
     * the caller can tell a saved record by this code alone.
     */
    public static final int RESULT_CODE = 202;

    /**
     * Marks results from WarehouseTypeActivity; gallery results use the literal 1 instead, and
     * onActivityResult branches on the two values.
     */
    private static final int REQUEST_CODE = 200;

    /**
     * Category id from the picker result; it stays null until a type is chosen, and the submit
     * check refuses a null or empty id.
     */
    private String id = null;

    /**
     * Filled from the picker result, then overwritten from et_stay_time at submit, so the text
     * field's value is what gets sent.
     */
    private String dayNum = null;
    /**
     * Picker flag; "0" locks the stay-days field to the picker's value.
     */
    private String isEnter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the form layout stays
        // fixed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_add_warehouse);


    }

    @Override
    protected void findViewById() {
        et_title = (EditText) findViewById(R.id.et_title);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        et_stay_time = (EditText) findViewById(R.id.et_stay_time);
        tv_out_in_type = (TextView) findViewById(R.id.tv_out_in_type);
        iv_out_in = (ImageView) findViewById(R.id.iv_out_in);


        // Both watchers only show a toast near the limit and never cut the text.
        et_title.addTextChangedListener(titleListener);
        et_remarks.addTextChangedListener(remarksListener);


    }

    @Override
    protected void getData() {


    }

    @Override
    protected void setData() {
        ((TextView)findViewById(R.id.mTitle)).setText(R.string.input_info);


    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.rl_out_in_type).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        iv_out_in.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read from the launching Intent on every click and passed on both to the type picker and
        // to the upload; each is null if the caller did not supply it.
        String user_id = getIntent().getStringExtra("user_id");
        String session_id = getIntent().getStringExtra("session_id");
        switch (v.getId()){
            case R.id.rl_out_in_type:
                Intent intent = new Intent(this,WarehouseTypeActivity.class);
                intent.putExtra("user_id",user_id);
                intent.putExtra("session_id",session_id);
                startActivityForResult(intent,REQUEST_CODE);
                break;
            case R.id.iv_out_in://跳转到本地相册
                // Camera and storage permissions are requested together, and the gallery opens
                // only when the single emitted Boolean reports them granted.
                RxPermissions.getInstance(this).request(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                        if (aBoolean){
                            selectPicFromLocal();
                        }else {
                            Toast.makeText(NewAddWarehouseActivity.this,"请同意软件的权限，才能继续提供服务",Toast.LENGTH_LONG).show();
                        }

                    }
                });

                break;
            case R.id.tv_submit://提交数据


                String title = et_title.getText().toString();
                String desc = et_remarks.getText().toString();
                String categoryId = id;
                dayNum = et_stay_time.getText().toString();

                // Submit needs a non-empty title, a chosen category, a saved image file and a day
                // count other than exactly "0". For example, "" or "00" in the day field still
                // passes this check, while "0" shows the must-fill toast.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(categoryId) || picFile == null || "0".equals(dayNum)){
                    Toast.makeText(this,R.string.must_write_is_null,Toast.LENGTH_SHORT).show();
                }else {
                    submitData(title,desc,categoryId,user_id,session_id,picFile);
                }

                break;

        }
    }

    private void selectPicFromLocal(){
        Intent intent;
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent,1);
    }

    /**
     * 监听输入字数
     */
   private TextWatcher titleListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on every change once the title reaches 14 characters, so typing the 14th and
            // 15th characters shows two toasts.
            if (s.length() >= 14){
                Toast.makeText(NewAddWarehouseActivity.this,R.string.max_length,Toast.LENGTH_SHORT).show();
            }
        }
    };

    private TextWatcher remarksListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same pattern for remarks, starting at 99 characters.
            if (s.length()>=99){
                Toast.makeText(NewAddWarehouseActivity.this,"最多100字",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Set by saveFile each time an image is picked; a non-null value is what the submit check
     * treats as "image chosen", and it is the file uploaded.
     */
    private File picFile = null;

    private void submitData(String title,String desc,String categoryId,String user_id,String session_id,File picFile) {

        // The whole saved JPEG file becomes the request body under the image/jpg media type.
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/jpg"), picFile);

        // options carries the record fields and sessionMap the credentials; HttpMethods receives
        // them as two separate maps.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        dayNum = et_stay_time.getText().toString();
        options.put("userId",user_id);
        options.put("name",title);
        options.put("descripe",desc);
        options.put("categoryId",categoryId);
        options.put("dayNum",dayNum);

        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);


        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                showDialog(NewAddWarehouseActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onErrorToast(NewAddWarehouseActivity.this,e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                // A not-logged-in reply shows its message once.
                if ("NOT_LOGGED_IN".equals(baseResponse.getCode())){
                    Toast.makeText(NewAddWarehouseActivity.this,baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
                } else if ("200".equals(baseResponse.getStatus())){
                    Intent intent = new Intent();
                    // Only the result code carries meaning; the Intent has no extras.
                    setResult(RESULT_CODE,intent);
                    finish();
                }else {
                    Toast.makeText(NewAddWarehouseActivity.this,baseResponse.getMessage(),Toast.LENGTH_SHORT).show();
                }


            }
        };
        HttpMethods.getInstance().submitAchievementData1(subscriber,photoRequestBody,options,sessionMap);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {//接受选择完出库之后返回的信息并展示


            // The picker reports success with result code 1 and returns type, id, dayNum and
            // isEnter as extras.
            if(resultCode == WarehouseTypeActivity.RESULT_CODE){


                Bundle bundle = data.getExtras();

                String type = bundle.getString("type");
                tv_out_in_type.setText(type);
                // Long type names get a smaller font: a 13-character name is shown at 14, a
                // 12-character one at 16.
                if (type.length() > 12){
                    tv_out_in_type.setTextSize(14);
                }else {
                    tv_out_in_type.setTextSize(16);
                }
                id = bundle.getString("id");
                dayNum = bundle.getString("dayNum");

                isEnter = bundle.getString("isEnter");
                // Prefills the stay days from the chosen type, so an untouched field submits the
                // picker's value.
                et_stay_time.setText(dayNum);


                /**
                 * 为0时无法修改
                 */
                if ("0".equals(isEnter)){
                    // Disabled and not focusable, so the user cannot change the prefilled days.
                    et_stay_time.setEnabled(false);
                    et_stay_time.setFocusableInTouchMode(false);
                }else {
                    et_stay_time.setEnabled(true);
                    et_stay_time.setFocusableInTouchMode(true);
                    // Moves focus to the days field so the user can edit it right away.
                    et_stay_time.requestFocus();
                }

            }


        }else if (requestCode == 1){
            // data is null when the user leaves the gallery without choosing.
            if (data!=null){
                int count = 0;
                Bitmap bitmap = null;
                Uri uri = data.getData();

                try {
                    if (count != 0){
                        bitmap.recycle();
                    }
                    // Decodes the chosen image at full size through the content resolver.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),uri);


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A picture that cannot be read or decoded is not taken.
                if (bitmap == null) {
                    return;
                }
                // The full-size bitmap is written to disk; only the on-screen preview is scaled
                // below.
                saveFile(bitmap);

                int width = Util.getScreenWidth(this);

                // Images at least as wide as the screen are scaled to screen width, keeping the
                // aspect ratio: 2000×1500 on a 1080-wide screen gives
                // 1080×(1500*1080/2000)=1080×810. Narrower images are shown unchanged.
                if (bitmap.getWidth()>=width){
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap,width,
                            bitmap.getHeight()*width/bitmap.getWidth(), true);//重新调整图片的大小
                    iv_out_in.setImageBitmap(bmp);
                }else {
                    iv_out_in.setImageBitmap(bitmap);
                }
            }
        }

    }

    //保存文件
    private void saveFile(Bitmap bitmap){

        // Each pick writes a new file under hlqh on the storage path, named by the current time in
        // milliseconds; earlier files are left in place, and picFile points to the newest one, or
        // is null when it could not be written.
        picFile  = new File( Util.getSDPath()+"/hlqh/" ,System.currentTimeMillis()+".jpg");
        if(!picFile.getParentFile().exists())
            picFile.getParentFile().mkdirs();
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(picFile))) {
            // JPEG at quality 80, regardless of the source image's format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (IOException e) {
            // No file was written, so none is taken for the upload.
            picFile = null;
            e.printStackTrace();
        }



    }

}
