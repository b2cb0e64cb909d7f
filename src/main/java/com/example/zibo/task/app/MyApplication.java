/*
 * Holds process-wide state: the single Application instance, the login flag, the gallery picker
 * config and the current user. onCreate publishes the instance and initializes xUtils, so
 * BaseActivity and BaseFragment can read this object through getInstance.
 */
package com.example.zibo.task.app;

import android.app.Application;

import cn.finalteam.galleryfinal.FunctionConfig;

import com.example.zibo.task.global.Config;
import com.example.zibo.task.models.OnLineVo;
import com.example.zibo.task.models.UserVo;
import com.example.zibo.task.utils.SharePrefUtil;

import java.util.List;

import org.xutils.x;

public class MyApplication extends Application {
    private static MyApplication instance;

    public boolean isLogin;
    public FunctionConfig functionConfig;

    private UserVo userVo;
    private List<OnLineVo> onLineVoList;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must come before any x.view() or x.image() call made by fragments and view holders.
        x.Ext.init(this);
        // The gallery picker allows at most 3 images in one multi-selection.
        functionConfig = new FunctionConfig.Builder().setMutiSelectMaxSize(3).build();
    }

    /**
     * 当前用户，未登录时为空的UserVo
     */
    public UserVo getUserVo() {
        // Created lazily, so callers get an empty user rather than null before login.
        if (userVo == null) {
            userVo = new UserVo();
        }
        return userVo;
    }

    /**
     * 保存用户，并记住账号密码以便自动登录
     */
    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
        // Mobile and password go to shared preferences for the next launch; userVo must not be
        // null here.
        SharePrefUtil.saveString(this, Config.PREF_MOBILE, userVo.getMobile());
        SharePrefUtil.saveString(this, Config.PREF_PSW, userVo.getPsw());
    }

    public void setOnLineVoList(List<OnLineVo> onLineVoList) {
        this.onLineVoList = onLineVoList;
    }
}
