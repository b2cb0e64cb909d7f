package com.example.zibo.task.models;

/**
 * Update information: a version string, a download URL, and intro text describing that release.
 */
public class VersionVo {
    private String version;
    private String downurl;
    private String intro;

    public String getVersion() {
        return version;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getIntro() {
        return intro;
    }
}
