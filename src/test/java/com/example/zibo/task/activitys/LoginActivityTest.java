/*
 * Tests the login, register and find-password screens against the API server started for each
 * test. Each test types into a screen's fields and clicks its buttons, then waits for toasts,
 * started screens or the app's login flag. The SMS code is read back from the log. Field c keeps
 * the last screen opened through launch so the @After step can tear it down.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.widget.TextView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.*;

/** Login (job 11), register (12) and find password (13, both through an SMS code). */
public class LoginActivityTest extends AppTestBase {
    /**
     * Set by withCode and by the last test; screens opened with open() leave it null and are not
     * torn down here.
     */
    private ActivityController<? extends Activity> c;

    @After
    public void close() throws Exception {
        if (c == null) {
            return;
        }
        // Runs the screen through pause, stop and destroy.
        c.pause().stop().destroy();
    }

    @Test
    public void rightPasswordLogsInAndIsRemembered() throws Exception {
        Activity a = loginWith(DEMO_PSW);
        // The login screen closes itself on success, so finishing marks the login as done.
        waitFor(a::isFinishing);
        assertTrue(app.isLogin);
        // A successful login stores the mobile number and password under pref_mobile and pref_psw.
        assertEquals(DEMO_MOB, SharePrefUtil.getString(app, "pref_mobile", ""));
        assertEquals(DEMO_PSW, SharePrefUtil.getString(app, "pref_psw", ""));
        // a new app state: not logged in, only the saved pair
        app.isLogin = false;
        // A one-element array, because the anonymous callback cannot assign a local variable.
        boolean[] done = new boolean[1];
        LoginUtil.checkLogin(app, new MyCallBack() {
            @Override
            public void onFinished() {
                done[0] = true;
            }
        });
        // Both must hold: checkLogin logged in again from the saved pair, and its callback ran.
        waitFor(() -> done[0] && app.isLogin);
    }

    @Test
    public void wrongPasswordStaysAndLinksLeadOn() throws Exception {
        // A wrong password; the toast reports it as wrong.
        Activity a = loginWith("000000");
        waitFor(() -> "密码错误".equals(toast()));
        // The app is neither logged in nor closed, so the user stays on the login screen.
        assertFalse(app.isLogin || a.isFinishing());
        // started() removes the intent it returns, so each opened check sees only the screen that
        // the last click started.
        click(a, R.id.tv_register);
        opened(a, RegisterActivity.class);
        click(a, R.id.tv_findPassword);
        opened(a, FindPswActivity.class);
    }

    @Test
    public void registerWithSmsCodeOpensMainAndNewUserLogsIn() throws Exception {
        // A number with no account yet; withCode has already typed a valid code for it.
        Activity a = withCode(RegisterActivity.class, "13900000001");
        set(a, R.id.et_password, "abc123");
        set(a, R.id.et_yao_qing, "8888");
        // On success the toast is shown and the main screen opens.
        click(a, R.id.btn_register);
        waitFor(() -> "注册成功".equals(toast()));
        opened(a, MainActivity.class);
        // The new account then logs in with the password chosen at registration.
        LoginUtil.toLogin(app, "13900000001", "abc123");
        waitFor(() -> app.isLogin);
    }

    @Test
    public void registerChecksPhoneCodeAndTakenNumber() throws Exception {
        // With an empty phone the code request is refused at once with a toast, and no code is
        // typed.
        Activity a = withCode(RegisterActivity.class, "");
        assertEquals("请先输入要注册的手机号", toast());
        // Registering without a code is stopped before any request is sent.
        click(a, R.id.btn_register);
        assertEquals("请先输入验证码", toast());
        set(a, R.id.et_account, "13900000002");
        set(a, R.id.et_password, "abc123");
        click(a, R.id.btn_auth_code);
        set(a, R.id.et_auth_code, smsCode() + "0");
        // This attempt uses a wrong code, the one sent with "0" appended; its result is only
        // checked at the end, through the failed login.
        click(a, R.id.btn_register);
        set(a, R.id.et_account, DEMO_MOB);
        // A fresh code for the demo number, which already has an account.
        click(a, R.id.btn_auth_code);
        set(a, R.id.et_auth_code, smsCode());
        click(a, R.id.btn_register);
        // The right code passes, so the server's answer that the number is taken is what stops
        // registration.
        waitFor(() -> "该手机号已注册".equals(toast()));
        // None of the attempts started another screen.
        assertNull(started(a));
        // the wrong code registered nothing
        LoginUtil.toLogin(app, "13900000002", "abc123");
        // The login is refused as an unknown number, so the wrong-code attempt created no account.
        waitFor(() -> "该手机号未注册".equals(toast()));
    }

    @Test
    public void findPasswordResetsSavesAndLogsIn() throws Exception {
        // The demo number with a valid code; the new password is typed next.
        Activity a = withCode(FindPswActivity.class, DEMO_MOB);
        set(a, R.id.et_password, "654321");
        click(a, R.id.btn_submit);
        waitFor(() -> "密码修改成功".equals(toast()));
        // After success the main screen opens and this one finishes.
        opened(a, MainActivity.class);
        assertTrue(a.isFinishing());
        // The saved password is replaced, so a later automatic login uses the new one.
        assertEquals("654321", SharePrefUtil.getString(app, "pref_psw", ""));
        LoginUtil.toLogin(app, DEMO_MOB, "654321");
        // The server now accepts the new password.
        waitFor(() -> app.isLogin);
    }

    @Test
    public void findPasswordChecksFieldsAndUnknownNumber() throws Exception {
        // An empty phone is refused with the same toast that registration gives.
        Activity a = withCode(FindPswActivity.class, "");
        assertEquals("请先输入要注册的手机号", toast());
        click(a, R.id.btn_submit);
        assertEquals("请先输入验证码", toast());
        set(a, R.id.et_account, "13900000009");
        click(a, R.id.btn_auth_code);
        set(a, R.id.et_auth_code, smsCode());
        // A valid code for a number with no account: the server refuses it and the screen stays
        // open.
        click(a, R.id.btn_submit);
        waitFor(() -> "该手机号未注册".equals(toast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void closedFindPasswordScreenNoLongerAnswersCodes() throws Exception {
        // A find-password screen is filled with the demo number and a new password, then destroyed
        // before any code arrives.
        c = launch(FindPswActivity.class, intent(FindPswActivity.class));
        Activity f = c.get();
        set(f, R.id.et_account, DEMO_MOB);
        set(f, R.id.et_password, "zzz999");
        c.pause().stop().destroy();
        // Registration then requests and uses a code on another screen.
        Activity a = withCode(RegisterActivity.class, "13700000001");
        set(a, R.id.et_password, "abc123");
        click(a, R.id.btn_register);
        waitFor(() -> "注册成功".equals(toast()));
        // login() uses the demo password, so it proves the closed screen did not reset the
        // password when that code arrived.
        login();
    }

    /** Opens the screen, types the phone and asks for a code; types the code that was sent. */
    private Activity withCode(Class<? extends Activity> type, String phone) {
        // Stored in c, so @After destroys the screen even when the test fails early.
        c = launch(type, intent(type));
        Activity a = c.get();
        set(a, R.id.et_account, phone);
        click(a, R.id.btn_auth_code);
        // With an empty phone no code is sent, so reading the log would find none or an older one.
        if (!phone.isEmpty()) {
            set(a, R.id.et_auth_code, smsCode());
        }
        return a;
    }

    private Activity loginWith(String psw) {
        Activity a = open(LoginActivity.class, intent(LoginActivity.class));
        set(a, R.id.et_account, DEMO_MOB);
        set(a, R.id.et_password, psw);
        click(a, R.id.btn_login);
        return a;
    }

    /** The code the SMS stand-in last "sent": its log line ends with it. */
    private String smsCode() {
        // Only the newest SMSSDK entry counts; an empty list makes get(-1) throw.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        // Takes the text after the last space, e.g. a message ending in " 5821" gives "5821".
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private void opened(Activity a, Class<?> type) {
        // Consumes the intent it checks, and throws a NullPointerException when nothing was
        // started.
        assertEquals(type.getName(), started(a).getComponent().getClassName());
    }

    /**
     * Package-private and static so that the feedback test can reuse it.
     */
    static void set(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
