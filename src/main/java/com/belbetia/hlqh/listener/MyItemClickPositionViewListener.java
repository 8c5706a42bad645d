package com.belbetia.hlqh.listener;

import android.view.View;

/**
 * item 点击事件
 */

public interface MyItemClickPositionViewListener {

    /**
     * item点击事件
     * @param position
     * @param v
     */
    void onItemClick(int position, View v);
}
