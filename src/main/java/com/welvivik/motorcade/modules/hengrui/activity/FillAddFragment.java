/*
 * Loads the local form page with the token as a query parameter and lets the page drive native
 * behaviour. onCreate stores the token from the fragment arguments. onConfigURL builds the URL
 * only when the network is connected, and otherwise shows the error view and returns null. The
 * configured mobile agent routes the page's close and error-view actions to this fragment.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.welvivik.motorcade.utils.NetUtils;

public class FillAddFragment extends WebviewFragment {

    private String baseUrl = "file:///android_asset/www/hengrui/submit_fill/index.html";
    private String token;
    /**
     * When the page sends its close action, this finishes the whole hosting activity, not just
     * this fragment.
     */
    CloseActionHandler closeActionHandler = new CloseActionHandler() {

        @Override
        public void onActionClose() {
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getArguments().getString("token");
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobileAgent = super.onConfigMobildAgentObject();
        mobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        mobileAgent.setCloseActionHandler(closeActionHandler);
        return mobileAgent;
    }

    @Override
    protected String onConfigURL(Bundle bundle) {
        String url = null;
        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
        } else {
            // For token abc this yields .../submit_fill/index.html?token=abc; a missing token is
            // concatenated as the text null.
            url = baseUrl + "?token=" + token;
            getTitlebar().setTitle("办理补牌/补证");
        }
        return url;
    }

    private class ShowErrorViewActionHandlerImpl
            implements ShowErrorViewActionHandler {
        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            showErrorView();
        }
    }
}
