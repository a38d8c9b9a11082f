/*
 * Builds a GET URL by appending encoded key=value pairs to a base URL, keeping the order the keys
 * were first put.
 */
package com.welvivik.oknet2;

import com.welvivik.motorcade.utils.UrlHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拼接 GET 请求的地址与参数
 */
public class QueryParameterBuilder {
    private String url;
    /**
     * Putting a key again replaces its value but keeps its first position.
     */
    private Map<String, String> params = new LinkedHashMap<>();

    public QueryParameterBuilder URL(String url) {
        this.url = url;
        return this;
    }

    public QueryParameterBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String build() {
        // URL() must be called before build(), because a null url fails here.
        StringBuilder sb = new StringBuilder(url);
        // The first pair gets '?' unless the base already has one. For example, base "a?x=1"
        // continues with '&'. With no params the URL comes back unchanged.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> item : params.entrySet()) {
            sb.append(separator).append(UrlHelper.UrlEncode(item.getKey())).append('=').append(UrlHelper.UrlEncode(item.getValue()));
            separator = '&';
        }
        return sb.toString();
    }
}
