/*
 * Response envelope that carries a url string in place of a datas payload.
 */
package com.example.zibo.task.bean;

public class IntroBean {
    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
