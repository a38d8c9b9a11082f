package com.welvivik.motorcade.modules.ni_news.wordpress.response;

import com.google.gson.annotations.SerializedName;

/**
 * WordPress get_category_index 的返回：status 为 ok 时 categories 为分类列表
 */
public class CategoryIndexResponse<T> {
    private String status;
    @SerializedName("categories")
    private T data;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
