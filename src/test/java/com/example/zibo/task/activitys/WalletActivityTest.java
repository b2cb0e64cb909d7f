/*
 * Robolectric tests of the wallet screen, its bill list and the withdraw screen, reached from the
 * Me tab as a user would. meTab logs in, opens Me and waits for the user's Me data, which holds
 * the balance these screens show. choose taps an amount cell in the withdraw grid. bills and row
 * read the wallet's list through the adapter that the pull-to-refresh list wraps with its header
 * and footer. Text fields are set with LoginActivityTest's set helper.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static com.example.zibo.task.activitys.LoginActivityTest.set;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Wallet and withdraw (job 15), opened from Me as the user does. */
public class WalletActivityTest extends AppTestBase {
    /**
     * The wallet under test; bills and row read from it, so it must be set before they are called.
     */
    private WalletActivity w;

    @Test
    public void walletShowsBillsAndWithdrawLowersBalance() throws Exception {
        ActivityController<MainActivity> mc = meTab();
        View me = mc.get().findViewById(R.id.viewpager);
        me.findViewById(R.id.ll_wallet).performClick();
        // The click only records the intent; the test launches it itself to get the wallet.
        Intent i = started(mc.get());
        assertEquals(WalletActivity.class.getName(), i.getComponent().getClassName());
        ActivityController<WalletActivity> wc = launch(WalletActivity.class, i);
        w = wc.get();
        assertEquals("余额\n￥21.00", text(w, R.id.tv_balance));
        assertEquals(DEMO_MOB, text(w, R.id.tv_account));
        waitForBills(3);
        assertEquals("-10.00", text(row(0), R.id.tv_money));
        assertEquals("+5.00", text(row(1), R.id.tv_money));
        w.findViewById(R.id.ll_ti_xian).performClick();
        i = started(w);
        assertEquals(TiXianActivity.class.getName(), i.getComponent().getClassName());
        // The wallet is stopped while withdraw is in front, so the later restart().resume() runs
        // its resume refresh.
        wc.pause().stop();
        TiXianActivity t = open(TiXianActivity.class, i);
        assertEquals("余额：21.00元", text(t, R.id.tv_balance));
        // Cell 1 is the amount behind the new -10.00 bill and the balance falling from 21.00 to
        // 11.00.
        choose(t, 1);
        set(t, R.id.et_account, "me@alipay.com");
        set(t, R.id.et_name, "张三");
        t.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "提现申请已提交".equals(toast()));
        // Back in front, the wallet reloads: four bills, the withdrawal first and still in review.
        wc.restart().resume();
        waitForBills(4);
        assertEquals("-10.00", text(row(0), R.id.tv_money));
        assertEquals("审核中", text(row(0), R.id.tv_state));
        // Pausing and resuming Me makes it show the lowered balance.
        mc.pause().resume();
        waitFor(() -> "￥11.00".equals(text(me, R.id.tv_wallet)));
    }

    @Test
    public void withdrawChecksAccountNameAndBalance() throws Exception {
        meTab();
        TiXianActivity t = open(TiXianActivity.class, intent(TiXianActivity.class));
        // The screen checks the fields in order, account before name, and toasts the first one
        // missing.
        t.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入支付宝账号", toast());
        set(t, R.id.et_account, "me@alipay.com");
        t.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入收款人姓名", toast());
        set(t, R.id.et_name, "张三");
        // Cell 7, the last of eight, asks for 1000 yuan, more than the balance, so the server
        // refuses.
        GridView gv = choose(t, 7);
        assertEquals("1000元", text(gv.getChildAt(7), R.id.tv_title));
        // The chosen cell gets the colored border and the other cells keep the plain one.
        assertEquals(R.drawable.shape_base_color_border, shadowOf(gv.getChildAt(7).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_base_border_button, shadowOf(gv.getChildAt(1).getBackground()).getCreatedFromResId());
        t.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "余额不足".equals(toast()));
    }

    @Test
    public void billsPageTwentyAtATimeAndAFailedLoadEndsTheRefresh() throws Exception {
        login();
        // eighteen more withdrawals: 21 bills in all
        for (int i = 0; i < 18; i++) {
            // 0.01 each, eighteen times, adds eighteen withdrawals while using just 0.18 of the
            // balance.
            call("c=user&a=withdraw", "&coins=0.01&account=a&name=b");
        }
        w = open(WalletActivity.class, intent(WalletActivity.class));
        waitForBills(20);
        PullToRefreshListView ptr = w.findViewById(R.id.ptr_record);
        // Showing row 19, the last of the first page of twenty, loads the next page with the one
        // remaining bill.
        ptr.getRefreshableView().setSelection(19);
        waitFor(() -> bills().getCount() == 21);
        assertEquals("+26.00", text(row(20), R.id.tv_money));
        failingServer();
        // With the server failing, the pull's refresh must still end.
        ptr.doPullRefreshing(true, 0);
        refreshed(ptr);
    }

    /** Logs in and opens Me, which loads the balance the wallet screens show. */
    private ActivityController<MainActivity> meTab() throws Exception {
        login();
        ActivityController<MainActivity> mc = launch(MainActivity.class, intent(MainActivity.class));
        // The bottom bar is the pager parent's second child, and Me's button is btn_four in it.
        View bar = (View) mc.get().findViewById(R.id.viewpager).getParent();
        ((ViewGroup) bar).getChildAt(1).findViewById(R.id.btn_four).performClick();
        // Me's data comes back from the server; the wallet screens need its balance.
        waitFor(() -> app.getUserVo().getMeVo() != null);
        return mc;
    }

    private GridView choose(TiXianActivity t, int position) throws Exception {
        GridView gv = t.findViewById(R.id.gv_money);
        // All eight amount cells must be laid out before one can be tapped by child index.
        waitFor(() -> gv.getChildCount() == 8);
        gv.performItemClick(gv.getChildAt(position), position, position);
        // Waits for the layout pass that the new selection's backgrounds request.
        waitFor(() -> !gv.isLayoutRequested());
        return gv;
    }

    /** The list refreshes 500 ms after the screen resumes. */
    private void waitForBills(int n) throws Exception {
        idleFor(500);
        waitFor(() -> bills().getCount() == n);
    }

    private ListAdapter bills() {
        PullToRefreshListView ptr = w.findViewById(R.id.ptr_record);
        // Unwrapping drops the list's header and footer, so positions index bills only.
        return ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private View row(int position) {
        // No convertView or parent is passed, so the row is built from the adapter's data, not
        // taken from the screen.
        return bills().getView(position, null, null);
    }

    private String text(Activity a, int id) {
        // The decor view covers the activity's whole window.
        return text(a.getWindow().getDecorView(), id);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
