/*
 * Lists the user's task orders in a pull-to-refresh list filtered by status tab, 20 per page. Tab
 * clicks and every resume call flushData, which resets to page 1, marks the list for replacement
 * and starts a pull-down refresh; the refresh listener then calls getData. getData asks for page
 * mCurIndex with the current status, and on success either replaces or appends to mDatas depending
 * on isChange, advances the page and decides from the page size whether more exists. mDatas is the
 * adapter's backing list, so list positions index it directly on item clicks.
 */
package com.example.zibo.task.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshBase;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;
import com.example.zibo.task.activitys.OrderInfoActivity;
import com.example.zibo.task.base.BaseFragment;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.OrderListBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.OrderVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.DateUtil;
import com.example.zibo.task.utils.XUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.ptr_order)
    private PullToRefreshListView mPullListView;
    @ViewInject(R.id.top_title)
    private TextView top_title;
    @ViewInject(R.id.btn_one)
    private RadioButton buttonOne;
    @ViewInject(R.id.btn_two)
    private RadioButton buttonTwo;
    @ViewInject(R.id.btn_three)
    private RadioButton buttonThree;
    @ViewInject(R.id.btn_four)
    private RadioButton buttonFour;

    private CommonAdapter<OrderVo> mAdapter;
    private ArrayList<OrderVo> mDatas;
    /**
     * Page size sent as "perpage" and used to tell whether a full page came back.
     */
    private static final int mLoadDataCount = 20;
    /**
     * 1-based page number sent as "nowpage"; it goes up by one after each successful page that has
     * data.
     */
    private int mCurIndex = 1;
    /**
     * When true, the next successful response clears mDatas before adding rows, and the flag is
     * then reset.
     */
    private boolean isChange = false;
    private RadioButton prevBtn;
    /**
     * Status filter sent with each request, 0 to 3 by tab; the default 0 matches btn_one.
     */
    private int status = 0;

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        top_title.setText("订单中心");
        mDatas = new ArrayList<>();
        mAdapter = new CommonAdapter<OrderVo>(context, R.layout.adapter_order, mDatas) {

            @Override
            public void convert(BaseViewHolder holder, OrderVo model) {
                holder.setText(R.id.tv_title,model.getTitle());
                holder.setText(R.id.tv_order_num,"订单号 "+model.getId());
                // addtime is in seconds, so it is multiplied by 1000 as a long to get milliseconds
                // (1500000000 becomes 1500000000000) and then formatted as yyyy-MM-dd in the
                // device's default time zone.
                Date tiemDate = new Date(model.getAddtime() * 1000l);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = simpleDateFormat.format(tiemDate);
                holder.setText(R.id.tv_time,"时间 "+time);
                holder.setText(R.id.tv_money,"+"+model.getPrice()+"元");
                // Statuses 1 to 4 each get a label; any other value leaves tv_state as it was
                // before.
                if(model.getStatus()==1){
                    holder.setText(R.id.tv_state,"进行中");
                }else if(model.getStatus()==2){
                    holder.setText(R.id.tv_state,"审核中");
                }else if(model.getStatus()==3){
                    holder.setText(R.id.tv_state,"已完成");
                }else if(model.getStatus()==4){
                    holder.setText(R.id.tv_state,"任务失败");
                }

            }
        };
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.getRefreshableView().setOnItemClickListener(this);
        // The pull-up gesture is off but scroll loading is on, so reaching the end of the list
        // calls onPullUpToRefresh.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);

        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down resets to page 1 and marks the list for replacement; pulling up
                // keeps the page index, so its rows are appended.
                isChange = true;
                mCurIndex = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
    }

    @Event({R.id.btn_one,R.id.btn_two,R.id.btn_three,R.id.btn_four})
    private void  onViewClick(View v){
        switch (v.getId()){
            case R.id.btn_one:
                // Each tab sets its own status value (0 to 3), moves the highlight and reloads
                // from page 1.
                status=0;
                changeRBColor(buttonOne);
                flushData(true);
                break;
            case R.id.btn_two:
                status=1;
                changeRBColor(buttonTwo);
                flushData(true);
                break;
            case R.id.btn_three:
                status=2;
                changeRBColor(buttonThree);
                flushData(true);
                break;
            case R.id.btn_four:
                status=3;
                changeRBColor(buttonFour);
                flushData(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        flushData(true);
    }

    /**
     * 刷新数据
     *
     * @param isChange 是否清空原数据源
     */
    public void flushData(boolean isChange) {
        // Stores the flag and resets paging before asking the list to run a pull-down refresh,
        // which goes through onPullDownToRefresh to getData.
        this.isChange = isChange;
        mCurIndex = 1;
        mPullListView.doPullRefreshing(true, 500);
    }

    /**
     * 加载数据
     */
    public void getData() {
        getTaskListHandler();
    }

    /**
     * 处理点击事件
     */
    @Override
    protected void processClick(final View v) {

    }

    /**
     * 列表item点击跳转事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes mDatas directly, and the order's id goes to OrderInfoActivity as the
        // int "id".
        bundle.putInt("id",mDatas.get(position).getId());
        ActivityUtil.goToActivity(context,OrderInfoActivity.class,bundle);
    }

    /**
     * 获取订单列表
     */
    private void getTaskListHandler(){
        Map<String,String> map = new HashMap<>();
        map.put("nowpage",""+mCurIndex);
        map.put("perpage",""+mLoadDataCount);
        map.put("mob",myApp.getUserVo().getMobile());
        map.put("identify",myApp.getUserVo().getIdentify());
        map.put("status",""+status);
        XUtil.Get(Config.BASEURL + Config.GETTASKLIST, map, new MyCallBack<OrderListBean>() {
            // Each request has its own flag, which starts false, so a null datas list reports that
            // no more data exists.
            Boolean isHasMore = false;
            @Override
            public void onSuccess(OrderListBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    // Old rows are cleared only once a successful response arrives, so they stay
                    // visible while loading.
                    if (isChange) {
                        mDatas.clear();
                        isChange = false;
                    }

                    if (result.getDatas()!=null) {
                        mDatas.addAll(result.getDatas());
                        mCurIndex++;
                        // A full page of 20 means more may follow; 7 rows means this was the last
                        // page.
                        if (result.getDatas().size() < mLoadDataCount)
                            isHasMore = false;
                        else isHasMore = true;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both completion calls are made because this handler serves pull-down and
                    // scroll loading alike.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(isHasMore);
                    mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());

                } else {
                    // Any non-200 code empties the list and turns off further loading.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(false);
                    mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error only the indicators stop; the list and page index stay as they were, so
                // the next load asks for the same page again.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 改变radiobutton颜色和状态
     */
    private void changeRBColor(RadioButton rd){
        // prevBtn is null before the first tab click, so the first call only colors the new
        // button.
        if(prevBtn!=null){
            prevBtn.setTextColor(ContextCompat.getColor(context,R.color.black_color));
        }
        rd.setTextColor(ContextCompat.getColor(context,R.color.base_color));
        prevBtn = rd;
    }

}
