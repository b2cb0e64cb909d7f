/*
 * Response envelope whose payload is a single TaskVo, alongside the status code and message.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.TaskVo;

public class TaskInfoBean {
    private int code;
    private String message;
    private TaskVo datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public TaskVo getDatas() {
        return datas;
    }
}
