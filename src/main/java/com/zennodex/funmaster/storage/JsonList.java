/*
 * Wraps an org.json array and hands out its elements as JsonNode.
 */
package com.zennodex.funmaster.storage;

import org.json.JSONArray;

/** A JSON array of objects. */
public final class JsonList {
    public JSONArray array;

    JsonList(JSONArray array) {
        this.array = array;
    }

    public JsonNode get(int index) {
        // optJSONObject yields null for an index out of range or for an element that is not an
        // object.
        return new JsonNode(array.optJSONObject(index));
    }
}
