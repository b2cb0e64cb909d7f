package com.example.zibo.task.models;

/**
 * 用户，psw和meVo只在客户端保存
 */
public class UserVo {
    /**
     * mobile and psw are what MyApplication.setUserVo stores in preferences. On a fresh UserVo
     * both are null.
     */
    private int id;
    private String mobile;
    private String psw;
    private String identify;
    private String avatar;
    private MeVo meVo;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getIdentify() {
        return identify;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public MeVo getMeVo() {
        return meVo;
    }

    public void setMeVo(MeVo meVo) {
        this.meVo = meVo;
    }
}
