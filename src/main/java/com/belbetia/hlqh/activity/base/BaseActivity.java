/*
 * Base for the app's screens: onCreate colours the status bar, registers the activity with
 * ActivityController so it can later be closed in bulk, and reports app start to the push agent. A
 * subclass calls setContentView in its own onCreate, which then runs the four abstract hooks in a
 * fixed order; it may also show and hide one shared loading dialog.
 */
package com.belbetia.hlqh.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import anet.channel.util.Utils;

import com.githang.statusbar.StatusBarCompat;
import com.umeng.message.PushAgent;
import com.belbetia.hlqh.R;
import com.belbetia.hlqh.dialog.GifDialog;
import com.belbetia.hlqh.utils.ActivityController;

/**
 * 基类activity
 */

public abstract class BaseActivity extends AppCompatActivity{
    private GifDialog gifDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.blue));
        ActivityController.addActivity(this);

        PushAgent.getInstance(Utils.context).onAppStart();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Views are looked up first because getData and setData use the fields findViewById fills,
        // and the layout must exist before any lookup.
        findViewById();
        getData();
        setData();
        setOnClickListener();
    }

    /**
     * 控件的findviewbyid()
     */
    protected abstract void findViewById();

    /**
     * 获取数据,网络
     */
    protected abstract void getData();

    /**
     * 给控件,adapter填充数据
     */
    protected abstract void setData();

    /**
     * 设置监听器
     */
    protected abstract void setOnClickListener();
    public void back(View view){
        finish();
    }
    public void showDialog(Context context){
        // Created lazily and reused while it exists; closeDialog discards it, so the next call
        // builds a new one with the given context.
        if(gifDialog==null){
            gifDialog = new GifDialog(context);
        }
        gifDialog.show();
    }

    public void closeDialog(){
        if (gifDialog != null && gifDialog.isShowing()) {
            gifDialog.cancel();
            gifDialog.dismiss();
        }
        // Cleared even when the dialog was not showing.
        gifDialog=null;
    }
}
