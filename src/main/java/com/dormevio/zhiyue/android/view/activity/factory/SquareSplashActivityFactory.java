/*
 * Reads the app id that launchers put under the appId extra; an intent without that extra gives
 * null.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Intent;

public class SquareSplashActivityFactory {

    public static final String APP_ID = "appId";

    public static String getAppId(Intent intent) {
        return intent.getStringExtra(APP_ID);
    }
}
