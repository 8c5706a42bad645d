/*
 * Displays one achievement entirely from the launching Intent's extras, with no network call,
 * reusing the speciality detail layout for name, type, days in storage, an optional description
 * and an image that can be opened full size.
 */
package com.belbetia.hlqh.activity.zhiku;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.activity.base.BaseActivity;
import com.belbetia.hlqh.network.HttpMethods;
import com.belbetia.hlqh.utils.Util;

public class CheckAchievementActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_day_count;
    private TextView tv_remarks;
    private TextView tv_remarks0;
    private SimpleDraweeView icon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_speciality);
    }

    @Override
    protected void findViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_remarks0 = (TextView) findViewById(R.id.tv_remarks0);
        tv_day_count = (TextView) findViewById(R.id.tv_day_count);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
    }

    @Override
    protected void getData() {
        String name = getIntent().getStringExtra("name");
        // dayNum falls back to 0 when the extra is absent, so the count line always shows a
        // number.
        int dayNum = getIntent().getIntExtra("dayNum", 0);
        String category = getIntent().getStringExtra("category");
        String url = getIntent().getStringExtra("url");
        String desc = getIntent().getStringExtra("desc");
        tv_name.setText(name);
        // The description label is shown only for a non-empty desc; otherwise both views keep
        // their layout defaults.
        if (!TextUtils.isEmpty(desc)) {
            tv_remarks0.setVisibility(View.VISIBLE);
            tv_remarks.setText(desc);
        }
        tv_day_count.setText("入库天数: " + dayNum);
        tv_day_count.setVisibility(View.VISIBLE);
        tv_type.setText("业绩选项: " + category);
        // The same URI, built from the url extra with a fixed image-style query, goes to the
        // thumbnail and to Util.showBigImage for enlarged viewing.
        icon.setImageURI(HttpMethods.FILES_URL + url + HttpMethods.X_OSS_PROCESS_STYLE_600);
        Util.showBigImage(this, icon, Uri.parse(HttpMethods.FILES_URL + url + HttpMethods.X_OSS_PROCESS_STYLE_600));
    }

    @Override
    protected void setData() {
        // Hides the title and both right-side header actions; no click handlers are set on this
        // screen.
        findViewById(R.id.mTitle).setVisibility(View.GONE);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    @Override
    protected void setOnClickListener() {
    }
}
