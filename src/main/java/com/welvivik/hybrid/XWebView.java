/*
 * A WebView that turns on JavaScript and DOM storage, passes page events to a single
 * IXWebViewListener, and hosts native agent objects that pages call by alias. Scripts reach the
 * page through invokeJsScript, which posts to a main-looper handler so it can be called from any
 * thread; alert toasts and load-error callbacks go the same way. An optional horizontal progress
 * bar is a child view that stays at the top of the visible area while the page scrolls. destroy
 * detaches the view, releases every registered agent and drops the handler, after which
 * invokeJsScript does nothing.
 */
package com.welvivik.hybrid;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welvivik.hybrid.utils.SafeHandler;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("JavascriptInterface")
public class XWebView extends WebView {

    /**
     * While this is true, print and printError write every client callback to Logcat.
     */
    public static final boolean DEBUG = true;
    private static final String TAG = XWebView.class.getSimpleName();
    /**
     * Agents exposed to pages; each is released in destroy, and the list is then set to null.
     */
    private List<BaseMobileAgent> mobileAgentList;
    public static final String ABOUT_BLANK = "about:blank";
    private IXWebViewListener xWebViewListerner;
    /**
     * volatile so that invokeJsScript, which may run off the main thread, sees the null that
     * destroy writes.
     */
    private volatile MyHandler mHandler;
    private ProgressBar progressbar;
    /**
     * Progressbar是否可用
     */
    private boolean isEnableProgressbar = false;
    /**
     * 是否需要清楚历史在页面完成加载以后
     */
    private boolean needClearHistory = false;

    public XWebView(Context context, AttributeSet attrs, boolean isEnableProgressbar) {
        super(context, attrs);
        // When requested, the progress bar is created here, before the WebView settings are
        // applied.
        setEnableProgressbar(isEnableProgressbar);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 是否使用缩放控件
        webSettings.setDisplayZoomControls(false);
        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        // 支持缩放，适配到当前屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        WebChromeClient webChromeClient = new WebChromeClient();
        setWebChromeClient(webChromeClient);
        setWebViewClient(new MyWebViewClient());
        // The WebView cache is shared by the whole application, so clearing it here also affects
        // other WebViews; the back stack of this instance starts empty.
        clearCache(true);
        clearHistory();

        // Created near the end of construction; invokeJsScript, alert and raiseOnReceiveError all
        // post through it.
        mHandler = new MyHandler(this);
        mobileAgentList = new ArrayList<BaseMobileAgent>(4);
    }

    /**
     * Built on the main looper, so the Runnables posted through it run on the UI thread.
     */
    private static class MyHandler extends SafeHandler<XWebView> {
        MyHandler(XWebView host) {
            super(Looper.getMainLooper(), host);
        }
    }

    public XWebView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    private void createProgressbar(Context context) {
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 10 pixels high, placed at (0,0); WebView is an AbsoluteLayout, so these
        // parameters position the child directly, and onScrollChanged moves it later.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressbar.setLayoutParams(lp);
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_bg_webview);
        progressbar.setProgressDrawable(drawable);
        addView(progressbar);
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        public WebChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            print(String.format("onPageFinished:%s ", newProgress));
            // Example: progress 40 shows a hidden bar and sets it to 40, and progress 100 hides it
            // until a value below 100 arrives.
            if (isEnableProgressbar && progressbar != null) {
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (progressbar.getVisibility() == View.GONE) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            print(String.format("onReceivedTitle:%s ", title));
            if (xWebViewListerner != null)
                xWebViewListerner.onReceiveTitle(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            print(String.format("onJsAlert: url=%s, message=%s, result=%s", url, message, result));
            // The message is shown as a short Toast on the main thread and confirmed at once, so
            // the page's alert() returns without waiting; returning true suppresses the default
            // dialog.
            alert(message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            print(String.format("onJsConfirm: url=%s, message=%s, result=%s", url, message, result));
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            print(String.format("onJsPrompt: url=%s, message=%s, defaultValue=%s, result=%s", url, message, defaultValue, result));
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d(TAG, String.format("#onConsoleMessage >>> %s", consoleMessage.message()));
            return super.onConsoleMessage(consoleMessage);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            print(String.format("shouldOverrideUrlLoading:%s ", url));
            if (url != null) {
                if (url.startsWith("tel:")) {
                    // 打开拨号界面
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is set because the view's context need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (view.getContext() != null) {
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no app can handle the link, the error is only logged, and the
                            // URL is still consumed.
                            printError(String.format("no activity for %s", url));
                        }
                    }
                    return true;
                }
                if (url.startsWith("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (view.getContext() != null) {
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            printError(String.format("no activity for %s", url));
                        }
                    }
                    return true;
                }
                if (url.startsWith("file")) {
                    return false;
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            print(String.format("onPageStarted:%s ", url));
            super.onPageStarted(view, url, favicon);
            if (xWebViewListerner != null)
                xWebViewListerner.onPageStarted(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            print(String.format("onPageFinished:%s ", url));
            super.onPageFinished(view, url);

            if (xWebViewListerner != null)
                xWebViewListerner.onPageFinished(url);
            if (needClearHistory) {
                print("onPageFinished clearHistory");
                needClearHistory = false;
                clearHistory();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            printError(String.format("onReceivedError:errorCode=%s, desc=%s, failingUrl=%s", errorCode, description, failingUrl));
            // Only these five codes reach the listener, through the main-thread handler; any other
            // code is only logged.
            switch (errorCode) {
                case WebViewClient.ERROR_FILE_NOT_FOUND: // -14
                case WebViewClient.ERROR_BAD_URL://-12
                case WebViewClient.ERROR_TIMEOUT: // -8
                case WebViewClient.ERROR_HOST_LOOKUP: // -2
                case WebViewClient.ERROR_UNKNOWN: { // -1
                    raiseOnReceiveError(errorCode, description, failingUrl);
                }
                break;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            printError(String.format("onReceivedSslError:%s ", error));
            // Every SSL error cancels the load, and nothing is passed to the listener.
            handler.cancel();
        }
    }

    private void print(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    private void printError(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    public void addMobileAgentObject(BaseMobileAgent mobileAgentObject, String alias) {
        // A null agent or an empty alias throws NullPointerException; otherwise the agent is
        // exposed under the alias, told its WebView, and kept for release in destroy.
        if (mobileAgentObject == null) {
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(alias)) {
            throw new NullPointerException();
        }
        this.addJavascriptInterface(mobileAgentObject, alias);
        mobileAgentObject.onAttachWebview(this);
        mobileAgentList.add(mobileAgentObject);
    }

    @Override
    public void clearHistory() {
        print("# clearHistory");
        super.clearHistory();
    }

    @Override
    public void destroy() {
        print("# destroy");
        // The view leaves its parent before the agents are released and before the base destroy
        // runs.
        ViewParent vp = this.getParent();
        if (vp instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(this);
        }

        if (mobileAgentList != null && mobileAgentList.size() > 0) {
            for (BaseMobileAgent mobileAgent : mobileAgentList) {
                if (mobileAgent != null)
                    mobileAgent.release();
            }
        }
        if (mobileAgentList != null) {
            // 释放资源
            mobileAgentList.clear();
        }
        mobileAgentList = null;
        xWebViewListerner = null;
        // With the handler cleared, later invokeJsScript calls return early.
        mHandler = null;
        super.destroy();
    }

    private void alert(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        print("# loadUrl url=" + url);
        super.loadUrl(url);
    }

    public void raiseOnReceiveError(final int errorCode, final String description, final String failingUrl) {
        print("# raiseOnReceiveError");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (xWebViewListerner != null)
                    xWebViewListerner.onReceiveError(errorCode, description, failingUrl);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moves the bar by the scroll offset so it stays at the top of the visible area; for
        // example, scrolling down 300 pixels sets its y to 300.
        if (isEnableProgressbar && isEnableProgressbar && progressbar != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
            lp.x = l;
            lp.y = t;
            progressbar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setWebViewListerner(IXWebViewListener xWebViewListerner) {
        this.xWebViewListerner = xWebViewListerner;
    }

    /**
     * 调用Js脚本
     *
     * @param jsScript 脚本内容
     */
    public void invokeJsScript(final String jsScript) {
        print("# invokeJsScript");
        // The field is read once into a local so that a destroy running meanwhile cannot null it
        // between the check and the post.
        final MyHandler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 4.4及以后使用evaluateJavascript，之前的版本通过javascript:协议加载
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(jsScript, null);
                } else {
                    loadUrl(String.format("javascript:%s", jsScript));
                }
            }
        });
    }

    /**
     * Enabling creates the bar only the first time; disabling neither removes nor hides an
     * existing bar, and only stops onProgressChanged and onScrollChanged from updating it.
     */
    public void setEnableProgressbar(boolean enableProgressbar) {
        this.isEnableProgressbar = enableProgressbar;
        if (this.isEnableProgressbar && progressbar == null) {
            createProgressbar(getContext());
        }
    }
}
