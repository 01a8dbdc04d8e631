/*
 * Holds the current ZhiyueModel and answers app-type and navigation questions from the build
 * parameters it has loaded.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;

import com.dormevio.zhiyue.android.AppParams.AppType;
import com.dormevio.zhiyue.android.AppParams.NavType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class ZhiyueApplication extends Application {

    private ZhiyueModel zhiyueModel;

    /**
     * A null or blank appId such as "  " falls back to defaultAppId; each call replaces the model
     * and drops its loaded state.
     */
    public void reset2App(String appId, String defaultAppId) {
        zhiyueModel = new ZhiyueModel(this, StringUtils.isBlank(appId) ? defaultAppId : appId);
    }

    public String getDefaultAppId() {
        return getPackageName();
    }

    public ZhiyueModel getZhiyueModel() {
        return zhiyueModel;
    }

    /**
     * This and the navigation getters below need build parameters already loaded into the model;
     * otherwise getBuildParam returns null and the call throws NullPointerException.
     */
    public AppType getAppType() {
        return zhiyueModel.getBuildParam().getAppType();
    }

    public NavType getNavType() {
        return zhiyueModel.getBuildParam().getNavType();
    }

    public boolean isNav() {
        return getNavType() != NavType.NONE;
    }

    public boolean isFixNav() {
        return getNavType() == NavType.FIX;
    }
}
