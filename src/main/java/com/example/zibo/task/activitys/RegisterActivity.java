/*
 * Registers a new account by phone number in two stages: SMSSDK sends and then checks an SMS
 * verification code, and the account is created on the server only after a successful check. The
 * code button requests a code for country code 86 and starts a 60-second countdown on itself, and
 * the register button submits the typed code. The event handler registered in initData receives
 * the check result and calls registerHandler. That method posts the phone, password, device value
 * and invitation code, and on success stores the returned user and opens MainActivity. onDestroy
 * unregisters the handler.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.bean.UserBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.UserVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.DeviceInfoUtil;
import com.example.zibo.task.utils.TimeCountUtil;
import com.example.zibo.task.utils.ToastManager;
import com.example.zibo.task.utils.XUtil;
import com.example.zibo.task.view.TopBarView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_auth_code)
    private EditText et_auth_code;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_yao_qing)
    private EditText et_yao_qing;
    @ViewInject(R.id.tv_xie_yi)
    private TextView tv_xie_yi;
    @ViewInject(R.id.btn_auth_code)
    private Button btn_auth_code;
    @ViewInject(R.id.btn_register)
    private Button btn_register;

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private EventHandler eh;

    /**
     * Countdown on the code button; null until a code is first requested.
     */
    TimeCountUtil tc;


    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("注册");

        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                //如果result是-1代表成功
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //此处是提交验证码事件
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Only the submit event leads to registration; a completed code-send event
                        // does nothing here.
                        registerHandler();
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    // On failure data is cast to Throwable, and the toast goes through
                    // runOnUiThread so it is shown on the main thread.
                    runOnUiThread(() -> ToastManager.makeToast(context, ((Throwable) data).getMessage()));
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    @Event(value = {R.id.btn_auth_code, R.id.btn_register})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth_code:
                if (et_account.getText().toString() != null && !et_account.getText().toString().equals("")) {
                    SMSSDK.getVerificationCode("86", et_account.getText().toString());
                    // 60000 ms in total with 1000 ms ticks gives a 60-step countdown on
                    // btn_auth_code; a new instance is made for each request.
                    tc = new TimeCountUtil((Activity) context, 60000L, 1000L, btn_auth_code, R.drawable.shape_base_border_button,
                            R.drawable.shape_base_border_button, Color.RED, "重新获取验证码", "", "后可重新发送", false);
                } else {
                    ToastManager.makeToast(this, "请先输入要注册的手机号");
                }
                break;
            case R.id.btn_register:
                if (et_auth_code.getText().toString() != null && !et_auth_code.getText().toString().equals("")) {
                    // Only the code field is checked here; the phone number is read again from
                    // et_account, so editing it after requesting a code changes what is verified.
                    SMSSDK.submitVerificationCode("86", et_account.getText().toString(), et_auth_code.getText().toString());
                } else {
                    ToastManager.makeToast(this, "请先输入验证码");
                }
                break;

        }
    }

    private void registerHandler() {
        Map<String, Object> map = new HashMap();
        map.put("mob", et_account.getText().toString());
        map.put("pass", et_password.getText().toString());
        // device comes from DeviceInfoUtil.getMacWifi, and code carries the invitation field,
        // which is sent even when it is empty.
        map.put("device", DeviceInfoUtil.getMacWifi(this));
        map.put("code", et_yao_qing.getText().toString());

        XUtil.Post(Config.BASEURL + Config.REGISTER, map, new MyCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {

                    UserVo vo = result.getDatas();
                    // The typed password is copied onto the returned user before it becomes the
                    // app's current user.
                    vo.setPsw(et_password.getText().toString());
                    ToastManager.makeToast(context, result.getMessage());
                    app.setUserVo(vo);
                    ActivityUtil.goToActivity(context, MainActivity.class);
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
    protected void onDestroy() {
        super.onDestroy();
        // 注销回调接口
        SMSSDK.unregisterEventHandler(eh);
        if (tc != null) {
            // If a countdown was started, its onFinish is called when the screen closes.
            tc.onFinish();
        }
    }
}
