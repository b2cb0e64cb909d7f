/*
 * Robolectric tests of the submit screen, reached from a task's detail screen. openSubmit launches
 * TaskInfoActivity, waits for its button to offer submitting, clicks it and then launches the
 * activity that click started. Both controllers are kept so close can tear them down after each
 * test. The tests fill step rows through fill and title and pick pictures through the upload
 * grid's sheet with pick. sentItems then reads what the test server stored through its private
 * store and orders fields, and pictures copies an asset image into the public pictures folder so
 * the album choice has files to return.
 */
package com.example.zibo.task.activitys;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.view.CustomProgressDialog;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SubmitTaskActivityTest extends AppTestBase {
    /**
     * Both are set by openSubmit, which every test reaches; close uses both without a null check.
     */
    private ActivityController<TaskInfoActivity> info;
    private ActivityController<SubmitTaskActivity> submit;

    @After
    public void close() {
        // The submit screen is still resumed, so it is paused first; info was already paused in
        // openSubmit, so it only needs stop and destroy.
        submit.pause().stop().destroy();
        info.stop().destroy();
    }

    /** The detail screen of a task the user runs opens the submit screen with its task. */
    private SubmitTaskActivity openSubmit(int task) throws Exception {
        info = launch(TaskInfoActivity.class, intent(TaskInfoActivity.class).putExtra("id", task));
        Button btn = info.get().findViewById(R.id.btn_submit);
        // The label starts with the submit text only once the task has arrived and is running for
        // this user; clicking earlier starts nothing.
        waitFor(() -> btn.getText().toString().startsWith("提交任务"));
        btn.performClick();
        // Paused before the next screen launches, the order a device uses; close relies on info
        // being past resume.
        info.pause();
        // The intent the click produced is launched as it is, so the submit screen gets the extras
        // the detail screen put in.
        submit = launch(SubmitTaskActivity.class, started(info.get()));
        return submit.get();
    }

    private void fill(int i, String text) {
        // Each child of ll_step is one step row with its own et_content and tv_title, so the
        // lookup runs on row i, not on the activity.
        LinearLayout steps = submit.get().findViewById(R.id.ll_step);
        ((EditText) steps.getChildAt(i).findViewById(R.id.et_content)).setText(text);
    }

    private String title(int i) {
        LinearLayout steps = submit.get().findViewById(R.id.ll_step);
        return ((TextView) steps.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the upload grid and the sheet's item. */
    private void pick(GridView gv, String item) {
        // While no picture is present, item 0 is the add cell; tapping it shows the choice sheet
        // as the latest dialog.
        gv.performItemClick(gv.getAdapter().getView(0, null, gv), 0, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // Matching is on contained text and the first hit is clicked, so item must name only one
        // option of the sheet.
        sheet.getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void uploadsPictureAndSendsEveryField() throws Exception {
        login();
        // Task 25 has one text step, titled as checked next, and a picture step, so ll_pic is
        // shown.
        SubmitTaskActivity act = openSubmit(25);
        assertEquals(1, ((LinearLayout) act.findViewById(R.id.ll_step)).getChildCount());
        assertEquals("微信号", title(0));
        fill(0, "wx_li");
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_pic).getVisibility());
        GridView gv = act.findViewById(R.id.gv_imgs);

        pick(gv, "拍照");
        // The camera choice yields no picture here, so the screen only toasts.
        assertEquals("没有拍到照片", toast());
        pictures("a.png", "b.png", "c.png");
        pick(gv, "从相册选择");
        // every picked picture is uploaded; the add cell stays last
        waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("上传成功", toast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CustomProgressDialog);
        assertFalse(progress.isShowing());
        // Three pictures plus the add cell make four; the add cell stays at index 3 with the asset
        // path.
        assertEquals(4, gv.getAdapter().getCount());
        assertEquals("assets://ic_upload_img.png", ((PhotoInfo) gv.getAdapter().getItem(3)).getPhotoPath());
        gv.performItemClick(gv.getAdapter().getView(3, null, gv), 3, 3);
        // With three pictures, tapping the add cell toasts the limit instead of opening the sheet.
        assertEquals("最多只能上传三张图片", toast());

        act.findViewById(R.id.btn_submit).performClick();
        waitFor(act::isFinishing);
        assertEquals("提交成功，等待审核", toast());
        // Step pairs are joined by '-'; the picture step lists each uploaded name followed by a
        // comma, and the pattern demands exactly three such names.
        assertTrue(sentItems().matches("1048:wx_li-1049:(up\\d+\\.jpg,){3}"));
        // Once resumed, the detail screen's button must come to show the in-review label for this
        // task.
        info.resume();
        Button btn = info.get().findViewById(R.id.btn_submit);
        waitFor(() -> "审核中".equals(btn.getText().toString()));
    }

    @Test
    public void failedUploadClosesTheProgressDialog() throws Exception {
        login();
        SubmitTaskActivity act = openSubmit(25);
        pictures("a.png");
        // From here requests fail, so the single picture's upload fails after its progress dialog
        // appears.
        failingServer();
        pick(act.findViewById(R.id.gv_imgs), "从相册选择");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        // Passes only if the failure path dismisses the progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void pictures(String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : names) {
            // Files.copy without options throws if the target exists, so each name may be copied
            // only once per test.
            Files.copy(app.getAssets().open("ic_upload_img.png"), new File(dir, name).toPath());
        }
    }

    @Test
    public void textFieldsOnlyHidePicturesAndSubmitOnce() throws Exception {
        // a new user, for whom the survey (two text fields) is free to take
        new URL("http://127.0.0.1:" + server.getPort() + "/api.php?c=user&a=reg&mob=13900000001&pass=654321")
                .openStream().close();
        // The registration request above went straight to the test server; LoginUtil then logs in,
        // which sets app.isLogin, polled next.
        LoginUtil.toLogin(app, "13900000001", "654321");
        waitFor(() -> app.isLogin);
        info = launch(TaskInfoActivity.class, intent(TaskInfoActivity.class).putExtra("id", 27));
        Button apply = info.get().findViewById(R.id.btn_submit);
        // For this new user task 27 offers applying; the click applies, and the screen is torn
        // down so openSubmit opens a fresh one showing the submit label.
        waitFor(() -> "领取任务".equals(apply.getText().toString()));
        apply.performClick();
        info.pause().stop().destroy();

        SubmitTaskActivity act = openSubmit(27);
        assertEquals(View.GONE, act.findViewById(R.id.ll_pic).getVisibility());
        assertEquals("姓名", title(0));
        assertEquals("年龄", title(1));
        fill(0, "张三");
        fill(1, "30");
        View btn = act.findViewById(R.id.btn_submit);
        btn.performClick();
        waitFor(act::isFinishing);
        // Only this order carries items, so the string is exactly the two step pairs joined by
        // '-'.
        assertEquals("1051:张三-1052:30", sentItems());
        // After the submit the task is no longer running, so a second submit gets the
        // no-running-task message as a toast.
        btn.performClick();
        waitFor(() -> "没有进行中的任务，请先领取".equals(toast()));
    }

    /** The items the server stored with the orders (the seeded ones have none). */
    private String sentItems() throws Exception {
        String items = "";
        // store and orders are private server fields read by reflection; each order's item is
        // appended in list order with no separator.
        for (Object o : (List<?>) get(get(server, "store"), "orders")) {
            items += get(o, "item");
        }
        return items;
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
