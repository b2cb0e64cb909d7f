/*
 * Robolectric tests of the Me tab of MainActivity: earnings, the buttons that open other screens,
 * daily sign-in, avatar upload, the service phone call and the version check with its download and
 * install. meTab opens the activity on Me and drops the activities started so far, so click and
 * opens see only what the next click starts. text reads views of the Me page inside the pager, and
 * find looks up text in the latest dialog. picture writes an album file into the public pictures
 * folder, and one download test blocks the app's folder with a plain file.
 */
package com.example.zibo.task.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.activitys.FeedbackActivity;
import com.example.zibo.task.activitys.LoginActivity;
import com.example.zibo.task.activitys.MainActivity;
import com.example.zibo.task.activitys.OrderActivity;
import com.example.zibo.task.activitys.WalletActivity;
import com.example.zibo.task.activitys.WebViewActivity;
import com.example.zibo.task.utils.FileUtil;
import com.example.zibo.task.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Me (job 10) and the version check it starts (job 17). */
public class MeFragmentTest extends AppTestBase {
    /**
     * Both are set by meTab, which each test calls before text or click.
     */
    private MainActivity m;
    private View page;

    @Test
    public void loggedInShowsEarningsAndButtonsOpenScreens() throws Exception {
        login();
        meTab();
        // The wallet text appears once Me's data loads; the other values are read after that.
        waitFor(() -> "￥21.00".equals(text(R.id.tv_wallet)));
        assertEquals("31.00", text(R.id.tv_total_yongjin));
        assertEquals(DEMO_MOB, text(R.id.tv_phone));
        int[] ids = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four};
        // btn_one to btn_four open OrderActivity with type 0 to 3, their index in ids.
        for (int type = 0; type < 4; type++) {
            assertEquals(type, opens(OrderActivity.class, ids[type]).getIntExtra("type", -1));
        }
        opens(WalletActivity.class, R.id.ll_wallet);
        opens(FeedbackActivity.class, R.id.rl_item3);
        // rl_item6 logs out: it opens login and clears app.isLogin.
        opens(LoginActivity.class, R.id.rl_item6);
        assertFalse(app.isLogin);
    }

    @Test
    public void signInCountsOncePerDay() throws Exception {
        login();
        meTab();
        waitFor(() -> "￥21.00".equals(text(R.id.tv_wallet)));
        int points = app.getUserVo().getMeVo().getPoints();
        click(R.id.rl_sign);
        // Signing in adds two points, seen once the Me data updates.
        waitFor(() -> app.getUserVo().getMeVo().getPoints() == points + 2);
        click(R.id.rl_sign);
        // A second sign-in on the same day is refused with a toast.
        waitFor(() -> "今天已经签到过了".equals(toast()));
    }

    @Test
    public void withoutLoginMeAsksForLogin() throws Exception {
        meTab();
        // Logged out, the phone field shows the not-logged-in label and each entry leads to login.
        assertEquals("未登录", text(R.id.tv_phone));
        opens(LoginActivity.class, R.id.ll_login);
        opens(LoginActivity.class, R.id.ll_wallet);
        opens(LoginActivity.class, R.id.btn_one);
    }

    @Test
    public void introAndBusinessPagesOpenWebView() throws Exception {
        meTab();
        Intent i = opens(WebViewActivity.class, R.id.rl_item1);
        // Each page goes to WebViewActivity with its server action as webUrl and the screen title
        // as title.
        assertEquals("http://203.0.113.10/api.php?c=system&a=getIntro", i.getStringExtra("webUrl"));
        assertEquals("软件介绍", i.getStringExtra("title"));
        i = opens(WebViewActivity.class, R.id.rl_item7);
        assertEquals("http://203.0.113.10/api.php?c=system&a=getHezuo", i.getStringExtra("webUrl"));
        assertEquals("商务合作", i.getStringExtra("title"));
    }

    @Test
    public void servicePhoneAsksThenCalls() throws Exception {
        meTab();
        click(R.id.rl_item2);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The question and the number are joined by a line break; find matches contained text.
        assertNotNull(find("是否呼叫\n400-800-8888"));
        find("呼叫").performClick();
        Intent call = started(m);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-8888", call.getDataString());
        // Calling also dismisses the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarChangeUploadsAndServerKeepsIt() throws Exception {
        login();
        meTab();
        click(R.id.civ_head);
        find("拍照").performClick();
        assertEquals("没有拍到照片", toast());
        picture();
        click(R.id.civ_head);
        find("从相册选择").performClick();
        // Uploaded names start with "up", so the avatar changing to such a name means the upload
        // finished.
        waitFor(() -> app.getUserVo().getAvatar().startsWith("up"));
        assertEquals("上传成功", toast());
        String avatar = app.getUserVo().getAvatar();
        // Logging in again reads the avatar back from the server, so it must have been stored
        // there.
        app.isLogin = false;
        login();
        assertEquals(avatar, app.getUserVo().getAvatar());
    }

    @Test
    public void failedAvatarUploadClosesTheProgressDialog() throws Exception {
        login();
        meTab();
        picture();
        failingServer();
        click(R.id.civ_head);
        find("从相册选择").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        // The failed upload must close its progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void picture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
            // A 4x4 PNG is enough for an album pick; the fixed name means a later call overwrites
            // the file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        meTab();
        click(R.id.rl_item4);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The server reports 1.1, newer than the installed version, so the dialog shows and the
        // download starts without a click.
        assertNotNull(find("最新版本：1.1"));
        // peek leaves the intent in place, so started returns it next.
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent install = started(m);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the downloaded apk under FileUtil.ROOT, and the file is
        // non-empty.
        assertEquals(FileUtil.ROOT + "/zibotask.apk", install.getDataString());
        assertTrue(new File(FileUtil.ROOT, "zibotask.apk").length() > 0);
        // The latest dialog shows the finished progress, while the first dialog d has closed.
        assertNotNull(find("正在下载 100%"));
        assertFalse(d.isShowing());
    }

    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        // a file stands where the app's folder should be, so the download can't be saved
        File root = new File(FileUtil.ROOT);
        root.getParentFile().mkdirs();
        root.createNewFile();
        try {
            meTab();
            click(R.id.rl_item4);
            // The dialog closes on failure and no install intent is started.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            assertNull(started(m));
        } finally {
            // Deleted in finally so later tests can create the folder.
            root.delete();
        }
    }

    @Test
    public void newestVersionToastsServerMessage() throws Exception {
        // Matching the server's 1.1 makes the check end in a toast, with no dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        meTab();
        click(R.id.rl_item4);
        waitFor(() -> "已经是最新版本".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opens MainActivity on the Me tab; activities started so far are dropped. */
    private void meTab() throws Exception {
        m = open(MainActivity.class, intent(MainActivity.class));
        // the pager holds the Me page's views; the bottom bar's buttons share their ids
        page = m.findViewById(R.id.viewpager);
        ((ViewGroup) page.getParent()).getChildAt(1).findViewById(R.id.btn_four).performClick();
        // Waits until the pager holds the Me page's views.
        waitFor(() -> page.findViewById(R.id.tv_phone) != null);
        // Each call returns and drops the next started intent, or null; the empty loop drains them
        // all.
        while (started(m) != null) {
        }
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Clicks a view of the Me page and returns the activity it started, if any. */
    private Intent click(int id) throws Exception {
        page.findViewById(id).performClick();
        waitFor(() -> true);
        return started(m);
    }

    private Intent opens(Class<?> type, int id) throws Exception {
        Intent i = click(id);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The last view in the latest dialog whose text contains the given one. */
    private View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The last match is taken because a dialog's message may contain the same text as its
        // button, and the button comes last.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
