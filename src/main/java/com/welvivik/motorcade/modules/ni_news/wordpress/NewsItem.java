/*
 * Read-only WordPress post. Title and date are plain text, and the content is HTML that
 * NewsItemDetailActivity inserts unescaped.
 */
package com.welvivik.motorcade.modules.ni_news.wordpress;

import java.io.Serializable;

/**
 * 一条资讯（WordPress 文章）：标题、日期、缩略图、正文(HTML)
 */
public class NewsItem implements Serializable {
    private String title;
    private String date;
    private String thumbnail;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getContent() {
        return content;
    }
}
