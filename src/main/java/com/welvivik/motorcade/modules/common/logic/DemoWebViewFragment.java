package com.welvivik.motorcade.modules.common.logic;

import android.os.Bundle;

import com.welvivik.motorcade.modules.common.WebviewFragment;

/**
 * 功能：demo展示页面</br>
 * 包名: com.welvivik.motorcade.modules.common.logic</br>
 */

public class DemoWebViewFragment extends WebviewFragment {

    String url = "file:///android_asset/www/hengrui/carInfo/index.html";

    @Override
    protected String onConfigURL(Bundle bundle) {
        return url;
    }


}
