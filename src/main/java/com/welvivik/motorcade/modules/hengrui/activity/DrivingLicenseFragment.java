/*
 * List page that loads its bundled page with the "token" argument on every onResume. It therefore
 * reloads when the user returns from DrivingLicenseAddActivity, which its title-bar add button
 * opens with the same token. onConfigURL sets up the title bar when online or shows the error view
 * when offline, and always returns null.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.welvivik.motorcade.R;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.welvivik.motorcade.utils.NetUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class DrivingLicenseFragment extends WebviewFragment {
    private String baseUrl = "file:///android_asset/www/hengrui/DrivingLicense/DrivingLicense.html";
    private String token;
    /**
     * Separate from the base class's private url field; onResume loads this one.
     */
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getArguments().getString("token");

        url = baseUrl + "?token=" + token;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, including the first, which comes after onCreateView has created
        // the web view.
        getWebView().loadUrl(url);
        LogUtil.i("InsuranceFragment", "刷新页面");
    }

    @Override
    protected String onConfigURL(Bundle bundle) {

        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
        } else {
            getTitlebar().setTitle("行驶证年审");
            //设置标题栏右侧按钮
            getTitlebar().setRightImageButton(R.drawable.ic_add1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), DrivingLicenseAddActivity.class);
                    intent.putExtra("token", token);
                    startActivity(intent);
                }
            });
            LogUtil.i("insuranceFragment", "onConfigURL");
        }

        // Null keeps the base class from loading anything unless a "url" argument is present.
        return null;
    }
}
