/*
 * Checks an email's shape by regex: the whole string must match and needs at least one dot after
 * the @, so "me@example" fails.
 */
package com.example.zibo.task.utils;

public class StringUtil {
    public static boolean isEmail(String email) {
        return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
