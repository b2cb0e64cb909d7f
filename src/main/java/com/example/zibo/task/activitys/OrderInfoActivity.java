/*
 * Shows the details of one order whose id arrives in the id extra, as sent by OrderActivity.
 * initData reads the id and calls getOrderInfoHandler, which sends one GET request with the id and
 * the user's mobile and identify. On code 200 the callback fills the text views from the returned
 * OrderVo; otherwise it shows the server's message as a toast.
 */
package com.example.zibo.task.activitys;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.bean.OrderInfoBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.OrderVo;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.TopBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_info)
public class OrderInfoActivity extends BaseActivity {

    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;

    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_order_num)
    private TextView tv_order_num;
    @ViewInject(R.id.tv_get_time)
    private TextView tv_get_time;
    @ViewInject(R.id.tv_note)
    private TextView tv_note;


    private int orderId;
    /**
     * Order last loaded from the server; it is set only on a 200 reply.
     */
    private OrderVo curVo;
    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read as an Object and cast to int, so it must have been stored as an
            // int, as OrderActivity does with putInt.
            orderId = (int)intent.getExtras().get("id");
        }
        getOrderInfoHandler();
    }


    private void getOrderInfoHandler() {
        Map<String, String> map = new HashMap();
        map.put("id", "" + orderId);
        map.put("mob", app.getUserVo().getMobile());
        map.put("identify", app.getUserVo().getIdentify());
        XUtil.Get(Config.BASEURL + Config.GETTASKINFO, map, new MyCallBack<OrderInfoBean>() {
            @Override
            public void onSuccess(OrderInfoBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    curVo = result.getDatas();

                    // Status values 1 to 4 map to labels; any other value leaves tv_state with its
                    // layout text.
                    if (curVo.getStatus() == 1) {
                        tv_state.setText("进行中");
                    } else if (curVo.getStatus() == 2) {
                        tv_state.setText("审核中");
                    } else if (curVo.getStatus() == 3) {
                        tv_state.setText("已完成");
                    } else if (curVo.getStatus() == 4) {
                        tv_state.setText("任务失败");
                    }
                    tv_title.setText(curVo.getTitle());

                    // endtime and addtime are treated as seconds, turned into milliseconds for
                    // Date and formatted as year-month-day.
                    Date tiemDate = new Date(curVo.getEndtime() * 1000L);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String time = simpleDateFormat.format(tiemDate);

                    SpannableStringBuilder ss = new SpannableStringBuilder(time + "截止");
                    // Colors only the date: yyyy-MM-dd is 10 characters and the two-character
                    // suffix brings the length to 12, so the span covers 0 to 10.
                    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), 0, ss.length() - 2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString s2;
                    // A times value of 0 means no limit, so the label text is chosen accordingly
                    // instead of showing the number.
                    if(curVo.getTimes() == 0){
                        s2 = new SpannableString("  |  任务限制不限制");
                    }else{
                        s2 = new SpannableString("  |  任务限制" + curVo.getTimes());
                    }

                    // Index 9 is just past the two spaces, bar, two spaces and four-character
                    // label, so only the count or the no-limit word is colored; e.g. times 3 gives
                    // length 10 and colors 9 to 10.
                    s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.orange)), 9, s2.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_time.setText(ss.append(s2));
                    tv_price.setText("" + curVo.getPrice());
                    tv_order_num.setText("" + curVo.getId());

                    Date tiemDate1 = new Date(curVo.getAddtime() * 1000L);
                    time = simpleDateFormat.format(tiemDate1);
                    tv_get_time.setText(time);

                    tv_note.setText(curVo.getIntro());
                } else {
                    // Non-200 replies leave the views unchanged and toast the server's message.
                    ToastManager.makeToast(context, result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


}
