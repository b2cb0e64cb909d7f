/*
 * Response envelope whose payload is a single UserVo, alongside the status code and message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.UserVo;

public class UserBean {
    private int code;
    private String message;
    private UserVo datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public UserVo getDatas() {
        return datas;
    }
}
