/*
 * URL helpers for UTF-8 form encoding of values and for redirecting request URLs to a server named
 * by a system property.
 */
package com.welvivik.motorcade.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.HttpUrl;

public class UrlHelper {
    /**
     * 指向服务器的设置：Java 系统属性 app.server（如 http://127.0.0.1:8080）
     */
    public static final String SERVER_PROPERTY = "app.server";

    public static String UrlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns a space into + and & into %26, so "a b&c" becomes "a+b%26c". A
            // null value becomes an empty string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 设置了 app.server 时，把请求发往该地址，保留路径和参数；未设置时原样返回
     */
    public static String toServer(String url) {
        // When the property is unset, its default is empty and does not parse, so url comes back
        // untouched. The same happens for an unparsable url.
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_PROPERTY, ""));
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        if (server == null || target == null) {
            return url;
        }
        // Only the scheme, host and port are swapped; the path, query and fragment stay. A server
        // given without an explicit port contributes its scheme's default port.
        return target.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }
}
