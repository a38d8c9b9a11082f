/*
 * Shows the list page for this section, with an add button that opens FillAddActivity using the
 * same token. The URL is built once in onCreate and reloaded on every onResume, so the page is
 * fetched again after returning from the add screen. onConfigURL only sets up the titlebar, or
 * shows the error view when offline.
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

public class FillFragment extends WebviewFragment {
    private String baseUrl = "file:///android_asset/www/hengrui/Fill/Fill.html";
    private String token;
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
        getWebView().loadUrl(url);
        LogUtil.i("InsuranceFragment","刷新页面");
    }

    // The page itself is loaded in onResume, so no URL is returned here.
    @Override
    protected String onConfigURL(Bundle bundle) {
        if (!NetUtils.isConnected(getActivity())) {
            showErrorView();
        } else {
            getTitlebar().setTitle("补牌/补证");
            getTitlebar().setRightImageButton(R.drawable.ic_add1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FillAddActivity.class);
                    // Uses the same "token" key that FillAddFragment reads from its arguments, so
                    // the add screen gets this fragment's token.
                    intent.putExtra("token", token);
                    startActivity(intent);
                }
            });
            LogUtil.i("insuranceFragment", "onConfigURL");
        }
        return null;
    }
}
