package com.belbetia.hlqh.listener;

/**
 * item 点击事件
 */

public interface MyItemClickPositionListener {

    /**
     * item点击事件
     * @param position
     */
    void onItemClick(int position);
}
