/*
 * Builds GradientDrawable shapes filled from color strings such as "#42464D", plus a checked and
 * unchecked ColorStateList. Corner radii go in an eight-float array of x and y pairs for top-left,
 * top-right, bottom-right and bottom-left in that order. Most helpers take their radius in dp
 * through DensityUtils. Color.parseColor throws IllegalArgumentException on a string it cannot
 * parse.
 */
package com.calrerel.mailei.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    /**
     * All four corners get a 4dp radius; GameListAdapter uses this for its Download button.
     */
    public static Drawable getRoundDrawableByColor(Context context, String color) {
        int dp4 = DensityUtils.dp2px(context, 4);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(color));
        float[] roundBorder = new float[]{dp4, dp4, dp4, dp4, dp4, dp4, dp4, dp4};
        gd.setCornerRadii(roundBorder);
        return gd;
    }

    /**
     * Same 4dp corners as above, with a 1dp border in strokeColor.
     */
    public static Drawable getRoundStrokeDrawable(Context context, String bgColor, String strokeColor) {
        int dp1 = DensityUtils.dp2px(context, 1);
        int dp4 = DensityUtils.dp2px(context, 4);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bgColor));
        gd.setStroke(dp1, Color.parseColor(strokeColor));
        float[] roundBorder = new float[]{dp4, dp4, dp4, dp4, dp4, dp4, dp4, dp4};
        gd.setCornerRadii(roundBorder);
        return gd;
    }

    /**
     * Here radius is used as pixels exactly as given, not converted from dp, while the stroke is
     * still 1dp.
     */
    public static Drawable getRoundStrokeDrawable(Context context, String bgColor, String strokeColor, int radius) {
        int dp1 = DensityUtils.dp2px(context, 1);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bgColor));
        gd.setStroke(dp1, Color.parseColor(strokeColor));
        float[] roundBorder = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        gd.setCornerRadii(roundBorder);
        return gd;
    }

    /**
     * Only indices 0-1 (top-left) and 6-7 (bottom-left) get 4dp, so just the left side is rounded.
     */
    public static Drawable getBgShapeHalfLeftDrawable(Context context, String bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bgColor));
        float[] roundBorder = new float[]{DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4),
                DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 0),
                DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 0),
                DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4)};
        gd.setCornerRadii(roundBorder);

        return gd;
    }

    /**
     * Indices 2-5 get 4dp, so the top-right and bottom-right corners are rounded.
     */
    public static Drawable getBgShapeHalfRightDrawable(Context context, String bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bgColor));
        float[] roundBorder = new float[]{DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 0),
                DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4),
                DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4),
                DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 0)};
        gd.setCornerRadii(roundBorder);

        return gd;
    }

    /**
     * Indices 0-3 get 4dp, so only the top two corners are rounded.
     */
    public static Drawable getBgShapeHalfTopDrawable(Context context, String bgColor) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bgColor));
        float[] roundBorder = new float[]{DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4),
                DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 4),
                DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 0),
                DensityUtils.dp2px(context, 0), DensityUtils.dp2px(context, 0)};
        gd.setCornerRadii(roundBorder);

        return gd;
    }

    /**
     * ColorStateList picks the first state set that matches. A checked view therefore gets
     * selectedColor. The negated attribute in the second set matches any view that is not checked,
     * which then gets normalColor.
     */
    public static ColorStateList createColorStateList(int selectedColor, int normalColor) {
        int[][] states = new int[2][];
        int[] colors = new int[2];

        states[0] = new int[]{android.R.attr.state_checked};
        colors[0] = selectedColor;

        states[1] = new int[]{-android.R.attr.state_checked};
        colors[1] = normalColor;

        return new ColorStateList(states, colors);
    }


}
