/*
 * Shows a fixed portal page in a web view fragment and adjusts the JavaScript bridge agent that
 * the base class builds. When the page asks to open a new window, the fragment logs an analytics
 * event and starts a separate WebviewActivity with that link. When the page asks for an error
 * view, the fragment shows its own error view, which is put into its normal state as it is
 * created.
 */
package com.welvivik.motorcade.modules.recommend;

import android.content.Intent;
import android.os.Bundle;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.common.WebviewActivity;
import com.welvivik.motorcade.modules.common.WebviewFragment_titlebar2;
import com.welvivik.motorcade.widget.ErrorView;

public class RecommendFragment extends WebviewFragment_titlebar2 {
    /**
     * Returned for every load, whether or not there is saved state.
     */
    private static final String URL_recommend="https://www.portal.example/ni_h5_web";


    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        return URL_recommend;
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // The base agent is reused so its other handlers stay in place, and only these two are
        // replaced.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        simpleInjectJsMobileAgent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url, String title) {
                UmengAgent.onEvent(getActivity(), "recommend_details");
                // The title passed by the page is not used, and the new screen always gets this
                // fixed caption.
                startActivity(new Intent(getContext(), WebviewActivity.class).putExtra("url", url).putExtra("title", "新闻资讯"));
            }
        });

        return simpleInjectJsMobileAgent;
    }

    @Override
    protected ErrorView onCreateErrorView() {
        ErrorView errorView = super.onCreateErrorView();
        errorView.setNomalState();
        return errorView;
    }

    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {

        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            // The page's error code and text are ignored, so every error shows the same view.
            showErrorView();
        }
    }

}
