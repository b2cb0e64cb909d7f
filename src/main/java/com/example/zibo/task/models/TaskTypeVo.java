package com.example.zibo.task.models;

/**
 * A task category: an integer id and a display title.
 */
public class TaskTypeVo {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
