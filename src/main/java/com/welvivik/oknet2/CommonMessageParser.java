/*
 * Parses a JSON response envelope into a CommonMessage. The code comes from the first non-empty of
 * resultCode, code and status and must be an integer; otherwise a JSONException is thrown. message
 * and data default to empty strings, and null input returns null.
 */
package com.welvivik.oknet2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMessageParser {
    private static final String TAG = CommonMessageParser.class.getSimpleName();

    public static CommonMessage parse(String result) throws JSONException {
        CommonMessage res = null;
        if (result == null) {
            return null;
        } else {
            JSONObject json = new JSONObject(result);
            // optString returns "" for a missing key, which drives the fallback chain. For
            // example, {"status":"200","message":"ok"} gives code 200, message "ok" and data "".
            String code = json.optString("resultCode");
            if (TextUtils.isEmpty(code)) {
                code = json.optString("code");
            }
            if (TextUtils.isEmpty(code)) {
                code = json.optString("status");
            }
            String errmsg = json.optString("message");

            String data = "";
            if (json.has("data")) {
                // A nested object or array is kept as its JSON text, so it can be parsed later
                // into the caller's type.
                data = json.optString("data");
            }
            res = new CommonMessage();
            if (TextUtils.isEmpty(code)) {
                throw new JSONException("远程服务意外的返回内容：code = 空");
            }
            try {
                // A non-numeric code such as "abc" becomes a JSONException whose message includes
                // the bad value.
                res.code = Integer.parseInt(code);
            } catch (NumberFormatException e) {
                throw new JSONException("远程服务意外的返回内容：code = " + code);
            }
            if (errmsg == null)
                errmsg = "";

            res.message = errmsg;
            if (data == null)
                data = "";
            res.data = data;

        }
        return res;
    }
}
