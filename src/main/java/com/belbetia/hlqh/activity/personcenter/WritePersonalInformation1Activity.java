/*
 * Collects the first page of a multi-step personal-information form: education details,
 * qualification levels and a phone number. A PersonalInformationBean arrives in the launching
 * intent under "personalInformation". The values typed or picked here are copied into it, and the
 * same bean is passed on to WritePersonalInformation2Activity. Choice rows are filled through one
 * shared list of PopupWindowResponse options, cleared and refilled before each BottomPopupWindow
 * opens, and the picked text waits in result until the user confirms. The two graduation-time rows
 * share one year-month picker, and the flag field decides which TextView gets its answer.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.response.PersonalInformationBean;
import com.belbetia.hlqh.response.PopupWindowResponse;
import com.belbetia.hlqh.utils.ActivityController;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.BottomPopupWindow;
import com.belbetia.hlqh.view.timepicker.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class WritePersonalInformation1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * 学历
     */
    private TextView tv_work_education;
    /**
     * 弹窗选项数组
     */
    private ArrayList<PopupWindowResponse> list;
    /**
     * 中转的内容
     */
    private String result;

    /**
     * 最高学历
     */
    private TextView tv_highest_academic_qualifications;
    /**
     * 就业学历毕业时间
     */
    private TextView tv_employment_education_graduation_time;
    /**
     * 就业学历学校
     */
    private EditText et_university;
    /**
     * 就业学历专业
     */
    private EditText et_major;
    /**
     * 最高学历学校
     */
    private EditText et_university1;
    /**
     * 最高学历专业
     */
    private EditText et_major1;
    /**
     * 最高学历毕业时间
     */
    private TextView tv_highest_academic_qualifications_graduation_time;
    /**
     * 手机号码
     */
    private EditText et_phone;
    /**
     * 当前时间文本
     */
    private String time;
    /**
     * Date part (yyyy-MM-dd) of time, passed to the picker as its starting value whenever a
     * graduation-time row is tapped.
     */
    private String date;
    /**
     * 专业技术等级，  职业技能等级
     */
    private TextView tv_professional_and_technical_qualifications,tv_vocational_skills_level;
    //标志位  就业学历毕业时间 - 1  最高学历毕业时间 - 2
    private int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_1);
        // Added here through addWizardActivity and removed in onDestroy, so ActivityController
        // holds this screen only while it exists.
        ActivityController.addWizardActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityController.removeWizardActivity(this);
    }

    @Override
    protected void findViewById() {
        tv_work_education = (TextView) findViewById(R.id.tv_work_education);
        tv_highest_academic_qualifications = (TextView) findViewById(R.id.tv_highest_academic_qualifications);
        tv_employment_education_graduation_time = (TextView) findViewById(R.id.tv_employment_education_graduation_time);
        tv_highest_academic_qualifications_graduation_time = (TextView) findViewById(R.id.tv_highest_academic_qualifications_graduation_time);
        et_university = (EditText) findViewById(R.id.et_university);
        et_major = (EditText) findViewById(R.id.et_major);
        et_university1 = (EditText) findViewById(R.id.et_university1);
        et_major1 = (EditText) findViewById(R.id.et_major1);
        tv_professional_and_technical_qualifications = (TextView) findViewById(R.id.tv_professional_and_technical_qualifications);
        tv_vocational_skills_level = (TextView) findViewById(R.id.tv_vocational_skills_level);
        et_phone = (EditText) findViewById(R.id.et_phone);

        // Each school and major field starts at the size Util.px2sp gives for 32 and gets its own
        // TextWatcher. The watcher switches between 32 and 26 as the entry passes 10 characters,
        // and restores the 32 size when the text shrinks, so the starting value here and the one
        // in the watchers must change together.
        et_university.setTextSize(Util.px2sp(this, 32));
        et_university.addTextChangedListener(universityWatcher);
        et_university1.setTextSize(Util.px2sp(this, 32));
        et_university1.addTextChangedListener(university1Watcher);
        et_major.setTextSize(Util.px2sp(this, 32));
        et_major.addTextChangedListener(majorWatcher);
        et_major1.setTextSize(Util.px2sp(this, 32));
        et_major1.addTextChangedListener(major1Watcher);
    }

    @Override
    protected void getData() {
        // Builds the shared option list with the education levels, each starting with selected
        // state 0. onClick clears and refills this same instance before every popup instead of
        // creating a new list.
        list = new ArrayList<>();
        list.add(new PopupWindowResponse("博士后", 0));
        list.add(new PopupWindowResponse("博士", 0));
        list.add(new PopupWindowResponse("硕士", 0));
        list.add(new PopupWindowResponse("研究生", 0));
        list.add(new PopupWindowResponse("本科", 0));
        list.add(new PopupWindowResponse("专科", 0));
        list.add(new PopupWindowResponse("高中", 0));
        list.add(new PopupWindowResponse("初中", 0));

        // Creates yearMonthPicker. The graduation-time cases in onClick call show on it, so this
        // must have run before those rows are tapped.
        initPicker();
    }

    private void initPicker() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Formats the current time as yyyy-MM-dd HH:mm. Splitting on the single space then leaves
        // only the yyyy-MM-dd part in date.
        time = sdf.format(new Date());
        date = time.split(" ")[0];

        // The handler runs with the confirmed value in the same yyyy-MM-dd HH:mm shape. The
        // allowed range is given by the last two arguments.
        yearMonthPicker = new CustomDatePicker(this, "请选择年月", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // flag was set by the row that opened the picker: 1 writes the employment
                // graduation time and 2 the highest-degree one. With its starting value 0, nothing
                // is written.
                if (1 == flag){
                    // Keeps the first seven characters of the date part, yyyy-MM, so only year and
                    // month appear in the row.
                    tv_employment_education_graduation_time.setText(time.split(" ")[0].substring(0, 7));
                }else if (2 == flag){
                    tv_highest_academic_qualifications_graduation_time.setText(time.split(" ")[0].substring(0, 7));
                }
            }

        }, "1949-01-01 00:00", "2050-12-31 23:59");
        yearMonthPicker.showSpecificTime(false, 3);
        yearMonthPicker.setIsLoop(false);
        yearMonthPicker.setDayIsLoop(true);
        yearMonthPicker.setMonIsLoop(true);


    }

    /**
     * Built in initPicker and reused for both graduation-time rows. It is null until getData has
     * run.
     */
    private CustomDatePicker yearMonthPicker;

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.personal_information);
    }

    @Override
    protected void setOnClickListener() {
        // Every row sends its clicks to this activity's onClick, which tells them apart by view
        // id.
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        findViewById(R.id.rl_work_education).setOnClickListener(this);
        findViewById(R.id.rl_highest_academic_qualifications).setOnClickListener(this);
        findViewById(R.id.rl_employment_education_graduation_time).setOnClickListener(this);
        findViewById(R.id.rl_highest_academic_qualifications_graduation_time).setOnClickListener(this);
        findViewById(R.id.rl_professional_and_technical_qualifications).setOnClickListener(this);
        findViewById(R.id.rl_vocational_skills_level).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step: {
                // The activity must be started with a PersonalInformationBean under this key,
                // because informationBean is used on the next line without a check.
                PersonalInformationBean informationBean = (PersonalInformationBean) getIntent().getExtras().get("personalInformation");
                //开始工作时间
                String workTime = informationBean.getParticipateWorkTime();
                //测试信息
                if (Util.isOpenLog()) {
                    // Logs only when Util.isOpenLog is true. workTime is read only for this log.
                    Log.d("fan", "返回实体: " + informationBean.toString());
                    Log.d("fan", "开始工作时间: " + workTime);
                }
                // 学历
                String work_education = tv_work_education.getText().toString();
                // 毕业时间
                String graduation_time = tv_employment_education_graduation_time.getText().toString();
                // 最高学历
                String highest_academic_qualifications = tv_highest_academic_qualifications.getText().toString();
                // 最高学历 毕业时间
                String highest_academic_qualifications_graduation_time = tv_highest_academic_qualifications_graduation_time.getText().toString();

                // 专业
                String major = et_major.getText().toString();
                // 专业2
                String major1 = et_major1.getText().toString();
                //  手机号码
                String phone = et_phone.getText().toString();
                //  专业技术等级，
                String professional_and_technical_qualifications = tv_professional_and_technical_qualifications.getText().toString();
                //学校
                String university = et_university.getText().toString();
                //学校2
                String university1 = et_university1.getText().toString();
                //  职业技能等级
                String vocational_skills_level = tv_vocational_skills_level.getText().toString();

                //填入本页字段
                informationBean.setEmploymentDegree(work_education);
                // Values are copied exactly as the views show them. A row that was never picked,
                // or a box left blank, is stored as whatever text the view currently holds,
                // including empty text.
                informationBean.setEmploymentDegreeMajor(major);
                informationBean.setEmploymentDegreeTime(graduation_time);
                informationBean.setEmploymentDegreeSchool(university);

                // The boxes ending in 1 belong to the highest degree, together with
                // tv_highest_academic_qualifications and its graduation time.
                informationBean.setHighestDegreeMajor(major1);
                informationBean.setHighestDegreeSchool(university1);
                informationBean.setHighestDegree(highest_academic_qualifications);
                informationBean.setHighestDegreeTime(highest_academic_qualifications_graduation_time);

                informationBean.setSkillLevel(vocational_skills_level);
                informationBean.setTechnicalSpecialty(professional_and_technical_qualifications);

                //手机号码
                informationBean.setPhoneNum(phone);

                //跳转到第二步
                Intent intent = new Intent(this, WritePersonalInformation2Activity.class);
                // The updated bean goes on under the same key it arrived with, so the next step
                // reads it the same way this one did. This activity is not finished here and stays
                // on the back stack.
                intent.putExtra("personalInformation", informationBean);
                startActivity(intent);
            }

            break;

            // Setting flag before show is what sends the picker's result to the employment row.
            case R.id.rl_employment_education_graduation_time: {
                //就业教育毕业时间标志位
                flag = 1;
                //就业教育毕业时间
                yearMonthPicker.show(date);
            }
            break;

            case R.id.rl_highest_academic_qualifications_graduation_time: {
                //最高学历毕业时间
                flag = 2;
                // Both graduation rows open the same picker at today's date. Only flag differs
                // between them.
                yearMonthPicker.show(date);
            }
            break;

            // Each choice row clears the shared list, refills it with its own options, then opens
            // the popup. The type argument picks the row that gets the confirmed choice: 0
            // employment education, 1 highest degree, 2 technical level, 3 skill level.
            case R.id.rl_highest_academic_qualifications: {
                //最高学历
                list.clear();
                list.add(new PopupWindowResponse("博士后", 0));
                list.add(new PopupWindowResponse("博士", 0));
                list.add(new PopupWindowResponse("硕士", 0));
                list.add(new PopupWindowResponse("研究生", 0));
                list.add(new PopupWindowResponse("本科", 0));
                list.add(new PopupWindowResponse("专科", 0));
                list.add(new PopupWindowResponse("高中", 0));
                list.add(new PopupWindowResponse("初中", 0));
                showPopupWindow(1);
            }
            break;

            case R.id.rl_professional_and_technical_qualifications: {
                //专业技术等级
                list.clear();
                list.add(new PopupWindowResponse("初级", 0));
                list.add(new PopupWindowResponse("中级", 0));
                list.add(new PopupWindowResponse("副高", 0));
                list.add(new PopupWindowResponse("高级", 0));
                showPopupWindow(2);
            }
            break;

            case R.id.rl_vocational_skills_level: {
                //职业技能等级
                list.clear();
                list.add(new PopupWindowResponse("中级工", 0));
                list.add(new PopupWindowResponse("高级工", 0));
                list.add(new PopupWindowResponse("技师", 0));
                list.add(new PopupWindowResponse("高级技师", 0));
                showPopupWindow(3);

            }
            break;

            case R.id.rl_work_education: {
                //就业学历
                list.clear();
                list.add(new PopupWindowResponse("博士后", 0));
                list.add(new PopupWindowResponse("博士", 0));
                list.add(new PopupWindowResponse("硕士", 0));
                list.add(new PopupWindowResponse("研究生", 0));
                list.add(new PopupWindowResponse("本科", 0));
                list.add(new PopupWindowResponse("专科", 0));
                list.add(new PopupWindowResponse("高中", 0));
                list.add(new PopupWindowResponse("初中", 0));
                showPopupWindow(0);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens a bottom popup over the shared list with two callbacks. Tapping an item stores its
     * text in result and marks only that item as selected. The confirm callback writes result to
     * the row chosen by type. Because the popup is given the shared list, refilling it in onClick
     * is what changes the options shown.
     */
    private void showPopupWindow(final int type){
        // A pick left in a popup closed by an outside touch is not carried into this one.
        result = "";
        final BottomPopupWindow bottomPopupWindow = new BottomPopupWindow(this, list, new MyItemClickListener() {
            //确定
            @Override
            public void onItemClick(View v) {
                if (type == 0) {
                    // Only a non-empty result overwrites the row, so confirming without tapping an
                    // item keeps the earlier value.
                    if (!TextUtils.isEmpty(result)){
                        tv_work_education.setText(result);
                    }

                    // Clearing result after confirming keeps one popup's choice from spilling into
                    // the next row that is opened.
                    result = "";
                }else if (1 == type){
                    if (!TextUtils.isEmpty(result)){
                        tv_highest_academic_qualifications.setText(result);
                    }

                    result = "";
                }else if (2 == type){
                    if (!TextUtils.isEmpty(result)){
                        tv_professional_and_technical_qualifications.setText(result);
                    }

                    result = "";
                }else if (3 == type){
                    if (!TextUtils.isEmpty(result)){
                        tv_vocational_skills_level.setText(result);
                    }

                    result = "";
                }

                // Resets every option's selected state to 0 so the next popup starts with nothing
                // highlighted.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelected(0);
                }
            }
        }, new MyItemClickPositionListener() {
            //Item 选中
            @Override
            public void onItemClick(int position) {
                // Example: tapping position 2 in a four-item list stores item 2's content and
                // leaves the selected states as 0, 0, 1, 0.
                result = list.get(position).getContent();
                for (int i = 0; i < list.size(); i++) {
                    if (i == position){
                        list.get(i).setSelected(1);
                    }else {
                        list.get(i).setSelected(0);
                    }
                }
            }
        });


        //显示窗口
        bottomPopupWindow.setOutsideTouchable(true);
        // tv_right is the parent view whose window hosts the popup. Bottom and horizontal-centre
        // gravity with zero offsets places it at the bottom centre of the screen.
        bottomPopupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //设置背景透明度
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims this activity's window to 0.7 alpha while the popup is open. The dismiss listener
        // sets the same params object back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        //关闭事件
        bottomPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closes, including the outside touches
                // allowed above.
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }


    /**
     * All four watchers follow the same pattern, and only afterTextChanged does anything. Empty
     * text is skipped and keeps whatever size was set last.
     */
    private TextWatcher universityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            //输入的文本不为空
            if (!TextUtils.isEmpty(str)){
                // Above 10 characters the font drops to the 26 size. For example, 11 characters
                // only shrink the font, while 15 characters also show the limit message, because
                // the message starts at length greater than 14.
                if (str.length() > 10){
                    et_university.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 26));
                    if (str.length() > 14){
                        // The message appears on every edit past 14 characters. This code does not
                        // shorten the text.
                        Toast.makeText(WritePersonalInformation1Activity.this, "学校名称限制15字", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // At 10 characters or fewer the original 32 size comes back.
                    et_university.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 32));
                }
            }

        }
    };

    /**
     * Same rules as universityWatcher, applied to et_university1, the highest-degree school.
     */
    private TextWatcher university1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            //输入的文本不为空
            if (!TextUtils.isEmpty(str)){
                if (str.length() > 10){
                    et_university1.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 26));
                    if (str.length() > 14){
                        Toast.makeText(WritePersonalInformation1Activity.this, "学校名称限制15字", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    et_university1.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 32));
                }
            }

        }
    };

    /**
     * Major fields use the same 10-character font switch but a later message: it appears from 25
     * characters on (length greater than 24).
     */
    private TextWatcher majorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            //输入的文本不为空
            if (!TextUtils.isEmpty(str)){
                if (str.length() > 10){
                    et_major.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 26));
                    if (str.length() > 24){
                        Toast.makeText(WritePersonalInformation1Activity.this, "专业名称限制25字", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    et_major.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 32));
                }
            }

        }
    };

    /**
     * Same rules as majorWatcher, applied to et_major1, the highest-degree major.
     */
    private TextWatcher major1Watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            //输入的文本不为空
            if (!TextUtils.isEmpty(str)){
                if (str.length() > 10){
                    et_major1.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 26));
                    if (str.length() > 24){
                        Toast.makeText(WritePersonalInformation1Activity.this, "专业名称限制25字", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    et_major1.setTextSize(Util.px2sp(WritePersonalInformation1Activity.this, 32));
                }
            }

        }
    };

}
