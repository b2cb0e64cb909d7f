/*
 * Reads device facts: the Wi-Fi MAC address as the system reports it, or "" when there is none,
 * and the screen width in pixels.
 */
package com.example.zibo.task.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceInfoUtil {
    /**
     * wifi的MAC地址，没有时为""
     */
    public static String getMacWifi(Context context) {
        // The Wi-Fi service is looked up through the application context, whatever context the
        // caller passes.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            return "";
        }
        return info.getMacAddress();
    }

    public static int getScreenWidth(Context context) {
        // Width of the display in pixels for the current configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
