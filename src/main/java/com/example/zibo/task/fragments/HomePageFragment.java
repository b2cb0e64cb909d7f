/*
 * Home screen fragment: a HomePageHeaderView sits above a ListView of recommended tasks. initData
 * fetches the page info once. On code 200 the header gets the whole payload and the task list is
 * replaced; otherwise the server message is shown as a toast. Tapping a task goes through
 * LoginUtil.checkLogin, which leads to TaskInfoActivity opening with the task id.
 */
package com.example.zibo.task.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zibo.task.R;
import com.example.zibo.task.activitys.TaskInfoActivity;
import com.example.zibo.task.base.BaseFragment;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.HomePageInfoBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.mViews.HomePageHeaderView;
import com.example.zibo.task.models.TaskVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.BitmapUtil;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 首页：轮播、提现喜报、公告，下面是推荐任务
 */
@ContentView(R.layout.fragment_home_page)
public class HomePageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv_task)
    private ListView lv_task;

    private HomePageHeaderView headerView;

    private CommonAdapter<TaskVo> mAdapter;

    /**
     * Backing list shared with mAdapter by reference. It is cleared and refilled in place so that
     * notifyDataSetChanged sees the new items.
     */
    private ArrayList<TaskVo> mDatas;

    @Override
    protected void initView() {
        headerView = new HomePageHeaderView(context);
        // The header becomes list position 0, which onItemClick subtracts out.
        lv_task.addHeaderView(headerView);

        mDatas = new ArrayList<TaskVo>();
        mAdapter = new CommonAdapter<TaskVo>(context, R.layout.adapter_tui_jian_task, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, TaskVo model) {
                holder.setText(R.id.tv_title, model.getTitle());
                SpannableString ss = new SpannableString("剩余次数 " + model.getNum() + "次");
                // "剩余次数 " is five characters long, so the span starting at index 5 colours only
                // the count and its unit. For example, num 3 gives "剩余次数 3次", coloured from 5 to
                // 7.
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_count, ss);
                SpannableString ss1 = new SpannableString("+" + String.valueOf(model.getPrice()) + "元");
                // Only the last character, the unit, is shrunk to 12dp. For example, price "1.5"
                // gives "+1.5元" with the span from 4 to 5.
                ss1.setSpan(new AbsoluteSizeSpan(12, true), ss1.length() - 1, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_money, ss1);

                // A null or empty image name falls back to the bundled default icon instead of
                // requesting a URL.
                if (model.getImgsrc() != null && !model.getImgsrc().equals("")) {
                    holder.setImage(R.id.iv_icon, Config.BASEURL_IMG + model.getImgsrc(), BitmapUtil.getIconFC(context, 10));
                } else {
                    holder.setImage(R.id.iv_icon, R.mipmap.img_default_task);
                }
            }
        };
        lv_task.setAdapter(mAdapter);
        lv_task.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        getInfoHandler();
    }

    @Override
    protected void processClick(View v) {

    }

    private void getInfoHandler() {
        XUtil.Get(Config.BASEURL_INDEX + Config.GETINFO, null, new MyCallBack<HomePageInfoBean>() {
            @Override
            public void onSuccess(HomePageInfoBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    headerView.setData(result.getDatas());
                    mDatas.clear();
                    // A null task list leaves the list empty after clear, instead of reaching
                    // addAll.
                    if (result.getDatas().getTasks() != null) {
                        mDatas.addAll(result.getDatas().getTasks());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表的头部也占一个位置
        final int index = position - lv_task.getHeaderViewsCount();
        // With the single header, position 0 gives -1 and is ignored; position 3 opens mDatas item
        // 2.
        if (index < 0) {
            return;
        }
        // The task opens from the callback's onFinished, so its timing rests on when
        // LoginUtil.checkLogin invokes it. index is final so the later run can read it.
        LoginUtil.checkLogin(context, new MyCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                Bundle bundle = new Bundle();
                bundle.putInt("id", mDatas.get(index).getId());
                ActivityUtil.goToActivity(context, TaskInfoActivity.class, bundle);
            }
        });
    }
}
