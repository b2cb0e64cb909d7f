package com.example.zibo.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.zibo.task.UI.pulltorefreshview.ILoadingLayout;
import com.example.zibo.task.UI.pulltorefreshview.LoadingLayout;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;
import com.example.zibo.task.app.MyApplication;
import com.example.zibo.task.utils.LoginUtil;

import apistub.ApiServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh API stand-in on a free port, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String DEMO_MOB = "13800000000";
    protected static final String DEMO_PSW = "123456";

    protected ApiServer server;
    protected MyApplication app;
    private HttpServer failing;

    @Before
    public void startServer() {
        // Port 0 lets the system pick a free port for every test.
        server = ApiServer.start(0);
        // App requests keep their own host but travel through ApiServer as an HTTP proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = MyApplication.getInstance();
    }

    @After
    public void stopServer() {
        // The proxy properties stay set; the next test's @Before overwrites them.
        server.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** From now on the app's requests reach a server that reads each one and answers HTTP 500. */
    protected void failingServer() throws IOException {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {
            // The whole body is read before the 500 goes out, so a client still writing a POST is
            // not cut off.
            while (ex.getRequestBody().read() >= 0) {
            }
            // A length of -1 means the response has no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        // Only the proxy port changes. ApiServer keeps running, and call() still reaches it
        // directly.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
    }

    /** Sends c=…&a=… and the rest straight to the stand-in as the demo user, to set up a test's data. */
    protected void call(String ca, String rest) throws IOException {
        // Goes straight to ApiServer's port, not through the proxy. A logged-in user is needed for
        // identify, and rest must start with "&".
        new URL("http://127.0.0.1:" + server.getPort() + "/api.php?" + ca + "&mob=" + DEMO_MOB
                + "&identify=" + app.getUserVo().getIdentify() + rest).openStream().close();
    }

    /** Waits until the list's pull-down header no longer shows a refresh. */
    protected void refreshed(PullToRefreshListView ptr) throws Exception {
        // Assumes the pull-down header is the list's first child.
        waitFor(() -> ((LoadingLayout) ptr.getChildAt(0)).getState() != ILoadingLayout.State.REFRESHING);
    }

    /** Runs the main looper until the condition holds: answers come back from worker threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time at most. Each pass drains the main looper, checks the
        // condition, then sleeps 10 ms so worker threads can run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so callbacks posted by worker threads have run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }

    /** Moves the main looper's clock on (delayed refreshes, countdowns, auto-play). */
    protected void idleFor(long millis) {
        // Advances the looper's fake clock and runs the messages that fall due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs the demo user in through LoginUtil, as the login screen does. */
    protected void login() throws Exception {
        LoginUtil.toLogin(app, DEMO_MOB, DEMO_PSW);
        // The login answer arrives through the main looper, so it needs waitFor rather than a
        // single check.
        waitFor(() -> app.isLogin);
    }

    protected <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the caller must tear it
        // down.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    protected Intent intent(Class<?> type) {
        return new Intent(app, type);
    }

    /** The next activity that the given one started, or null. */
    protected Intent started(Activity from) {
        // Removes the intent from the queue, so a second call returns the next intent or null.
        return shadowOf(from).getNextStartedActivity();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
