/*
 * Response envelope whose payload is a single MeVo, alongside the status code and message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.MeVo;

public class MeInfoBean {
    private int code;
    private String message;
    private MeVo datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public MeVo getDatas() {
        return datas;
    }
}
