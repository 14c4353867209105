package com.calrerel.mailei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrerel.mailei.widget.GkMemoryModView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    private MainActivity activity;
    private GkMemoryModView window;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        window = Ui.floatingWindow(activity);
    }

    @Test
    public void startShowsTheWindowCollapsedToItsLogo() {
        assertTrue(window.isShown());
        assertTrue(window.getLogoView().isShown());
        assertNotNull(((ImageView) window.getLogoView().getChildAt(0)).getDrawable());
        assertEquals(View.GONE, window.getFloatExpandLayout().getVisibility());
        assertFalse(window.isFloatExpand);
    }

    @Test
    public void logoExpandsAndTheBarsMinimizeCollapses() {
        assertTrue(window.getLogoView().performClick());
        assertTrue(window.getFloatExpandLayout().isShown());
        assertFalse(window.getLogoView().isShown());
        assertTrue(window.getActionBar().isShown());
        Ui.byText(window.getActionBar(), "Game Killer");

        ViewGroup bar = window.getActionBar();
        assertTrue(bar.getChildAt(0).performClick()); // back: does nothing
        assertTrue(window.isFloatExpand);
        assertTrue(bar.getChildAt(bar.getChildCount() - 1).performClick()); // minimize
        assertTrue(window.getLogoView().isShown());
        assertFalse(window.getFloatExpandLayout().isShown());
        assertFalse(window.isFloatExpand);
    }

    @Test
    public void tabsShowTheirPageAndHighlightTheChosenOne() {
        window.getLogoView().performClick();
        View memoryPage = Ui.byClass(window.getFloatExpandLayout(), ImageView.class).get(2);
        assertTrue(memoryPage.isShown());
        assertEquals(Color.parseColor("#03DAC5"), Ui.byText(window, "GameKiller").getCurrentTextColor());

        Ui.tap(window, "Editor's Choices");
        assertFalse(memoryPage.isShown());
        assertTrue(Ui.byText(window, "View More >").isShown());
        assertEquals(Color.parseColor("#03DAC5"), Ui.byText(window, "Editor's Choices").getCurrentTextColor());
        assertEquals(Color.parseColor("#C8CDD2"), Ui.byText(window, "GameKiller").getCurrentTextColor());

        Ui.tap(window, "GameKiller");
        assertTrue(memoryPage.isShown());
        assertFalse(Ui.byText(window, "View More >").isShown());
    }

    @Test
    public void hostApiTogglesAndRestoresTheWindow() {
        GkMemoryModView instance = GkMemoryModView.getInstance(activity);
        assertSame(instance, GkMemoryModView.getInstance(RuntimeEnvironment.getApplication()));

        instance.toggleFloat(true);
        assertTrue(instance.isFloatExpand);
        assertEquals(View.VISIBLE, instance.getFloatExpandLayout().getVisibility());
        assertEquals(View.GONE, instance.getLogoView().getVisibility());
        instance.toggleFloat(false);
        assertFalse(instance.isFloatExpand);
        assertEquals(View.GONE, instance.getFloatExpandLayout().getVisibility());

        instance.getLayoutParams().height = 100;
        instance.updateRootLayout();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, instance.getLayoutParams().height);
    }
}
