/*
 * Holds app-wide constants: a debug flag, intent extra keys, an action string and storage paths.
 */
package com.example.zibo.task.utils;

import android.os.Environment;

public class ConstantsValue {
    /**
     * 开启debug模式
     */
    public static final boolean DEBUG = true;

    public static final String COMMON_ACTION = "finddreams";

    public static final String INTENT_URL = "url";

    public static final String INTENT_TITLE = "title";

    /**
     * 缓存图片跟文件夹目录
     */
    private static final String IMAGE_APP_PATH_DIR = "/.finddreams/app_img/";
    private static final String APP_LOG_PATH_DIR = "/.finddreams/log/";
    private static final String IMAGE_PATH_DIR = "/.finddreams/img/";

    /**
     * Evaluated once when the class loads, by appending the image directory to the external
     * storage root path.
     */
    public static final String IMAGE_APP_PATH = Environment.getExternalStorageDirectory() + IMAGE_APP_PATH_DIR;
}
