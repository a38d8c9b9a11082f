/*
 * Web form page. onCreate reads the "token" argument, and onConfigURL, called later from
 * onCreateView, either shows the error view when offline or sets the title and returns the bundled
 * page with the token as its query. Its bridge also shows the error view on request, and it
 * replaces the base close handler with one that only finishes the activity.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.welvivik.motorcade.utils.NetUtils;

public class DrivingLicenseAddFragment extends WebviewFragment {
    private String baseUrl = "file:///android_asset/www/hengrui/submit_driving_license/index.html";
    private String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so token is set by the time onConfigURL builds the address.
        token = getArguments().getString("token");
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        simpleInjectJsMobileAgent.setCloseActionHandler(closeActionHandler);
        return simpleInjectJsMobileAgent;
    }
    CloseActionHandler closeActionHandler=new CloseActionHandler() {
        @Override
        public void onActionClose() {
            getActivity().finish();
        }
    };

    @Override
    protected String onConfigURL(Bundle bundle) {
        String url = null;
        if (!NetUtils.isConnected(getActivity())) {
            // rootView already exists when onConfigURL runs, so the posted error view appears.
            // Returning null leaves the "url" argument, if any, to decide the page.
            showErrorView();
        } else {
            getTitlebar().setTitle("办理行驶证年审");
            // Example: token "abc" gives the bundled index page followed by ?token=abc.
            url = baseUrl + "?token=" + token;
        }
        return url;
    }

    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {
        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            showErrorView();
        }
    }
}
