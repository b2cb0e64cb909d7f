/*
 * Response envelope whose payload is a list of TaskVo, alongside the status code and message
 * fields.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.TaskVo;

import java.util.List;

public class TaskListBean {
    private int code;
    private String message;
    private List<TaskVo> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<TaskVo> getDatas() {
        return datas;
    }
}
