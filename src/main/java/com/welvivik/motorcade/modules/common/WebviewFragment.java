/*
 * Generic web container that reuses the hengrui WebviewFragment but reconfigures the injected JS
 * agent. Requests to open a new window launch another WebviewActivity in this module.
 */
package com.welvivik.motorcade.modules.common;

import android.content.Intent;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;

/**
 * 通用webview容器：arguments 中 url 为要加载的地址，title 为标题栏文字。
 * 与挂靠服务的 WebviewFragment 相同，只是新窗口在本模块的 WebviewActivity 中打开，也不记挂靠服务的友盟事件
 */
public class WebviewFragment extends com.welvivik.motorcade.modules.hengrui.WebviewFragment {

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // The parent configuration is kept and only the new-window handler is replaced, so the
        // agent's other behaviour stays the same.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url, String title) {
                LogUtil.i("webviewFragment", " opennewWindow" + title);
                // Opens each new window as a fresh WebviewActivity with the page's url and title
                // as extras; those become the next fragment's arguments, so windows can nest.
                startActivity(new Intent(getContext(), WebviewActivity.class).putExtra("url", url).putExtra("title", title));
            }
        });
        return simpleInjectJsMobileAgent;
    }
}
