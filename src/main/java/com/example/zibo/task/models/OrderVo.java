package com.example.zibo.task.models;

/**
 * Read-only order record: id, title, add and end times as longs, price as a string, integer status
 * and times, and intro text. Unlike TaskVo it implements neither Parcelable nor Serializable, so
 * it cannot be put into a Bundle as is.
 */
public class OrderVo {
    private int id;
    private String title;
    private long addtime;
    private long endtime;
    private String price;
    private int status;
    private int times;
    private String intro;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getAddtime() {
        return addtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public int getTimes() {
        return times;
    }

    public String getIntro() {
        return intro;
    }
}
