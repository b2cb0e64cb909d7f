// Stand-in for the push service SDK: it only reports resume and pause to the log (tag JPush).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void onResume(Context context) {
        Log.i("JPush", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i("JPush", "onPause " + context.getClass().getSimpleName());
    }
}
