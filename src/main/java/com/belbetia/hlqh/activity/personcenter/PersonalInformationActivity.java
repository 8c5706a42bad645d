/*
 * Shows a user's personal profile and lets them edit it. At startup it fetches the profile using
 * the stored user and session ids, then fills text fields, picker-backed labels and a training
 * experience list. The header button toggles between a locked view and an edit mode through
 * setFocus and the clickAble flag. Leaving edit mode collects every field into a bean and posts it
 * as JSON. The choice popups share popupWindowList together with result and degreeResult, and
 * the two date pickers share flag to know which label to fill. A new avatar goes from the gallery or
 * camera to the crop screen, then saveFile, then uploadPic, and onActivityResult routes request
 * codes 1, 2, 3 and 200 through that flow.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.TrainingExperienceAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.dialog.BaseDialog;
import com.belbetia.hlqh.dialog.ChoosePhotoDialog;
import com.belbetia.hlqh.listener.MyItemClickListener;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.ExperienceResponse;
import com.belbetia.hlqh.response.PersonalInformationBean;
import com.belbetia.hlqh.response.PersonalInformationResponse;
import com.belbetia.hlqh.response.PopupWindowResponse;
import com.belbetia.hlqh.response.UploadHeadImageBean;
import com.belbetia.hlqh.utils.Util;
import com.belbetia.hlqh.view.BottomPopupWindow;
import com.belbetia.hlqh.view.ListViewForScrollView;
import com.belbetia.hlqh.view.timepicker.CustomDatePicker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 个人资料
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_add;
    private EditText et_person_number;
    private EditText et_work_company;
    private EditText et_work_position;
    private EditText et_phone;
    /**
     * 个人信息
     */
    private TextView tv_gender;
    private TextView tv_birthday;
    private TextView tv_work_start_time;
    private TextView tv_work_education;
    private TextView tv_employment_education_graduation_time;
    private TextView tv_highest_academic_qualifications;
    private TextView tv_highest_academic_qualifications_graduation_time;
    private TextView tv_political_outlook;
    private EditText et_university;
    private EditText et_major;
    private EditText et_university1;
    private EditText et_major1;
    private TextView tv_professional_and_technical_qualifications;
    private TextView tv_vocational_skills_level;
    private ListViewForScrollView list_view;
    /**
     * Training experience rows shown by the adapter. The same list instance goes into the
     * submitted bean, so local adds, edits and deletes are sent with the profile. Indexes in it
     * are the positions passed to the adapter callbacks and echoed back by
     * TrainingExperienceActivity.
     */
    private ArrayList<ExperienceResponse> list;
    private TrainingExperienceAdapter adapter;
    private SimpleDraweeView iv_head;
    /**
     * 请求码
     */
    private static final int REQUEST_CODE = 200;
    private TextView tv_test;
    private TextView tv_right;
    /**
     * True means the page is locked and the header reads "修改". Each header tap flips it, and a
     * submit happens only on a tap made while it is false, so the first tap only unlocks the page.
     */
    private boolean isModify = true;
    /**
     * Mirrors the last value given to setFocus. Every click handler checks it because
     * View.setOnClickListener makes a view clickable again, so setClickable(false) alone cannot
     * keep the handlers quiet.
     */
    private boolean clickAble = false;
    /**
     * Full-date picker, whose result handler writes to the birthday or work start label depending
     * on flag 0 or 1.
     */
    private CustomDatePicker datePicker;
    /**
     * Year-month picker, whose result handler trims the chosen value to "yyyy-MM" and writes it to
     * the label chosen by flag 3, 4 or 5.
     */
    private CustomDatePicker yearMonthPicker;
    /**
     * Current time as "yyyy-MM-dd HH:mm"; date keeps only its day part and is the initial
     * selection passed to datePicker.show.
     */
    private String time;
    private String date;
    /**
     * Same pair as time and date, but used as the initial selection for yearMonthPicker.
     */
    private String yearMonthTime;
    private String yearMonthDate;
    /**
     * Selects the target label for the next picker result. It must be set before show(), because
     * the handlers read it when the user confirms. 0 and 1 are read by datePicker; 3, 4 and 5 are
     * read by yearMonthPicker.
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here. The view lookups in findViewById below depend on this
        // content view already being in place.
        setContentView(R.layout.activity_personal_information);
    }

    @Override
    protected void findViewById() {
        // Caches every widget the other methods touch, attaches the length-driven text watchers,
        // and blocks copy and paste on all editable fields.
        iv_head = (SimpleDraweeView) findViewById(R.id.iv_head);
        tv_add = (TextView) findViewById(R.id.tv_add);

        /**
         * 个人信息
         */
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_work_start_time = (TextView) findViewById(R.id.tv_work_start_time);
        tv_work_education = (TextView) findViewById(R.id.tv_work_education);
        tv_employment_education_graduation_time
                = (TextView) findViewById(R.id.tv_employment_education_graduation_time);
        tv_highest_academic_qualifications = (TextView) findViewById(R.id.tv_highest_academic_qualifications);
        tv_highest_academic_qualifications_graduation_time
                = (TextView) findViewById(R.id.tv_highest_academic_qualifications_graduation_time);
        tv_test = (TextView) findViewById(R.id.tv_test);

        /**
         * 其他信息
         */
        et_person_number = (EditText) findViewById(R.id.et_person_number);
        tv_political_outlook = (TextView) findViewById(R.id.tv_political_outlook);
        et_work_company = (EditText) findViewById(R.id.et_work_company);
        et_work_position = (EditText) findViewById(R.id.et_work_position);
        et_university = (EditText) findViewById(R.id.et_university);
        et_major = (EditText) findViewById(R.id.et_major);
        et_university1 = (EditText) findViewById(R.id.et_university1);
        et_major1 = (EditText) findViewById(R.id.et_major1);
        tv_professional_and_technical_qualifications
                = (TextView) findViewById(R.id.tv_professional_and_technical_qualifications);
        tv_vocational_skills_level
                = (TextView) findViewById(R.id.tv_vocational_skills_level);

        et_phone = (EditText) findViewById(R.id.et_phone);

        list_view = (ListViewForScrollView) findViewById(R.id.list_view);

        // Each watcher is bound to one field, because the watchers resize that specific EditText
        // by name.
        et_work_company.addTextChangedListener(workCompanyWatcher);
        et_work_position.addTextChangedListener(workPositionWatcher);
        et_university.addTextChangedListener(universityWatcher);
        et_university1.addTextChangedListener(university1Watcher);
        et_major.addTextChangedListener(majorWatcher);
        et_major1.addTextChangedListener(major1Watcher);

        Util.disableCopyAndPaste(et_major);
        Util.disableCopyAndPaste(et_major1);
        Util.disableCopyAndPaste(et_person_number);
        Util.disableCopyAndPaste(et_phone);
        Util.disableCopyAndPaste(et_university);
        Util.disableCopyAndPaste(et_university1);
        Util.disableCopyAndPaste(et_work_company);
        Util.disableCopyAndPaste(et_work_position);
    }

    @Override
    protected void getData() {

        // The list must exist before getAllInformation runs, because setAllInformation appends the
        // server's experiences to it.
        list = new ArrayList<>();
        // Both pickers are built before any click can call show() on them, and their initial
        // selections come from the current time.
        initDatePicker();
        initYearMonthPicker();
        // A single shared list backs every bottom popup. Each opener clears and refills it before
        // showing.
        popupWindowList = new ArrayList<>();
        list_view.setFocusable(false);
        // The ids come from local storage and are passed down so the adapter callbacks can reuse
        // them for deletes.
        String user_id = Util.getString(this, Constants.USER_ID);
        String session_id = Util.getString(this, Constants.SESSION_ID);
        getAllInformation(user_id, session_id);
    }

    private void initYearMonthPicker() {

        // The picker hands results back in this same "yyyy-MM-dd HH:mm" shape, which is why the
        // handlers split on the space.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        yearMonthTime = format.format(new Date());
        yearMonthDate = yearMonthTime.split(" ")[0];

        yearMonthPicker = new CustomDatePicker(this, "请选择年月", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {

                // Splitting on the space keeps "yyyy-MM-dd", and substring(0, 7) then keeps
                // "yyyy-MM". For example, a ten-character day string becomes its first seven
                // characters: the year, the dash and the month.
                if (3 == flag) {
                    tv_employment_education_graduation_time.setText(time.split(" ")[0].substring(0, 7));
                } else if (4 == flag) {
                    tv_highest_academic_qualifications_graduation_time.setText(time.split(" ")[0].substring(0, 7));
                } else if (5 == flag){
                    tv_work_start_time.setText(time.split(" ")[0].substring(0, 7));
                }
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");
        yearMonthPicker.showSpecificTime(false, 3);
        yearMonthPicker.setIsLoop(false);
        yearMonthPicker.setDayIsLoop(true);
        yearMonthPicker.setMonIsLoop(true);
    }

    private void initDatePicker() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = format.format(new Date());
        date = time.split(" ")[0];

        datePicker = new CustomDatePicker(this, "请选择您的出生日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The birthday keeps the whole "yyyy-MM-dd" part; only the time after the space is
                // dropped.
                if (flag == 0) {
                    tv_birthday.setText(time.split(" ")[0]);
                } else if (1 == flag) {
                    tv_work_start_time.setText(time.split(" ")[0]);
                }
            }
        }, "1949-01-01 00:00", "2050-12-31 23:59");
        datePicker.showSpecificTime(false, 2);
        datePicker.setIsLoop(false);
        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);
    }

    private void getAllInformation(final String user_id, final String session_id) {

        // userId goes in the request options, while the session pair travels separately in
        // sessionMap. HttpMethods decides how each map is sent.
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("userId", user_id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<PersonalInformationResponse> subscriber = new Subscriber<PersonalInformationResponse>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(PersonalInformationActivity.this, e);
            }

            @Override
            public void onNext(PersonalInformationResponse response) {
                // The login code and the status are checked independently. Only a status of "200"
                // fills the screen, so a not-logged-in reply shows its message and leaves the
                // fields untouched.
                if ("NOT_LOGGED_IN".equals(response.getCode())) {
                    Toast.makeText(PersonalInformationActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
                if ("200".equals(response.getStatus())) {
                    PersonalInformationBean informationBean = response.getData();
                    // The ids are forwarded so the delete callback built inside setAllInformation
                    // can authenticate later without reading storage again.
                    setAllInformation(informationBean, user_id, session_id);
                }
            }
        };
        HttpMethods.getInstance().getAllInformation(subscriber, options, sessionMap);
    }

    private void setAllInformation(PersonalInformationBean informationBean, final String user_id, final String session_id) {

        String employmentDegreeSchool = informationBean.getEmploymentDegreeSchool();
        String phoneNum = informationBean.getPhoneNum();
        String highestDegreeSchool = informationBean.getHighestDegreeSchool();
        Log.d("fan", "电话号码: " + phoneNum + "\n" +
                "学校：" + employmentDegreeSchool + "\n" +
                "学校：" + highestDegreeSchool);

        // The birthday is written both to tv_birthday and to tv_test.
        String birthday = informationBean.getBirthday();
        tv_birthday.setText(birthday);
        tv_employment_education_graduation_time.setText(informationBean.getEmploymentDegreeTime());
        tv_gender.setText(informationBean.getSex());
        tv_highest_academic_qualifications.setText(informationBean.getHighestDegree());
        tv_highest_academic_qualifications_graduation_time.setText(informationBean.getHighestDegreeTime());
        tv_work_education.setText(informationBean.getEmploymentDegree());
        tv_work_start_time.setText(informationBean.getParticipateWorkTime());

        String employmentDegreeMajor = informationBean.getEmploymentDegreeMajor();
        String highestDegreeMajor = informationBean.getHighestDegreeMajor();
        String personNo = informationBean.getPersonNo();
        String politicalStatus = informationBean.getPoliticalStatus();
        String technicalSpecialty = informationBean.getTechnicalSpecialty();
        String skillLevel = informationBean.getSkillLevel();
        String workCompany = informationBean.getWorkCompany();
        String workPost = informationBean.getWorkPost();

        //头像
        String photoUrl = informationBean.getPhotoUrl();

        // TextUtils.isEmpty treats null and "" alike, so a missing server value always shows as a
        // blank field.
        et_university.setText(TextUtils.isEmpty(employmentDegreeSchool) ? "" : employmentDegreeSchool);
        et_university1.setText(TextUtils.isEmpty(highestDegreeSchool) ? "" : highestDegreeSchool);
        et_major.setText(TextUtils.isEmpty(employmentDegreeMajor) ? "" : employmentDegreeMajor);
        et_major1.setText(TextUtils.isEmpty(highestDegreeMajor) ? "" : highestDegreeMajor);
        et_person_number.setText(TextUtils.isEmpty(personNo) ? "" : personNo);
        et_phone.setText(TextUtils.isEmpty(phoneNum) ? "" : phoneNum);
        tv_political_outlook.setText(TextUtils.isEmpty(politicalStatus) ? "" : politicalStatus);
        tv_professional_and_technical_qualifications.setText(TextUtils.isEmpty(technicalSpecialty) ? "" : technicalSpecialty);
        tv_vocational_skills_level.setText(TextUtils.isEmpty(skillLevel) ? "" : skillLevel);
        et_work_company.setText(TextUtils.isEmpty(workCompany) ? "" : workCompany);
        et_work_position.setText(TextUtils.isEmpty(workPost) ? "" : workPost);

        Log.d("fan", "头像: " + HttpMethods.FILES_URL + photoUrl);

        // The stored photo path is appended to the pictures' base address and handed to the image
        // view to load.
        iv_head.setImageURI(Uri.parse(HttpMethods.FILES_URL + photoUrl));

        tv_test.setText(birthday);

        // The rows are appended to whatever list already holds. The adapter is created here, so it
        // stays null until the first successful load.
        List<ExperienceResponse> experiences = informationBean.getExperiences();
        list.addAll(experiences);
        // The first callback opens a row for editing and the second asks to delete it. Both do
        // nothing while the page is locked.
        adapter = new TrainingExperienceAdapter(this, list, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                Log.d("fan", "clickAble: " + clickAble);
                if (clickAble) {
                    ExperienceResponse experienceResponse = list.get(position);
                    Intent intent = new Intent(PersonalInformationActivity.this, TrainingExperienceActivity.class);
                    intent.putExtra("company", experienceResponse.getHistoryWorkCompany());
                    intent.putExtra("startTime", experienceResponse.getStartTime());
                    intent.putExtra("id", experienceResponse.getId());
                    intent.putExtra("endTime", experienceResponse.getEndTime());
                    intent.putExtra("content", experienceResponse.getContent());
                    // Type 2 marks an edit. The position is echoed back in the result so
                    // onActivityResult can replace the same row.
                    intent.putExtra("type", 2);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                if (clickAble) {
                    showDeleteDialog(position, user_id, session_id);
                }
            }
        });

        list_view.setAdapter(adapter);
    }

    private void showDeleteDialog(final int position, final String user_id, final String session_id) {

        // Reuses the dialog_confirm_pay layout and overwrites its tv_item_count text with the
        // delete question.
        final BaseDialog baseDialog = new BaseDialog(this, R.layout.dialog_confirm_pay) {
            @Override
            public void findViewById() {
                TextView tv_item_count = findViewById(R.id.tv_item_count);
                tv_item_count.setText("是否确认删除");
            }
        };
        baseDialog.setConfirmOnclickListener(new BaseDialog.OnConfirmOnclickListener() {
            @Override
            public void onConfirmClick() {
                // deleteExperience must run before list.remove, because it reads the row id
                // through list.get(position). With three rows and position 2, removing first would
                // leave no row 2 and throw; with position 0, removing first would send the id of
                // the former row 1.
                deleteExperience(position, user_id, session_id);
                list.remove(position);
                adapter.notifyDataSetChanged();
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

    private void deleteExperience(int position, String user_id, String session_id) {

        // The id is the server key for the row. The local list is changed by the caller whatever
        // the server replies.
        String id = list.get(position).getId();
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        options.put("id", id);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Util.onErrorToast(PersonalInformationActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {

            }
        };
        HttpMethods.getInstance().deleteExperience(subscriber, options, sessionMap);
    }

    @Override
    protected void setData() {
        TextView mTitle = (TextView) findViewById(R.id.mTitle);
        mTitle.setText(R.string.personal_information);
        // The page always opens locked; the header tap is the only way to unlock it.
        setFocus(false);
    }

    private void setFocus(boolean isFocus) {

        // Keeping clickAble in step with the widgets means the click guards in onClick and in the
        // adapter callbacks follow the same mode.
        clickAble = isFocus;
        tv_add.setClickable(isFocus);
        tv_add.setFocusable(isFocus);
        tv_gender.setClickable(isFocus);
        tv_gender.setFocusable(isFocus);
        tv_birthday.setClickable(isFocus);
        tv_birthday.setFocusable(isFocus);
        tv_work_start_time.setClickable(isFocus);
        tv_work_start_time.setFocusable(isFocus);
        tv_work_education.setClickable(isFocus);
        tv_work_education.setFocusable(isFocus);
        tv_employment_education_graduation_time.setClickable(isFocus);
        tv_employment_education_graduation_time.setFocusable(isFocus);
        tv_highest_academic_qualifications.setClickable(isFocus);
        tv_highest_academic_qualifications.setFocusable(isFocus);
        tv_highest_academic_qualifications_graduation_time.setClickable(isFocus);
        tv_highest_academic_qualifications_graduation_time.setFocusable(isFocus);

        // Only clickable is toggled on the avatar, because it is a tap target and never takes
        // keyboard focus.
        iv_head.setClickable(isFocus);

        // EditTexts need both focusable and focusableInTouchMode cleared to refuse touch typing.
        // Passing true restores both, so editing comes back.
        et_major.setFocusable(isFocus);
        et_major.setFocusableInTouchMode(isFocus);
        et_major1.setFocusable(isFocus);
        et_major1.setFocusableInTouchMode(isFocus);
        et_university.setFocusable(isFocus);
        et_university.setFocusableInTouchMode(isFocus);
        et_university1.setFocusable(isFocus);
        et_university1.setFocusableInTouchMode(isFocus);
        et_person_number.setFocusable(isFocus);
        et_person_number.setFocusableInTouchMode(isFocus);
        et_phone.setFocusable(isFocus);
        et_phone.setFocusableInTouchMode(isFocus);
        et_work_company.setFocusable(isFocus);
        et_work_company.setFocusableInTouchMode(isFocus);
        et_work_position.setFocusable(isFocus);
        et_work_position.setFocusableInTouchMode(isFocus);
    }

    @Override
    protected void setOnClickListener() {
        // Starts with the "修改" label, which agrees with isModify starting true.
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("修改");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_work_start_time.setOnClickListener(this);
        tv_work_education.setOnClickListener(this);
        tv_employment_education_graduation_time.setOnClickListener(this);
        tv_highest_academic_qualifications.setOnClickListener(this);
        tv_highest_academic_qualifications_graduation_time.setOnClickListener(this);
        // For these three entries the whole row is the tap target, not the label inside it, so the
        // row ids appear in onClick.
        findViewById(R.id.rl_political_outlook).setOnClickListener(this);
        findViewById(R.id.rl_professional_and_technical_qualifications).setOnClickListener(this);
        findViewById(R.id.rl_vocational_skills_level).setOnClickListener(this);
    }

    /**
     * 弹出的popupWindow
     */
    private ArrayList<PopupWindowResponse> popupWindowList;

    @Override
    public void onClick(View v) {
        // Every case except the header button is guarded by clickAble, so taps do nothing while
        // the page is locked.
        switch (v.getId()) {
            case R.id.iv_head:
                if (clickAble) {
                    ChoosePhotoDialog dialog = new ChoosePhotoDialog(
                            this, new ChoosePhotoDialog.ChooseListener() {
                        @Override
                        public void chooseGallery() {
                            // The gallery and camera paths request the same three permissions.
                            // RxPermissions emits true only when all of them are granted, and
                            // anything less shows the long toast.
                            RxPermissions.getInstance(PersonalInformationActivity.this)
                                    .request(Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                selectPicFromLocal();
                                            } else {
                                                Toast.makeText(PersonalInformationActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void chooseCamera() {
                            RxPermissions.getInstance(PersonalInformationActivity.this)
                                    .request(Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean granted) {
                                            if (granted) {
                                                selectPicFromCamera();
                                            } else {
                                                Toast.makeText(PersonalInformationActivity.this, "请同意软件的权限，才能继续提供服务", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                        }
                    });
                    // The no-title feature has to be requested before show(), or the dialog would
                    // already have its window decor.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.show();
                }
                break;
            case R.id.rl_political_outlook:
                if (clickAble) {
                    // Each opener clears the shared list before refilling it, so older options
                    // never leak in. The number passed to showPopupWindow picks the target: 1
                    // gender, 2 political status, 3 skill level, 4 technical title.
                    popupWindowList.clear();
                    popupWindowList.add(new PopupWindowResponse("团员", 0));
                    popupWindowList.add(new PopupWindowResponse("党员", 0));
                    popupWindowList.add(new PopupWindowResponse("群众", 0));
                    showPopupWindow(2);
                }
                break;
            case R.id.rl_professional_and_technical_qualifications:
                if (clickAble) {
                    popupWindowList.clear();
                    popupWindowList.add(new PopupWindowResponse("初级", 0));
                    popupWindowList.add(new PopupWindowResponse("中级", 0));
                    popupWindowList.add(new PopupWindowResponse("副高", 0));
                    popupWindowList.add(new PopupWindowResponse("高级", 0));
                    showPopupWindow(4);
                }
                break;
            case R.id.rl_vocational_skills_level:
                if (clickAble) {
                    popupWindowList.clear();
                    popupWindowList.add(new PopupWindowResponse("中级工", 0));
                    popupWindowList.add(new PopupWindowResponse("高级工", 0));
                    popupWindowList.add(new PopupWindowResponse("技师", 0));
                    popupWindowList.add(new PopupWindowResponse("高级技师", 0));
                    showPopupWindow(3);
                }
                break;
            case R.id.tv_add:
                if (clickAble) {
                    Intent intent = new Intent(this, TrainingExperienceActivity.class);
                    // Type 1 marks a new row. onActivityResult appends it when
                    // TrainingExperienceActivity answers with result code 1.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.tv_birthday:
                if (clickAble) {
                    // flag is set before show() so the date handler writes to tv_birthday.
                    flag = 0;
                    datePicker.show(date);
                }
                break;
            case R.id.tv_employment_education_graduation_time:
                if (clickAble) {
                    // Flags 3, 4 and 5 all reuse the one year-month picker; only the target label
                    // differs.
                    flag = 3;
                    yearMonthPicker.show(yearMonthDate);
                }
                break;
            case R.id.tv_gender:
                if (clickAble) {
                    popupWindowList.clear();
                    popupWindowList.add(new PopupWindowResponse("男", 0));
                    popupWindowList.add(new PopupWindowResponse("女", 0));
                    showPopupWindow(1);
                }
                break;
            case R.id.tv_highest_academic_qualifications:
                if (clickAble) {
                    // Type 1 sends the chosen degree to the highest-qualification label, while
                    // type 0 (the work education case) sends it to tv_work_education.
                    getDegree(1);
                }
                break;
            case R.id.tv_highest_academic_qualifications_graduation_time:
                if (clickAble) {
                    flag = 4;
                    yearMonthPicker.show(yearMonthDate);
                }
                break;
            // Trace from the locked start, where isModify is true. The first tap skips the submit,
            // calls setFocus(true), sets isModify to false and shows "完成". The second tap submits,
            // calls setFocus(false), sets isModify back to true and shows "修改".
            case R.id.tv_right:
                Log.d("fan", "isModify: " + isModify);
                // The page unlocks only over a loaded profile, so a failed load can neither take
                // new rows nor be submitted as blank fields.
                if (null == adapter) {
                    break;
                }
                if (!isModify) {
                    String gender = tv_gender.getText().toString();
                    String birthday = tv_birthday.getText().toString();
                    String work_start_time = tv_work_start_time.getText().toString();
                    String work_education = tv_work_education.getText().toString();
                    String employment_education_graduation_time
                            = tv_employment_education_graduation_time.getText().toString();
                    String highest_academic_qualifications
                            = tv_highest_academic_qualifications.getText().toString();
                    String highest_academic_qualifications_graduation_time
                            = tv_highest_academic_qualifications_graduation_time.getText().toString();

                    String person_number = et_person_number.getText().toString();
                    String political_outlook = tv_political_outlook.getText().toString();
                    String work_company = et_work_company.getText().toString();
                    String work_position = et_work_position.getText().toString();
                    String university = et_university.getText().toString();
                    String university1 = et_university1.getText().toString();
                    String major = et_major.getText().toString();
                    String major1 = et_major1.getText().toString();
                    String professional_and_technical_qualifications
                            = tv_professional_and_technical_qualifications.getText().toString();

                    String vocational_skills_level = tv_vocational_skills_level.getText().toString();
                    String phone = et_phone.getText().toString();
                    // The ids are read fresh from storage at submit time, not taken from the
                    // values captured during the load.
                    String user_id = Util.getString(this, Constants.USER_ID);
                    String session_id = Util.getString(this, Constants.SESSION_ID);

                    PersonalInformationBean informationBean = new PersonalInformationBean();
                    informationBean.setUserId(user_id);
                    informationBean.setBirthday(birthday);
                    informationBean.setSex(gender);
                    informationBean.setPoliticalStatus(political_outlook);
                    informationBean.setWorkCompany(work_company);
                    informationBean.setWorkPost(work_position);
                    informationBean.setParticipateWorkTime(work_start_time);
                    informationBean.setPersonNo(person_number);
                    informationBean.setEmploymentDegree(work_education);
                    informationBean.setEmploymentDegreeTime(employment_education_graduation_time);
                    informationBean.setEmploymentDegreeSchool(university);
                    informationBean.setEmploymentDegreeMajor(major);
                    informationBean.setHighestDegree(highest_academic_qualifications);
                    informationBean.setHighestDegreeTime(highest_academic_qualifications_graduation_time);
                    informationBean.setHighestDegreeSchool(university1);
                    informationBean.setHighestDegreeMajor(major1);
                    informationBean.setTechnicalSpecialty(professional_and_technical_qualifications);
                    informationBean.setSkillLevel(vocational_skills_level);
                    informationBean.setPhoneNum(phone);
                    // Passes the live list itself, so the JSON includes every experience row as it
                    // currently stands on screen.
                    informationBean.setExperiences(list);

                    submitAllInformation(informationBean, user_id, session_id);
                }
                setFocus(isModify);
                isModify = !isModify;
                tv_right.setText(isModify ? "修改" : "完成");
                // The adapter is null until the profile has loaded. Afterwards the rows are
                // redrawn after every mode change.
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_work_education:
                if (clickAble) {
                    getDegree(0);
                }
                break;
            case R.id.tv_work_start_time:
                if (clickAble) {
                    flag = 5;
                    yearMonthPicker.show(yearMonthDate);
                }
                break;
            default:
                break;
        }
    }

    private File cameraFile;
    private File avatarFile;

    private void selectPicFromCamera() {
        if (!Util.isExitsSdcard()) {
            Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is stamped with the current milliseconds, and the file is kept in a field
        // because the camera returns no data when EXTRA_OUTPUT is set. onActivityResult finds the
        // photo through cameraFile instead.
        cameraFile = new File(Util.getSDPath() + "/youqu/", System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.belbetia.hlqh.FileProvider", cameraFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        // Request code 2 leads to the camera branch of onActivityResult, which goes on to the crop
        // step.
        startActivityForResult(intent, 2);
    }

    private void selectPicFromLocal() {
        Intent intent;
        // Below API 19 a generic content picker filtered to images is used; newer devices pick
        // straight from the media store. Both paths return under request code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1);
    }


    /**
     * 获取学历
     *
     * @param type
     */
    private void getDegree(final int type) {
        // Fills the shared list with the eight degree options in a fixed order. The type is passed
        // through so the popup knows which label to fill.
        popupWindowList.clear();

        popupWindowList.add(new PopupWindowResponse("博士后", 0));
        popupWindowList.add(new PopupWindowResponse("博士", 0));
        popupWindowList.add(new PopupWindowResponse("硕士", 0));
        popupWindowList.add(new PopupWindowResponse("研究生", 0));
        popupWindowList.add(new PopupWindowResponse("本科", 0));
        popupWindowList.add(new PopupWindowResponse("专科", 0));
        popupWindowList.add(new PopupWindowResponse("高中", 0));
        popupWindowList.add(new PopupWindowResponse("初中", 0));
        showDegreePopupWindow(type);
    }

    /**
     * Degree option tapped in the open degree popup. Each popup starts it as null, so an earlier
     * popup's pick is never applied.
     */
    private String degreeResult;

    private void showDegreePopupWindow(final int type) {
        degreeResult = null;

        BottomPopupWindow popupWindow = new BottomPopupWindow(this,
                popupWindowList, new MyItemClickListener() {
            @Override
            public void onItemClick(View item) {
                // The first listener applies degreeResult, once an option was tapped, to the label
                // chosen by type, then clears all selection marks. The second listener records the
                // tapped option.
                if (TextUtils.isEmpty(degreeResult)) {
                    // Confirming without a tap keeps the field as it is.
                } else if (type == 0) {
                    tv_work_education.setText(degreeResult);
                } else if (1 == type) {
                    tv_highest_academic_qualifications.setText(degreeResult);
                }
                for (int i = 0; i < popupWindowList.size(); i++) {
                    popupWindowList.get(i).setSelected(0);
                }
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                degreeResult = popupWindowList.get(position).getContent();
                for (int i = 0; i < popupWindowList.size(); i++) {
                    if (i == position) {
                        // Exactly one entry is marked 1 and all others 0, so only the latest tap
                        // shows as selected.
                        popupWindowList.get(i).setSelected(1);
                    } else {
                        popupWindowList.get(i).setSelected(0);
                    }
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity to 70% opacity while the popup is open. The same params object is
        // captured so onDismiss can restore full opacity.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Holds the option tapped in the open showPopupWindow; each popup starts it as "", so it never
     * passes null to setText nor an earlier popup's pick.
     */
    private String result = "";

    /**
     * 弹出popupwindow选择选项
     */
    private void showPopupWindow(final int type) {
        result = "";

        BottomPopupWindow popupWindow = new BottomPopupWindow(this,
                popupWindowList, new MyItemClickListener() {
            @Override
            public void onItemClick(View item) {
                // Type numbers match the callers in onClick: 1 gender, 2 political status, 3
                // vocational skill level, 4 technical qualification.
                if (TextUtils.isEmpty(result)) {
                    // Confirming without a tap keeps the field as it is.
                } else if (1 == type) {
                    tv_gender.setText(result);
                } else if (2 == type) {
                    tv_political_outlook.setText(result);
                } else if (3 == type) {
                    tv_vocational_skills_level.setText(result);
                } else if (4 == type) {
                    tv_professional_and_technical_qualifications.setText(result);
                }
                for (int i = 0; i < popupWindowList.size(); i++) {
                    popupWindowList.get(i).setSelected(0);
                }
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {

                result = popupWindowList.get(position).getContent();
                for (int i = 0; i < popupWindowList.size(); i++) {
                    if (i == position) {
                        popupWindowList.get(i).setSelected(1);
                    } else {
                        popupWindowList.get(i).setSelected(0);
                    }
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        // The header button is used only as an anchor view to reach the window token; the gravity
        // places the popup at the bottom centre.
        popupWindow.showAtLocation((View) findViewById(R.id.tv_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * 提交个人信息
     *
     * @param informationBean
     */
    private void submitAllInformation(PersonalInformationBean informationBean,
                                      String user_id, String session_id) {
        // Gson serialises the whole bean, experiences included, into the JSON request body. The
        // options map stays empty because the user id travels inside the body.
        Gson gson = new Gson();
        String json = gson.toJson(informationBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Map<String, String> options = new HashMap<>();
        Map<String, String> sessionMap = new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog is shown when the request starts and closed in both
                // onCompleted and onError, so it never stays up after the request ends.
                showDialog(PersonalInformationActivity.this);
            }

            @Override
            public void onCompleted() {
                closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                closeDialog();
                Util.onErrorToast(PersonalInformationActivity.this, e);
            }

            @Override
            public void onNext(BaseResponse response) {
                if ("200".equals(response.getStatus())) {
                    Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalInformationActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        HttpMethods.getInstance().submitAllInformation6(subscriber, options, body, sessionMap);
    }

    /**
     * Shrinks the work company text from 32 px to 26 px, converted to sp, once it passes 10
     * characters. From 15 characters it toasts on every further change: 11 characters shrink with
     * no toast, 15 shrink and toast. Text is never cut, and clearing the field leaves the last
     * size in place.
     */
    private TextWatcher workCompanyWatcher = new TextWatcher() {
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
                if (content.length() > 10) {
                    et_work_company.setTextSize(Util.px2sp(PersonalInformationActivity.this, 26));
                    if (content.length() > 14) {
                        Toast.makeText(PersonalInformationActivity.this, "工作单位限制15字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_work_company.setTextSize(Util.px2sp(PersonalInformationActivity.this, 32));
                }
            }
        }
    };

    /**
     * Same sizing rule as workCompanyWatcher, applied to the work position field: smaller above 10
     * characters, a toast from 15 on.
     */
    private TextWatcher workPositionWatcher = new TextWatcher() {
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
                if (content.length() > 10) {
                    et_work_position.setTextSize(Util.px2sp(PersonalInformationActivity.this, 26));
                    if (content.length() > 14) {
                        Toast.makeText(PersonalInformationActivity.this, "工作岗位限制15字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_work_position.setTextSize(Util.px2sp(PersonalInformationActivity.this, 32));
                }
            }
        }
    };

    /**
     * School field: the size drops above 10 characters, but the toast starts only at 25
     * characters, matching its longer limit.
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
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 10) {
                    et_university.setTextSize(Util.px2sp(PersonalInformationActivity.this, 26));
                    if (content.length() > 24) {
                        Toast.makeText(PersonalInformationActivity.this, "学校名称限制25字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_university.setTextSize(Util.px2sp(PersonalInformationActivity.this, 32));
                }
            }
        }
    };

    /**
     * Same rule as universityWatcher, applied to the second school field.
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
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 10) {
                    et_university1.setTextSize(Util.px2sp(PersonalInformationActivity.this, 26));
                    if (content.length() > 24) {
                        Toast.makeText(PersonalInformationActivity.this, "学校名称限制25字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_university1.setTextSize(Util.px2sp(PersonalInformationActivity.this, 32));
                }
            }
        }
    };

    /**
     * Major field: smaller text above 10 characters and a toast from 25 characters on.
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
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 10) {
                    et_major.setTextSize(Util.px2sp(PersonalInformationActivity.this, 26));
                    if (content.length() > 24) {
                        Toast.makeText(PersonalInformationActivity.this, "专业名称限制25字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_major.setTextSize(Util.px2sp(PersonalInformationActivity.this, 32));
                }
            }
        }
    };

    /**
     * Same rule as majorWatcher, applied to the second major field.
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
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 10) {
                    et_major1.setTextSize(Util.px2sp(PersonalInformationActivity.this, 26));
                    if (content.length() > 24) {
                        Toast.makeText(PersonalInformationActivity.this, "专业名称限制25字", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    et_major1.setTextSize(Util.px2sp(PersonalInformationActivity.this, 32));
                }
            }
        }
    };

    /**
     * 上传图片
     *
     * @param file
     */
    private void uploadPic(File file) {

        String absolutePath = file.getAbsolutePath();
        Log.d("fan", "fan: " + absolutePath);
        // The preview switches to the local file before the upload returns, so the new picture
        // shows even when the server later reports a failure.
        iv_head.setImageURI("file://" + absolutePath);
        final String user_id = Util.getString(this, Constants.USER_ID);
        Map<String, String> sessionMap = new HashMap<>();
        Map<String, String> options = new HashMap<>();
        options.put("userId", user_id);
        // The whole file is sent as the request body with an image media type, alongside the
        // userId option and the session pair.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", Util.getString(this, Constants.SESSION_ID));
        Subscriber<UploadHeadImageBean> subscriber = new Subscriber<UploadHeadImageBean>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

                Log.d("fan", "报错：" + e);
                Util.onErrorToast(PersonalInformationActivity.this, e);
            }

            @Override
            public void onNext(UploadHeadImageBean response) {
                if ("200".equals(response.getStatus())) {
                    Toast.makeText(PersonalInformationActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PersonalInformationActivity.this, "头像上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        HttpMethods.getInstance().uploadHeadImage(subscriber, fileBody, options, sessionMap);
    }

    /**
     * Where the crop activity writes its result. Request 3 in onActivityResult decodes the image
     * from here.
     */
    private Uri cropTempUri;

    private void startPhotoZoom(File file) {
        // Launches the crop action with a content URI for the image file, asking for a square crop
        // scaled to 300 by 300 pixels.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Uses a media store content URI rather than a file path; getImageContentUri inserts the
        // file into the store first if it is not already indexed.
        intent.setDataAndType(getImageContentUri(file), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        // The same fixed temp file on external storage is reused and overwritten by every crop.
        cropTempUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getPath() +
                "/temp_image.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropTempUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 3 brings the crop result back to onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * 根据图片文件获取媒体库中的Uri，不存在则插入
     *
     * @param imageFile
     * @return Uri
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks up the image's row by its absolute path in the DATA column. A found row id, for
        // example 42, becomes the media URI with "/42" appended.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // When there is no row, the file is inserted so it gets one. If the file is missing,
            // null is returned and the crop intent gets no data URI.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 has an empty branch, so it does nothing.
        if (requestCode == 0 && data != null) {

        } else if (requestCode == 1 && data != null) {
            // Converts the picked content URI to a path via Util.getFilePath, then sends that file
            // to the crop step.
            startPhotoZoom(new File("/" + Util.getFilePath(data.getData(), this)));
        } else if (requestCode == 2) {
            // The camera writes to cameraFile rather than returning data. The existence check
            // skips the crop when no photo was saved.
            if (null != cameraFile && cameraFile.exists()) {
                startPhotoZoom(cameraFile);
            }
        } else if (requestCode == 3) {
            if (data != null) {
                Bitmap bitMap = null;
                try {
                    // saveFile must run before uploadPic, because it assigns the avatarFile that
                    // uploadPic reads. A missing temp file ends in the catch and nothing is
                    // uploaded.
                    InputStream in = getContentResolver().openInputStream(cropTempUri);
                    bitMap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A picture that cannot be decoded or written is not uploaded.
                    if (null != bitMap && saveFile(bitMap)) {
                        uploadPic(avatarFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("fan", "data: 为空");
            }
        } else if (requestCode == REQUEST_CODE && resultCode == TrainingExperienceActivity.RESULT_CODE) {

            Bundle bundle = data.getExtras();
            String start_time = bundle.getString("start_time");
            String finish_time = bundle.getString("finish_time");
            String company = bundle.getString("company");
            String content = bundle.getString("content1");
            int type = bundle.getInt("type");
            ExperienceResponse experienceResponse = new ExperienceResponse();
            experienceResponse.setHistoryWorkCompany(company);
            experienceResponse.setContent(content);
            experienceResponse.setStartTime(start_time);
            experienceResponse.setEndTime(finish_time);

            // Type 2 replaces the row at the echoed position and keeps the server id sent back as
            // "detailsId". Type 1 appends a new row with no id set.
            if (2 == type) {
                int position = bundle.getInt("position");
                String id = bundle.getString("detailsId");
                experienceResponse.setId(id);
                list.set(position, experienceResponse);
            } else if (1 == type) {
                list.add(experienceResponse);
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 保存的他文件和路径
     *
     * @param bm 图片
     * @return whether the file was written
     */
    public boolean saveFile(Bitmap bm) {
        // Each call creates a new file named with the current milliseconds, so earlier avatars are
        // not overwritten. mkdirs ensures the folder exists.
        avatarFile = new File(Util.getSDPath() + "/hlqh/", System.currentTimeMillis() + ".jpg");
        //判断文件存不存在，不存在则创建
        avatarFile.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(avatarFile));
            // Re-encodes the cropped bitmap as JPEG at quality 80 before the stream is flushed and
            // closed.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
