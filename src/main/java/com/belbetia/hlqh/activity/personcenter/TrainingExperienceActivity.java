/*
 * Runs a form for one training entry: institution, start month, end month and a description.
 * Launched with type 2, it is pre-filled from the intent's extras for editing. One shared date
 * picker serves both month fields, and flag decides which label receives the picked value. Save
 * checks that all four fields are filled, returns them with RESULT_CODE, and in edit mode also
 * returns the entry's position and id. Two text watchers show a character counter for the
 * description and shrink the institution field's text as it grows.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TrainingExperienceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_right;
    private EditText et_train_company;
    private TextView tv_train_start_time;
    private TextView tv_train_finish_time;
    private TextView tv_text_content;
    private EditText et_content;

    /**
     * Result code passed to setResult when a filled form is saved.
     */
    public static final int RESULT_CODE = 1;
    /**
     * datePicker is built once in initPicker and reused for both month rows.
     */
    private CustomDatePicker datePicker, yearMonthPicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_experience);
    }

    @Override
    protected void findViewById() {
        tv_train_start_time = (TextView) findViewById(R.id.tv_train_start_time);
        tv_train_finish_time = (TextView) findViewById(R.id.tv_train_finish_time);
        et_train_company = (EditText) findViewById(R.id.et_train_company);
        tv_text_content = (TextView) findViewById(R.id.tv_text_content);
        et_content = (EditText) findViewById(R.id.et_content);
        // contentCountWatcher updates the counter under the description, and companyWatcher resizes
        // the institution text.
        et_content.addTextChangedListener(contentCountWatcher);
        et_train_company.addTextChangedListener(companyWatcher);
        // Sets the starting text size, the same value companyWatcher returns to when the name is 10
        // characters or fewer.
        et_train_company.setTextSize(Util.px2sp(this, 32));
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        // Type 2 pre-fills the form from extras. Any other value, including the default 0 when no
        // extra is given, leaves the form empty.
        int type = intent.getIntExtra("type", 0);
        if (2 == type) {
            String company = intent.getStringExtra("company");
            String id = intent.getStringExtra("id");
            String startTime = intent.getStringExtra("startTime");
            String endTime = intent.getStringExtra("endTime");
            String content = intent.getStringExtra("content");
            tv_train_start_time.setText(startTime);
            tv_train_finish_time.setText(endTime);
            et_train_company.setText(company);
            et_content.setText(content);
        }
        initPicker();
    }

    private void initPicker() {
        // 以当前时间初始化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // time is the current moment as "yyyy-MM-dd HH:mm", and date is its part before the space.
        // date is what show() opens on, so the picker starts at today even when editing.
        time = sdf.format(new Date());
        date = time.split(" ")[0];
        datePicker = new CustomDatePicker(TrainingExperienceActivity.this, "请选择年月", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps only the first seven characters of the date part, the year, a hyphen and
                // the month, and writes them to the start label (flag 0) or the finish label (flag
                // 1).
                if (flag == 0) {
                    tv_train_start_time.setText(time.split(" ")[0].substring(0, 7));
                } else if (1 == flag) {
                    tv_train_finish_time.setText(time.split(" ")[0].substring(0, 7));
                }
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        datePicker.showSpecificTime(false,3); // 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动

        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);

    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.training_experience);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.save);
        tv_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setOnClickListener() {
        tv_right.setOnClickListener(this);
        findViewById(R.id.rl_train_start_time).setOnClickListener(this);
        findViewById(R.id.rl_train_finish_time).setOnClickListener(this);
    }

    /**
     * Which month label the shared picker writes to: 0 for start, 1 for finish. onClick sets it
     * just before opening the picker.
     */
    private int flag = 0;
    private String time;
    private String date;
    private String time1;
    private String date1;

    @Override
    public void onClick(View v) {
        // 拿到从上一个activity中传来的值,并且进行判断
        Intent launchIntent = getIntent();
        // type and position are read again from the launching intent on each click so the saved
        // result can echo them back.
        int type = launchIntent.getIntExtra("type", 0);
        int position = launchIntent.getIntExtra("position", 0);
        switch (v.getId()) {
            case R.id.tv_right:
                // 将内容返回

                String start_time = tv_train_start_time.getText().toString();
                String finish_time = tv_train_finish_time.getText().toString();
                String company = et_train_company.getText().toString();
                String content = et_content.getText().toString();

                // All four fields must be non-empty. Otherwise a toast is shown and the screen
                // stays open with no result set.
                if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(finish_time) && !TextUtils.isEmpty(company) && !TextUtils.isEmpty(content)) {
                    Intent intent = new Intent();
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("finish_time", finish_time);
                    intent.putExtra("company", company);
                    intent.putExtra("content1", content);
                    intent.putExtra("type", type);
                    // In edit mode the incoming position and the incoming "id" (returned as
                    // "detailsId") come back, so the caller can tell which entry was edited.
                    if (2 == type) {
                        intent.putExtra("position", position);
                        String id = launchIntent.getStringExtra("id");
                        intent.putExtra("detailsId", id);
                    }
                    setResult(RESULT_CODE, intent);
                    // 隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard with the clicked view's window token before the activity
                    // closes.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    finish();
                } else {
                    Toast.makeText(this, "您有数据未填写", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_train_start_time:
                // flag must be set before show(), because the picker's callback reads it when a
                // date is picked.
                flag = 0;
                datePicker.show(date);
                break;
            case R.id.rl_train_finish_time:
                flag = 1;
                datePicker.show(date);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private TextWatcher contentCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // For example, 57 typed characters show "57/200字". An empty field gives "0/200字" by way of
        // the first branch.
        @Override
        public void afterTextChanged(Editable s) {
            // 显示已输入字数
            if (s.length() <= 0) {
                tv_text_content.setText("0/200字");
            } else {
                tv_text_content.setText(s.length() + "/200字");
            }
            final int maxNum = 200;
            // At 200 characters or more a toast is shown, but the text itself is not cut here.
            if (s.length() >= maxNum) {
                Toast.makeText(TrainingExperienceActivity.this, R.string.max_length2, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private TextWatcher companyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                // A name longer than 10 characters drops to the smaller size, and past 14 a
                // warning toast appears. For example, 12 characters shrink the text with no toast,
                // 15 shrink it and warn, and 8 restore the larger size. Clearing the field skips
                // both branches, so the size stays as it was.
                if (content.length() > 10) {
                    et_train_company.setTextSize(Util.px2sp(TrainingExperienceActivity.this, 26));
                    if (content.length() > 14) {
                        Toast.makeText(TrainingExperienceActivity.this, "机构名称限制15字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_train_company.setTextSize(Util.px2sp(TrainingExperienceActivity.this, 32));
                }
            }
        }
    };
}
