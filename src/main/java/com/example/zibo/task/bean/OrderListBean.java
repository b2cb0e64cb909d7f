/*
 * Response envelope whose payload is a list of OrderVo, alongside the status code and message
 * fields.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.OrderVo;

import java.util.List;

public class OrderListBean {
    private int code;
    private String message;
    private List<OrderVo> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderVo> getDatas() {
        return datas;
    }
}
