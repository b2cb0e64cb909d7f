/*
 * Web page screen whose page address is first fetched from a server: the "webUrl" extra names an
 * endpoint, getInfoHandler requests it, and a 200 response supplies the actual URL to load. The
 * title comes from the intent and is set in initData before the request starts. JavaScript and the
 * link-handling client are set up only inside the success callback, so nothing is shown in the
 * WebView when the request fails or returns another code. The button and back-key handling work on
 * the WebView's own history.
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
import com.example.zibo.task.bean.IntroBean;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.utils.ConstantsValue;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.TopBarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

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

    private String webUrl = "";
    private String title;

    @Override
    protected void initView() {
        x.view().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The key here is the literal "webUrl", not the shared constant used for the title.
            webUrl = intent.getStringExtra("webUrl");
            title = intent.getStringExtra(ConstantsValue.INTENT_TITLE);
        }
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle(title);

        getInfoHandler();
    }

    @Event(value = {R.id.backBtn, R.id.reload, R.id.goBack, R.id.goForward})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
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
        // Back navigates WebView history first; on the first page the activity handles it and closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getInfoHandler() {
        // A GET with no parameters; the response is parsed as an IntroBean carrying a code, a
        // message and the URL to show.
        XUtil.Get(webUrl, null, new MyCallBack<IntroBean>() {

            @Override
            public void onSuccess(IntroBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    // Settings and client are applied before any page loads, because this runs
                    // before the first loadUrl on this view.
                    webview.getSettings().setJavaScriptEnabled(true);
                    webview.loadUrl(result.getUrl());
                    webview.setWebViewClient(new HelloWebViewClient());
                } else {
                    // Any code other than 200 shows only the server's message and leaves the
                    // WebView blank.
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors get only the base callback's handling; the user sees no message
                // here.
                super.onError(ex, isOnCallback);
            }
        });
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the link in this view keeps navigation inside the
            // WebView.
            view.loadUrl(url);
            return true;
        }
    }
}
