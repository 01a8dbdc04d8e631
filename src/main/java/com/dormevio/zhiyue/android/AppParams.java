/*
 * Groups the app-type and navigation-style enums that BuildParam parses from JSON by constant
 * name.
 */
package com.dormevio.zhiyue.android;

public class AppParams {

    public enum AppType { GENERAL, MEDIA, VIP }

    public enum NavType { NONE, SLIDE, FIX }
}
