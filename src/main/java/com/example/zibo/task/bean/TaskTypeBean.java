/*
 * Response envelope whose payload is a list of TaskTypeVo categories, alongside the status code
 * and message fields.
 */
package com.example.zibo.task.bean;

import com.example.zibo.task.models.TaskTypeVo;

import java.util.List;

public class TaskTypeBean {
    private int code;
    private String message;
    private List<TaskTypeVo> datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<TaskTypeVo> getDatas() {
        return datas;
    }
}
