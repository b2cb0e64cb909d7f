/*
 * Tests the order list and order detail screens against the demo user's orders on the test server.
 * open picks the list's starting tab through the type extra, rows waits until the list holds a
 * given number of order rows, and text reads one field from a freshly built row view. Tests add
 * orders through call() to check paging and refresh.
 */
package com.example.zibo.task.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class OrderActivityTest extends AppTestBase {
    private ActivityController<OrderActivity> ctl;
    private ActivityController<OrderInfoActivity> info;
    private ListView lv;

    @After
    public void close() {
        for (ActivityController<?> c : new ActivityController<?>[]{ctl, info}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
    }

    private void open(int type) throws Exception {
        // The type extra picks the starting tab: in this data 2 shows the one order under review,
        // 1 the running orders and 0 five orders.
        ctl = launch(OrderActivity.class, intent(OrderActivity.class).putExtra("type", type));
        // The id belongs to the pull-to-refresh wrapper; its inner ListView holds the rows.
        lv = ((PullToRefreshListView) ctl.get().findViewById(R.id.ptr_order)).getRefreshableView();
    }

    private void rows(int n) throws Exception {
        // Moves the main looper's clock on, so a delayed load can start before the count is
        // checked.
        idleFor(500);
        // Footer views are subtracted, so only order rows are counted.
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == n);
    }

    private String text(int row, int id) {
        // Builds a new row view for that position, with no view to reuse, and reads one TextView
        // from it.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    private static String day(long secondsAgo) {
        // Gives a date only, in local time; a negative argument gives a future day, e.g. -30 *
        // 86400 is thirty days ahead.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - secondsAgo * 1000));
    }

    @Test
    public void opensOnStateTabsAndOrderDetail() throws Exception {
        login();
        open(2);
        rows(1);
        assertEquals("填写问卷调查", text(0, R.id.tv_title));
        assertEquals("审核中", text(0, R.id.tv_state));
        assertEquals("订单号 1056", text(0, R.id.tv_order_num));
        assertEquals("+2.00元", text(0, R.id.tv_money));
        // The server dates this order one day back.
        assertEquals("时间 " + day(86400), text(0, R.id.tv_time));
        // Clicking the first row should start the detail screen.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = started(ctl.get());
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is launched as it is, so the detail screen gets exactly what the list
        // put in it.
        info = launch(OrderInfoActivity.class, next);
        // The state field stays empty until the detail reply arrives.
        waitFor(() -> ((TextView) info.get().findViewById(R.id.tv_state)).length() > 0);
        // The deadline shows thirty days from now and the received time one day ago.
        String[] shown = {"审核中", "填写问卷调查", day(-30 * 86400) + "截止  |  任务限制不限制", "2.00", "1056",
                day(86400), "已提交，等待审核"};
        int[] ids = {R.id.tv_state, R.id.tv_title, R.id.tv_time, R.id.tv_price, R.id.tv_order_num,
                R.id.tv_get_time, R.id.tv_note};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) info.get().findViewById(ids[i])).getText().toString());
        }

        // btn_four switches to a tab holding two orders, the second one finished.
        ctl.get().findViewById(R.id.btn_four).performClick();
        rows(2);
        assertEquals("关注微信公众号", text(0, R.id.tv_title));
        assertEquals("已完成", text(1, R.id.tv_state));
        // btn_one shows five orders, with a running one first and a failed one last.
        ctl.get().findViewById(R.id.btn_one).performClick();
        rows(5);
        assertEquals("进行中", text(0, R.id.tv_state));
        assertEquals("任务失败", text(4, R.id.tv_state));
    }

    @Test
    public void pagesTwentyAtATimeUntilNoMore() throws Exception {
        login();
        // twenty more running orders: 21 in all
        for (int tid = 1; tid <= 20; tid++) {
            // Each apply adds a running order for that task id, so with the one already there the
            // running tab holds 21.
            call("c=task&a=apply", "&tid=" + tid);
        }
        open(1);
        // The first page shows 20 of them.
        rows(20);
        // Scrolling to the last loaded row makes the list ask for the next page.
        lv.setSelection(19);
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 21);
        // The order that was already there comes last, at index 20.
        assertEquals("朋友圈转发文章", text(20, R.id.tv_title));
        // Index 21 is past the rows, so the adapter returns the footer view, which must show the
        // no-more-data text.
        View footer = lv.getAdapter().getView(21, null, lv);
        ArrayList<View> hint = new ArrayList<>();
        footer.findViewsWithText(hint, "没有更多数据了", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
    }

    @Test
    public void pullDownReloadsFirstPageAndAFailedLoadEndsTheRefresh() throws Exception {
        login();
        open(0);
        rows(5);
        // Added on the server only; the list shows it after the pull-down.
        call("c=task&a=apply", "&tid=1");
        PullToRefreshListView ptr = ctl.get().findViewById(R.id.ptr_order);
        // Starts a pull-down refresh at once, with no delay.
        ptr.doPullRefreshing(true, 0);
        rows(6);
        // The new order heads the reloaded first page.
        assertEquals("下载体验APP（第1期）", text(0, R.id.tv_title));
        // From here on every request gets HTTP 500.
        failingServer();
        ptr.doPullRefreshing(true, 0);
        // A failed load must still end the refresh state, or the header would stay spinning.
        refreshed(ptr);
    }

    @Test
    public void unknownOrderIsRefused() throws Exception {
        login();
        // No order in the test data has id 9999, so the detail screen must report it missing.
        info = launch(OrderInfoActivity.class, intent(OrderInfoActivity.class).putExtra("id", 9999));
        waitFor(() -> "订单不存在".equals(toast()));
    }
}
