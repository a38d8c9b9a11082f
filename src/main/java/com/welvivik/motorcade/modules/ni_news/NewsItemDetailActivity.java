/*
 * Adds a WebView built in code to container1 and renders the news item from the intent as a small
 * HTML page: an escaped title and date followed by the post's own HTML. The WebView is destroyed
 * together with the activity.
 */
package com.welvivik.motorcade.modules.ni_news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.TitlebarActivity;
import com.welvivik.motorcade.modules.ni_news.wordpress.NewsItem;

/**
 * 资讯详情：显示 intent 中 news 的标题、日期与正文
 */
public class NewsItemDetailActivity extends TitlebarActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarView().setTitle("资讯详情");
        webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.container1)).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NewsItem newsItem = (NewsItem) getIntent().getSerializableExtra("news");
        // Without a news extra the page stays blank.
        if (newsItem != null) {
            // Title and date are HTML-escaped, and String.valueOf turns null into the text null;
            // the content goes in unescaped because it is already HTML.
            String html = String.format("<h3>%s</h3><p>%s</p>%s", TextUtils.htmlEncode(String.valueOf(newsItem.getTitle())),
                    TextUtils.htmlEncode(String.valueOf(newsItem.getDate())), newsItem.getContent());
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView created in onCreate.
        webView.destroy();
        super.onDestroy();
    }
}
