/*
 * Wraps a build-parameter JSON object and reads each field on demand, falling back to defaults
 * when a field is missing.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.AppParams.AppType;
import com.dormevio.zhiyue.android.AppParams.NavType;

import org.json.JSONObject;

public class BuildParam {

    private final JSONObject json;

    public BuildParam(JSONObject json) {
        this.json = json;
    }

    public String getSplash() {
        return json.optString("splash", null);
    }

    public String getCover5() {
        return json.optString("cover5", null);
    }

    public AppType getAppType() {
        // A name that matches no AppType constant exactly makes valueOf throw
        // IllegalArgumentException; getNavType behaves the same way.
        return AppType.valueOf(json.optString("appType", "GENERAL"));
    }

    public NavType getNavType() {
        return NavType.valueOf(json.optString("navType", "NONE"));
    }
}
