package com.example.zibo.task.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zibo.task.models.VersionVo;
import com.example.zibo.task.utils.DisplayUtil;

/**
 * 版本更新下载进度框
 */
public class MyProgressBar {

    private Context context;
    private Dialog dialog;
    private TextView tv_version, tv_intro, tv_percent;
    private ProgressBar progressBar;

    public MyProgressBar(Context context) {
        this.context = context;
    }

    public void initDialog() {
        int pad = DisplayUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(DisplayUtil.dip2px(context, 280));

        tv_version = new TextView(context);
        tv_version.setTextSize(18);
        tv_version.setTextColor(Color.BLACK);
        root.addView(tv_version);
        tv_intro = new TextView(context);
        tv_intro.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(tv_intro);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar);
        tv_percent = new TextView(context);
        tv_percent.setText("正在下载 0%");
        root.addView(tv_percent);

        dialog = new Dialog(context);
        dialog.setTitle("发现新版本");
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
    }

    public void updateData(VersionVo vo) {
        tv_version.setText("最新版本：" + vo.getVersion());
        tv_intro.setText(vo.getIntro());
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        tv_percent.setText("正在下载 " + progress + "%");
    }

    public void colseDialog() {
        dialog.dismiss();
    }
}
