/*
 * Loads a task web page in the inherited web view, with the user's encoded token, user id and two
 * fixed parameters in its URL. It connects the page's script agent to native handlers. A go-page
 * request is matched against PageNameConstants, and each known name opens one activity. A
 * show-error request from the page shows the inherited error view. The page is reloaded on every
 * resume, and isNotifyBackKeyDownToJs is overridden to return true.
 */
package com.welvivik.motorcade.modules.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.authentication.AuthenMainActivity;
import com.welvivik.motorcade.modules.cars.MyCarActivity;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.forum.DriverBBSActivity;
import com.welvivik.motorcade.modules.subscribe.MySubscribeListActivity;
import com.welvivik.motorcade.modules.subscribe.ServerStationListActivity;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.ErrorView;

import java.util.HashMap;

public class JifenTaskFragment extends WebviewFragment {
    private static final String TAG = "JifenTaskFragment";
    private static final String URL_JIFENTASK = "http://www.h5-service.example/ni_h5_web/hys-Integral/task.html";

    /**
     * Only the page name picks the target; the arguments map is never read. An unmatched or null
     * name falls through every branch and opens nothing.
     */
    private GoPageActionHandler goPageActionHandler1 = new GoPageActionHandler() {
        @Override
        public void onGoPage(String pageName, HashMap<String, String> argumengs) {
            if (PageNameConstants.JIFEN_STORE.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        JifenStoreActivity.class));
            } else if (PageNameConstants.JIFEN_DETAIL.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        JifenDetailActivity.class));
            } else if (PageNameConstants.FORUM.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        DriverBBSActivity.class));
            } else if (PageNameConstants.ADD_CAR.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        MyCarActivity.class));
            } else if (PageNameConstants.SERVICE_SUBSCRIBE.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        ServerStationListActivity.class));
            } else if (PageNameConstants.SERVICE_RATE.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        MySubscribeListActivity.class));
            } else if (PageNameConstants.AUTHENTICATION.equals(pageName)) {
                startActivity(new Intent(getActivity(),
                        AuthenMainActivity.class));
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, including the first, refreshes the page after the user
        // returns from any activity opened by the go-page handler.
        getWebView().reload();
    }

    @Override
    protected String onConfigURL(Bundle bundle) {
        // With no signed-in user the method returns null instead of a URL.
        if (UserInfoManager.getCurrentUserBaseInfo() == null) {
            return null;
        }
        String token = UserInfoManager.getCurrentUserBaseInfo()
                .getToken();
        token = UrlHelper.UrlEncode(token);
        // distId=1 and appType=2 are fixed. Only the token is encoded; the user id is inserted
        // unchanged.
        return String.format("%s?token=%s&userId=%s&distId=1&appType=2",
                URL_JIFENTASK, token,
                UserInfoManager.getCurrentUserBaseInfo().getUserId());
    }
    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // The handlers are set on the agent supplied by the base class, so the page's go-page and
        // show-error calls reach this fragment.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        simpleInjectJsMobileAgent.setGoPageActionHandler(
                goPageActionHandler1);
        return simpleInjectJsMobileAgent;
    }

    @Override
    protected boolean isNotifyBackKeyDownToJs() {
        return true;
    }
    @Override
    protected ErrorView onCreateErrorView() {
        // 进行样式的调整
        ErrorView errorView = super.onCreateErrorView();
        // The error view made by the base class is switched to its normal state before it is
        // returned.
        errorView.setNomalState();
        return errorView;
    }
    /**
     * The error code and text sent by the page are ignored; any such request shows the same error
     * view.
     */
    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {

        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            showErrorView();
        }

    }
}
