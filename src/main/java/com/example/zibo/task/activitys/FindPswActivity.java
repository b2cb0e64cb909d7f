/*
 * Resets a password in two phases. The SMS SDK first sends and then verifies a code for the typed
 * phone number, and the new password is posted to the server only after that verification
 * completes. The EventHandler registered in initData connects the phases: its afterEvent triggers
 * resetPswHandler, and onDestroy unregisters it. On a 200 reply the stored user object takes the
 * typed mobile and password, MainActivity opens, and this screen is finished.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.bean.UserBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.UserVo;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.AppManager;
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

@ContentView(R.layout.activity_find_psw)
public class FindPswActivity extends BaseActivity {
    @ViewInject(R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(R.id.btn_auth_code)
    private Button btn_auth_code;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.et_auth_code)
    private EditText et_auth_code;
    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;
    /**
     * Countdown helper bound to the code button. It is kept in a field so onDestroy can call
     * onFinish on it.
     */
    TimeCountUtil tc;
    private EventHandler eh;//事件接收器


    @Override
    protected void initView() {
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("找回密码");
        //创建EventHandler对象
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Only a completed submit-verification event leads to the reset request. Other
                // completed events are ignored.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //提交验证码成功
                        resetPswHandler();
                    }
                } else {
                    //如果是错误回调,则会返回一个Throwable
                    final Throwable throwable = (Throwable) data;
                    throwable.printStackTrace();
                    runOnUiThread(() -> ToastManager.makeToast(context, throwable.getMessage()));
                }
            }
        };
        // This registration must be in place before either button sends a request, or the SDK's
        // results have no receiver here.
        SMSSDK.registerEventHandler(eh);//注册短信回调
    }

    @Event(value={R.id.btn_submit,R.id.btn_auth_code})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.btn_submit:
                // The code must be non-empty. It is then submitted with the same "86" first
                // argument and phone field used when the code was requested.
                if (et_auth_code.getText().toString() == null||et_auth_code.getText().toString().equals("")){
                    ToastManager.makeToast(this,"请先输入验证码");
                    return;
                }
                //提交验证码
                SMSSDK.submitVerificationCode("86", et_account.getText().toString(), et_auth_code.getText().toString());
                break;
            case R.id.btn_auth_code:
                if (et_account.getText().toString() == null||et_account.getText().toString().equals("")){
                    ToastManager.makeToast(this,"请先输入要注册的手机号");
                    return;
                }
                //获取短信验证码
                SMSSDK.getVerificationCode("86", et_account.getText().toString());
                // Each tap builds a new instance and overwrites tc, so onDestroy reaches only the
                // latest one.
                tc = new TimeCountUtil(
                        (Activity) context, 60000, 1000, btn_auth_code,
                        R.drawable.shape_base_border_button, R.drawable.shape_base_border_button,
                        Color.RED, "重新获取验证码", "", "后可重新发送", false);
                break;
        }
    }

    /**
     * Sends the phone number, the new password and the value from DeviceInfoUtil.getMacWifi as the
     * device field to the reset endpoint.
     */
    private void resetPswHandler(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mob", et_account.getText().toString());
        map.put("pass", et_password.getText().toString());
        map.put("device", DeviceInfoUtil.getMacWifi(this));
        XUtil.Post(Config.BASEURL + Config.RESETPASSWORD, map, new MyCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                super.onSuccess(result);
                if (result.getCode() == 200) {
                    // The local user object is updated with what was typed, not with data from the
                    // reply, and then saved back through app.setUserVo. getUserVo must not return
                    // null here.
                    UserVo vo = app.getUserVo();
                    vo.setMobile(et_account.getText().toString());
                    vo.setPsw(et_password.getText().toString());
                    app.setUserVo(vo);
                    ToastManager.makeToast(context,result.getMessage());
                    ActivityUtil.goToActivity(context,MainActivity.class);
                    // After MainActivity is started, this screen is closed through AppManager.
                    AppManager.getAppManager().finishActivity((Activity) context);
                }else {
                    ToastManager.makeToast(context,result.getMessage());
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
            tc.onFinish();
        }
    }
}
