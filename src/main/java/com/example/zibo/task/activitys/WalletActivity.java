/*
 * Wallet screen: shows the user's mobile, balance and avatar, and a paged list of bill records
 * loaded from the bill list endpoint, with a link to the withdrawal screen. Loading always goes
 * through getBillListHandler, which requests page mCurIndex + 1 with 20 rows; a success appends
 * rows and advances mCurIndex. The isChange flag is shared between the refresh triggers and the
 * callback: when set, the next successful response clears the list before appending, so old rows
 * stay visible until new ones arrive. Every onResume restarts from page one through flushData, so
 * the list is reloaded each time the screen returns to the front.
 */
package com.example.zibo.task.activitys;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshBase;
import com.example.zibo.task.UI.pulltorefreshview.PullToRefreshListView;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.BillListBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.BillVo;
import com.example.zibo.task.models.UserVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.AppManager;
import com.example.zibo.task.utils.BitmapUtil;
import com.example.zibo.task.utils.DateUtil;
import com.example.zibo.task.utils.DisplayUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity {

    @ViewInject(R.id.ptr_record)
    private PullToRefreshListView mPullListView;

    @ViewInject(R.id.top_back_tv)
    private TextView top_back_tv;

    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;

    @ViewInject(R.id.tv_account)
    private TextView tv_account;

    @ViewInject(R.id.civ_head)
    private CircleImageView civ_head;

    @ViewInject(R.id.ll_ti_xian)
    private LinearLayout ll_ti_xian;

    private CommonAdapter<BillVo> mAdapter;
    /**
     * Page size sent as perpage; a page shorter than this is taken to mean no further pages.
     */
    private static final int mLoadDataCount = 20;
    /**
     * Pages loaded so far: reset to 0 on refresh, incremented per successful page; the request asks
     * for the next one.
     */
    private int mCurIndex = 0;
    private ArrayList<BillVo> mDatas;
    /**
     * Set by a refresh and cleared in the success callback once the old rows have been dropped.
     */
    private boolean isChange = false;

    @Override
    protected void initView() {
        x.view().inject(this);

        // Translucent status bar flag is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mDatas = new ArrayList<>();
        mAdapter = new CommonAdapter<BillVo>(context, R.layout.adapter_record, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, BillVo model) {
                holder.setText(R.id.tv_order_num, "单号 " + model.getOid());
                // addtime is treated as seconds and multiplied by 1000 because Date takes
                // milliseconds.
                Date tiemDate = new Date(model.getAddtime() * 1000);
                // A new formatter is created for every row; only the day part of the time is
                // shown.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String time = simpleDateFormat.format(tiemDate);
                holder.setText(R.id.tv_time, "时间 " + time);
                // Records of type "apply" show their coins with a plus sign, every other type with
                // a minus sign.
                if ("apply".equals(model.getFtype())) {
                    holder.setText(R.id.tv_money, "+" + model.getCoins());
                } else {
                    holder.setText(R.id.tv_money, "-" + model.getCoins());
                }
                holder.setText(R.id.tv_state, model.getStatus());
            }
        };
        mPullListView.getRefreshableView().setAdapter(mAdapter);
        mPullListView.getRefreshableView().setDividerHeight(DisplayUtil.dip2px(context, 14));
        mPullListView.setPullLoadEnabled(false);//关闭上拉加载
        mPullListView.setScrollLoadEnabled(true);//关闭或者打开滚动到最底部刷新

        // A pull down reloads from the first page; scrolling to the end appends the next page.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isChange = true;
                // Resetting mCurIndex here makes the request ask for page 1.
                mCurIndex = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Scroll-to-end loading keeps mCurIndex, so the next page is requested.
                getData();
            }
        });
        mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());

    }

    @Override
    protected void initData() {
        UserVo vo = app.getUserVo();
        // Header fields are filled only when the nested data object is present; otherwise the
        // defaults from the layout stay.
        if (vo.getMeVo() != null) {
            tv_account.setText(vo.getMobile());
            tv_balance.setText("余额\n￥" + vo.getMeVo().getCoins());
            // An avatar path is appended to the image base URL; a null or empty path falls back to
            // the bundled placeholder.
            if (app.getUserVo().getAvatar() != null && !app.getUserVo().getAvatar().equals("")) {
                x.image().bind(civ_head, Config.BASEURL_IMG + app.getUserVo().getAvatar(), BitmapUtil.getHeadFC());
            } else {
                civ_head.setImageResource(R.mipmap.img_no_head);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page one every time the screen resumes, including on return from the
        // withdrawal screen.
        flushData(true);
    }

    @Event(value = {R.id.top_back_tv, R.id.ll_ti_xian})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_tv:
                AppManager.getAppManager().finishActivity(WalletActivity.this);
                break;

            case R.id.ll_ti_xian:
                ActivityUtil.goToActivity(this, TiXianActivity.class);
                break;

            default:
                break;
        }
    }

    public void flushData(boolean isChange) {
        this.isChange = isChange;
        mCurIndex = 0;
        // Starts the list's own pull-down refresh animation instead of calling getData directly.
        mPullListView.doPullRefreshing(true, 500);
    }

    public void getData() {
        getBillListHandler();
    }

    private void getBillListHandler() {
        Map<String, String> map = new HashMap<>();
        // Pages are 1-based on the server side: mCurIndex 0 asks for nowpage 1, mCurIndex 2 asks
        // for nowpage 3.
        map.put("nowpage", "" + (mCurIndex + 1));
        map.put("perpage", "" + mLoadDataCount);
        map.put("mob", app.getUserVo().getMobile());
        map.put("identify", app.getUserVo().getIdentify());
        XUtil.Get(Config.BASEURL_BILL + Config.GETLIST, map, new MyCallBack<BillListBean>() {
            // A new callback is built per request, so this starts false and stays false if the
            // response carries no list.
            Boolean isHasMore = false;

            @Override
            public void onSuccess(BillListBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    if (isChange) {
                        mDatas.clear();
                        isChange = false;
                    }
                    if (result.getDatas() != null) {
                        // Worked example: after a refresh, a page of 20 rows sets mCurIndex to 1
                        // and keeps loading enabled; a page of 7 rows also sets it to 1 but turns
                        // further loading off.
                        mDatas.addAll(result.getDatas());
                        mCurIndex++;
                        if (result.getDatas().size() < mLoadDataCount) {
                            isHasMore = false;
                        } else {
                            isHasMore = true;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A non-200 code stops both refresh indicators and disables more loading, and
                    // returns before the normal completion below.
                    mPullListView.onPullDownRefreshComplete();
                    mPullListView.onPullUpRefreshComplete();
                    mPullListView.setHasMoreData(false);
                    mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
                    ToastManager.makeToast(context, result.getMessage());
                    return;
                }

                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
                mPullListView.setHasMoreData(isHasMore);
                mPullListView.setLastUpdatedLabel(DateUtil.getCurrentDateStr());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the indicators stop but the rows, mCurIndex and the has-more
                // state are left as they were.
                mPullListView.onPullDownRefreshComplete();
                mPullListView.onPullUpRefreshComplete();
            }
        });
    }
}
