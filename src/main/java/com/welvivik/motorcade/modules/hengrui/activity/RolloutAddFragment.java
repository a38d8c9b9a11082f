/*
 * Hosts the bundled vehicle roll-out submission page in a WebviewFragment and passes the caller's
 * token to it as a query parameter. onCreate reads the token from the fragment arguments, and
 * onConfigURL builds the page URL from it. onConfigMobildAgentObject connects two page actions: a
 * request to show the error view calls showErrorView, and a close request finishes the host
 * activity.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.welvivik.motorcade.utils.NetUtils;

public class RolloutAddFragment extends WebviewFragment {
    private String token;
    private String baseUrl = "file:///android_asset/www/hengrui/submit_car_rollout/index.html";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be given an arguments
        // bundle before onCreate; a missing "token" key leaves token null.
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
    protected String onConfigURL(Bundle savedInstanceState) {
        String url = null;
        // When offline, the error view is shown and null is returned in place of a URL, and the
        // title stays unset.
        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
        } else {
            // For example, token "abc" gives ".../submit_car_rollout/index.html?token=abc"; the
            // token is appended unencoded, and a null token becomes the literal text "null".
            url = baseUrl + "?token=" + token;
            getTitlebar().setTitle("办理车辆转出");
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
            // A close request from the page ends the whole host activity, not just this fragment.
            getActivity().finish();
        }
    };
}
