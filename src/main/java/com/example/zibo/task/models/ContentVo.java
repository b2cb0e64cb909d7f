/*
 * One task step: intro text plus image names. Serializable so that TaskVo can write the step list
 * into a Parcel.
 */
package com.example.zibo.task.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务步骤
 */
public class ContentVo implements Serializable {
    private String intro;
    private ArrayList<String> imgsrc;

    public String getIntro() {
        return intro;
    }

    public ArrayList<String> getImgsrc() {
        return imgsrc;
    }
}
