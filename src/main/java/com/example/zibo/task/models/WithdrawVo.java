package com.example.zibo.task.models;

/**
 * A title paired with a URL string, both read-only.
 */
public class WithdrawVo {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
