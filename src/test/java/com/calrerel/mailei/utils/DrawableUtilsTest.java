package com.calrerel.mailei.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * At xhdpi one dp is two pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class DrawableUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void assertShape(GradientDrawable shape, String color, float... radii) {
        assertEquals(Color.parseColor(color), shape.getColor().getDefaultColor());
        assertArrayEquals(radii, shape.getCornerRadii(), 0f);
    }

    @Test
    public void roundShapesUseDpCornersAndAOneDpStroke() {
        assertShape((GradientDrawable) DrawableUtils.getRoundDrawableByColor(context, "#42464D"),
                "#42464D", 8, 8, 8, 8, 8, 8, 8, 8);

        GradientDrawable stroked = (GradientDrawable) DrawableUtils.getRoundStrokeDrawable(context, "#202225", "#03DAC5");
        assertShape(stroked, "#202225", 8, 8, 8, 8, 8, 8, 8, 8);
        assertEquals(2, shadowOf(stroked).getStrokeWidth());
        assertEquals(Color.parseColor("#03DAC5"), shadowOf(stroked).getStrokeColor());

        // The given radius is in pixels, not dp.
        GradientDrawable pixelRadius = (GradientDrawable) DrawableUtils.getRoundStrokeDrawable(context, "#202225", "#03DAC5", 5);
        assertShape(pixelRadius, "#202225", 5, 5, 5, 5, 5, 5, 5, 5);
        assertEquals(2, shadowOf(pixelRadius).getStrokeWidth());
    }

    @Test
    public void halfShapesRoundOnlyTheirSide() {
        assertShape((GradientDrawable) DrawableUtils.getBgShapeHalfLeftDrawable(context, "#36393F"),
                "#36393F", 8, 8, 0, 0, 0, 0, 8, 8);
        assertShape((GradientDrawable) DrawableUtils.getBgShapeHalfRightDrawable(context, "#36393F"),
                "#36393F", 0, 0, 8, 8, 8, 8, 0, 0);
        assertShape((GradientDrawable) DrawableUtils.getBgShapeHalfTopDrawable(context, "#36393F"),
                "#36393F", 8, 8, 8, 8, 0, 0, 0, 0);
    }

    @Test
    public void colorStateListGivesTheSelectedColorOnlyWhenChecked() {
        ColorStateList colors = DrawableUtils.createColorStateList(Color.RED, Color.GRAY);
        assertEquals(Color.RED, colors.getColorForState(new int[]{android.R.attr.state_checked}, 0));
        assertEquals(Color.GRAY, colors.getColorForState(new int[]{android.R.attr.state_pressed}, 0));
    }
}
