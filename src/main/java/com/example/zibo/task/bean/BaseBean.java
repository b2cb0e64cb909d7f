/*
 * Response envelope with a status code, a message, and a payload kept as a raw string.
 */
package com.example.zibo.task.bean;

public class BaseBean {
    private int code;
    private String message;
    private String datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDatas() {
        return datas;
    }
}
