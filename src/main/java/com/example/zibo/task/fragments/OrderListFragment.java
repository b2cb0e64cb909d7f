/*
 * Shows the current user's orders as a paged pull-to-refresh list, filtered by a status number
 * taken from the fragment arguments. Each onResume calls flushData, which resets to page 1, flags
 * the next response to replace the list, and starts a pull-down refresh. The refresh listener
 * calls getData, which sends a GET with the page, the page size, the user's mobile and identify
 * values, and the status. The response callback appends the page, advances mCurIndex and tells the
 * list whether more pages remain. Tapping a row opens OrderInfoActivity with that order's id.
 */
package com.example.zibo.task.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order_list)
public class OrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Sent as perpage, and compared with each response's size to decide whether another page
     * exists.
     */
    private final static int mLoadDataCount = 20;//每页加载数据的多少
   @ViewInject(R.id.ptr_task)
    private PullToRefreshListView mPullListView;

    private CommonAdapter<OrderVo> mAdapter;

    private ArrayList<OrderVo> mDatas;

    /**
     * One-based page number sent as nowpage. Refresh and flushData reset it to 1, and it is
     * incremented after each successful response that carries data.
     */
    private int mCurIndex = 1;

    /**
     * When true, the next successful response clears mDatas before appending, then resets the flag
     * so later pages append.
     */
    private boolean isChange = false;

    /**
     * Order status filter sent to the server. It stays 0 unless the arguments carry "status",
     * because Bundle.getInt returns 0 for a missing key.
     */
    private int status = 0;

    @Override
    protected void initView() {

        Bundle bundle=getArguments();
        if(bundle!=null){
            status = bundle.getInt("status");
        }

        mDatas = new ArrayList<OrderVo>();

        // The adapter is built over mDatas itself, so every change to that list must be followed
        // by notifyDataSetChanged.
        mAdapter = new CommonAdapter<OrderVo>(context, R.layout.adapter_order, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, OrderVo model) {
                holder.setText(R.id.tv_title,model.getTitle());
                holder.setText(R.id.tv_order_num,"订单号 "+model.getId());
                // Addtime holds seconds, and Date needs milliseconds: 1,700 s becomes 1,700,000
                // ms. The L suffix makes the product a long, so a large seconds value cannot
                // overflow int.
                Date tiemDate=new Date(model.getAddtime()*1000L);
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                String time=simpleDateFormat.format(tiemDate);
                holder.setText(R.id.tv_time,"时间 "+time);
                holder.setText(R.id.tv_money,"+"+model.getPrice()+"元");
                // Statuses 1 to 4 each pick a fixed label; any other value sets nothing on
                // tv_state.
                if(model.getStatus()==1)
                    holder.setText(R.id.tv_state,"进行中");
                else if(model.getStatus()==2)
                    holder.setText(R.id.tv_state,"审核中");
                else if(model.getStatus()==3)
                    holder.setText(R.id.tv_state,"已完成");
                else if(model.getStatus()==4)
                    holder.setText(R.id.tv_state,"任务失败");
            }
        };
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.getRefreshableView().setOnItemClickListener(this);

        // The pull-up gesture is off and scroll loading is on. onPullUpToRefresh below does not
        // reset mCurIndex, so it fetches the next page and appends it.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual pull-down restarts at page 1 and empties the visible list at once,
                // before the response arrives.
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
    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        flushData(true);
    }

    /**
     * The flag is set before the refresh starts because the response clears the list only when
     * isChange is true; resetting mCurIndex makes the request ask for page 1.
     */
    public void flushData(boolean isChange) {
        this.isChange = isChange;
        mCurIndex = 1;
        mPullListView.doPullRefreshing(true, 500);

    }

    public void getData() {
        getTaskListHandler();
    }

    private void getTaskListHandler(){
        // All values are sent as strings, and the page number is read when the request is built,
        // not when it returns.
        Map<String,String> map=new HashMap<>();
        map.put("nowpage",""+ mCurIndex);
        map.put("perpage",""+mLoadDataCount);
        map.put("mob",myApp.getUserVo().getMobile());
        map.put("identify",myApp.getUserVo().getIdentify());
        map.put("status",""+status);
        XUtil.Get(Config.BASEURL + Config.GETTASKLIST, map, new MyCallBack<OrderListBean>() {
            // Stays false unless the response carries data. A full page of 20 rows sets it true
            // and keeps paging on; a page of 7 rows sets it false and ends paging.
            Boolean isHasMore=false;
            @Override
            public void onSuccess(OrderListBean result) {
                super.onSuccess(result);
                // Only code 200 counts as success; any other code empties the list and disables
                // further paging.
                if(result.getCode()==200){
                    if(isChange) {
                        mDatas.clear();
                        isChange = false;
                    }

                    if(result.getDatas()!=null) {
                        mDatas.addAll(result.getDatas());
                        // The page number advances only when data arrived, so after a null page
                        // the same page is requested again.
                        mCurIndex++;
                        if (result.getDatas().size() < mLoadDataCount)
                            isHasMore =false;
                        else
                            isHasMore =true;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Both indicators are completed because this one callback serves both the
                    // pull-down refresh and the scroll load.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(isHasMore);
                    mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
                }else{
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(false);
                    mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
                }
            }

            // On a request failure, the rows and the paging state are kept; only the loading
            // indicators are stopped.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }

        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        // The position indexes mDatas directly, in the order the adapter shows it.
        bundle.putInt("id",mDatas.get(position).getId());
        ActivityUtil.goToActivity(context, OrderInfoActivity.class,bundle);
    }
}
