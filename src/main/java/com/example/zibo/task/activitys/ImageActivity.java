/*
 * Shows one server image, named by the imgsrc intent extra, sized to the screen width. Tapping the
 * ll_box container closes the screen.
 */
package com.example.zibo.task.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.utils.AppManager;
import com.example.zibo.task.utils.DeviceInfoUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_img)
public class ImageActivity extends BaseActivity {

    @ViewInject(R.id.ll_box)
    private LinearLayout ll_box;
    @ViewInject(R.id.iv_img)
    private ImageView iv_img;

    private String url;

    @Override
    protected void initView() {
        x.view().inject(this);
        url = getIntent().getStringExtra("imgsrc");
        // With a null or empty extra nothing is loaded, and the image view keeps its layout
        // defaults.
        if (url!=null&&!url.equals("")){
            int w = DeviceInfoUtil.getScreenWidth(this);
            ViewGroup.LayoutParams lp = iv_img.getLayoutParams();
            // The width is fixed to the screen width and the height wraps, capped at five widths.
            // For example, on a 1080-pixel-wide screen the image may be up to 5400 pixels tall.
            lp.width = w;    //设置参数
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            iv_img.setLayoutParams(lp);
            iv_img.setMaxWidth(w);
            iv_img.setMaxHeight(w*5);
            // The extra is a path relative to Config.BASEURL_IMG, joined by plain string
            // concatenation.
            x.image().bind(iv_img, Config.BASEURL_IMG+url);
        }
    }

    @Override
    protected void initData() {

    }

    @Event(R.id.ll_box)
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.ll_box:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }
}
