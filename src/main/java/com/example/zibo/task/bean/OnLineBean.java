/*
 * Response envelope whose payload is a list of OnLineVo entries, alongside the status code and
 * message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.OnLineVo;

import java.util.List;

public class OnLineBean {
    private int code;
    private String message;
    private List<OnLineVo> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OnLineVo> getDatas() {
        return datas;
    }
}
