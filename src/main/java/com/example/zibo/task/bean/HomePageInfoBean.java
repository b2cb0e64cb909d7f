/*
 * Response envelope for the home page payload. HomePageFragment treats code 200 as success and
 * otherwise shows message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.HomePageInfoVo;

public class HomePageInfoBean {
    private int code;
    private String message;
    private HomePageInfoVo datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public HomePageInfoVo getDatas() {
        return datas;
    }
}
