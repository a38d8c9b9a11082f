/*
 * Shows an HTML page bundled in the app's assets inside a full-screen WebView with JavaScript
 * enabled.
 */
package com.welvivik.motorcade.modules.driving;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvivik.motorcade.R;

public class DrivingTest extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving);
        WebView wb= (WebView) findViewById(R.id.wb);
        wb.loadUrl("file:///android_asset/drivingHousekeeper.html");

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wb.setWebViewClient(new WebViewClient());
        wb.getSettings().setJavaScriptEnabled(true);
    }
}
