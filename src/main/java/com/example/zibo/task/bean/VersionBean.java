/*
 * Response envelope whose payload is a single VersionVo, alongside the status code and message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.VersionVo;

public class VersionBean {
    private int code;
    private String message;
    private VersionVo datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public VersionVo getDatas() {
        return datas;
    }
}
