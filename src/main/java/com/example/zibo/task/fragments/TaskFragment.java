/*
 * Shows tasks grouped by category. A row of radio buttons is built from a category list fetched in
 * initData, and an online-user count is refreshed on every resume. Checking a category button
 * stores it in curBtn and calls flushData, which resets paging and starts a pull-down refresh.
 * getTaskListHandler then requests that category's page and appends it. Responses for a category
 * that is no longer selected are dropped, and a list request made before any category is checked
 * just closes the loading indicators. Tapping a task goes through LoginUtil.checkLogin before
 * TaskInfoActivity opens with the task id.
 */
package com.example.zibo.task.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshBase;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;
import com.example.zibo.task.activitys.TaskInfoActivity;
import com.example.zibo.task.base.BaseFragment;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.OnLineBean;
import com.example.zibo.task.bean.TaskListBean;
import com.example.zibo.task.bean.TaskTypeBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.OnLineVo;
import com.example.zibo.task.models.TaskTypeVo;
import com.example.zibo.task.models.TaskVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.BitmapUtil;
import com.example.zibo.task.utils.DateUtil;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_task)
public class TaskFragment extends BaseFragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Sent as perpage; a response shorter than this marks the last page.
     */
    private final static int mLoadDataCount = 20;//每页加载数据的多少
    @ViewInject(R.id.ptr_task)
    private PullToRefreshListView mPullListView;

    private CommonAdapter<TaskVo> mAdapter;

    private ArrayList<TaskVo> mDatas;

    /**
     * One-based page number. It is reset by flushData and by pull-down, and incremented after each
     * successful page with data.
     */
    private int mCurIndex = 1;

    /**
     * When true, the next accepted response replaces the list instead of appending to it, then the
     * flag is cleared.
     */
    private boolean isChange = false;

    /**
     * curBtn is the checked category, and its view id is the category id sent as tid. prevBtn is
     * the button last highlighted, kept so its color can be restored.
     */
    private RadioButton curBtn, prevBtn;
    @ViewInject(R.id.bottomRg)
    private RadioGroup bottomRg;
    /**
     * Holds the buttons built from the category response, in server order. It is recreated on
     * every category response, even a failed one.
     */
    private List<RadioButton> radioArr;
    @ViewInject(R.id.tv_online)
    private TextView tv_online;

    @Override
    protected void initView() {
        mDatas = new ArrayList<TaskVo>();

        mAdapter = new CommonAdapter<TaskVo>(context, R.layout.adapter_tui_jian_task, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, TaskVo model) {
                holder.setText(R.id.tv_title, model.getTitle());
                // The prefix before the count is five characters: four characters plus a space.
                // The orange span from index 5 therefore covers the count and the unit. A count of
                // 3 gives a 7-character string with indices 5 to 7 colored.
                SpannableString ss = new SpannableString("剩余次数 " + model.getNum() + "次");
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_count, ss);
                SpannableString ss1 = new SpannableString("+" + String.valueOf(model.getPrice()) + "元");
                // Only the last character, the currency unit, is sized to 12, with true meaning
                // dip units. A price of 1.5 gives "+1.5元", with the span running from 4 to 5.
                ss1.setSpan(new AbsoluteSizeSpan(12, true), ss1.length() - 1, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_money, ss1);

                // A null or empty image path falls back to the bundled default icon; otherwise the
                // path is appended to the image base URL.
                if (model.getImgsrc() != null && !model.getImgsrc().equals("")) {
                    holder.setImage(R.id.iv_icon, Config.BASEURL_IMG + model.getImgsrc(), BitmapUtil.getIconFC(context, 10));
                } else {
                    holder.setImage(R.id.iv_icon, R.mipmap.img_default_task);
                }
            }
        };
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.getRefreshableView().setOnItemClickListener(this);

        // Pull-up drag is off and scroll loading is on. onPullUpToRefresh keeps mCurIndex, so it
        // loads the following page for the same category.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual pull-down restarts at page 1 and clears the rows immediately.
                mCurIndex = 1;
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
    }


    @Override
    protected void initData() {
        // Only the categories are fetched here; the task list waits until a category button is
        // checked.
        getTaskType();
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The online count is refetched on every resume, but the task list is not reloaded here.
        getOnLineHandler();
    }

    private void getTaskType() {
        XUtil.Get(Config.BASEURL_CLASS + Config.GETLIST, null, new MyCallBack<TaskTypeBean>() {
            @Override
            public void onSuccess(TaskTypeBean result) {
                super.onSuccess(result);
                radioArr = new ArrayList<>();
                if (result.getCode() == 200) {
                    // One button is inflated per category and added to bottomRg, with this
                    // fragment as its checked-change listener.
                    for (TaskTypeVo vo : result.getDatas()) {
                        RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.tabmenu_radiobutton, null);
                        rb.setText(vo.getTitle());
                        // The category id becomes the view id, which getTaskListHandler reads back
                        // as tid.
                        rb.setId(vo.getId());
                        bottomRg.addView(rb);
                        rb.setOnCheckedChangeListener(TaskFragment.this);
                        radioArr.add(rb);
                    }
                    // Checking the first button fires onCheckedChanged, which sets curBtn and
                    // starts a refresh; flushData then runs again for the same category.
                    radioArr.get(0).setChecked(true);
                    flushData(true);
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Sets the replace flag and page 1 before starting the pull-down refresh, whose request reads
     * both.
     */
    public void flushData(boolean isChange) {
        this.isChange = isChange;
        mCurIndex = 1;
        mPullListView.doPullRefreshing(true, 500);

    }

    public void getData() {
        getTaskListHandler();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The detail screen opens from onFinished, so it opens only when checkLogin invokes that
        // callback. The position is final so the callback can read it.
        LoginUtil.checkLogin(context, new MyCallBack() {
            @Override
            public void onFinished() {
                super.onFinished();
                Bundle bundle = new Bundle();
                bundle.putInt("id", mDatas.get(position).getId());
                ActivityUtil.goToActivity(context, TaskInfoActivity.class, bundle);
            }
        });
    }


    private void getOnLineHandler() {
        XUtil.Post(Config.BASEURL_ONLINE + Config.GETLIST, null, new MyCallBack<OnLineBean>() {
            @Override
            public void onSuccess(OnLineBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    // The whole schedule is stored on the application object before the current
                    // count is picked from it.
                    myApp.setOnLineVoList(result.getDatas());

                    // curCount stays 0 when no entry's window contains the present time, for
                    // example after the last listed time.
                    int curCount = 0;
                    long prevTime = 0;
                    Date date = new Date();//获取当前的日期

                    // The calendar starts at the present moment, so only its hour and minute are
                    // overwritten. Each entry's end therefore falls on today, keeping the current
                    // seconds.
                    Calendar calendar = Calendar.getInstance();
                    for (OnLineVo vo : result.getDatas()) {
                        // Each entry's time is "hours:minutes". Entries without a colon are
                        // skipped and do not move prevTime.
                        String[] time = vo.getTime().split(":");
                        if (time.length > 1) {
                            int hour = Integer.parseInt(time[0]);
                            int minutes = Integer.parseInt(time[1]);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minutes);
                            // An entry applies when now lies in the range from the previous
                            // entry's time up to, but not including, this entry's time; prevTime
                            // starts at 0, so the first entry covers everything before its time.
                            // Example: entries 08:00 with 5 and 12:00 with 9, checked at 10:30,
                            // give 9.
                            if (date.getTime() >= prevTime && date.getTime() < calendar.getTimeInMillis()) {
                                curCount = vo.getNum();
                            }
                            prevTime = calendar.getTimeInMillis();
                        }
                    }

                    tv_online.setText("当前在线人数：" + curCount);
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void getTaskListHandler() {
        // curBtn stays null until a category is checked, so a refresh fired earlier only closes
        // its indicators.
        if (curBtn == null) {
            //任务分类还没返回
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nowpage", "" + mCurIndex);
        map.put("perpage", "" + mLoadDataCount);
        // The category id is captured when the request is sent, so the callback can tell whether
        // the selection changed meanwhile.
        final int tid = curBtn.getId();
        map.put("tid", "" + tid);
        XUtil.Get(Config.BASEURL_TASK + Config.GETLIST, map, new MyCallBack<TaskListBean>() {
            Boolean isHasMore = false;

            @Override
            public void onSuccess(TaskListBean result) {
                super.onSuccess(result);
                // A response for a category that was switched away from is dropped without
                // touching the rows or indicators.
                if (tid != curBtn.getId()) {
                    //已切换到别的分类
                    return;
                }
                // Only code 200 changes the rows. Any other code shows the server message and
                // leaves the current rows and paging state as they were.
                if (result.getCode() == 200) {
                    if (isChange) {
                        mDatas.clear();
                        isChange = false;
                    }

                    if (result.getDatas() != null) {
                        mDatas.addAll(result.getDatas());
                        // The page advances only when data arrived. A page of 20 rows keeps paging
                        // on; fewer rows turn it off.
                        mCurIndex++;
                        if (result.getDatas().size() < mLoadDataCount)
                            isHasMore = false;
                        else
                            isHasMore = true;
                    }
                    mAdapter.notifyDataSetChanged();
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(isHasMore);
                    mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request keeps the rows and only stops the loading indicators.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Restores the previously highlighted button to black, colors the new one, and remembers it
     * for the next switch.
     */
    private void changeRBColor(RadioButton rd) {
        if (prevBtn != null)
            prevBtn.setTextColor(ContextCompat.getColor(context, R.color.black_color));
        rd.setTextColor(ContextCompat.getColor(context, R.color.base_color));
        prevBtn = rd;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The group also reports the button being unchecked, and only the newly checked one is
        // acted on.
        if (isChecked) {
            // Any refresh still showing for the old category is closed before flushData starts one
            // for the new category.
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            curBtn = (RadioButton) compoundButton;
            changeRBColor(curBtn);
            flushData(true);
        }
    }
}
