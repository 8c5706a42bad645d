/*
 * Login screen that signs a user in, stores the returned account data, and opens
 * AdministratorsActivity or MainActivity depending on the user type. Through
 * BaseActivity.setContentView, findViewById first pre-fills the username and password from stored
 * values and intent extras, then getData asks the server for a newer app version. Two panels share
 * the screen, a contact panel and an ID-card lookup panel for the work number, and opening one
 * hides the other. Most network calls go through HttpMethods with an rx Subscriber whose onStart
 * shows the shared loading dialog and whose onCompleted or onError closes it; the version check
 * shows none.
 */
package com.belbetia.hlqh.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.dialog.BaseDialog;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.IDCardResponse;
import com.belbetia.hlqh.response.LoginResponse;
import com.belbetia.hlqh.response.PhoneResponse;
import com.belbetia.hlqh.response.VersionBean;
import com.belbetia.hlqh.utils.ActivityController;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.ClearEditText;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_qq;
    /**
     * Holds the contact phone text that onClick splits on ":" to get the number to dial.
     */
    private TextView tv_phone;
    /**
     * Contact panel holding the phone and tv_qq texts; it is made visible only after getPhone
     * succeeds.
     */
    private LinearLayout ll_all;
    /**
     * ID-card lookup panel, always toggled together with v_line.
     */
    private View ll_id_card;
    private EditText et_id_card;
    private View v_line;//忘记员工编号时与身份证布局一起显示的横线
    private ClearEditText et_username;
    private ClearEditText et_password;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void findViewById() {
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_id_card = findViewById(R.id.ll_id_card);
        et_id_card = (EditText) findViewById(R.id.et_id_card);

        v_line = findViewById(R.id.v_line);
        et_username = (ClearEditText) findViewById(R.id.et_username);
        et_password = (ClearEditText) findViewById(R.id.et_password);
        // These are the values login() stores after a successful sign-in, so the last user is
        // pre-filled on the next start.
        String login_name = Util.getString(this, Constants.LOGIN_NAME);
        String login_pwd = Util.getString(this, Constants.LOGIN_PWD);
        if(!TextUtils.isEmpty(login_name)){
            et_username.setText(login_name);
            et_username.setSelection(login_name.length());
        }
        if(!TextUtils.isEmpty(login_pwd)){
            et_password.setText(login_pwd);
        }
        int type = getIntent().getIntExtra("type", 0);
        // A type of 1 keeps the stored username but blanks the password.
        if (type == 1) {
            et_password.setText("");
        }

        // A login_out of 1 replaces the stored values with the name and password from the intent;
        // it runs after the type check, so its password wins when both are set.
        int login_out = getIntent().getIntExtra("login_out", 0);
        if (1 == login_out) {
            String loggedOutName = getIntent().getStringExtra("login_name");
            et_username.setText(loggedOutName);
            et_username.setSelection(loggedOutName.length());
            et_password.setText(getIntent().getStringExtra("pwd"));
        }
    }

    @Override
    protected void getData() {
        checkUpdate();
    }

    /**
     * 版本升级逻辑
     */
    private void checkUpdate() {
        Map<String,String> options = new HashMap<>();
        options.put("modelVersion", "android");
        options.put("nowVersion", Util.getVersion(this));
        Subscriber<VersionBean> subscriber = new Subscriber<VersionBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(VersionBean response) {
                if("200".equals(response.getStatus())){
                    // Only a server version greater than the installed one, by
                    // Util.compareVersion, opens the dialog; an isForce other than "0" or "1"
                    // shows nothing.
                    if(Util.compareVersion(response.getData().getParamValue(), Util.getVersion(LoginActivity.this))>0){
                        String isForce = response.getData().getIsForce();
                        String url = response.getData().getUrl();
                        if("0".equals(isForce)){
                            showDownloadDialog(isForce,url);
                        }else if("1".equals(isForce)){
                            showDownloadDialog(isForce,url);
                        }
                    }
                }
            }
        };
        HttpMethods.getInstance().checkUpdate(subscriber,options);

    }

    private void showDownloadDialog(final String isForce, final String url) {
        final  BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_version) {
            @Override
            public void findViewById() {

            }
        };
        baseDialog.setCancelOnclickListener(new BaseDialog.OnCancelOnclickListener() {
            @Override
            public void onCancelClick() {
                // With isForce "0" cancelling also closes this activity; with "1" it only
                // dismisses the dialog and login stays open.
                if("0".equals(isForce)){
                    //退出登录界面
                    finish();
                }
                baseDialog.dismiss();
            }
        });
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // The link is the server-given url appended to a fixed base, opened by whatever
                // app handles ACTION_VIEW; the login screen then finishes.
                Uri uri = Uri.parse("http://file.appvendor.example/" + url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        });
        baseDialog.show();
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setOnClickListener() {
        // The two inputs reach onClick as well, but no case matches their ids, so tapping them
        // does nothing more.
        et_username.setOnClickListener(this);
        et_password.setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_question_mark).setOnClickListener(this);
        findViewById(R.id.tv_forget_work_num).setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    /**
     * Looks up the work number once the edited text is exactly 18 characters long; 17 or 19
     * characters send no request.
     */
    private TextWatcher listener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("fan", "s.length():" + s.length());
            if(18==s.length()){
                Map<String, String> options = new HashMap<>();
                options.put("idCard",s.toString());
                Subscriber subscriber = new Subscriber<IDCardResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showDialog(LoginActivity.this);
                    }

                    @Override
                    public void onCompleted() {
                        closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeDialog();
                    }

                    @Override
                    public void onNext(IDCardResponse response) {
                        if("200".equals(response.getStatus())){
                            String loginName = response.getData().getLoginName();
                            et_username.setText(loginName);
                            et_username.setSelection(loginName.length());
                            // Unlike searchByIdCard, a hit here also clears the ID-card field, and
                            // a non-200 status shows no message.
                            et_id_card.setText("");
                            Toast.makeText(LoginActivity.this, R.string.search_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                HttpMethods.getInstance().findWorkNumber(subscriber,options);
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                loginToMainActivity();
                break;
            case R.id.tv_forget_work_num:
                // Opening the ID-card panel first hides the contact panel; a second tap hides the
                // ID-card panel and its line again.
                if(ll_all.getVisibility()==View.VISIBLE){
                    ll_all.setVisibility(View.GONE);
                }
                if(ll_id_card.getVisibility()==View.GONE){
                    v_line.setVisibility(View.VISIBLE);
                    ll_id_card.setVisibility(View.VISIBLE);
                }else{
                    ll_id_card.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_phone:
                // The number follows the colon of "电话:...", or is the whole text when it has none.
                String[] split = tv_phone.getText().toString().split(":");
                // Empty text splits into one empty string, so nothing is dialled; text "Tel:123"
                // dials "123".
                if (!TextUtils.isEmpty(split[split.length - 1])){
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + split[split.length - 1]));
                    startActivity(dialIntent);
                }
                break;
            case R.id.tv_question_mark:
                // The contact panel opens only once getPhone succeeds; tapping while it is open
                // just hides it.
                if(ll_id_card.getVisibility()==View.VISIBLE){
                    ll_id_card.setVisibility(View.GONE);
                    v_line.setVisibility(View.GONE);
                }
                if(ll_all.getVisibility()==View.GONE){
                    getPhone();
                }else{
                    ll_all.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_search:
                String id_card = et_id_card.getText().toString();
                // An empty field gets a hint toast and no request; TextUtils.isEmpty does not
                // trim, so spaces count as input.
                if(!TextUtils.isEmpty(id_card)){
                    searchByIdCard(id_card);
                }else{
                    Toast.makeText(this,R.string.id_card_is_null, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 通过身份证查询员工编号
     * @param id_card
     */
    private void searchByIdCard(String id_card) {
        Map<String, String> options = new HashMap<>();
        options.put("idCard",id_card);
        Subscriber<IDCardResponse> subscriber = new Subscriber<IDCardResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(IDCardResponse response) {
                // On success the found login name fills the username field with the cursor at its
                // end; otherwise the server message is shown.
                if("200".equals(response.getStatus())){
                    String loginName = response.getData().getLoginName();
                    et_username.setText(loginName);
                    et_username.setSelection(loginName.length());
                    Toast.makeText(LoginActivity.this, R.string.search_success, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().findWorkNumber(subscriber,options);
    }


    private void getPhone() {

        // No parameters are sent; the same loading dialog wraps the request.
        Subscriber<PhoneResponse> subscriber = new Subscriber<PhoneResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
            }

            @Override
            public void onNext(PhoneResponse response) {
                if("200".equals(response.getStatus())){
                    PhoneResponse.DataBean data = response.getData();
                    // An empty phone or contact value keeps whatever text the view already had.
                    if(!TextUtils.isEmpty(data.getPhone())){
                        tv_phone.setText(data.getPhone());
                    }
                    if(!TextUtils.isEmpty(data.getQq())){
                        tv_qq.setText(data.getQq());
                    }
                    // This is the only place the contact panel becomes visible.
                    if(ll_all.getVisibility()==View.GONE){
                        ll_all.setVisibility(View.VISIBLE);
                    }
                }else{
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().getPhone(subscriber);
    }

    /**
     * 登陆到主界面
     */
    private void loginToMainActivity() {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        // Both fields must be non-empty; whitespace alone passes this check.
        if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
            login(username, password);
        }else{
            Toast.makeText(this,R.string.input_null,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 登陆方法
     * @param username
     * @param password
     */
    private void login(String username, String password) {
        Map<String, String> options = new HashMap<>();
        options.put("userName",username);
        options.put("password",password);
        Subscriber<LoginResponse> subscriber = new Subscriber<LoginResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                showDialog(LoginActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                // Refused connections and timeouts get their own messages; every other failure
                // gets a generic one.
                if(e instanceof ConnectException){
                    Toast.makeText(LoginActivity.this,"网络连接异常", Toast.LENGTH_SHORT).show();
                }else if(e instanceof SocketTimeoutException){
                    Toast.makeText(LoginActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(LoginActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNext(LoginResponse response) {
                if("200".equals(response.getStatus())){
                    LoginResponse.DataBean data = response.getData();
                    String id = data.getId();
                    String companyId = data.getCompanyId();
                    String sessionId = data.getSessionId();
                    String companyName = data.getCompanyName();
                    String name = data.getName();
                    String loginName = data.getLoginName();
                    String no = data.getNo();
                    String detailsType = data.getDetailsType();
                    String userType = data.getUserType();
                    data.getNewPassword();
                    String mobile = data.getMobile();
                    String photo = data.getPhoto();
                    String isAllow = data.getIsAllow();
                    long integrationNum = data.getIntegrationNum();
                    // The id is stored under both ID and USER_ID; USER_ID and SESSION_ID are what
                    // AdministratorsActivity reads for its requests.
                    Util.put(LoginActivity.this, Constants.ID, id);
                    Util.put(LoginActivity.this, Constants.USER_ID, id);
                    // The password is taken from the field, not the response, and together with
                    // LOGIN_NAME is what findViewById pre-fills next time.
                    Util.put(LoginActivity.this, Constants.LOGIN_PWD, et_password.getText().toString());
                    Util.put(LoginActivity.this,Constants.SESSION_ID,sessionId);
                    Util.put(LoginActivity.this,Constants.LOGIN_NAME,loginName);
                    Util.put(LoginActivity.this, Constants.NAME, name);
                    Util.put(LoginActivity.this, Constants.PHOTO, photo);
                    Util.put(LoginActivity.this, Constants.USER_TYPE, userType);
                    Util.put(LoginActivity.this, Constants.PHONE, mobile);
                    Util.put(LoginActivity.this, Constants.NO, no);
                    Util.put(LoginActivity.this, Constants.DETAILS_TYPE, detailsType);
                    Util.put(LoginActivity.this, Constants.COMPANY_ID, companyId);
                    Util.put(LoginActivity.this, Constants.COMPANY_NAME, companyName);
                    Util.put(LoginActivity.this, Constants.INTEGRATION_NUM, integrationNum);
                    Util.put(LoginActivity.this, Constants.IS_ALLOW, isAllow);
                    Intent intent;
                    // User type "1" goes to AdministratorsActivity; any other value, null
                    // included, goes to MainActivity.
                    if("1".equals(userType)){
                        intent = new Intent(LoginActivity.this, AdministratorsActivity.class);
                    }else{
                        intent = new Intent(LoginActivity.this, MainActivity.class);
                    }
                    // AdministratorsActivity reads NAME and INTEGRATION_NUM from these extras for
                    // its header; the login screen itself is not finished here.
                    intent.putExtra(Constants.USER_ID, id);
                    intent.putExtra(Constants.SESSION_ID,sessionId);
                    intent.putExtra(Constants.NAME,name);
                    intent.putExtra(Constants.INTEGRATION_NUM, integrationNum);
                    intent.putExtra(Constants.LOGIN_NAME, loginName);
                    intent.putExtra(Constants.PHONE, mobile);
                    startActivity(intent);
                }else{
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().login(subscriber,options);
    }

    /**
     * Start of the current two-second exit window; 0 makes the first back press always show the
     * hint.
     */
    private long firstTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the hint; another before t+2000 ms closes all registered
            // activities and ends the process, while a later one restarts the window.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                ActivityController.finishAll();
                System.exit(0);
            }
        } else {
            // Non-back keys and back key-ups fall through to the default handling.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Empty override of BaseActivity.back, so views wired to back do not finish this screen.
     */
    @Override
    public void back(View view) {
        
    }
}
