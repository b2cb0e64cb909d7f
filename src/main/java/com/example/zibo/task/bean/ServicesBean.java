/*
 * Response envelope that carries a single value string instead of a datas payload.
 */
package com.example.zibo.task.bean;

public class ServicesBean {
    private int code;
    private String message;
    private String value;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}
