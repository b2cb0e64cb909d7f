/*
 * Start screen that shows three bundled slide images only on the first launch and otherwise goes
 * straight to MainActivity. The first-launch flag is read from shared preferences with a default
 * of true and is set to false as soon as the slides are set up. Tapping the last slide opens
 * MainActivity; the adapter reports taps back through the ImageCycleViewListener methods.
 */
package com.example.zibo.task.activitys;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.rollviewpager.RollPagerView;
import com.example.zibo.task.UI.rollviewpager.hintview.ColorPointHintView;
import com.example.zibo.task.adapters.WelcomeAdapter;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.models.SlideVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.SharePrefUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity implements WelcomeAdapter.ImageCycleViewListener {

    @ViewInject(R.id.rvp_welcome)
    private RollPagerView rvp_welcome;

    private String[] welcomeArr = {"assets://welcome1.png", "assets://welcome2.png", "assets://start.png"};
    private ArrayList<SlideVo> mDatas;

    @Override
    protected void initView() {
        x.view().inject(this);

        // A missing preference counts as a first launch, because the default passed in is true.
        if (SharePrefUtil.getBoolean(context, Config.PREF_IS_First, true)) {
            mDatas = new ArrayList<>();
            for (int i = 0; i < welcomeArr.length; i++) {
                SlideVo vo = new SlideVo();
                vo.setImgsrc(welcomeArr[i]);
                mDatas.add(vo);
            }
            rvp_welcome.setPlayDelay(2000);
            rvp_welcome.setAnimationDurtion(500);

            rvp_welcome.setAdapter(new WelcomeAdapter(this, mDatas, this));
            rvp_welcome.setHintView(new ColorPointHintView(this, Color.YELLOW, Color.WHITE));

            // Saved right after setup, so a user who leaves during the slides still skips them
            // next time.
            SharePrefUtil.saveBoolean(this, Config.PREF_IS_First, false);
        } else {
            ActivityUtil.goToActivity(this, MainActivity.class);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void displayImage(String url, ImageView imageView) {

    }

    @Override
    public void onImageClick(SlideVo vo, int position, View view) {
        // mDatas is built only on first launch, which is also the only case where the adapter that
        // sends taps is installed; with three slides, only position 2 opens MainActivity.
        if (position == (mDatas.size() - 1)) {
            ActivityUtil.goToActivity(this, MainActivity.class);
        }
    }

}
