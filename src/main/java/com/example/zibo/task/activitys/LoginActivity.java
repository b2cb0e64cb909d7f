/*
 * Login screen. The login button hands the typed account and password to LoginUtil.toLogin, and
 * the two text links open RegisterActivity and FindPswActivity. The callback passed to toLogin
 * closes this screen through AppManager when LoginUtil calls its onFinished.
 */
package com.example.zibo.task.activitys;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.utils.ActivityUtil;
import com.example.zibo.task.utils.AppManager;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.view.TopBarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.btn_login)
    private Button btn_login;
    @ViewInject(R.id.et_account)
    private EditText et_account;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.tv_register)
    private TextView tv_register;
    @ViewInject(R.id.tv_findPassword)
    private TextView tv_findPassword;
    @ViewInject(R.id.tbv_title)
    private TopBarView tbv_title;

    @Override
    protected void initView() {
        // initData uses tbv_title, so this injection must already have happened when initData
        // runs.
        x.view().inject(this);
    }

    @Override
    protected void initData() {
        tbv_title.setActivity(this);
        tbv_title.setTitle("登录");
    }

    @Event(value={R.id.btn_login,R.id.tv_register,R.id.tv_findPassword})
    private void onViewClick(View v){
        switch (v.getId()){
            case R.id.btn_login:
                // The raw field text is passed on as typed, and this screen does no checks of its
                // own.
                LoginUtil.toLogin(this, et_account.getText().toString(), et_password.getText().toString(), new MyCallBack() {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        AppManager.getAppManager().finishActivity((Activity) context);
                    }
                });
                break;
            case R.id.tv_register:
                // Opens a new screen without finishing this one, so the login screen stays
                // underneath.
                ActivityUtil.goToActivity(this, RegisterActivity.class);
                break;
            case R.id.tv_findPassword:
                ActivityUtil.goToActivity(this, FindPswActivity.class);
                break;
        }
    }
}
