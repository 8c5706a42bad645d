/*
 * Second step of filling in personal details: keeps an in-memory list of experience entries that
 * the user adds, edits or deletes, then attaches the list to the PersonalInformationBean handed
 * over by the previous screen and posts the whole bean as JSON. getData creates the list and binds
 * the adapter over it, so both exist before any result reaches onActivityResult. Entries come back
 * from TrainingExperienceActivity with type 1 to append or type 2 plus a position to replace. The
 * activity registers with ActivityController group 1, so finishing after a saved submit closes it
 * along with the other screens in that group.
 */
package com.belbetia.hlqh.activity.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.adapter.item.TrainingExperienceAdapter;
import com.belbetia.hlqh.common.Constants;
import com.belbetia.hlqh.listener.MyItemClickPositionListener;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.response.BaseResponse;
import com.belbetia.hlqh.response.ExperienceResponse;
import com.belbetia.hlqh.response.PersonalInformationBean;
import com.belbetia.hlqh.response.User;
import com.belbetia.hlqh.utils.ActivityController;
import com.belbetia.hlqh.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * 说明:完善个人信息2
 */

public class WritePersonalInformation2Activity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_CODE = 200;
    private ListView list_view;
    private List<String> list;
    private TrainingExperienceAdapter adapter;
    /**
     * Tags the add request so that onActivityResult only handles results coming back from it; it
     * has the same value, 200, as RESULT_CODE.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Shared by the adapter, onActivityResult and the submit; the adapter is built over this exact
     * instance, so list changes only show after notifyDataSetChanged, and replacing the reference
     * would detach the view.
     */
    private List<ExperienceResponse> experienceResponseList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information_2);
        // Paired with removeWizardActivity in onDestroy so that finishWizard only reaches live
        // screens.
        ActivityController.addWizardActivity(this);

    }

    @Override
    protected void findViewById() {
        list_view = (ListView) findViewById(R.id.list_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityController.removeWizardActivity(this);
    }

    @Override
    protected void getData() {
        list = new ArrayList<>();
        experienceResponseList = new ArrayList<>();
        // setAdapter uses list_view, so findViewById must already have run when this is called.
        setAdapter();
    }

    private void setAdapter() {
        // The first listener gets the position of an item to edit, the second the position of an
        // item to delete.
        adapter = new TrainingExperienceAdapter(WritePersonalInformation2Activity.this, experienceResponseList, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                ExperienceResponse experienceResponse = experienceResponseList.get(position);
                Intent intent = new Intent(WritePersonalInformation2Activity.this, TrainingExperienceActivity.class);
                intent.putExtra("company", experienceResponse.getHistoryWorkCompany());
                intent.putExtra("startTime", experienceResponse.getStartTime());
                intent.putExtra("endTime", experienceResponse.getEndTime());
                intent.putExtra("content", experienceResponse.getContent());
                // Type 2 marks an edit, and position identifies the slot that the type 2 branch of
                // onActivityResult replaces.
                intent.putExtra("type", 2);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_CODE);
            }
        }, new MyItemClickPositionListener() {
            @Override
            public void onItemClick(int position) {
                //删除
                experienceResponseList.remove(position);
                // Removing by index shifts later entries down, e.g. deleting 0 from [A, B] leaves
                // B at 0, so stored positions become stale.
                adapter.notifyDataSetChanged();
            }
        });
        list_view.setAdapter(adapter);
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.personal_information);
    }

    @Override
    protected void setOnClickListener() {
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // The details are marked filled and the wizard closed once the server has saved
                // them.
                submitAllInformation();
                break;
            case R.id.tv_add:
                Intent intent = new Intent(WritePersonalInformation2Activity.this, TrainingExperienceActivity.class);
                // Type 1 asks for a new entry, matching the append branch in onActivityResult.
                intent.putExtra("type", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 提交信息
     */
    private void submitAllInformation() {
        final String user_id = Util.getString(WritePersonalInformation2Activity.this, Constants.USER_ID);
        String session_id = Util.getString(WritePersonalInformation2Activity.this, Constants.SESSION_ID);

        PersonalInformationBean informationBean =
                (PersonalInformationBean) getIntent().getExtras().get("personalInformation");
        Log.d("fan", "返回实体: " + informationBean.toString());
        String employmentDegree = informationBean.getEmploymentDegree();
        Log.d("fan", "就业学历: " + employmentDegree);
        // options is never filled and is sent empty.
        Map<String, String> options =
                new HashMap<>();
        Map<String, String> sessionMap =
                new HashMap<>();
        sessionMap.put("user_id", user_id);
        sessionMap.put("session_id", session_id);

        User user = new User();
        user.setId(user_id);

        informationBean.setUserId(user_id);
        // The current experience list, including edits and deletions, becomes part of the bean
        // before serialising.
        informationBean.setExperiences(experienceResponseList);
        Gson gson = new Gson();
        // Gson serialises the whole bean, nested experiences included, into the JSON request body.
        String json = gson.toJson(informationBean);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json
        );

        // A failed submit shows why and leaves the wizard open, so nothing is lost.
        Subscriber<BaseResponse> subscriber =
                new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Util.onErrorToast(WritePersonalInformation2Activity.this, e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if ("200".equals(baseResponse.getStatus())) {
                            Util.put(WritePersonalInformation2Activity.this, Constants.DETAILS_TYPE, "1");
                            // Closes every activity registered in group 1, including this one.
                            ActivityController.finishWizard();
                        } else {
                            Toast.makeText(WritePersonalInformation2Activity.this, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };

        HttpMethods.getInstance().submitAllInformation6(subscriber, options, body, sessionMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the add/edit request returning TrainingExperienceActivity.RESULT_CODE; any
        // other code, such as a cancel, leaves the list unchanged. data must be non-null here.
        if (requestCode == REQUEST_CODE && resultCode == TrainingExperienceActivity.RESULT_CODE) {
            Bundle bundle = data.getExtras();
            // id is read only for the log line.
            String id = bundle.getString("detailsId");
            Log.d("fan", "onActivityResult() returned: " + id);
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
            // Example: type 2 with position 1 replaces the second entry; type 1 appends; any other
            // type changes nothing, though the adapter is still notified.
            if (2 == type) {
                int position = bundle.getInt("position");
                // The position must still be in range; a deletion made after the edit started can
                // make set throw IndexOutOfBoundsException.
                experienceResponseList.set(position, experienceResponse);
            } else if (1 == type) {
                experienceResponseList.add(experienceResponse);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
