package com.example.zibo.task.models;

/**
 * A time label paired with an integer count, both read-only.
 */
public class OnLineVo {
    private String time;
    private int num;

    public String getTime() {
        return time;
    }

    public int getNum() {
        return num;
    }
}
