/*
 * Copies the strings of a JSON object's fixClip array into a list; a missing or non-array fixClip
 * leaves the list empty.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ClipMetaList {

    private final List<String> fixClip = new ArrayList<>();

    public ClipMetaList(JSONObject json) {
        JSONArray clips = json.optJSONArray("fixClip");
        for (int i = 0; clips != null && i < clips.length(); i++) {
            fixClip.add(clips.optString(i));
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getFixClip() {
        return fixClip;
    }
}
