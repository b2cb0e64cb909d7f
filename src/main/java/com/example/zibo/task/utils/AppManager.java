package com.example.zibo.task.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的Activity栈
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束栈顶（最后加入）的Activity
     */
    public void finishActivity() {
        // Must not be called on an empty stack, because lastElement then throws
        // NoSuchElementException.
        finishActivity(activityStack.lastElement());
    }

    public void finishActivity(Activity activity) {
        // Removed before finish, so the stack stops listing the activity even before its onDestroy
        // runs.
        activityStack.remove(activity);
        activity.finish();
    }
}
