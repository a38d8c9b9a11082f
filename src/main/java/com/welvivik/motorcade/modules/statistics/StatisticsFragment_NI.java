/*
 * Loads one fixed external page in the shared WebView fragment, whatever bundle is passed in.
 */
package com.welvivik.motorcade.modules.statistics;

import android.os.Bundle;

import com.welvivik.motorcade.modules.common.WebviewFragment;

public class StatisticsFragment_NI extends WebviewFragment{

    private String url;
    @Override
    protected String onConfigURL(Bundle bundle) {
        return "http://www.baidu.com";
    }

}
