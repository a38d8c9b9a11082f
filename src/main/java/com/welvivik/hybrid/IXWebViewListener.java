/*
 * Callbacks for page events: a title is received, a load fails, a page starts or a page finishes.
 */
package com.welvivik.hybrid;

public interface IXWebViewListener {
    void onReceiveTitle(String title);
    void onReceiveError(int errorCode, String description, String failingUrl);
    void onPageStarted(String url);
    void onPageFinished(String url);
}
