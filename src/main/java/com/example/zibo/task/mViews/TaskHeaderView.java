/*
 * Task header view. It inflates its layout, and xUtils injects five text views into fields.
 * setData writes one TaskVo into them: the title, the remaining count, the end date plus the
 * limit, the price and the intro. Index-based ForegroundColorSpans color the variable parts
 * orange, and each span's start index depends on the fixed prefix length of its text.
 */
package com.example.zibo.task.mViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.models.TaskVo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 任务头部VIEW
 */
public class TaskHeaderView extends LinearLayout {

    private Context mContext;

    @ViewInject(R.id.tv_content)
    private TextView tv_content;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.tv_money)
    private TextView tv_money;


    /**
     * Holds the vo from the last setData; it is read only inside that call.
     */
    private TaskVo curVo;

    public TaskHeaderView(Context context) {
        this(context, null);
    }

    public TaskHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and injection happen once.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TaskHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View container = LayoutInflater.from(context).inflate(R.layout.view_task_header, null);
        // Injection precedes addView and initView, so the fields are set before use.
        x.view().inject(this, container);
        addView(container);
        initView();
    }

    public void initView() {


    }

    /**
     * Bound to btn_ok's click by the inject call above.
     */
    @Event(R.id.btn_ok)
    private void onViewClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setData(TaskVo vo) {
        curVo = vo;

        tv_title.setText(vo.getTitle());
        // "剩余次数 " is 5 chars, so the span from 5 colors the number and "次"; num 3 gives "剩余次数 3次"
        // with "3次" orange.
        SpannableString ss = new SpannableString("剩余次数 " + vo.getNum() + "次");
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        mContext, R.color.orange))
                , 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_count.setText(ss);

        // The endtime is in seconds; 1000L forces long math to get milliseconds without int
        // overflow.
        Date tiemDate = new Date(vo.getEndtime() * 1000L);
        // Formatted in the device's default time zone as a 10-char date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(tiemDate);


        // "截止" is 2 chars, so the span up to length-2 colors the date alone.
        SpannableStringBuilder s1 = new SpannableStringBuilder(time+"截止");
        s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        mContext, R.color.orange))
                , 0, s1.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time.setText(s1);

        SpannableString s2;
        // A times value of 0 shows "不限制"; any other value is printed as is.
        if(curVo.getTimes()==0){
            s2 = new SpannableString("  |  任务限制不限制");
        }else{
            s2 = new SpannableString("  |  任务限制"+curVo.getTimes());
        }
        // "  |  任务限制" is 9 chars (two spaces, bar, two spaces, four characters), so from 9 only
        // the limit value is orange.
        s2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        mContext, R.color.orange))
                , 9, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // append mutates s1 and carries s2's span over at its shifted offset, so both colored
        // parts survive in one text.
        tv_time.setText(s1.append(s2));

        // The price gets "元" appended, with no number formatting.
        tv_money.setText(vo.getPrice()+"元");

        tv_content.setText(vo.getIntro());
    }


}
