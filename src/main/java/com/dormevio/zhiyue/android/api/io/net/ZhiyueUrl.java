/*
 * Builds server URLs from the zhiyue.host property, which is read on each call.
 */
package com.dormevio.zhiyue.android.api.io.net;

public class ZhiyueUrl {

    private static String host() {
        return System.getProperty("zhiyue.host", "http://localhost:8080/");
    }

    public static String getBuildParamUrl(String appId) {
        return host() + appId + "/build_param.json";
    }

    /**
     * The host must end in a slash because paths are appended directly; e.g. appId general, nav
     * true, fixNav false gives host + general/clips.json?nav=true&fixNav=false.
     */
    public static String getAppClipsUrl(String appId, boolean nav, boolean fixNav) {
        return host() + appId + "/clips.json?nav=" + nav + "&fixNav=" + fixNav;
    }

    public static String genImageUrl0(String image) {
        return host() + image;
    }
}
