/*
 * Robolectric tests of MainActivity's home tab and task hall tab. home and hall launch the
 * activity, switch tab where needed and wait for the first rows. row, rows and footer read a list
 * through its adapter and skip header and footer views so positions match the data. The hall test
 * checks the category group, paging by scrolling, pull-to-refresh through pullDown's touch events
 * and the online count against the hourly table ONLINE. Before login a task tap starts
 * LoginActivity; after it, TaskInfoActivity with the task id.
 */
package com.example.zibo.task.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;
import com.example.zibo.task.UI.rollviewpager.RollPagerView;
import com.example.zibo.task.activitys.LoginActivity;
import com.example.zibo.task.activitys.MainActivity;
import com.example.zibo.task.activitys.TaskInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeAndTaskHallTest extends AppTestBase {
    // the stand-in's online schedule: the count for each hour of the day
    private static final int[] ONLINE = {35, 22, 15, 10, 8, 12, 40, 86, 120, 150, 168, 180, 176, 160, 155, 162,
            170, 190, 230, 260, 280, 240, 160, 80};

    private ActivityController<MainActivity> main;
    private MainActivity a;

    @After
    public void closeMain() {
        // Every test sets main, either through home or hall or directly.
        main.pause().stop().destroy();
    }

    @Test
    public void homeShowsBannerNoticesAndRecommendedTasks() throws Exception {
        ListView lv = home();
        // Data row 0, the first recommended task.
        View row = row(lv, 0);
        assertEquals("邀请好友注册", text(row, R.id.tv_title));
        assertEquals("剩余次数 60次", text(row, R.id.tv_count));
        assertEquals("+15.00元", text(row, R.id.tv_money));
        assertEquals("新手任务上线啦，完成任务即可获得现金奖励，满5元即可提现！", text(a.getWindow().getDecorView(), R.id.tv_notice));
        ViewFlipper flipper = a.findViewById(R.id.flipper_scrollTitle);
        assertEquals(3, flipper.getChildCount());
        assertEquals("恭喜138****1234用户提现50.00元!", ((TextView) flipper.getChildAt(0)).getText().toString());
        ViewPager banner = (ViewPager) ((RollPagerView) a.findViewById(R.id.rvp_banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Robolectric leaves the window GONE; a device shows it, which lets the flipper run
        a.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // After three seconds the banner and the flipper have each moved once, to index 1.
        idleFor(3000);
        assertEquals(1, banner.getCurrentItem());
        assertEquals(1, flipper.getDisplayedChild());
    }

    @Test
    public void recommendedTaskOpensDetailAfterLogin() throws Exception {
        ListView lv = home();
        // Position -1 is the header; tapping it starts nothing.
        lv.performItemClick(row(lv, -1), 0, 0);
        assertNull(started(a));
        // Data row 1 sits behind one header, so it is passed as position and id 2.
        lv.performItemClick(row(lv, 1), 2, 2);
        // Not logged in yet, so the tap opens login instead of the detail.
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        login();
        lv.performItemClick(row(lv, 1), 2, 2);
        // The second recommended task is 27.
        assertOpened(27);
    }

    @Test
    public void hallPagesCategoriesRefreshesAndShowsOnlineCount() throws Exception {
        // The hour is read before loading and again at the check, and either value passes, so
        // crossing an hour boundary mid-test does not fail it.
        int hour = LocalTime.now().getHour();
        ListView lv = hall();
        RadioGroup rg = a.findViewById(R.id.bottomRg);
        assertEquals("下载体验", ((RadioButton) rg.getChildAt(0)).getText().toString());
        assertEquals("问卷推广", ((RadioButton) rg.getChildAt(2)).getText().toString());
        assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());
        assertEquals("下载体验APP（第1期）", text(row(lv, 0), R.id.tv_title));
        String online = text(a.getWindow().getDecorView(), R.id.tv_online);
        assertTrue(online, online.equals("当前在线人数：" + ONLINE[hour])
                || online.equals("当前在线人数：" + ONLINE[LocalTime.now().getHour()]));

        // Showing row 19, the last of the first page of twenty, loads the next page; three more
        // rows make 23, and the footer says there is no more.
        lv.setSelection(19);
        waitFor(() -> rows(lv) == 23);
        assertEquals("没有更多数据了", footer(lv));

        // Back to the top so the pull starts at the head of the list.
        lv.setSelection(0);
        idleFor(100);
        pullDown((PullToRefreshListView) a.findViewById(R.id.ptr_task));
        // Refreshing reloads only the first page, so the count falls back to 20 and the footer
        // offers loading more.
        waitFor(() -> rows(lv) == 20);
        assertEquals("上拉加载更多", footer(lv));

        // The second category's three tasks fit on one page, so its footer says there is no more.
        rg.getChildAt(1).performClick();
        idleFor(500);
        waitFor(() -> rows(lv) == 3);
        assertEquals("关注微信公众号", text(row(lv, 0), R.id.tv_title));
        assertEquals("没有更多数据了", footer(lv));
        // The checked button takes the base color and the others black.
        int base = ContextCompat.getColor(a, R.color.base_color);
        assertEquals(base, ((RadioButton) rg.getChildAt(1)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.black_color), ((RadioButton) rg.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void pullWithoutCategoriesEndsTheRefresh() throws Exception {
        // With the server failing the categories never load, yet the pull must still end its
        // refresh.
        failingServer();
        main = launch(MainActivity.class, intent(MainActivity.class));
        a = main.get();
        a.findViewById(R.id.btn_two).performClick();
        PullToRefreshListView ptr = a.findViewById(R.id.ptr_task);
        pullDown(ptr);
        refreshed(ptr);
    }

    @Test
    public void hallTaskOpensDetailAfterLogin() throws Exception {
        ListView lv = hall();
        // The third hall row opens task 3 once logged in.
        lv.performItemClick(row(lv, 2), 2, 2);
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        login();
        lv.performItemClick(row(lv, 2), 2, 2);
        assertOpened(3);
    }

    private ListView home() throws Exception {
        main = launch(MainActivity.class, intent(MainActivity.class));
        a = main.get();
        ListView lv = a.findViewById(R.id.lv_task);
        waitFor(() -> rows(lv) == 6);
        return lv;
    }

    private ListView hall() throws Exception {
        main = launch(MainActivity.class, intent(MainActivity.class));
        a = main.get();
        a.findViewById(R.id.btn_two).performClick();
        RadioGroup rg = a.findViewById(R.id.bottomRg);
        // The three categories arrive first; after a 500 ms idle the first page of 20 is awaited.
        waitFor(() -> rg.getChildCount() == 3);
        idleFor(500);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.ptr_task)).getRefreshableView();
        waitFor(() -> rows(lv) == 20);
        return lv;
    }

    private int rows(ListView lv) {
        // The adapter count includes header and footer views; for example 22 with one of each
        // leaves 20 data rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    // a row of the list's data, -1 the header
    private View row(ListView lv, int i) {
        // Shifts by the header count so i counts data rows; -1 gives the header when there is
        // exactly one.
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    private String footer(ListView lv) {
        // The last adapter item is the footer view.
        View f = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        return firstText(f);
    }

    private String firstText(View v) {
        // Depth-first over children in order: the first TextView's text, or null when there is
        // none.
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void pullDown(View ptr) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 40 and 400 and a release there: a long downward drag at one
        // timestamp.
        float[] ys = {10, 40, 400};
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, ys[2], 0));
    }

    private void assertOpened(int id) {
        Intent i = started(a);
        assertEquals(TaskInfoActivity.class.getName(), i.getComponent().getClassName());
        // A missing id extra reads as 0.
        assertEquals(id, i.getIntExtra("id", 0));
    }
}
