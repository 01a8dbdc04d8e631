/*
 * Null, empty and whitespace-only strings such as "  " count as blank.
 */
package com.dormevio.zhiyue.android.utils;

public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
