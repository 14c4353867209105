package com.calrerel.mailei.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels by the context's display density, rounding to the nearest pixel.
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
