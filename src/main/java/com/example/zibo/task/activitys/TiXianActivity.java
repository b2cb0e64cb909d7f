/*
 * Withdrawal form screen: a grid of fixed amounts lets the user pick one, two text fields take an
 * account and a payee name, and the submit button posts them with the stored user's mobile and
 * identify values to the withdraw endpoint. initView builds the adapter over an empty list and
 * initData fills it from moneys, so initView must run first. The tapped grid position is kept in
 * curIndex and used to index moneys at submit time, which works because mDatas is filled from
 * moneys in the same order. The balance label is read once from the app's user object when data is
 * initialised.
 */
package com.example.zibo.task.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.base.BaseViewHolder;
import com.example.zibo.task.base.CommonAdapter;
import com.example.zibo.task.bean.UserBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.UserVo;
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

@ContentView(R.layout.activity_ti_xian)
public class TiXianActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;

    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;

    @ViewInject(R.id.gv_money)
    private GridView gv_money;

    @ViewInject(R.id.et_name)
    private TextView et_name;

    @ViewInject(R.id.et_account)
    private EditText et_account;

    @ViewInject(R.id.btn_submit)
    private Button btn_submit;

    private CommonAdapter<String> mAdapter;
    private ArrayList<String> mDatas;

    /**
     * Amounts offered in the grid, kept as strings so they can be shown and sent as they are;
     * curIndex indexes this array directly, so the grid order must match it.
     */
    private String[] moneys = {"5", "10", "20", "50", "100", "200", "500", "1000"};
    /**
     * Starts at 0, so submitting without tapping the grid sends the first amount, "5".
     */
    private int curIndex;

    @Override
    protected void initView() {
        x.view().inject(this);
        // GridView spacing is given in pixels, not dp.
        gv_money.setVerticalSpacing(20);

        mDatas = new ArrayList<>();
        // The row layout only shows the amount followed by the currency suffix, e.g. "20" becomes
        // "20元".
        mAdapter = new CommonAdapter<String>(context, R.layout.adapter_money, mDatas) {
            @Override
            public void convert(BaseViewHolder holder, String model) {
                holder.setText(R.id.tv_title, model + "元");
            }
        };
        gv_money.setAdapter(mAdapter);

        gv_money.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("提现");

        for (int i = 0; i < moneys.length; i++) {
            mDatas.add(moneys[i]);
        }
        // The adapter was created over the then-empty list in initView, so it must be told the
        // eight amounts have been added.
        mAdapter.notifyDataSetChanged();

        UserVo vo = app.getUserVo();
        tv_balance.setText("余额：" + vo.getMeVo().getCoins() + "元");
    }

    @Event(value = {R.id.btn_submit})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                tiXianHandler();
                break;

            default:
                break;
        }
    }

    private void tiXianHandler() {
        // The account is checked before the name, and only the first empty field gets a toast
        // before the submit is abandoned.
        if (et_account.getText().toString() == null || et_account.getText().toString().equals("")) {
            ToastManager.makeToast(this, "请输入支付宝账号");
            return;
        }
        if (et_name.getText().toString() == null || et_name.getText().toString().equals("")) {
            ToastManager.makeToast(this, "请输入收款人姓名");
            return;
        }
        // Identity for the request comes from the logged-in user held by the app object, not from
        // the form.
        UserVo vo = app.getUserVo();
        Map<String, Object> map = new HashMap<>();
        map.put("mob", vo.getMobile());
        map.put("identify", vo.getIdentify());
        // Sends the amount string for the selected position, e.g. a tap at position 3 sends "50".
        map.put("coins", moneys[curIndex]);
        map.put("account", et_account.getText().toString());
        map.put("name", et_name.getText().toString());

        // Both result branches show the server's message; the form is neither cleared nor closed
        // after a successful request.
        XUtil.Post(Config.BASEURL + Config.WITHDRAW, map, new MyCallBack<UserBean>() {

            @Override
            public void onSuccess(UserBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    ToastManager.makeToast(context, result.getMessage());
                } else {
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors get only the base callback's handling; no toast is shown here.
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored for tiXianHandler; the adapter is then told which position to style and redrawn
        // so the change shows.
        curIndex = position;
        mAdapter.setSeclection(position, R.id.tv_title, R.drawable.shape_base_color_border);
        mAdapter.notifyDataSetChanged();
    }
}
