/*
 * Tests the first-run welcome pages, the main screen's bottom tabs, push lifecycle reports, the
 * picture screen and the test and demo screens. Most tests launch a screen through its controller,
 * find views by position or tag, and check started intents, toasts, logs and looper-driven
 * auto-play. Each test destroys what it launched at the end.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.UI.rollviewpager.RollPagerView;
import com.example.zibo.task.global.Config;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartAndTabsTest extends AppTestBase {

    @Test
    public void firstLaunchTourPagesItselfLastPageOpensMainThenSkipped() {
        // This is the first launch in a fresh test, so the welcome tour is shown.
        ActivityController<WelcomeActivity> c = launch(WelcomeActivity.class, intent(WelcomeActivity.class));
        RollPagerView rvp = c.get().findViewById(R.id.rvp_welcome);
        // The roll view's child 0 is the pager and child 1 the row of dots.
        ViewPager pager = (ViewPager) rvp.getChildAt(0);
        ViewGroup dots = (ViewGroup) rvp.getChildAt(1);
        assertEquals(3, pager.getAdapter().getCount());
        assertDot(dots, 0);
        // Two seconds of looper time make the tour turn one page by itself.
        idleFor(2000);
        assertEquals(1, pager.getCurrentItem());
        assertDot(dots, 1);
        // Tapping a page that is not the last starts nothing.
        page(pager, "assets://welcome2.png").performClick();
        assertNull(started(c.get()));
        idleFor(2000);
        assertEquals(2, pager.getCurrentItem());
        assertDot(dots, 2);
        // Tapping the last page opens the main screen.
        page(pager, "assets://start.png").performClick();
        assertStarted(c.get(), MainActivity.class);

        // A second launch in the same test goes straight to the main screen and leaves the pager
        // without an adapter, so the first-run flag persists.
        ActivityController<WelcomeActivity> again = launch(WelcomeActivity.class, intent(WelcomeActivity.class));
        assertStarted(again.get(), MainActivity.class);
        RollPagerView none = again.get().findViewById(R.id.rvp_welcome);
        assertNull(((ViewPager) none.getChildAt(0)).getAdapter());
        c.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    @Test
    public void tabsChangePageAndColourOrdersAsksForLogin() throws Exception {
        // Started without a login.
        ActivityController<MainActivity> c = launch(MainActivity.class, intent(MainActivity.class));
        MainActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // The first tab is selected when the screen opens.
        assertTab(a, pager, 0);
        tab(a, 1).performClick();
        assertTab(a, pager, 1);
        tab(a, 3).performClick();
        assertTab(a, pager, 3);
        // Empties the started-intent queue, so the check below sees only what tab 2 started.
        while (started(a) != null) {
            // Me asks for login by itself
        }
        // Opening Orders without a login opens the login screen.
        tab(a, 2).performClick();
        assertTab(a, pager, 2);
        assertStarted(a, LoginActivity.class);

        login();
        // After login, leaving Orders and coming back to it starts nothing.
        tab(a, 0).performClick();
        tab(a, 2).performClick();
        assertNull(started(a));
        c.pause().stop().destroy();
    }

    @Test
    public void mainReportsResumeAndPauseToPush() {
        ActivityController<MainActivity> c = launch(MainActivity.class, intent(MainActivity.class));
        // The main screen reports each resume and pause under the JPush log tag.
        assertEquals("onResume MainActivity", lastPush());
        c.pause();
        assertEquals("onPause MainActivity", lastPush());
        c.stop().destroy();
    }

    @Test
    public void pictureShowsServerImageAndTapCloses() throws Exception {
        // The picture screen gets the image name in the imgsrc extra.
        ActivityController<ImageActivity> c = launch(ImageActivity.class,
                intent(ImageActivity.class).putExtra("imgsrc", "step1.png"));
        ImageView iv = c.get().findViewById(R.id.iv_img);
        // The same file is fetched directly from the image base URL, through the same proxy
        // setting, for comparison.
        Bitmap served = BitmapFactory.decodeStream(new URL(Config.BASEURL_IMG + "step1.png").openStream());
        // sameAs compares pixels, so the screen must show exactly the served image.
        waitFor(() -> ((BitmapDrawable) iv.getDrawable()).getBitmap().sameAs(served));
        // A tap on the box closes the screen.
        c.get().findViewById(R.id.ll_box).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void testScreenListsOneRowAndToastsDemoOpens() {
        ActivityController<TestActivity> c = launch(TestActivity.class, intent(TestActivity.class));
        ListView lv = c.get().findViewById(R.id.ptr_lv_tui_jian);
        // The list holds exactly one row.
        assertEquals(1, lv.getAdapter().getCount());
        TextView title = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_title);
        assertEquals("woeroasfoasfoasdfoasdfo", title.getText().toString());
        // The test button shows a fixed toast text.
        c.get().findViewById(R.id.test).performClick();
        assertEquals("sadfasdfasdf", toast());
        ActivityController<DemoActivity> d = launch(DemoActivity.class, intent(DemoActivity.class));
        // The demo screen opens without closing itself.
        assertFalse(d.get().isFinishing());
        c.pause().stop().destroy();
        d.pause().stop().destroy();
    }

    private void assertDot(ViewGroup dots, int on) {
        // There must be exactly three dots; the current page's dot is yellow and the others are
        // white.
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each dot's background is a GradientDrawable, and the default colour of its colour
            // list is the fill.
            GradientDrawable d = (GradientDrawable) dots.getChildAt(i).getBackground();
            assertEquals(i == on ? Color.YELLOW : Color.WHITE, d.getColor().getDefaultColor());
        }
    }

    private View page(ViewGroup pager, String src) {
        // Pages are found by their tag, which holds the image source, because child order in a
        // ViewPager need not match page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (src.equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no attached page has that source.
        throw new AssertionError("no page " + src);
    }

    private void assertStarted(Activity from, Class<?> type) {
        assertEquals(type.getName(), started(from).getComponent().getClassName());
    }

    // the bottom bar; the Orders page has buttons with the same ids
    private RadioButton tab(Activity a, int i) {
        // Child 0 of the content frame is the layout root, and its child 1 holds the four tab
        // buttons in order.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        return (RadioButton) ((ViewGroup) root.getChildAt(1)).getChildAt(i);
    }

    private void assertTab(Activity a, ViewPager pager, int on) {
        assertEquals(on, pager.getCurrentItem());
        // Only the selected tab's text has the base colour.
        int base = ContextCompat.getColor(a, R.color.base_color);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == on, tab(a, i).getCurrentTextColor() == base);
        }
    }

    private String lastPush() {
        // The newest JPush log line; get throws if nothing was logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPush");
        return logs.get(logs.size() - 1).msg;
    }
}
