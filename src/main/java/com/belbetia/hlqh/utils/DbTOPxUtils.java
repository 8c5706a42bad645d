/*
 * Scales dp by screen density and rounds to the nearest pixel: 10dp at density 1.5 gives 10 × 1.5
 * + 0.5 = 15.5, cut to 15.
 */
package com.belbetia.hlqh.utils;

import android.content.Context;

/**
 * Converts dp to pixels.
 */
public class DbTOPxUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
