package com.calrerel.mailei;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerel.mailei.widget.GkMemoryModView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a test does as a user: find views on screen, tap them and let the main looper run while
 * answers come in.
 */
final class Ui {

    static GkMemoryModView floatingWindow(Activity activity) {
        return (GkMemoryModView) ((ViewGroup) activity.findViewById(R.id.float_container)).getChildAt(0);
    }

    /**
     * Runs the main looper until done holds, for 5 seconds at most.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Runs the main looper for half a second, so that answers that are on their way get in.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Taps the text; as with a finger, the nearest view that takes clicks gets it.
     */
    static void tap(View root, String text) {
        View view = byText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(text, view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView byText(View root, String text) {
        for (TextView view : byClass(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    static <T extends View> List<T> byClass(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(byClass(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
