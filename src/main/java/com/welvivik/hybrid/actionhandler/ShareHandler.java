/*
 * Callback for web share requests with title, content, link and image URL.
 */
package com.welvivik.hybrid.actionhandler;

/**
 * 网页请求分享(action: share)
 */
public interface ShareHandler {
    void onActionShare(String title, String content, String url, String imageUrl);
}
