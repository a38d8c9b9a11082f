/*
 * Request that carries a raw string body and its media type. The three-argument constructor
 * defaults to JSON in UTF-8, and the four-argument one parses a type supplied by the caller. Both
 * pass null as the second argument to CommonRequest.
 */
package com.welvivik.oknet2;

import okhttp3.MediaType;

/**
 * 用于处理String类型的body
 */
public class BodyStringRequest extends CommonRequest {

    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");

    private String bodyString;

    private MediaType mimeType;

    public BodyStringRequest(String url, String bodyString, CommonCallback<?> callback) {
        super(url, null, callback);
        this.bodyString = bodyString;
        this.mimeType = MEDIA_JSON;
    }

    public BodyStringRequest(String url, String mimeType, String bodyString, CommonCallback<?> callback) {
        super(url, null, callback);
        this.bodyString = bodyString;
        // OkHttp's MediaType.parse returns null for a string it cannot parse, so getMediaType can
        // then return null.
        this.mimeType = MediaType.parse(mimeType);
    }

    public MediaType getMediaType() {
        return mimeType;
    }

    public String getBodyString() {
        return bodyString;
    }
}
