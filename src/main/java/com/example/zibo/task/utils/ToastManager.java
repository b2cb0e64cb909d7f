/*
 * Shows a message as a short toast on the given context.
 */
package com.example.zibo.task.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
