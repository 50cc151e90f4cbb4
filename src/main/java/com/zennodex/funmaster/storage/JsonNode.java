/*
 * Read-only wrapper over an org.json object that gives Java null for missing or JSON-null values
 * instead of defaults.
 */
package com.zennodex.funmaster.storage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object; a missing or null key reads as null. */
public final class JsonNode {
    private final JSONObject object;

    public JsonNode(String json) throws JSONException {
        this(new JSONObject(json));
    }

    JsonNode(JSONObject object) {
        this.object = object;
    }

    public JsonList getList(String key) {
        JSONArray array = object.optJSONArray(key);
        return array != null ? new JsonList(array) : null;
    }

    public String getString(String key) {
        // isNull is true both for an absent key and for JSON null, so optString's empty-string
        // default is never returned for either.
        return object.isNull(key) ? null : object.optString(key);
    }

    public Integer getInt(String key) {
        // Returning Integer lets a missing value be told apart from 0; a value that is not numeric
        // still reads as optInt's 0.
        return object.isNull(key) ? null : Integer.valueOf(object.optInt(key));
    }
}
