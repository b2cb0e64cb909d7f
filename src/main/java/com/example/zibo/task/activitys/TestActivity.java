/*
 * Sample screen that fills a list with one hard-coded task, showing only its title, and shows a
 * toast when the test view is tapped. All set-up happens in initView, and initData does nothing.
 */
package com.example.zibo.task.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.models.TaskVo;
import com.example.zibo.task.utils.ToastManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_test)
public class TestActivity extends BaseActivity {
    @ViewInject(R.id.ptr_lv_tui_jian)
    private ListView ptr_lv_tui_jian;

    @ViewInject(R.id.test)
    private TextView test;
    private CommonAdapter<TaskVo> mAdapter;

    private ArrayList mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        // Injection has to come before setAdapter, because ptr_lv_tui_jian stays null until it
        // runs.
        x.view().inject(this);

        mDatas = new ArrayList();
        TaskVo vo = new TaskVo();
        vo.setIntro("asdfasfsdf");
        vo.setTitle("woeroasfoasfoasdfoasdfo");
        mDatas.add(vo);
        // Only the title is bound, so the intro set above is never displayed.
        mAdapter = new CommonAdapter<TaskVo>(context, R.layout.adapter_tui_jian_task, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, TaskVo model) {
                holder.setText(R.id.tv_title, model.getTitle());
            }
        };

        ptr_lv_tui_jian.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {

    }


    /**
     * xUtils binds this to clicks on the view with id test.
     */
    @Event(R.id.test)
    private void btnClick(View view) {
        ToastManager.makeToast(this, "sadfasdfasdf");
    }
}
