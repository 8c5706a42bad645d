/*
 * Modifies one speciality. CheckSpecialityActivity hands over its id, name, description, category
 * and picture url; they are shown, may be changed (a new category through SpecialityTypeActivity,
 * a new picture from the gallery), and are saved with the speciality's id. Without a new picture
 * the save sends no file and the server keeps the old one. A reply with status "200" hands
 * RESULT_CODE back with id, user_id and session_id, on which the caller reads the speciality again.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.network.HttpMethods;

import java.util.Map;

/**
 * 功能描述:修改特长
 */
public class ModifySpecialityActivity extends NewAddSpecialityActivity {

    /**
     * Sent back after a successful save; CheckSpecialityActivity reloads the detail on it.
     */
    public static final int RESULT_CODE = 203;

    @Override
    protected void getData() {
        id = getIntent().getStringExtra("category_id");
        et_title.setText(getIntent().getStringExtra("name"));
        et_remarks.setText(getIntent().getStringExtra("remarks"));
        tv_type.setText(getIntent().getStringExtra("category_name"));
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            ((SimpleDraweeView) iv_speciality).setImageURI(HttpMethods.FILES_URL + url.replaceAll(",", "") + HttpMethods.X_OSS_PROCESS_STYLE_600);
        }
    }

    @Override
    protected void setData() {
        ((TextView) findViewById(R.id.mTitle)).setText(R.string.modify_speciality);
    }

    /**
     * The speciality keeps its picture when no new one is picked.
     */
    @Override
    protected boolean hasPicture() {
        return true;
    }

    @Override
    protected void putOptions(Map<String, String> options) {
        options.put("id", getIntent().getStringExtra("id"));
    }

    @Override
    protected void onSaved(String user_id, String session_id) {
        Intent intent = new Intent();
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("user_id", user_id);
        intent.putExtra("session_id", session_id);
        setResult(RESULT_CODE, intent);
    }
}
