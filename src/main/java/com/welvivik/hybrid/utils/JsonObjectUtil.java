/*
 * Converts the text of a JSON object into a HashMap with string values, and never returns null.
 */
package com.welvivik.hybrid.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class JsonObjectUtil {

    /**
     * 把 JSON 对象文本的各个键值转成 HashMap(值取其字符串形式)；为空或不是 JSON 对象时返回空的 HashMap
     */
    public static HashMap<String, String> jsonObjectStringToHasMap(String json) {
        // The map is created first so that every exit returns a non-null map, including empty
        // input and a failed parse.
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns nested values into their string form, so {"a":1,"b":{"c":true}}
                // yields a="1" and b="{"c":true}".
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // Only the constructor can throw here, so malformed text or a non-object such as "[1]"
            // returns the still-empty map, never a partial one.
            e.printStackTrace();
        }
        return map;
    }
}
