/*
 * Response envelope whose payload is a list of BillVo, alongside the status code and message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.BillVo;

import java.util.List;

public class BillListBean {
    private int code;
    private String message;
    private List<BillVo> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BillVo> getDatas() {
        return datas;
    }
}
