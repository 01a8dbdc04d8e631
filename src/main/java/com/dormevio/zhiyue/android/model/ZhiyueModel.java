/*
 * Loads an app's build parameters and clip list as JSON, from its server or from a per-app
 * SharedPreferences cache, and keeps the last parsed result of each in memory. Both loaders go
 * through load, and getBuildParam and getAppClips stay null until a loader has returned non-null.
 */
package com.dormevio.zhiyue.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevio.zhiyue.android.api.io.net.ZhiyueUrl;
import com.dormevio.zhiyue.android.api.model.meta.BuildParam;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ZhiyueModel {

    private final String appId;
    private final SharedPreferences store;
    private BuildParam buildParam;
    private ClipMetaList appClips;

    public ZhiyueModel(Context context, String appId) {
        this.appId = appId;
        // The preferences file is named after appId, so each app keeps its own cache and user
        // entry.
        store = context.getSharedPreferences(appId, Context.MODE_PRIVATE);
    }

    public BuildParam loadBuildParam(ExcuteType type) throws Exception {
        JSONObject json = load(type, "buildParam", ZhiyueUrl.getBuildParamUrl(appId));
        return json == null ? null : (buildParam = new BuildParam(json));
    }

    public BuildParam getLocalBuildParam() throws Exception {
        return loadBuildParam(ExcuteType.LOCAL);
    }

    public ClipMetaList queryAppClips(ExcuteType type, boolean nav, boolean fixNav) throws Exception {
        // The cache key ignores nav and fixNav, so a fetch with one pair of flags overwrites what
        // another pair stored.
        JSONObject json = load(type, "appClips", ZhiyueUrl.getAppClipsUrl(appId, nav, fixNav));
        return json == null ? null : (appClips = new ClipMetaList(json));
    }

    public BuildParam getBuildParam() {
        return buildParam;
    }

    public ClipMetaList getAppClips() {
        return appClips;
    }

    public String getUser() {
        return store.getString("user", null);
    }

    // REMOTE caches the answer or throws; REMOTE_FIRST falls back to the cache.
    private JSONObject load(ExcuteType type, String key, String url) throws Exception {
        if (type != ExcuteType.LOCAL) {
            try (InputStream in = new URL(url).openStream()) {
                // The body is cached before it is parsed, so text that is not JSON still replaces
                // the cache, and the parse below throws JSONException.
                store.edit().putString(key, new String(in.readAllBytes(), "UTF-8")).commit();
            } catch (IOException e) {
                if (type == ExcuteType.REMOTE) {
                    throw e;
                }
            }
        }
        // LOCAL, or a REMOTE_FIRST whose fetch failed, returns the older cached text, or null if
        // none was ever stored.
        String text = store.getString(key, null);
        return text == null ? null : new JSONObject(text);
    }
}
