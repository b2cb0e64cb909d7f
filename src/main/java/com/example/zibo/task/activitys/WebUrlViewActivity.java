/*
 * Shows one web page in an in-app WebView under a title bar, with buttons for close, back, forward
 * and reload. The URL and title come from the starting intent in initView; initData then sets the
 * title, enables JavaScript and loads the URL. A private WebViewClient keeps link navigation
 * inside the same view, so the back button and the back key can walk its history.
 */
package com.example.zibo.task.activitys;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.utils.ConstantsValue;
import com.example.zibo.task.view.TopBarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_webview)
public class WebUrlViewActivity extends BaseActivity {

    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;

    @ViewInject(R.id.wb_menu)
    private LinearLayout wb_menu;

    @ViewInject(R.id.webview)
    private WebView webview;

    @ViewInject(R.id.backBtn)
    private ImageButton backBtn;

    @ViewInject(R.id.reload)
    private ImageView reload;

    @ViewInject(R.id.goBack)
    private ImageView goBack;

    @ViewInject(R.id.goForward)
    private ImageView goForward;

    /**
     * Stays empty if the activity was started without an intent.
     */
    private String webUrl = "";
    private String title;

    @Override
    protected void initView() {
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras may be absent, which leaves webUrl and title null.
            webUrl = intent.getStringExtra(ConstantsValue.INTENT_URL);
            title = intent.getStringExtra(ConstantsValue.INTENT_TITLE);
        }
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle(title);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(webUrl);
        // The client is installed after loadUrl is called; links followed from then on are loaded
        // in this view.
        webview.setWebViewClient(new HelloWebViewClient());
    }

    @Event(value = {R.id.backBtn, R.id.reload, R.id.goBack, R.id.goForward})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // Closes the screen at once, unlike the back key, which first goes back through
                // page history.
                this.finish();
                break;

            case R.id.goBack:
                webview.goBack();
                break;

            case R.id.goForward:
                webview.goForward();
                break;

            case R.id.reload:
                webview.reload();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. Once there is none, the activity's own handling
        // closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same view and returning true keeps navigation inside the
            // app's WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
