/*
 * Drives the order center of the main screen under Robolectric: it opens the third tab and checks
 * the first state tab's rows. It then switches to the second state tab and checks that a row opens
 * the detail screen with the row's id. Last, it checks that pull-to-refresh reloads the list and
 * that a failing server ends the refresh. The second test makes the same failure check for two
 * list fragments, each hosted on a bare activity.
 */
package com.example.zibo.task.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;
import com.example.zibo.task.activitys.MainActivity;
import com.example.zibo.task.activitys.OrderInfoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class OrderFragmentTest extends AppTestBase {

    @Test
    public void ordersTabListsByStateAndOpensDetail() throws Exception {
        login();
        ActivityController<MainActivity> ctl = launch(MainActivity.class, intent(MainActivity.class));
        MainActivity main = ctl.get();
        main.findViewById(R.id.btn_three).performClick();
        idleFor(500);
        View page = null;
        // The order page is looked up among the fragments the manager holds; if none is an
        // OrderFragment, page stays null and the assertion below fails with a
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                page = f.getView();
            }
        }
        assertEquals("订单中心", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        ListView lv = ((PullToRefreshListView) page.findViewById(R.id.ptr_order)).getRefreshableView();
        // The adapter's count includes footer views (the load-more row), so they are subtracted;
        // the first state tab is expected to hold five data rows.
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 5);
        assertEquals("朋友圈转发文章", row(lv, 0, R.id.tv_title));
        assertEquals("+8.00元", row(lv, 0, R.id.tv_money));

        page.findViewById(R.id.btn_two).performClick();
        idleFor(500);
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 1);
        assertEquals("进行中", row(lv, 0, R.id.tv_state));
        // Clicks position 0 with id 0; the intent this starts must name OrderInfoActivity and
        // carry 1055 as its int extra "id".
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = started(main);
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1055, next.getIntExtra("id", 0));

        // a pull down reloads the first page; a failed load ends the refresh
        call("c=task&a=apply", "&tid=1");
        PullToRefreshListView ptr = page.findViewById(R.id.ptr_order);
        ptr.doPullRefreshing(true, 0);
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 2);
        failingServer();
        ptr.doPullRefreshing(true, 0);
        refreshed(ptr);
        ctl.pause().stop().destroy();
    }

    @Test
    public void listPagesNoScreenHostsEndTheRefreshWhenALoadFails() throws Exception {
        login();
        failingServer();
        for (Fragment f : new Fragment[]{new OrderListFragment(), new TaskListFragment()}) {
            FragmentActivity host = open(FragmentActivity.class, null);
            // commitNow attaches the fragment at once, so its view exists when the refresh is
            // checked; each pass uses a new host activity.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            idleFor(500);
            refreshed(f.getView().findViewById(R.id.ptr_task));
        }
    }

    /**
     * Builds a new row view for position i through the adapter, instead of reading a child of the
     * list, so it works even if that row was never laid out.
     */
    private static String row(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }
}
