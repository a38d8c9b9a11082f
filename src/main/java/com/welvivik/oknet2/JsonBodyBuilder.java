/*
 * Collects string pairs into a HashMap and writes them out as one flat JSON object. A later put
 * with the same key replaces the earlier value, and key order in the output is not kept.
 */
package com.welvivik.oknet2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyBuilder {
    private HashMap<String, String> data = new HashMap<>();

    public JsonBodyBuilder put(String key, String value) {
        this.data.put(key, value);
        return this;
    }

    public int size() {
        return data.size();
    }

    public String build() {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> item : data.entrySet()) {
            try {
                // On Android, a null value removes the key instead of writing it, and a null key
                // throws; that entry is then only printed and skipped.
                jsonObject.put(item.getKey(), item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject.toString();
    }
}
