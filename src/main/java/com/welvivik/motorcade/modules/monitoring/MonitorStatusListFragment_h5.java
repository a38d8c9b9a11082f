/*
 * Loads a bundled local HTML page into the web view for the car passed in the arguments.
 * onConfigURL returns null when the device is offline, after showing the error view, or when no
 * current user info exists; otherwise it returns the page URL with the user token and carId added
 * as query parameters.
 */
package com.welvivik.motorcade.modules.monitoring;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.utils.NetUtils;

public class MonitorStatusListFragment_h5 extends WebviewFragment {

    private final static String URL = "file:///android_asset/www/carStatus/carsStatus.html";

    private String carId, carNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        carId = b.getString("carId");
        carNumber = b.getString("carNumber");
    }

    @Override
    protected String onConfigURL(Bundle bundle) {

        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
            return null;
        }

        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
            // With token "abc" and carId "7", this gives the asset URL followed by
            // "?token=abc&carId=7".
            return String.format("%s?token=%s&carId=%s", URL, token, carId);
        }

        return null;
    }
}
