/*
 * Response envelope whose payload is a single OrderVo, alongside the status code and message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.OrderVo;

public class OrderInfoBean {
    private int code;
    private String message;
    private OrderVo datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OrderVo getDatas() {
        return datas;
    }
}
