/*
 * Dispatches named action messages from a web page to native handlers and, for openURL, runs an
 * HTTP request whose JSON reply goes back to the page. Each message first reaches an optional
 * catch-all listener, then at most one built-in branch chosen by the action name, then every
 * registered BaseActionHandler whose getAction() equals that name. Built-in handlers are single
 * slots filled by setters, except the callWindowFun_callback handlers, which form a list. The
 * openURL slot starts with an inner implementation that sends the request through HybridContext's
 * HTTP proxy and answers through the XJsCallback that came with the message.
 */
package com.welvivik.hybrid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.welvivik.hybrid.actionhandler.CallWindowFunCallbacActionHandler;
import com.welvivik.hybrid.actionhandler.CloseActionHandler;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.GobackActionHandler;
import com.welvivik.hybrid.actionhandler.OnReceiveMessageListener;
import com.welvivik.hybrid.actionhandler.OpenNewWindowActionHandler;
import com.welvivik.hybrid.actionhandler.OpenUrlActionHandler;
import com.welvivik.hybrid.actionhandler.SetResultActionHandler;
import com.welvivik.hybrid.actionhandler.ShareHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.hybrid.actionhandler.UmengEventHandler;
import com.welvivik.hybrid.net.HttpCallback;
import com.welvivik.hybrid.net.IHttpProxy;
import com.welvivik.hybrid.utils.JsonObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单的Hybrid方式的Native与JS交互方案
 */
public class SimpleInjectJsMobileAgent extends BaseInjectJsMobileAgent {

    private final static String TAG = SimpleInjectJsMobileAgent.class.getSimpleName();

    /**
     * Each single-slot handler may stay null; the matching branch in onReceiveMessageFromJs then
     * does nothing for that action.
     */
    private CloseActionHandler closeActionHandler;
    private GobackActionHandler gobackActionHandler;
    private OpenNewWindowActionHandler openNewWindowActionHandler;
    /**
     * Filled at construction with the inner HTTP-backed implementation; there is no setter for it
     * here, and after release() sets it to null, openURL messages are ignored.
     */
    private OpenUrlActionHandler openUrlActionHandler = new OpenUrlActionHandlerImpl();
    private ShareHandler shareHandler;
    private GoPageActionHandler goPageActionHandler;
    /**
     * Every handler in this list receives each callWindowFun_callback message, in insertion order;
     * release() clears the list and then sets it to null.
     */
    private List<CallWindowFunCallbacActionHandler> callWindowFunCallbacActionHandlerList = new ArrayList<>();
    private ShowErrorViewActionHandler showErrorViewActionHandler;
    private UmengEventHandler umengEventHandler;
    private SetResultActionHandler setResultHandler;
    private OnReceiveMessageListener mOnReceiveMessageListener;
    /**
     * Generic handlers matched by action name; the LinkedList keeps registration order and accepts
     * the same handler twice, in which case it runs once per entry.
     */
    private List<BaseActionHandler> mActionHandlerList = new LinkedList<>();

    /**
     * 获取网页发来的Action事件
     *
     * @param action     网页发来的方法名
     * @param params     携带的参数
     * @param callback   回调方法，可向网页相应
     * @param paraString 参数的原始字符串
     */
    @Override
    protected void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callback, @NonNull String paraString) {
        // The listener sees every message before any branch runs, including unknown actions and
        // messages whose params are null.
        if (mOnReceiveMessageListener != null) {
            mOnReceiveMessageListener.onReceiveMessageFromJs(action, params, callback);
        }
        // 关闭页面
        if ("close".equals(action)) {
            if (closeActionHandler != null)
                closeActionHandler.onActionClose();
        }
        // 返回上一页
        else if ("back".equals(action)) {
            if (gobackActionHandler != null)
                gobackActionHandler.onActionGoBack();
        }
        // 分享功能
        else if ("share".equals(action)) {
            // A null params returns from the whole method here, so registered BaseActionHandlers
            // for this action are never reached either; the same holds for every branch below that
            // checks params.
            if (params == null) return;
            // optString yields an empty string for a missing key, so absent fields reach the
            // handler as "" rather than null.
            String title = params.optString("title");
            String summer = params.optString("content");
            String imageUrl = params.optString("imagePath");
            String url = params.optString("url");
            // Arguments go to the handler as title, content, url, imagePath, which is not the
            // order they are read in.
            if (shareHandler != null)
                shareHandler.onActionShare(title, summer, url, imageUrl);

        }
        // 展下错误页面的View
        else if ("showErrorView".equals(action)) {
            if (params == null) return;
            String errCode = params.optString("errCode");
            String errText = params.optString("errText");
            if (showErrorViewActionHandler != null) {
                showErrorViewActionHandler.onActionShowErrorView(errCode, errText);
            }
        }
        // 打开新窗口
        else if ("openNewWindow".equals(action)) {
            if (params == null) return;
            String url = params.optString("url");
            String title = params.optString("title");
            if (openNewWindowActionHandler != null)
                openNewWindowActionHandler.onOpenNewWindow(url, title);
        }
        // 打开网页
        else if ("openURL".equals(action)) {
            if (params == null) return;
            String url = params.optString("url");
            // para is a JSON object string that JsonObjectUtil turns into a map; callback is
            // passed along so the HTTP result can reach the same page function.
            String para = params.optString("para");
            if (openUrlActionHandler != null)
                openUrlActionHandler.onActionOpenURL(url, JsonObjectUtil.jsonObjectStringToHasMap(para), callback);
            //请求网络，返回json对象
        }
        // 去到某个页面
        else if ("goPage".equals(action)) {
            if (params == null) return;
            String pageName = params.optString("pageName");
            String arguments = params.optString("arguments");
            if (goPageActionHandler != null)
                goPageActionHandler.onGoPage(pageName, JsonObjectUtil.jsonObjectStringToHasMap(arguments));
        }
        // 友盟事件
        else if ("umengEvent".equals(action)) {
            if (params == null) return;
            String eventName = params.optString("eventName");
            // The handler receives the id first and the name second.
            String eventId = params.optString("eventId");
            if (umengEventHandler != null)
                umengEventHandler.onUmengEvent(eventId, eventName);
        }
        // 设置结果
        else if ("setResult".equals(action)) {
            if (params == null) return;
            // The raw parameter string is forwarded instead of the parsed object, so the handler
            // gets exactly the text the page sent.
            if (setResultHandler != null)
                setResultHandler.onActionSetResult(paraString);
        }
        else if ("callWindowFun_callback".equals(action)){
            if (params==null){
                Log.e(TAG,"callWindowFun_callback 发生了参数错误");
                return;
            }
            String funName = params.optString("funName");
            String resultStr = params.optString("result");
            String requestCode = params.optString("requestCode");
            // optInt returns 0 when responseCode is missing or not numeric.
            int responseCode = params.optInt("responseCode");
            JSONArray resultJSONArray = null;
            // result is itself a JSON array encoded as a string; an empty or missing result leaves
            // the array null.
            if (!TextUtils.isEmpty(resultStr)){
                try {
                    resultJSONArray = new JSONArray(resultStr);
                } catch (JSONException e) {
                    // A malformed array is only logged; the handlers are still called, with a null
                    // array.
                    Log.e(TAG," callWindowFun_callback's result JSONArray 发生了参数错误");
                    e.printStackTrace();
                }
            }
            // The null check covers messages that arrive after release() has dropped the list.
            if (callWindowFunCallbacActionHandlerList!=null){
                // The ArrayList iterator is fail-fast, so a handler must not add or remove list
                // entries from inside its own callback.
                Iterator<CallWindowFunCallbacActionHandler> iterator = callWindowFunCallbacActionHandlerList.iterator();
                while (iterator.hasNext()){
                    CallWindowFunCallbacActionHandler callWindowFunCallbacActionHandler =   iterator.next();
                    if (callWindowFunCallbacActionHandler!=null){
                        callWindowFunCallbacActionHandler.onCallWindowFunCallback(resultJSONArray,funName,requestCode,responseCode);
                    }
                }
            }
        }
        // Runs after the built-in branch, so a registered handler for a built-in name such as
        // close fires in addition to the slot handler.
        for (BaseActionHandler actionHandler : mActionHandlerList) {
            // Handlers whose action is null or empty never match.
            if (actionHandler != null && !TextUtils.isEmpty(actionHandler.getAction()) && actionHandler.getAction().equals(action)) {
                actionHandler.handlAction(action, params, callback, paraString);
            }
        }
    }

    /**
     * Null is rejected with NullPointerException, and duplicates are not checked.
     */
    public void addActionHandler(BaseActionHandler actionHandler) {
        if (actionHandler == null) {
            throw new NullPointerException();
        }
        mActionHandlerList.add(actionHandler);
    }

    /**
     * Removes only the first matching entry, compared with equals.
     */
    public void removeActionHandler(BaseActionHandler actionHandler) {
        if (actionHandler == null) {
            throw new NullPointerException();
        }
        mActionHandlerList.remove(actionHandler);
    }

    public void setOpenNewWindowActionHandler(OpenNewWindowActionHandler handler) {
        this.openNewWindowActionHandler = handler;
    }


    public void setUmengEventHandler(UmengEventHandler handler) {
        this.umengEventHandler = handler;
    }

    public void setShowErrorViewActionHandler(ShowErrorViewActionHandler handler) {
        this.showErrorViewActionHandler = handler;
    }

    /**
     * 设置关闭Action的处理类
     *
     * @param handler 处理类
     */
    public void setCloseActionHandler(CloseActionHandler handler) {
        this.closeActionHandler = handler;
    }

    public void setGobackActionHandler(GobackActionHandler handler) {
        this.gobackActionHandler = handler;
    }

    public void setShareHandler(ShareHandler handler) {
        this.shareHandler = handler;
    }

    public void setResultActionHandler(SetResultActionHandler setResultActionHandler) {
        this.setResultHandler = setResultActionHandler;
    }

    public void setGoPageActionHandler(GoPageActionHandler handler) {
        this.goPageActionHandler = handler;
    }

    /**
     * Null is silently ignored here, unlike in addActionHandler.
     */
    public void addCallWindowFunCallbacActionHandler(CallWindowFunCallbacActionHandler callWindowFunCallbacActionHandler) {
        if (callWindowFunCallbacActionHandler != null)
            callWindowFunCallbacActionHandlerList.add(callWindowFunCallbacActionHandler);
    }

    public void removeCallWindowFunCallbacActionHandler(CallWindowFunCallbacActionHandler callWindowFunCallbacActionHandler) {
        if (callWindowFunCallbacActionHandler != null)
            callWindowFunCallbacActionHandlerList.remove(callWindowFunCallbacActionHandler);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        mOnReceiveMessageListener = listener;
    }

    /**
     * Drops the single-slot handlers, the openURL implementation and the callback list before the
     * base release; the generic handler list, the message listener and the setResult handler keep
     * their values.
     */
    @Override
    public void release() {
        openNewWindowActionHandler = null;
        umengEventHandler = null;
        showErrorViewActionHandler = null;
        closeActionHandler = null;
        gobackActionHandler = null;
        shareHandler = null;
        openUrlActionHandler = null;
        goPageActionHandler = null;
        if (callWindowFunCallbacActionHandlerList != null) {
            callWindowFunCallbacActionHandlerList.clear();
            callWindowFunCallbacActionHandlerList = null;
        }
        super.release();
    }

    /**
     * Default openURL handler, which sends the request through the proxy from HybridContext and
     * reports the outcome to the page through callBack.
     */
    private class OpenUrlActionHandlerImpl implements OpenUrlActionHandler {

        @Override
        public void onActionOpenURL(String url, HashMap<String, String> para, final XJsCallback callBack) {
            Log.d(TAG, "#sendRequest " + url);
            // With no proxy configured, the request is dropped and the page callback is never
            // invoked.
            IHttpProxy httpProxy = HybridContext.getHttpProxy();
            if (httpProxy != null) {
                httpProxy.sendRequest(url, para, new HttpCallback() {

                    @Override
                    public void onSuccess(String result) {
                        // The reply is delivered only while the agent still has a WebView and the
                        // page supplied a callback; the body must be a JSON object, and anything
                        // else fails parsing, is printed, and leaves the page without an answer.
                        if (getWebView() != null && callBack != null) {
                            try {
                                JSONObject resultObj = new JSONObject(result);
                                callBack.success(resultObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorDesc) {
                        //失败
                        if (getWebView() != null && callBack != null) {
                            // XJsCallback.failure wraps the code and description into a
                            // status/message object for the page.
                            callBack.failure(errorCode, errorDesc);
                        }
                    }
                });
            }
        }
    }
}
