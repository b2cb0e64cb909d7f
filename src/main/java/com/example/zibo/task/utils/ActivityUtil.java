package com.example.zibo.task.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity by class from any context, optionally adding a Bundle's entries as extras on
 * the Intent.
 */
public class ActivityUtil {
    public static void goToActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void goToActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
