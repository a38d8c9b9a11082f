/*
 * Hosts a web page in a fragment: onCreateView builds a FrameLayout holding an XWebView, registers
 * a JS bridge object under the name "mobileAgent", picks the page address from the arguments and
 * the onConfigURL hook, and loads it. Load errors and JS requests hide the web view behind an
 * ErrorView that is created on first use and stacked in the same FrameLayout; its retry button
 * reloads the stored url. Back presses go through onKeyDown. It steps back in web history or
 * closes the activity, or, when a subclass opts in, asks the page's onBackKeyDown function and
 * waits for MyBackkeydownHelper's callback. Subclasses customise behaviour through protected hooks
 * that onCreateView calls in a fixed order.
 */
package com.welvivik.motorcade.modules.hengrui;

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

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XWebView;
import com.welvivik.hybrid.XWebViewListener;
import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;
import com.welvivik.motorcade.framework.base.OnKeyDownAble;
import com.welvivik.motorcade.utils.NetUtils;
import com.welvivik.motorcade.widget.ErrorView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通用webview容器
 */

public class WebviewFragment extends TitlebarFragment implements OnKeyDownAble {
    /**
     * Static so that the static nested MyBackkeydownHelper can use it for its log lines.
     */
    private static final String TAG = WebviewFragment.class.getSimpleName();
    private XWebView mWebView;
    private ViewGroup rootView; // 整个页面的容器
    private SimpleInjectJsMobileAgent theMobileAgent;
    private ErrorView errorView;
    /**
     * Address of the current page, set from the arguments, onConfigURL or loadURL, and reused by
     * the error view's retry button.
     */
    private String url;
    private String tag;
    private String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built only once per fragment instance, and a later view creation
        // returns the same rootView with its web view and page. rootView is cleared only in
        // onDestroy.
        if (rootView == null) {
            mWebView = new XWebView(getContext(), null, true); // 使用进度条
            boolean connected = NetUtils.isConnected(getContext());
            if (!connected) {
                // With no connection at creation time, cached content is used when present. The
                // mode is not reset if the network returns later.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  // 设置 缓存模式
            }

            rootView = new FrameLayout(getContext());
            rootView.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true); // 允许文件URL跨域请求数据

            /***注册插入js代理对象***/
            theMobileAgent = onConfigMobildAgentObject();
            if (theMobileAgent != null) {
                mWebView.addMobileAgentObject(theMobileAgent, "mobileAgent");
            }
            // 设置监听
            mWebView.setWebViewListerner(onInitWebviewListener());
            // Subclass hook, run before the "url" and "title" arguments are read.
            onInitData(getArguments());

            //带TitieBar的webview
            if (getArguments() != null) {
                String url = getArguments().getString("url");
                if (!TextUtils.isEmpty(url)) {
                    this.url = url;
                }
                title = getArguments().getString("title");
                if (!TextUtils.isEmpty(title) && getTitlebar() != null) {
                    getTitlebar().setTitle(title);
                }
            }

            // A non-empty onConfigURL result wins over the "url" argument. Example: argument
            // "a.html" with the hook returning "b.html" loads b.html, and a hook returning null or
            // "" loads a.html. With neither, nothing is loaded.
            String url = onConfigURL(getArguments());
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
            }
            if (!TextUtils.isEmpty(this.url)) {
                LogUtil.i("webviewFragment", this.url);
                // The load is posted 100 ms later rather than run inline, so it happens after
                // onCreateView has returned the view.
                mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(WebviewFragment.this.url);
                    }
                }, 100);


            }


        }

        return rootView;
    }

    @NonNull
    protected XWebViewListener onInitWebviewListener() {
        // Load errors reported by XWebView replace the page with the error view. The error code,
        // description and failing URL are not used.
        return new XWebViewListener() {
            @Override
            public void onReceiveError(int errorCode, String description, String failingUrl) {
                // 显示自定义的错误界面
                LogUtil.i("WebviewFragment","onReceiveError");
                WebviewFragment.this.showErrorView();
            }

            @Override
            public void onReceiveTitle(String title) {
                super.onReceiveTitle(title);
            }
        };
    }

    /**
     * Empty hook: subclasses parse their arguments here, before url and title are read.
     */
    protected void onInitData(Bundle arguments) { // 读取传递过来的arguments，并解析，比如action Handler对象
        return;
    }

    /**
     * 加载地址（出错后重新加载的也是它）
     */
    protected void loadURL(String url) {
        // Storing the address first makes the error view's retry button reload this page rather
        // than the initial one.
        this.url = url;
        mWebView.loadUrl(url);
    }

    protected XWebView getWebView() {
        return mWebView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    /**
     * Returning null by default lets only the "url" argument decide the page, while overrides can
     * return a non-empty address to replace it.
     */
    protected String onConfigURL(Bundle bundle) {
        return null;
    }


    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // Builds the bridge object exposed to JS. Opening a new window starts WebviewActivity,
        // analytics events go to UmengAgent, and close finishes the host activity. Subclasses call
        // super and then replace individual handlers.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = new SimpleInjectJsMobileAgent();

        simpleInjectJsMobileAgent.setOpenNewWindowActionHandler(new OpenNewWindowActionHandler() {
            @Override
            public void onOpenNewWindow(String url, String title) {
                LogUtil.i("webviewFragment", " opennewWindow" + title);
                // Only these two titles log an extra analytics event; any other title just opens
                // the new page.
                switch (title) {
                    case "个人信息":
                        UmengAgent.onEvent(getActivity(), "guakaofwuwu_gerenxinxi");
                        break;
                    case "车辆信息":
                        UmengAgent.onEvent(getActivity(), "guakaofwuwu_cheliangxinxi");
                        break;
                }
                // The new page gets its address and title as "url" and "title" extras, the same
                // keys onCreateView reads from its arguments.
                startActivity(new Intent(getContext(), WebviewActivity.class).putExtra("url", url).putExtra("title", title));
            }
        });
        simpleInjectJsMobileAgent.setUmengEventHandler(new UmengEventHandler() {
            @Override
            public void onUmengEvent(String eventId, String eventName) {
                // Only the event id is forwarded; eventName is not used.
                UmengAgent.onEvent(getActivity(), eventId);
            }
        });
        simpleInjectJsMobileAgent.setCloseActionHandler(new CloseActionHandler() {
            @Override
            public void onActionClose() {
                LogUtil.i("webviewFragment", "onActionClose");
                getActivity().finish();
            }
        });


        // Kept in a field because onKeyDown calls it directly, while the agent calls back into it
        // when JS answers.
        mMyBackkeydownHelper = new MyBackkeydownHelper(this);
        simpleInjectJsMobileAgent.addCallWindowFunCallbacActionHandler(mMyBackkeydownHelper);


        return simpleInjectJsMobileAgent;
    }

    public void showErrorView() {
        // Posted through runOnUI so bridge callbacks off the UI thread can call it. The first call
        // creates the error view and adds it above the web view, and later calls only toggle
        // visibility. Nothing happens once the activity is finishing or the view has been
        // released.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if (errorView == null) {
                    errorView = onCreateErrorView();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    rootView.addView(errorView,params);

                }
                mWebView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });


    }

    protected ErrorView onCreateErrorView() {
        // The default view shows the no-network state. Its button hides the error view and reloads
        // the stored url.
        ErrorView errorView = new ErrorView(getContext());
        errorView.setNoNetworkState();
        errorView.setOnConfirmButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissErrorView();
                mWebView.loadUrl(url);
            }
        });


        return errorView;
    }

    protected void showWebViewVisible() {
        // Unlike dismissErrorView this does not check errorView, so it may only be called after
        // showErrorView has run at least once.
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

        // False until showErrorView has created the error view.
        return errorView != null && errorView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Destroys the web view and releases the bridge agent. Clearing rootView also makes later
        // runOnUI calls do nothing, such as a late MyBackkeydownHelper callback.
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
    private MyBackkeydownHelper mMyBackkeydownHelper;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is handled; any other key returns false and is not consumed here.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // JS is not consulted in these cases: an error page, a missing web view or a blank
            // page go straight to goback, and existing web history is walked natively first.
            if (isShowingErrorView() ||
                    mWebView==null||
                    "about:blank".equals(mWebView.getUrl()) || // 空白页面无法回退
                    mWebView.canGoBack()) { // 自己web中的历史记录可以回退，则不考虑通知JS

                return goback();

            }

            // Only when a subclass opts in. notifyBackKeyDownToJs may still return false (page
            // loading, fragment gone), and that becomes this method's result.
            if (mMyBackkeydownHelper != null && isNotifyBackKeyDownToJs()) {
                result = mMyBackkeydownHelper.notifyBackKeyDownToJs();
            } else {
                result = goback();
            }
        }
        return result;
    }

    protected boolean goback() {
        // Uses the same checks as onKeyDown: step back in web history when possible, otherwise
        // finish the activity unless it is already finishing. Always returns true, so the back key
        // counts as handled.
        if (!isShowingErrorView() && mWebView!=null && !"about:blank".equals(mWebView.getUrl()) && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if(getActivity()!=null&&!getActivity().isFinishing()){
            getActivity().finish();
        }

        return true;
    }

    // 是否简单通知一下给JS,当BACK键被用户点击的时候. JS是否要处理？防止JS的操作在APP端不能生效，
    // 比如弹出一个提示框，点击确定跳转到页面X；如果事件不通知给JS，此处会直接关闭了webview，太早了，那么自然JS中根本不会执行跳转到页面X
    protected boolean isNotifyBackKeyDownToJs() {
        // Default off, so back presses never reach the page's onBackKeyDown unless a subclass
        // overrides this.
        return false;
    }

    protected void runOnUI(Runnable r) {
        // Drops the runnable when there is no activity, the activity is finishing or the view is
        // gone, so UI work posted after destruction is skipped.
        if(getActivity()==null||getActivity().isFinishing()){
            return;
        }
        if(rootView==null) return;
        rootView.post(r);
    }

    /**
     * Bridges back presses to the page. notifyBackKeyDownToJs calls the page's onBackKeyDown
     * through the JS agent, and onCallWindowFunCallback receives the answer and goes back natively
     * unless the page returned "true".
     */
    public static class MyBackkeydownHelper implements CallWindowFunCallbacActionHandler {
        /**
         * Weak so that the agent holding this handler does not keep the fragment alive; each use
         * checks for a cleared reference.
         */
        private WeakReference<WebviewFragment> webviewFragmentWeakReference;
        /**
         * Incremented before each call, so the first notification sends request code 1.
         */
        private int requestCode1 = 0;

        public MyBackkeydownHelper(WebviewFragment webviewFragmentWebView) {
            webviewFragmentWeakReference = new WeakReference<WebviewFragment>(webviewFragmentWebView);
        }

        /**
         * 用于获取webView回退的状态
         *
         * @param result       回调函数返回值的数组，目前为一个布尔（false/true）
         * @param funName      指定回调函数的名称
         * @param requestCode  请求的触发标识符
         * @param responseCode 响应码。如果指定的回调函数没找到，会为-1 。其他为0
         */
        @Override
        public void onCallWindowFunCallback(JSONArray result, String funName, String requestCode, int responseCode) {
            LogUtil.d(TAG, "收到 callWindowFun 的回调 requestCode=" + requestCode);
            // Callbacks for other function names are ignored.
            if ("onBackKeyDown".equals(funName)) {
                if (responseCode == -1) {
                    LogUtil.d(TAG, "指定的JS方法不存在 " + funName);
                } else {
                    if (result != null && result.length() > 0) {
                        try {
                            // Only a first element reading "true" stops native handling. A missing
                            // function (-1), an empty array, any other value or a JSON error all
                            // fall through to goback. Example: ["false"] leads to goback.
                            if ("true".equals(result.getString(0))) {
                                // 表示js已经处理了回退事件，此处不再处理回退事件
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 如果JS不处理，或者JS没有定义处理方法，执行原定goBack
                WebviewFragment webviewFragment = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
                if (webviewFragment != null) {
                    final WebviewFragment finalWebviewFragment = webviewFragment;
                    // The callback may arrive off the UI thread, so goback is posted through
                    // runOnUI, which skips it if the fragment's view is already gone.
                    webviewFragment.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if(finalWebviewFragment!=null){
                                finalWebviewFragment.goback();
                            }
                        }
                    });

                }
            }

        }

        public boolean notifyBackKeyDownToJs() {
            // Returns false without calling JS when the fragment is gone, when onKeyDown's
            // direct-back conditions hold, or while the page is still loading. Otherwise it
            // returns true, and the actual back step happens later, only from
            // onCallWindowFunCallback.
            boolean result = false;

            WebviewFragment webviewFragment = webviewFragmentWeakReference == null ? null : webviewFragmentWeakReference.get();
            if (webviewFragment == null) {
                return result;
            }

            if (webviewFragment.isShowingErrorView()
                    || webviewFragment.getWebView() == null
                    || "about:blank".equals(webviewFragment.getWebView().getUrl())
                    || webviewFragment.getWebView().canGoBack()) {
                // 自己web中的历史记录可以回退，则不考虑通知JS
                return result;
            }

            if (webviewFragment.getWebView().getProgress() != 100) {
                // 正在加载，先不处理回退事件
                return result;
            }

            requestCode1++;
            LogUtil.d(TAG, "准备发起 callWindowFun 调用，requestCode=" + requestCode1);
            String methodName = "onBackKeyDown";
            // Example: with requestCode1 at 3 this builds
            // window.mobileAgent.callWindowFun('onBackKeyDown',null,'3').
            String jsInvoke = String.format("window.mobileAgent.callWindowFun('%s',null,'%s')", methodName, requestCode1);
            // The wrapper runs the call only if window.mobileAgent exists, its isRunOnApp reports
            // true and window.onBackKeyDown is defined. Otherwise the script does nothing and no
            // callback arrives.
            webviewFragment.getWebView().invokeJsScript("if(typeof window.mobileAgent != 'undefined' && typeof window.mobileAgent.isRunOnApp != 'undefined' && window.mobileAgent.isRunOnApp() && typeof window." + methodName + " != 'undefined'){" + jsInvoke + ";}else{};");
            result = true; // 阻止后续的默认处理操作，由JS来处理后续操作
            return result;
        }
    }
}
