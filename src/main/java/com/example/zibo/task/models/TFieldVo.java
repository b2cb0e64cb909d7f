/*
 * Describes one field a user submits for a task. Serializable so it travels inside TaskVo's
 * parcel.
 */
package com.example.zibo.task.models;

import java.io.Serializable;

/**
 * 提交字段，ftype 1 文字，其他为图片
 */
public class TFieldVo implements Serializable {
    private int id;
    private String name;
    private int ftype;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFtype() {
        return ftype;
    }
}
