package com.example.zibo.task.models;

/**
 * Carousel slide holding one image name, which callers can read or replace.
 */
public class SlideVo {
    private String imgsrc;

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }
}
