/*
 * Holds the fields as received without checking them; compare status with ok before reading posts,
 * and use pages to limit paging.
 */
package com.welvivik.motorcade.modules.ni_news.wordpress.response;

import com.welvivik.motorcade.modules.ni_news.wordpress.NewsItem;

import java.util.List;

/**
 * WordPress get_category_posts 的返回：status 为 ok 时 posts 为这一页的文章，pages 为总页数
 */
public class CategoryPostResponse {
    private String status;
    private int pages;
    private List<NewsItem> posts;

    public String getStatus() {
        return status;
    }

    public int getPages() {
        return pages;
    }

    public List<NewsItem> getPosts() {
        return posts;
    }
}
