package com.calrerel.mailei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.calrerel.mailei.adapter.GameListAdapter;
import com.calrerel.mailei.bean.GameBean;
import com.calrerel.mailei.widget.GkMemoryModView;
import com.calrerel.mailei.widget.pulmListView.PulmListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;

/**
 * The jobs that rest on the remote API, played by the stand-in in stubs/ (data in stubs/api-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {
    private static final String WEB_URL = "https://www.floattool.example/";
    private ApiServer api;
    private MainActivity activity;
    private GkMemoryModView window;

    @Before
    public void startApi() throws Exception {
        api = ApiServer.start();
    }

    @After
    public void stopApi() {
        if (api != null) {
            api.stop();
        }
    }

    private void openApp() {
        // As on a phone, where the list's rows are touched and not selected with keys.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        window = Ui.floatingWindow(activity);
        window.getLogoView().performClick();
    }

    private PulmListView shownList() throws InterruptedException {
        PulmListView shown = null;
        for (PulmListView list : Ui.byClass(window, PulmListView.class)) {
            if (list.isShown()) {
                shown = list;
            }
        }
        final PulmListView list = shown;
        Ui.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private PulmListView openWeek() throws InterruptedException {
        openApp();
        Ui.tap(window, "Editor's Choices");
        return shownList();
    }

    private static GameListAdapter games(PulmListView list) {
        ListAdapter adapter = list.getAdapter();
        return (GameListAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    private static void scrollToEnd(PulmListView list) {
        while (list.getFooterViewsCount() == 0 && list.canScrollList(1)) {
            drag(list, list.getHeight() / 2);
        }
    }

    /**
     * A finger moves up by dy, then rests before it is lifted, so the list does not fling.
     */
    private static void drag(View list, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 3 / 4f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
    }

    private long listRequests(String dataId) {
        return api.requests().stream().filter(request -> request.contains("dataId=" + dataId)).count();
    }

    private void tapMemoryPage() {
        Ui.byClass(window.getFloatExpandLayout(), ImageView.class).get(2).performClick();
    }

    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void downloadPopupOpensTheServersLinkAndCancelOnlyCloses() throws Exception {
        openApp();
        Ui.waitUntil(() -> api.requests().size() >= 5);
        Ui.settle();

        tapMemoryPage();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        Ui.tap(popup.getContentView(), "Cancel");
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (String choice : new String[]{"Download Now", "Download our latest full build of Game Killer"}) {
            tapMemoryPage();
            popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            Ui.tap(popup.getContentView(), choice);
            assertFalse(popup.isShowing());
            assertEquals("https://download.floattool.example/latest.apk", openedUrl());
        }
    }

    @Test
    public void downloadPopupFallsBackToTheWebPageWithoutAServer() throws Exception {
        api.stop();
        api = null;
        openApp();
        Ui.settle();

        tapMemoryPage();
        Ui.tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), "Download Now");
        assertEquals(WEB_URL, openedUrl());
    }

    @Test
    public void leaderboardsShowTheirFirstPageAndSubTabsSwitchLists() throws Exception {
        PulmListView week = openWeek();
        assertEquals(10, week.getAdapter().getCount());
        View row = week.getChildAt(0);
        Ui.byText(row, "Star Harbor");
        Ui.byText(row, "2.4.1 + 50");
        Ui.byText(row, "Strategy / Space");
        Ui.byText(row, "Download");

        Ui.tap(window, "Month");
        PulmListView month = shownList();
        assertNotSame(week, month);
        assertFalse(week.isShown());
        assertEquals(7, month.getAdapter().getCount());
        Ui.byText(month.getChildAt(0), "Dragon Tactics");

        Ui.tap(window, "New");
        PulmListView newGames = shownList();
        assertFalse(month.isShown());
        assertEquals(5, newGames.getAdapter().getCount());
        Ui.byText(newGames.getChildAt(0), "Shadow Archer");
    }

    @Test
    public void rowIconsLoadOnceAndStayOnTheirBeans() throws Exception {
        PulmListView week = openWeek();
        GameBean first = (GameBean) week.getAdapter().getItem(0);
        Ui.waitUntil(() -> first.getIconBitmap() != null);
        ImageView icon = Ui.byClass(week.getChildAt(0), ImageView.class).get(1);
        assertSame(first.getIconBitmap(), ((BitmapDrawable) icon.getDrawable()).getBitmap());

        games(week).notifyDataSetChanged();
        Ui.settle();
        icon = Ui.byClass(week.getChildAt(0), ImageView.class).get(1);
        assertSame(first.getIconBitmap(), ((BitmapDrawable) icon.getDrawable()).getBitmap());
        assertEquals(1, api.requests().stream().filter("/icons/0.png"::equals).count());
    }

    @Test
    public void rowDownloadOpensTheGameAndViewMoreTheWebPage() throws Exception {
        PulmListView week = openWeek();
        Ui.tap(week.getChildAt(1), "Download");
        assertEquals("https://apps.floattool.example/details?id=com.example.pixeldungeonrun", openedUrl());
        Ui.tap(window, "View More >");
        assertEquals(WEB_URL, openedUrl());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageUntilAShortPage() throws Exception {
        PulmListView week = openWeek();
        scrollToEnd(week);
        assertEquals(1, week.getFooterViewsCount());
        Ui.waitUntil(() -> games(week).getCount() == 14);
        assertEquals(0, week.getFooterViewsCount());
        assertEquals("Star Harbor", ((GameBean) games(week).getItem(0)).getName());
        assertEquals("Mine Works", ((GameBean) games(week).getItem(10)).getName());

        Ui.settle();
        scrollToEnd(week);
        Ui.settle();
        assertEquals(0, week.getFooterViewsCount());
        assertEquals(2, listRequests("101"));
    }

    @Test
    public void aFailedPageLeavesTheListAsItWasAndIsAskedForAgain() throws Exception {
        PulmListView week = openWeek();
        api.stop();
        scrollToEnd(week);
        assertEquals(1, week.getFooterViewsCount());
        Ui.settle();
        assertEquals(0, week.getFooterViewsCount());
        assertEquals(10, games(week).getCount());
        assertEquals("Star Harbor", ((GameBean) games(week).getItem(0)).getName());

        api = ApiServer.start();
        Ui.settle();
        assertEquals(0, listRequests("101"));
        drag(week, -week.getHeight() / 2);
        scrollToEnd(week);
        Ui.waitUntil(() -> games(week).getCount() == 14);
        assertEquals("Mine Works", ((GameBean) games(week).getItem(10)).getName());
    }
}
