/*
 * Logs the user in against the server and keeps the saved mobile number and password on the shared
 * user object. checkLogin chooses between reusing an existing session, a silent login with saved
 * credentials, or opening the login screen. toLogin sends the request and, on success, marks the
 * app as logged in and calls the caller's onFinished.
 */
package com.example.zibo.task.utils;

import android.content.Context;

import com.example.zibo.task.activitys.LoginActivity;
import com.example.zibo.task.app.MyApplication;
import com.example.zibo.task.bean.UserBean;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.http.NetStateUtil;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.models.UserVo;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {
    public static void checkLogin(final Context context,final MyCallBack callBack) {
        // Without a network connection nothing else runs: only a toast is shown and the callback
        // is never called.
        if (NetStateUtil.checkNet(context)) {
            final String mob = SharePrefUtil.getString(context, Config.PREF_MOBILE, "");
            final String psw = SharePrefUtil.getString(context, Config.PREF_PSW, "");
            //如果已经登录过了
            if (MyApplication.getInstance().isLogin) {
                UserVo vo = MyApplication.getInstance().getUserVo();
                vo.setMobile(mob);
                vo.setPsw(psw);
                MyApplication.getInstance().setUserVo(vo);
                callBack.onFinished();
            } else
                //没有登录过
            {
                //直接登录
                if (!mob.equals("") && !psw.equals("")) {
                    toLogin(context, mob, psw, callBack);
                }
                //跳转登录界面
                else {
                    // An empty mobile or password opens the login screen, and the callback is not
                    // called on this path.
                    ActivityUtil.goToActivity(context, LoginActivity.class);
                }
            }
        } else {
            ToastManager.makeToast(context, "网络未连接，请检查网络设置");
        }
    }

    public static void toLogin(final Context context, final String account, final String psw, final MyCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("mob", account);
        map.put("pass", psw);
        XUtil.Post(Config.BASEURL + Config.LOGIN, map, new MyCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                super.onSuccess(result);
                // Only code 200 counts as success; any other code shows the server's message and
                // leaves the login state unchanged.
                if (result.getCode() == 200) {
                    MyApplication.getInstance().isLogin = true;
                    SharePrefUtil.saveBoolean(context, Config.PREF_IS_LOGIN, true);
                    UserVo vo = result.getDatas();
                    vo.setMobile(account);
                    vo.setPsw(psw);
                    MyApplication.getInstance().setUserVo(vo);

                    // Needed for the three-argument overload, which passes a null callback.
                    if(null!=callBack)
                    {
                        callBack.onFinished();
                    }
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

    public static void toLogin(final Context context, final String account, final String psw) {
      toLogin(context,account,psw,null);
    }
}
