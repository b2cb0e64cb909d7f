/*
 * Names the app's folder on external storage and looks up a file by path.
 */
package com.example.zibo.task.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    /**
     * 应用在外部存储上的目录
     */
    public static final String ROOT = Environment.getExternalStorageDirectory() + "/zibotask";

    /**
     * 路径上的文件，不存在时为null
     */
    public static File createNewFile(String path) {
        File file = new File(path);
        // Only checks existence: nothing is created on disk, and a missing path gives null.
        return file.exists() ? file : null;
    }
}
