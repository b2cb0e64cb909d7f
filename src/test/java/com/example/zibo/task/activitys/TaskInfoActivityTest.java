/*
 * Robolectric tests of the task detail screen. open launches it for a task id, logging in first
 * when needed and closing any screen a previous open left. It then waits until the header row of
 * the step list shows a title. The tests read header texts through text, watch the button label
 * through countdown and check the intents the button starts. expiredRunningOrderAppliesAgain moves
 * time by editing private fields of the server's stored orders and of the screen's fetched task
 * through f, field and set.
 */
package com.example.zibo.task.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.models.TaskVo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TaskInfoActivityTest extends AppTestBase {
    private ActivityController<TaskInfoActivity> ctl;
    private Button btn;

    @After
    public void close() {
        // Every test launches a screen into ctl, so it is non-null here.
        ctl.pause().stop().destroy();
    }

    private void open(int id) throws Exception {
        // Closing the earlier screen first keeps only one detail screen alive when a test opens
        // several tasks.
        if (ctl != null) {
            close();
        }
        if (!app.isLogin) {
            login();
        }
        ctl = launch(TaskInfoActivity.class, intent(TaskInfoActivity.class).putExtra("id", id));
        btn = ctl.get().findViewById(R.id.btn_submit);
        // The title fills in only once the task arrives from the server.
        waitFor(() -> text(R.id.tv_title).length() > 0);
    }

    /** A text of the header view, the list's first row. */
    private String text(int id) {
        ListView lv = ctl.get().findViewById(R.id.lv_step);
        // The header is row 0 of the list's adapter, so its texts are found there.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
    }

    /** Waits for the countdown to show the given hours left (a pattern). */
    private void countdown(String hours) throws Exception {
        // Four spaces sit before the parenthesis; hours is a regex fragment, so "2[34]" accepts 23
        // or 24 hours left.
        waitFor(() -> btn.getText().toString().matches("提交任务    \\(" + hours + "小时.*\\)"));
    }

    @Test
    public void appliesThenCountsDownAndOpensSubmit() throws Exception {
        open(1);
        assertEquals("下载体验APP（第1期）", text(R.id.tv_title));
        assertEquals("剩余次数 49次", text(R.id.tv_count));
        // The deadline is expected thirty days from now, formatted in the default time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertEquals(day + "截止  |  任务限制不限制", text(R.id.tv_time));
        assertEquals("4.00元", text(R.id.tv_money));
        ListView lv = ctl.get().findViewById(R.id.lv_step);
        // Adapter row 2 is the second step after the header; its image grid holds one picture.
        View step = lv.getAdapter().getView(2, null, lv);
        assertEquals("用手机号注册，截图注册成功页面", ((TextView) step.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((GridView) step.findViewById(R.id.gv_imgs)).getAdapter().getCount());
        assertEquals("领取任务", btn.getText().toString());

        btn.performClick();
        // Applying starts a countdown of about a day and uses one of the places: 49 becomes 48.
        countdown("2[34]");
        assertEquals("剩余次数 48次", text(R.id.tv_count));
        btn.performClick();
        // A second click, while running, opens the submit screen with the task as the parcelable
        // "datas" extra.
        Intent next = started(ctl.get());
        assertEquals(SubmitTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.<TaskVo>getParcelableExtra("datas").getId());
    }

    @Test
    public void inReviewOnceOnlyDoneNoPlacesAndDoneAgain() throws Exception {
        open(27);
        // For the logged-in user task 27 is already submitted; the button shows in review and
        // clicking only toasts.
        assertEquals("审核中", btn.getText().toString());
        btn.performClick();
        assertEquals("任务已提交，等待审核", toast());

        // Task 24 allows one take and this user has had it, so clicking shows a dialog whose
        // message must appear exactly once.
        open(24);
        assertTrue(text(R.id.tv_time).endsWith("  |  任务限制1"));
        btn.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> msg = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(msg, "你已领取过该任务", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, msg.size());

        // Task 26 has no places left; the refusal comes back as a toast.
        open(26);
        btn.performClick();
        waitFor(() -> "任务名额已领完".equals(toast()));

        open(23);
        // Task 23 offers applying again, and applying restarts the countdown of about a day.
        assertEquals("领取任务", btn.getText().toString());
        btn.performClick();
        countdown("2[34]");
    }

    @Test
    public void tapBeforeTheTaskArrivesDoesNothing() throws Exception {
        login();
        // With requests failing the task never arrives, so the click must start nothing.
        failingServer();
        ctl = launch(TaskInfoActivity.class, intent(TaskInfoActivity.class).putExtra("id", 1));
        ctl.get().findViewById(R.id.btn_submit).performClick();
        assertNull(started(ctl.get()));
    }

    @Test
    public void expiredRunningOrderAppliesAgain() throws Exception {
        open(25);
        // Task 25 runs with nine or ten hours left at first.
        countdown("(10|9)");
        // twelve hours later (the task's time to submit) on the server and in the fetched task
        for (Object o : (List<?>) field(field(server, "store"), "orders")) {
            // Orders with status 1 are moved twelve hours back; addtime and ntime count seconds,
            // so 12 * 3600 = 43200 is twelve hours.
            if ((int) field(o, "status") == 1) {
                set(o, "addtime", (long) field(o, "addtime") - 12 * 3600);
            }
        }
        // curVo is the screen's fetched task; its ntime moves forward by the same twelve hours so
        // screen and server agree.
        Object vo = field(ctl.get(), "curVo");
        set(vo, "ntime", (long) field(vo, "ntime") + 12 * 3600);
        // On an expired order the click applies again instead of opening submit, so the countdown
        // restarts at 11 or 12 hours and no activity starts.
        btn.performClick();
        countdown("1[12]");
        assertNull(started(ctl.get()));
    }

    private static Field f(Object o, String name) throws Exception {
        // Looks only at fields declared by the object's own class.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object field(Object o, String name) throws Exception {
        return f(o, name).get(o);
    }

    private static void set(Object o, String name, Object v) throws Exception {
        f(o, name).set(o, v);
    }
}
