/*
 * Shows a message-center web page in a fragment under a title bar. The bar's left button runs the
 * page's readAll() script, and its right text opens message settings. onCreateView builds the
 * title bar, web view and JS bridge once, resolves the URL from the arguments and hooks, and loads
 * it after a short delay; load errors swap in a retry view. The back key goes through onKeyDown:
 * it either calls goback directly or, when a subclass enables it, asks the page's onBackKeyDown
 * through MyBackkeydownHelper, whose async callback calls goback unless the page answers "true".
 * onDestroy destroys the web view and releases the bridge object.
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

public class WebviewFragment_titlebar extends TitlebarFragment implements OnKeyDownAble {
    private final static String TAG = WebviewFragment_titlebar.class.getSimpleName();
    private XWebView mWebView;
    private SimpleInjectJsMobileAgent theMobileAgent;
    private ErrorView errorView;
    private LinearLayout rootView;   //根目录
    private String url;
    private TitleBarView titlebar;
    /**
     * Created inside onConfigMobildAgentObject, so a subclass that overrides that method without
     * calling super leaves this null, and the JS back-key path is then skipped in onKeyDown.
     */
    private MyBackkeydownHelper mMyBackkeydownHelper;

    //右按钮的点击事件的监听
    View.OnClickListener OnRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //消息中心设置监听器
            Intent intent = new Intent(getActivity(), MessageSettingActivity.class);
            startActivity(intent);
        }
    };
    //点击全部已读监听
    TitleBarView.OnLeftButtonClickListener OnTitleLeftClick = new TitleBarView.OnLeftButtonClickListener() {

        @Override
        public void onTitleLeftClick() {
            // A javascript: URL runs the page-defined readAll() function in place rather than
            // navigating away from the page.
            mWebView.loadUrl("javascript:readAll()");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so the views, bridge and first load are set up only
        // once per fragment instance; later calls return the same tree.
        if (rootView == null) {
            titlebar = new TitleBarView(getActivity());
            mWebView = new XWebView(getContext(), null, true);//此处的mWebview是一个自定义的webview


            // Connectivity is checked only here at creation, so the cache mode set below stays
            // even if the network returns later.
            boolean netConnected = NetUtils.isConnected(getContext());
            if (!netConnected) {
                // 无网络时优先使用缓存
                mWebView.getSettings().setCacheMode(1);
            }


            rootView = new LinearLayout(getActivity());
            rootView.setOrientation(LinearLayout.VERTICAL);
            // Vertical stacking puts the title bar on top and lets the web view take the rest; the
            // error view is appended later below it, which is why showErrorView hides the web view
            // with GONE.
            rootView.addView(titlebar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //此处设置标题栏
            titlebar.setTitle("消息中心");
            titlebar.setLeftButton("全部已读",OnTitleLeftClick);
            titlebar.showRightText("设置", OnRightClick);

            // The bridge is exposed as "mobileAgent", the same name the back-key script in
            // notifyBackKeyDownToJs tests for on window.
            theMobileAgent = onConfigMobildAgentObject();
            if (theMobileAgent != null) {
                mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
            }
            mWebView.setWebViewListerner(onInitWebviewListener());
            // URL precedence: the non-empty "url" argument is taken first, then a non-empty
            // onConfigURL result overrides it. For example, url "a" with onConfigURL returning "b"
            // loads "b"; if both are empty, nothing is loaded.
            onInitData(getArguments());
            if (getArguments() != null) {
                String tmp = getArguments().getString("url");
                if (!TextUtils.isEmpty(tmp)) {
                    url = tmp;
                }
            }
            String tmpUrl = onConfigURL(getArguments());
            if (!TextUtils.isEmpty(tmpUrl)) {
                url = tmpUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                LogUtil.i("webviewFragment", "loadUrl : " + url);
                // The runnable reads the url field when it runs, 100 ms later, not at posting
                // time.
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
        // Errors switch to the error view; onReceiveTitle only delegates, so the title bar keeps
        // its fixed title.
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                // 加载出错时显示错误页面
                showErrorView();
            }

            @Override
            public void onReceiveTitle(String title) {
                super.onReceiveTitle(title);
            }
        };
    }

    /**
     * Hook run before URL resolution; the arguments may be null. Empty by default.
     */
    protected void onInitData(Bundle arguments) {

    }

    protected XWebView getWebView() {
        return mWebView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    /**
     * A non-empty result overrides the "url" argument; null (the default) keeps it.
     */
    protected String onConfigURL(Bundle bundle) {
        return null;
    }

    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent someMobileAgentObject = new SimpleInjectJsMobileAgent();
        // A page request for a new window opens WebviewActivity with the url and title as extras.
        someMobileAgentObject.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url, String title) {
                startActivity(new Intent(getContext(), WebviewActivity.class)
                        .putExtra("url", url).putExtra("title", title));
            }
        });
        someMobileAgentObject.setUmengEventHandler(new UmengEventHandler() {
            @Override
            public void onUmengEvent(String eventId, String eventName) {
                //处理自建事件
                UmengAgent.onEvent(getActivity(), eventId);
            }
        });
        // The helper holds the fragment only weakly, so the bridge object it is registered on does
        // not keep the fragment alive; it receives every callWindowFun callback.
        mMyBackkeydownHelper = new MyBackkeydownHelper(this);
        someMobileAgentObject.addCallWindowFunCallbacActionHandler(mMyBackkeydownHelper);
        return someMobileAgentObject;
    }

    protected void showErrorView() {
        // Callers may be on web view callback threads, so the work is posted to rootView; it is
        // dropped when the activity is finishing or the view tree is gone. The error view is
        // created lazily once and reused.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if (errorView == null) {
                    errorView = onCreateErrorView();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    rootView.addView(errorView, layoutParams);
                }
                mWebView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected ErrorView onCreateErrorView() {
        ErrorView errorView = new ErrorView(getContext());
        errorView.setNoNetworkState();
        // Retry hides the error view and reloads the resolved url field, not the failing URL from
        // the error callback.
        errorView.setOnConfirmButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissErrorView();
                mWebView.loadUrl(url);
            }
        });
        return errorView;
    }

    /**
     * Unlike dismissErrorView this has no null check, so it needs showErrorView to have created
     * the error view first.
     */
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

    /**
     * True only when the error view exists and is visible; back handling treats this state as
     * "leave" rather than web history.
     */
    protected boolean isShowingErrorView() {
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Nulling the fields makes later onKeyDown and goback calls see no web view and finish the
        // activity instead of touching a destroyed one.
        LogUtil.i("WebviewFragment_titlebar", "onDestroy");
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In these cases the page is not asked: an error showing, no web view, a blank page,
            // or history to step back through. goback then either steps back or finishes the
            // activity.
            if (isShowingErrorView() || mWebView == null || "about:blank".equals(mWebView.getUrl()) || mWebView.canGoBack()) {
                return goback();
            }
            // Reached only on the first history entry of a live page. If the hook is on, the
            // result reports whether the script was sent, and the real decision arrives later in
            // onCallWindowFunCallback; a false result leaves the key unconsumed.
            if (mMyBackkeydownHelper != null && isNotifyBackKeyDownToJs()) {
                consumed = mMyBackkeydownHelper.notifyBackKeyDownToJs();
            } else {
                consumed = goback();
            }
        }
        return consumed;
    }

    protected boolean goback() {
        // Mirrors the checks in onKeyDown: step back only with real history on a non-error,
        // non-blank page; otherwise finish the activity. It always returns true, so the press
        // counts as consumed.
        if (!isShowingErrorView() && mWebView != null && !"about:blank".equals(mWebView.getUrl()) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
        return true;
    }

    /**
     * Default false keeps JS back interception off unless a subclass overrides it.
     */
    protected boolean isNotifyBackKeyDownToJs() {
        return false;
    }

    protected void runOnUI(Runnable run) {
        if (getActivity() != null && !getActivity().isFinishing() && rootView != null) {
            rootView.post(run);
        }
    }

    public static class MyBackkeydownHelper implements CallWindowFunCallbacActionHandler {
        /**
         * Incremented per request and sent as the requestCode; the callback logs it but does not
         * match it against this counter.
         */
        private int requestCounter = 0;
        private WeakReference<WebviewFragment_titlebar> webviewFragmentWeakReference;

        public MyBackkeydownHelper(WebviewFragment_titlebar webviewFragmentWebView) {
            webviewFragmentWeakReference = new WeakReference<>(webviewFragmentWebView);
        }

        @Override
        public void onCallWindowFunCallback(final JSONArray arr, final String functionName, final String requestCode, int errorCode) {
            LogUtil.d(TAG, "收到 callWindowFun 的回调 requestCode=" + requestCode);
            // Only onBackKeyDown replies are handled; other function names are ignored.
            if ("onBackKeyDown".equals(functionName)) {
                // errorCode: -1 注入的js不存在方法
                if (errorCode == -1) {
                    LogUtil.d(TAG, "指定的JS方法不存在 " + functionName);
                } else {
                    // The first array element "true" means the page handled back itself. Anything
                    // else, such as ["false"], an empty or null array, errorCode -1 or a JSON
                    // error, falls through to goback on the UI thread.
                    if (arr != null && arr.length() > 0) {
                        try {
                            String isIntercept = arr.getString(0);
                            if ("true".equals(isIntercept)) {
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                WebviewFragment_titlebar webviewFragment = (webviewFragmentWeakReference == null) ? null : webviewFragmentWeakReference.get();
                if (webviewFragment != null) {
                    final WebviewFragment_titlebar finalWebviewFragment = webviewFragment;
                    webviewFragment.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (finalWebviewFragment != null) {
                                finalWebviewFragment.goback();
                            }
                        }
                    });
                }
            }
        }

        public boolean notifyBackKeyDownToJs() {
            WebviewFragment_titlebar webviewFragment = (webviewFragmentWeakReference == null) ? null : webviewFragmentWeakReference.get();
            if (webviewFragment == null) {
                return false;
            } else {
                // Same exit conditions as onKeyDown; returning false here leaves the back key
                // unconsumed by this fragment.
                if (webviewFragment.isShowingErrorView() || webviewFragment.getWebView() == null || "about:blank".equals(webviewFragment.getWebView().getUrl()) || webviewFragment.getWebView().canGoBack()) {
                    return false;
                }
            }
            // Asks the page only after loading reaches 100 percent, so a half-loaded page is never
            // queried.
            if (webviewFragment.getWebView().getProgress() != 100) {
                return false;
            }

            requestCounter++;
            LogUtil.d(TAG, "准备发起 callWindowFun 调用，requestCode=" + requestCounter);
            String jsStr = String.format("window.mobileAgent.callWindowFun('onBackKeyDown',null,'%s');", requestCounter);
            // The wrapper calls callWindowFun only if window.mobileAgent exists, its isRunOnApp()
            // returns true, and the page defines onBackKeyDown.
            webviewFragment.getWebView().invokeJsScript(
                    "if(typeof window.mobileAgent != 'undefined' && typeof window.mobileAgent.isRunOnApp != 'undefined' && window.mobileAgent.isRunOnApp() && typeof window.onBackKeyDown != 'undefined'){"
                            + jsStr + "}else{};");
            return true;
        }
    }
}
