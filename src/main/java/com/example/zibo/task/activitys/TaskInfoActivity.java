/*
 * Shows one task's header and numbered steps and drives the single action button from the task's
 * status. Details are fetched in onResume, so they reload each time the screen returns to the
 * foreground, such as after SubmitTaskActivity; until the first reply curVo is null and the button
 * does nothing. The fetch callback fills the header and step list and sets the button label or
 * starts a countdown. A button tap either applies for the task, whose success triggers another
 * fetch, or opens SubmitTaskActivity with curVo, and tapping an image inside a step opens
 * ImageActivity for that URL.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.dialog.AlertDialog;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.BaseBean;
import com.example.zibo.task.bean.TaskInfoBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.mViews.TaskHeaderView;
import com.example.zibo.task.models.ContentVo;
import com.example.zibo.task.models.TaskVo;
import com.example.zibo.task.utils.TimeCountUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_task_info)
public class TaskInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_step)
    private ListView lv_step;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;
    /**
     * Raw list of ContentVo steps shared with mAdapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    private ArrayList mDatas;
    private CommonAdapter<ContentVo> mAdapter;
    /**
     * Countdown that drives the button while an applied task is still within its time window; null
     * until one is started.
     */
    private TimeCountUtil tc;
    /**
     * Task id from the "id" extra; the cast unboxes an Integer, so an extra of any other type
     * throws.
     */
    private int taskId;
    private TaskVo curVo;
    private TaskHeaderView headerView;

    @Override
    protected void initView() {
        x.view().inject(this);
        headerView = new TaskHeaderView(this);
        // The header occupies the first row of lv_step, and the steps from mAdapter follow it.
        lv_step.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("任务详情");
        Intent intent = getIntent();
        if (intent != null) {
            taskId = (int) intent.getExtras().get("id");
        }
        mDatas = new ArrayList();
        mAdapter = new CommonAdapter<ContentVo>(context, R.layout.adapter_task_step, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, ContentVo model) {
                holder.setText(R.id.tv_title, model.getIntro());
                // The image list is stored as the grid's tag so onItemClick can map a tapped
                // position back to a URL; steps without images get an empty list so a recycled row
                // drops old images.
                if (model.getImgsrc() != null) {
                    holder.setGridViewData(R.id.gv_imgs, model.getImgsrc());
                    GridView gv = (GridView) holder.getView(R.id.gv_imgs);
                    gv.setTag(model.getImgsrc());
                    gv.setOnItemClickListener(TaskInfoActivity.this);
                } else {
                    holder.setGridViewData(R.id.gv_imgs, new ArrayList<String>());
                }
                // The step number is the 1-based position of the model in mDatas, and the
                // connecting line is hidden for the last step.
                holder.setText(R.id.tv_step, ((mDatas.indexOf(model) + 1)) + "");
                holder.setViewVisible(R.id.v_line, mDatas.indexOf(model) != mDatas.size() - 1);
            }
        };
        lv_step.setAdapter(mAdapter);
    }

    @Event(R.id.btn_submit)
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (curVo == null) {
                    //任务详情还没返回
                    break;
                }
                // Status 0 applies; 1 submits while time remains, otherwise applies again; 2 only
                // shows a notice; 3 applies unless times is 1, in which case a dialog with empty
                // button handlers is shown.
                if (curVo.getStatus() == 0) {
                    //申请任务
                    applyTaskHandler();
                } else if (curVo.getStatus() == 1) {
                    //检查有效时间
                    long curTime = curVo.getNtime() - curVo.getStime();
                    long DurTime = curVo.getDuration() * 60 * 60;
                    // Remaining time is the duration in hours times 60*60 minus ntime - stime;
                    // e.g. duration 2 and ntime - stime 3000 give 7200 - 3000 = 4200.
                    long validTime = DurTime - curTime;
                    if (validTime <= 0) {
                        //过期，重新申请
                        applyTaskHandler();
                    } else {
                        //提交任务
                        Intent intent = new Intent(this, SubmitTaskActivity.class);
                        // SubmitTaskActivity reads curVo back as a parcelable from the same
                        // "datas" key.
                        intent.putExtra("datas", curVo);
                        startActivity(intent);
                    }
                } else if (curVo.getStatus() == 2) {
                    ToastManager.makeToast(this, "任务已提交，等待审核");
                } else if (curVo.getStatus() == 3) {
                    //申请
                    if (curVo.getTimes() == 1) {
                        new AlertDialog(context).builder()
                                .setTitle("提示")
                                .setMsg("你已领取过该任务")
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {
                        applyTaskHandler();
                    }
                }
                break;
        }
    }

    /**
     * Sends the id as a string with the user's mobile and identify; on 200 it replaces curVo,
     * refreshes the header and steps, and picks the button state from the status. A non-200 code
     * shows the message, and errors go to MyCallBack.
     */
    private void getTaskInfoHandler() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", taskId + "");
        map.put("mob", app.getUserVo().getMobile());
        map.put("identify", app.getUserVo().getIdentify());
        XUtil.Post(Config.BASEURL_TASK + Config.GETINFO, map, new MyCallBack<TaskInfoBean>() {
            @Override
            public void onSuccess(TaskInfoBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    curVo = result.getDatas();
                    headerView.setData(curVo);
                    // A null content list leaves the previously shown steps in place.
                    if (curVo.getContent() != null) {
                        mDatas.clear();
                        mDatas.addAll(curVo.getContent());
                        mAdapter.notifyDataSetChanged();
                    }

                    if (curVo.getTimes() == 0) {
                    }
                    if (curVo.getStatus() == 1) {
                        //已领取（领取后二次进入）
                        long curTime = curVo.getNtime() - curVo.getStime();
                        long DurTime = curVo.getDuration() * 60 * 60;
                        long validTime = DurTime - curTime;
                        // Same remaining-time calculation as onViewClick; an expired window shows
                        // the apply label, and a tap then applies again.
                        if (validTime <= 0) {
                            btn_submit.setText("领取任务");
                        } else {
                            // TimeCountUtil gets validTime * 1000 with a step of 1000, e.g. 4200
                            // becomes 4200000.
                            tc = new TimeCountUtil((Activity) context, validTime * 1000, 1000, btn_submit,
                                    R.drawable.shape_base_button, R.drawable.shape_base_button, Color.RED, "领取任务", "提交任务    (", ")", true);
                        }
                    } else if (curVo.getStatus() == 2) {
                        //审核
                        btn_submit.setText("审核中");
                    } else if (curVo.getStatus() == 3) {
                        btn_submit.setText("领取任务");

                    } else if (curVo.getStatus() == 0) {
                        btn_submit.setText("领取任务");
                    }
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
     * Applies for curVo's task; on 200 it fetches the details again, so status and button come
     * from the server instead of being set locally. It is only called from onViewClick after curVo
     * is set.
     */
    private void applyTaskHandler() {
        Map<String, Object> map = new HashMap<>();
        map.put("mob", app.getUserVo().getMobile());
        map.put("identify", app.getUserVo().getIdentify());
        map.put("tid", curVo.getId());
        XUtil.Post(Config.BASEURL_TASK + Config.APPLY, map, new MyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    getTaskInfoHandler();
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

    @Override
    protected void onResume() {
        super.onResume();
        // onPause calls onFinish on the countdown, and this fetch sets up a new countdown when the
        // status is still 1.
        getTaskInfoHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both onPause and onDestroy call onFinish on the countdown, but only when one has been
        // created.
        if (tc != null) {
            tc.onFinish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tc != null) {
            tc.onFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tag holds the step's image URL list set in convert, and position indexes it directly
        // because the grid shows that same list.
        ArrayList<String> urls = (ArrayList<String>) adapterView.getTag();
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("imgsrc", urls.get(position));
        startActivity(intent);
    }
}
