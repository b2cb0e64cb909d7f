/*
 * Collects an email address and feedback text, checks them, and posts them with the current user's
 * id to the feedback endpoint. xUtils sets the layout named in @ContentView and fills the
 * @ViewInject fields when initView runs, and initData relies on that because it uses tbv_title.
 * The submit button reaches onViewClick through @Event. The server's message is shown as a toast
 * when the request returns.
 */
package com.example.zibo.task.activitys;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.bean.BaseBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.utils.StringUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.TopBarView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.et_email)
    private TextView et_email;
    @ViewInject(R.id.et_content)
    private TextView et_content;
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;

    @Override
    protected void initView() {
        // Until this runs, every @ViewInject field is null.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("意见反馈");
    }

    @Event(R.id.btn_submit)
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                postInfoHandler();
                break;
        }
    }

    /**
     * Checks run in this order: empty email, empty content, then email format. Each failed check
     * shows a toast and returns before any request is built. For example, an email of "a" with
     * some text entered passes the first two checks and stops at the format check.
     */
    private void postInfoHandler() {
        if (et_email.getText().toString() == null||et_email.getText().toString().equals("")){
            ToastManager.makeToast(this,"请输入您的邮箱");
            return;
        }
        if (et_content.getText().toString() == null||et_content.getText().toString().equals("")){
            ToastManager.makeToast(this,"请填写您的意见/建议,反馈意见会第一时间发送到您的邮箱");
            return;
        }
        if (!StringUtil.isEmail(et_email.getText().toString())){
            ToastManager.makeToast(this,"请输入正确的邮件地址");
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        // Needs a user object on app, because its id is read without a check. The id is sent along
        // with the two typed fields.
        map.put("uid", app.getUserVo().getId());
        map.put("email", et_email.getText().toString());
        map.put("content", et_content.getText().toString());
        XUtil.Post(Config.BASEURL_FEEDBACK + Config.POSTINFO, map, new MyCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                // Both the 200 branch and the other branch show the server's message, so the user
                // sees the outcome either way.
                if (result.getCode() == 200) {
                    ToastManager.makeToast(context,result.getMessage());
                }else {
                    ToastManager.makeToast(context,result.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are left to MyCallBack's own handling, and nothing extra is shown here.
                super.onError(ex, isOnCallback);
            }
        });
    }
}
