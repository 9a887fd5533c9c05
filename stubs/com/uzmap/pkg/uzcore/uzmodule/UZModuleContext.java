// Stand-in for the JS-bridge host's call context: the JSON params of one jsmethod_ call, and the
// JS callback that success and error answer.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {

    private final JSONObject params;

    /** What the JS callback(ret, err) received, in order: {ret, null} for success, {ret, err} for error. */
    public final List<JSONObject[]> callbacks = new ArrayList<>();

    public UZModuleContext(JSONObject params) {
        this.params = params;
    }

    public String optString(String key) {
        return params.has(key) ? params.optString(key) : null;
    }

    public int optInt(String key, int defaultValue) {
        return params.optInt(key, defaultValue);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return params.optBoolean(key, defaultValue);
    }

    public void success(JSONObject ret, boolean deleteCallback) {
        callbacks.add(new JSONObject[] {ret, null});
    }

    public void error(JSONObject ret, JSONObject err, boolean deleteCallback) {
        callbacks.add(new JSONObject[] {ret, err});
    }
}
