package com.example.zibo.task.UI.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.utils.DisplayUtil;

/**
 * 提示框：标题、内容、确定与取消按钮
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private TextView tv_title, tv_msg, btn_pos, btn_neg;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        int pad = DisplayUtil.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(DisplayUtil.dip2px(context, 280));

        tv_title = new TextView(context);
        tv_title.setTextSize(18);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setPadding(pad, pad, pad, 0);
        root.addView(tv_title);

        tv_msg = new TextView(context);
        tv_msg.setTextSize(16);
        tv_msg.setGravity(Gravity.CENTER);
        tv_msg.setPadding(pad, pad, pad, pad);
        root.addView(tv_msg);

        LinearLayout ll_btn = new LinearLayout(context);
        btn_neg = createButton(Color.GRAY);
        btn_pos = createButton(ContextCompat.getColor(context, R.color.base_color));
        ll_btn.addView(btn_neg);
        ll_btn.addView(btn_pos);
        root.addView(ll_btn);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return this;
    }

    public AlertDialog setTitle(String title) {
        tv_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tv_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(btn_neg, text, listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private void setButton(TextView btn, String text, final View.OnClickListener listener) {
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
    }

    // 按钮在设置之前不显示
    private TextView createButton(int color) {
        TextView btn = new TextView(context);
        btn.setTextSize(16);
        btn.setTextColor(color);
        btn.setGravity(Gravity.CENTER);
        btn.setVisibility(View.GONE);
        btn.setLayoutParams(new LinearLayout.LayoutParams(0, DisplayUtil.dip2px(context, 48), 1));
        return btn;
    }
}
