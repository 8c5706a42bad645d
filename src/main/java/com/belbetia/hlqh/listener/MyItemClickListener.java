package com.belbetia.hlqh.listener;

import android.view.View;

/**
 * item 点击事件
 */

public interface MyItemClickListener {

    /**
     * item点击事件
     * @param v
     */
    void onItemClick(View v);
}
