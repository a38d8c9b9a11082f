/*
 * WordPress category with a numeric id and a title; read-only and Serializable.
 */
package com.welvivik.motorcade.modules.ni_news.wordpress;

import java.io.Serializable;

/**
 * 资讯分类（WordPress 分类）
 */
public class Category implements Serializable {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
