/*
 * Shows a web page under a title bar inside a fragment. It builds a vertical layout once and loads
 * a URL taken from the arguments or a subclass override after a short delay. A bridge object
 * registered as mobileAgent lets the page open new windows, report analytics events and answer
 * calls back into the app. Load errors swap the web view for an error view whose button reloads
 * the same URL. Back presses either step through web history, finish the activity, or first ask
 * the page's onBackKeyDown handler through MyBackkeydownHelper.
 */
package com.welvivik.motorcade.modules.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;
import com.welvivik.motorcade.framework.base.OnKeyDownAble;
import com.welvivik.motorcade.framework.base.TitlebarFragment;
import com.welvivik.motorcade.modules.message.MessageSettingActivity;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.ErrorView;
import com.welvivik.motorcade.widget.TitleBarView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Subclasses customise it through the protected hooks onInitData, onConfigURL,
 * onConfigMobildAgentObject, onInitWebviewListener and isNotifyBackKeyDownToJs.
 */
public class WebviewFragment_titlebar2 extends TitlebarFragment implements OnKeyDownAble {
    private static final String TAG = WebviewFragment_titlebar2.class.getSimpleName();
    private XWebView mWebView;
    /**
     * Page address: the "url" argument sets it, then a non-empty onConfigURL result overrides it;
     * the error view's retry button reloads it too.
     */
    private String url;
    /**
     * Stays null until the first load error, when showErrorView creates it.
     */
    private ErrorView errorView;
    private LinearLayout rootView;
    private TitleBarView titlebar;
    /**
     * Created in onCreateView, then released and set to null in onDestroy.
     */
    private SimpleInjectJsMobileAgent theMobileAgent;

    //信息右上角按钮的点击事件
    View.OnClickListener OnRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent=new Intent(getActivity(),MessageSettingActivity.class);
            startActivity(intent);

        }
    };
    //主页左上角全部已读按钮点击事件
    TitleBarView.OnLeftButtonClickListener OnTitleLeftClick= new TitleBarView.OnLeftButtonClickListener() {
        // Calls the page's global readAll function, which has an effect only if the loaded page
        // defines it.
        @Override
        public void onTitleLeftClick() {
            //调用JS里面的方法
            mWebView.loadUrl("javascript:readAll()");
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 避免重复创建View
        if (rootView == null) {
            // Built only while rootView is null, so a recreated fragment view reuses the same
            // title bar, web view and loaded page instead of loading again.
            titlebar = new TitleBarView(getActivity());
            mWebView = new XWebView(getContext() , null, true);
            // When offline, cached pages are used even if stale, and the network is tried only for
            // pages not in the cache.
            boolean isNetWork = NetUtils.isConnected(getContext());
            if (!isNetWork) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            rootView = new LinearLayout(getActivity());
            rootView.setOrientation(LinearLayout.VERTICAL);
            // 添加到最外层
            rootView.addView(titlebar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // MATCH_PARENT height lets the web view fill the space below the wrap-content title
            // bar.
            rootView.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            titlebar.setTitle("新闻资讯");
            titlebar.setLeftButton("",null);

            // A subclass may return null to skip the bridge; otherwise pages see it as
            // mobileAgent, the name the back-key script checks for.
            theMobileAgent = onConfigMobildAgentObject();
            if (theMobileAgent != null) {
                mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
            }
            mWebView.setWebViewListerner(onInitWebviewListener());
            // Runs before the URL is resolved, so a subclass can prepare state that its
            // onConfigURL reads.
            onInitData(getArguments());

            String tmpUrl = null;
            if (getArguments() != null) {
                tmpUrl = getArguments().getString("url");
                if (!TextUtils.isEmpty(tmpUrl)) {
                    url = tmpUrl;
                }
            }
            // Example: argument url "a" and onConfigURL returning "b" loads "b"; if onConfigURL
            // returns null or empty, "a" is kept; with neither, nothing is loaded.
            tmpUrl = onConfigURL(getArguments());
            if (!TextUtils.isEmpty(tmpUrl)) {
                url = tmpUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                LogUtil.i("webviewFragment", "loadUrl : " + url);
                // 延时加载URL
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                    }
                }, 100);
            }
        }
        return rootView;
    }
    @NonNull
    protected XWebViewListener onInitWebviewListener() {
        // Any reported load error switches to the error view; titles get only the default
        // handling.
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                showErrorView();
            }

            @Override
            public void onReceiveTitle(String title) {
                super.onReceiveTitle(title);
            }
        };
    }

    protected void onInitData(Bundle bundle) {
    }

    protected XWebView getWebView() {
        return mWebView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    protected String onConfigURL(Bundle bundle) {
        return null;
    }

    /**
     * Default bridge: new-window requests start WebviewActivity with url and title extras, and
     * analytics events forward only the event id. The back-key helper is created here, so an
     * override that skips it leaves mMyBackkeydownHelper null and back handling falls to goback
     * alone.
     */
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobileAgent = new SimpleInjectJsMobileAgent();
        mobileAgent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url, String title) {
                startActivity(new Intent(getContext(), WebviewActivity.class)
                        .putExtra("url", url)
                        .putExtra("title", title)
                );
            }
        });
        mobileAgent.setUmengEventHandler(new UmengEventHandler() {
            @Override
            public void onUmengEvent(String eventId, String eventName) {
                UmengAgent.onEvent(getActivity(),eventId);
            }
        });
        mMyBackkeydownHelper = new MyBackkeydownHelper(this);
        mobileAgent.addCallWindowFunCallbacActionHandler(mMyBackkeydownHelper);
        return mobileAgent;
    }

    protected void showErrorView() {
        // Deferred through runOnUI, so nothing happens when the activity is gone or finishing, or
        // when rootView is null.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                // Created once and appended below the web view; hiding the web view with GONE lets
                // the error view take its space.
                if (errorView == null) {
                    errorView = onCreateErrorView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    rootView.addView(errorView, params);
                }
                mWebView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected ErrorView onCreateErrorView() {
        ErrorView errorView = new ErrorView(getContext());
        errorView.setNoNetworkState();
        errorView.setOnConfirmButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the error view and reloads url; a new failure shows the error view
                // again through the listener.
                dismissErrorView();
                mWebView.loadUrl(url);
            }
        });
        return errorView;
    }

    protected void showWebViewVisible() {
        mWebView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    protected void dismissErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.i("WebviewFragment_titlebar", "onDestroy");
        // After this, rootView is null as well, so a later onCreateView would build a fresh tree.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (theMobileAgent != null) {
            theMobileAgent.release();
            theMobileAgent = null;
        }
        super.onDestroy();
    }

    /**
     * Returns whether the back key was handled; other keys return false. With the error view
     * shown, no web view, an about:blank page or web history, goback decides at once; the page's
     * script can be asked only on a top-level loaded page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowingErrorView() || mWebView == null||"about:blank".equals(mWebView.getUrl())
            || mWebView.canGoBack()) {
                return goback();
            }
            // The page's script is asked only if a helper exists and the subclass opts in; if
            // notifyBackKeyDownToJs sends nothing it returns false and the key counts as not
            // consumed.
            consumed = mMyBackkeydownHelper != null && isNotifyBackKeyDownToJs() ? mMyBackkeydownHelper.notifyBackKeyDownToJs() : goback();
        }
        return consumed;
    }

    /**
     * Steps back in web history when possible, otherwise finishes the host activity if it is not
     * already finishing; always returns true.
     */
    protected boolean goback() {
        if (!isShowingErrorView() && mWebView != null&&!"about:blank".equals(mWebView.getUrl())
                && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
        return true;
    }

    protected boolean isNotifyBackKeyDownToJs() {
        return false;
    }

    /**
     * Posts r to rootView's queue so it runs later on the main thread; r is dropped when there is
     * no activity, it is finishing, or rootView is null, for example after onDestroy.
     */
    protected void runOnUI(Runnable r) {
        if (getActivity() == null || getActivity().isFinishing() || rootView == null) {
            return;
        }
        rootView.post(r);
    }

    /**
     * Set only by the default onConfigMobildAgentObject.
     */
    private MyBackkeydownHelper mMyBackkeydownHelper;

    /**
     * Static and holding the fragment only weakly, so this handler alone does not keep the
     * fragment reachable.
     */
    public static class MyBackkeydownHelper implements CallWindowFunCallbacActionHandler {

        private WeakReference<WebviewFragment_titlebar2> webviewFragmentWeakReference;
        /**
         * Incremented on each script call and passed as its code; the callback only logs it back
         * as backCode.
         */
        private int requestCode1 = 0;

        public MyBackkeydownHelper(WebviewFragment_titlebar2 webviewFragment) {
            this.webviewFragmentWeakReference = new WeakReference<>(webviewFragment);
        }

        @Override
        public void onCallWindowFunCallback(JSONArray data, String windowFunName, String backCode, int error) {
            LogUtil.d(TAG, "收到 callWindowFun 的回调 requestCode=" + backCode);
            if ("onBackKeyDown".equals(windowFunName)) {
                if (error == -1) {
                    LogUtil.d(TAG, "指定的JS方法不存在 " + windowFunName);
                } else if (data != null && data.length() > 0) {
                    try {
                        // js 返回 true 表示 js 已经消费了返回事件，否则由 app 执行 goback()
                        if ("true".equals(data.getString(0))) {
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                final WebviewFragment_titlebar2 oTarget = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
                if (oTarget != null) {
                    // goback touches views and the activity, so it is posted through the
                    // fragment's runOnUI; nothing runs if the fragment has been collected.
                    oTarget.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (oTarget != null) {
                                oTarget.goback();
                            }
                        }
                    });
                }
            }
        }

        /**
         * 通知js，back键被按下
         */
        public boolean notifyBackKeyDownToJs() {
            // Repeats the guard in onKeyDown and also requires the page to be fully loaded
            // (progress 100) before a script call is sent.
            WebviewFragment_titlebar2 target = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
            if (target == null) {
                return false;
            } else if (target.isShowingErrorView() || target.getWebView() == null||"about:blank".equals(target.getWebView().getUrl())
                    || target.getWebView().canGoBack()) {
                return false;
            } else if (target.getWebView().getProgress() != 100) {
                // 页面未加载完成
                return false;
            } else {
                // Example: the first press sends requestCode 1, giving
                // window.mobileAgent.callWindowFun('onBackKeyDown',null,'1').
                requestCode1++;
                LogUtil.d(TAG, "准备发起 callWindowFun 调用，requestCode=" + requestCode1);
                String code = String.format("window.mobileAgent.callWindowFun('onBackKeyDown',null,'%s');", requestCode1);
                // The script makes the call only if the page has the mobileAgent bridge, its
                // isRunOnApp returns true and window.onBackKeyDown is defined; otherwise it does
                // nothing, yet true is still returned to onKeyDown.
                target.getWebView().invokeJsScript("if(typeof window.mobileAgent != 'undefined' && typeof window.mobileAgent.isRunOnApp != 'undefined' && window.mobileAgent.isRunOnApp() && typeof window.onBackKeyDown != 'undefined'){" + code + "}else{};");
                return true;
            }
        }

    }

}
