package com.example.zibo.task.models;

/**
 * A single notice entry that holds only its text value.
 */
public class NoticeVo {
    private String value;

    public String getValue() {
        return value;
    }
}
