/*
 * Turns dp into whole pixels by multiplying by the screen density and rounding: 100 dp at density
 * 1.5 gives 150.
 */
package com.calvinia.ott_android.androidTv.presenter;

import android.content.Context;

/**
 * Helpers for the TV card presenters.
 */
public class Utils {

    public static int convertDpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
