/*
 * Robolectric tests of the two web screens. WebViewActivity asks the server for a page address
 * named by its webUrl extra and loads the reply. WebUrlViewActivity loads its url extra directly
 * and has back, forward and reload buttons. The shadow WebView keeps no history, so the tests push
 * two entries themselves. backGoesBackAPageThenCloses then checks that the back key first steps
 * back a page and then finishes the screen.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.example.zibo.task.AppTestBase;
import com.example.zibo.task.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {
    /**
     * Page addresses the server returns, compared with what the shadow last loaded.
     */
    private static final String INTRO = "http://203.0.113.10/page/intro";
    private static final String HEZUO = "http://203.0.113.10/page/hezuo";

    @Test
    public void webViewAsksServerForPageThenShowsIt() throws Exception {
        Activity a = web("getIntro");
        // The page loads only after the server's reply arrives.
        waitFor(() -> INTRO.equals(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl()));
        a.findViewById(R.id.backBtn).performClick();
        // The title bar's back button finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedPageAddressToastsAndShowsNothing() throws Exception {
        Activity a = web("getNothing");
        // For an unknown action the server's refusal is toasted and no page is loaded.
        waitFor(() -> "接口不存在".equals(toast()));
        assertNull(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void urlViewShowsGivenPageWithBackForwardReload() throws Exception {
        Activity a = open(WebUrlViewActivity.class, intent(WebUrlViewActivity.class).putExtra("url", INTRO));
        WebView wv = a.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(wv);
        assertEquals(INTRO, web.getLastLoadedUrl());
        // a followed link stays in this WebView; the shadow keeps no history by itself
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, HEZUO));
        assertEquals(HEZUO, web.getLastLoadedUrl());
        // INTRO then HEZUO leaves the history on its second entry, the state both back checks
        // start from.
        web.pushEntryToHistory(INTRO);
        web.pushEntryToHistory(HEZUO);
        a.findViewById(R.id.goBack).performClick();
        assertEquals(INTRO, wv.getOriginalUrl());
        a.findViewById(R.id.goForward).performClick();
        assertEquals(HEZUO, wv.getOriginalUrl());
        a.findViewById(R.id.reload).performClick();
        // One click on reload gives exactly one reload call.
        assertEquals(1, web.getReloadInvocations());
        backGoesBackAPageThenCloses(a, wv);
    }

    @Test
    public void backKeyGoesBackAPageThenClosesTheScreen() throws Exception {
        Activity a = web("getIntro");
        WebView wv = a.findViewById(R.id.webview);
        waitFor(() -> INTRO.equals(shadowOf(wv).getLastLoadedUrl()));
        shadowOf(wv).pushEntryToHistory(INTRO);
        shadowOf(wv).pushEntryToHistory(HEZUO);
        backGoesBackAPageThenCloses(a, wv);
    }

    /** On the second page of the history the back key goes back a page; on the first it closes the screen. */
    private static void backGoesBackAPageThenCloses(Activity a, WebView wv) {
        // The first back goes to INTRO without finishing; with no page behind, the second
        // finishes.
        back(a);
        assertEquals(INTRO, wv.getOriginalUrl());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    /** Presses and releases the back key, as the device does. */
    private static void back(Activity a) {
        // Both halves are sent, since the screen may act on either the down or the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private Activity web(String action) {
        // The action picks which page address the server returns.
        return open(WebViewActivity.class, intent(WebViewActivity.class)
                .putExtra("webUrl", "http://203.0.113.10/api.php?c=system&a=" + action));
    }
}
