/*
 * Hosts the transfer submission page and works with TransferChoiceActivity so the user can pick a
 * new owner or a vehicle. The page's go-page action opens TransferChoiceActivity with the URL it
 * supplies and a title chosen by page name. When the picker posts a TransferChoiceEvent, onEvent
 * loads the returned URL into this fragment's web view. The fragment is registered on the event
 * bus from onCreate until onDestroy, so the event still reaches it while the picker activity is in
 * front.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.welvivik.motorcade.modules.hengrui.beans.TransferChoiceEvent;
import com.welvivik.motorcade.utils.NetUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransferAddFragment extends WebviewFragment {
    private String token;
    private String baseUrl = "file:///android_asset/www/hengrui/submit_transfer/index.html";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so an arguments bundle must be set; a missing
        // "token" leaves token null.
        token = getArguments().getString("token");
        // Registering here and unregistering in onDestroy keeps the subscription alive for the
        // whole time the picker sits on top of this screen.
        EventBusManager.register(this);
    }


    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobileAgent = super.onConfigMobildAgentObject();
        mobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        mobileAgent.setGoPageActionHandler(goPageActionHandler);
        mobileAgent.setCloseActionHandler(closeActionHandler);
        return mobileAgent;
    }

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        String url = null;
        // When offline, the error view is shown and null is returned, so the title is not set.
        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
        } else {
            // For example, token "abc" gives ".../submit_transfer/index.html?token=abc"; the token
            // is not encoded, and null becomes "null".
            url = baseUrl + "?token=" + token;
            getTitlebar().setTitle("添加车辆过户");
        }

        return url;
    }

    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {
        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            showErrorView();
        }
    }

    CloseActionHandler closeActionHandler = new CloseActionHandler() {
        @Override
        public void onActionClose() {
            // A close request from the page finishes the host activity, not just this fragment.
            getActivity().finish();
        }
    };

    GoPageActionHandler goPageActionHandler = new GoPageActionHandler() {
        @Override
        public void onGoPage(String pagename, HashMap<String, String> params) {
            LogUtil.i("TransferAddFragment", "goPageActionHandler");
            // A non-empty page name and a params map that contains "url" are both needed;
            // otherwise nothing is opened.
            if (!TextUtils.isEmpty(pagename) && params != null) {
                if (params.containsKey("url")) {
                    String url = params.get("url");
                    Intent intent = new Intent(getActivity(), TransferChoiceActivity.class);
                    intent.putExtra("url", url);
                    // For example, "xuanze_chezhu" gets the new-owner title and "xuanze_cheliang"
                    // gets the vehicle title. Any other name still opens the picker but with no
                    // "title" extra, so TransferChoiceFragment reads a null title.
                    if (pagename.equals("xuanze_chezhu")) {
                        intent.putExtra("title", "选择新车主");
                    } else if (pagename.equals("xuanze_cheliang")) {
                        intent.putExtra("title", "选择过户车辆");
                    }
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy ends event delivery once this fragment is destroyed.
        EventBusManager.unregister(this);
    }

    /**
     * Receives the picker's result on the main thread, the thread the web view calls here need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransferChoiceEvent transferChoiceEvent) {
        if (transferChoiceEvent != null) {
            // A null event, or a null or empty URL, is ignored.
            if (!TextUtils.isEmpty(transferChoiceEvent.url)) {
                // The load runs after a 100 ms delay instead of at once.
                getWebView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWebView().loadUrl(transferChoiceEvent.url);
                    }
                }, 100);
            }
        }
    }
}
