/*
 * Shows a picker page whose URL and title arrive as fragment arguments, and sends the page's
 * selection back over the event bus. onCreate reads "url" and "title", and onConfigURL loads that
 * URL unless the device is offline. The set-result action parses the page's JSON result and posts
 * a TransferChoiceEvent carrying its "url" field, which TransferAddFragment then loads into its
 * own web view. A close request from the page finishes the host activity.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.SetResultActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.welvivik.motorcade.modules.hengrui.beans.TransferChoiceEvent;
import com.welvivik.motorcade.utils.NetUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;

import org.json.JSONObject;

public class TransferChoiceFragment extends WebviewFragment {
    private String baseUrl = "file:///android_asset/www/hengrui/submit_transfer/index.html";
    private String url;
    private String title;
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is dereferenced directly, so it must be present.
        Bundle arguments = getArguments();
        url = arguments.getString("url");
        // The "title" is absent when TransferAddFragment received a page name it does not match,
        // and it is null here in that case.
        title = arguments.getString("title");
        LogUtil.i("TransferChoiceFragment", "url : " + url);
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobileAgent = super.onConfigMobildAgentObject();
        mobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        mobileAgent.setCloseActionHandler(closeActionHandler);
        // Pass the URL chosen on this page back to the add page
        mobileAgent.setResultActionHandler(new SetResultActionHandler() {
            @Override
            public void onActionSetResult(String result) {
                LogUtil.i("TransferChoiceFragment", "onActionSetResult : " + result);
                // For example, the result {"url":"x"} posts an event whose url is "x". Empty text,
                // JSON without "url", or text that does not parse posts nothing, and a parse error
                // is only printed.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("url")) {
                            String url = jsonObject.getString("url");
                            TransferChoiceEvent transferAddEvent = new TransferChoiceEvent();
                            transferAddEvent.url = url;
                            // Posting does not finish this activity; the page's close action does
                            // that.
                            EventBusManager.post(transferAddEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return mobileAgent;
    }

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        String url = null;
        // When offline, the error view is shown and null is returned, so neither the title nor the
        // URL is applied.
        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
        } else {
            getTitlebar().setTitle(title);
            // The argument URL is used exactly as received, with no token appended.
            url = this.url;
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
            // Closing ends the picker activity and returns to the add screen below it.
            getActivity().finish();
        }
    };

}
