/*
 * Shows a local HTML demo page in a web view and exposes a Java object to the page's script under
 * the name mobileAgent. The web view is built on the first onCreateView and reused when the view
 * is recreated, until onDestroy destroys it and clears the field. The hosting activity forwards
 * key presses to onKeyDown, which uses back to walk the page history before finishing the
 * activity.
 */
package com.welvivik.motorcade.modules.demo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.hybrid.BaseMobileAgent;
import com.welvivik.hybrid.XWebView;

public class DemoHybridFragment extends BaseFragment {

    private XWebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the existing web view keeps the loaded page and its history when the fragment's
        // view is recreated.
        if (mWebView == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView = new XWebView(getActivity().getApplicationContext(), null, true);
            mWebView.setLayoutParams(params);
            mWebView.addMobileAgentObject(new MyMobileAgent(), "mobileAgent");
            mWebView.loadUrl("file:///android_asset/html/demo2/demo_http3.html");
        }
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true only when back moved the web view to an earlier page; with no history it
     * finishes the activity but still returns false, as it does for every other key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                //返回上个页面
                mWebView.goBack();
                return true;
            } else {
                //退出H5界面
                getActivity().finish();
            }
        }
        return false;
    }

    private class MyMobileAgent extends BaseMobileAgent {
        /**
         * @param message 传递的消息
         */
        @JavascriptInterface
        public void startFunction(final String message) {
            alert("on java: " + message);
        }
    }
}
