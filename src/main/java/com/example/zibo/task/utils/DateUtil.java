/*
 * Formats the current time as a full date-time string and turns a millisecond span into hours,
 * minutes and seconds text.
 */
package com.example.zibo.task.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String getCurrentDateStr() {
        // A new formatter is built on each call and uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * 毫秒转为"x小时x分钟x秒"
     *
     * @param isWhole  为0的单位也显示
     * @param isFormat 数字补足两位
     */
    public static String millisToStringMiddle(long millis, boolean isWhole, boolean isFormat) {
        long seconds = millis / 1000;
        // Leftover milliseconds are dropped and hours are not wrapped at 24, e.g. 3725000 ms gives
        // 3725 s and {1, 2, 5}.
        long[] values = {seconds / 3600, seconds % 3600 / 60, seconds % 60};
        String[] units = {"小时", "分钟", "秒"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // With isWhole false zero units are skipped, so 65000 ms gives "1分钟5秒", or "01分钟05秒"
            // with isFormat, and 0 ms gives "".
            if (isWhole || values[i] > 0) {
                sb.append(isFormat ? String.format("%02d", values[i]) : String.valueOf(values[i])).append(units[i]);
            }
        }
        return sb.toString();
    }
}
