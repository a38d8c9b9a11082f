/*
 * Shows the fault diagnosis web page in a WebView and connects it to native code through the
 * JavaScript agent. onConfigURL builds the page address with the user's token.
 * onConfigMobildAgentObject adds an error view handler and a listener for messages from the page.
 * onDestroy restores the title bar's default colour. Each onDiagnose method recolours the title
 * bar and status bar on the UI thread for one diagnosis state.
 */
package com.welvivik.motorcade.modules.fault;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.actionhandler.OnReceiveMessageListener;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.R;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.StatusBarUtil;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.TitleBarView;

import org.json.JSONObject;

/**
 *
 * <pre>
 * 故障诊断
 * </pre>
 */

public class FaultFragment extends WebviewFragment{
    private final static String TAG = FaultFragment.class.getSimpleName();

    /**
     * 返回h5地址.
     *
     * @param intent
     * @return
     */
    @Override
    protected String onConfigURL(Bundle intent) {
        // The pattern takes the host first and the encoded token second, in the order
        // String.format fills them.
        String URL = "%s/fault/faultDiagnosis.html?token=%s";
        String token = MyAppliation.getApplication().getUserInfo().getToken();
        // Encoding stops characters in the token from breaking the query string.
        token = UrlHelper.UrlEncode(token);
        String host = "https://fleet-h5.example/ni_h5_web";
        URL = String.format(URL, host, token);
        return URL;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the title bar and status bar colours so that a tinted state does not outlive this
        // page.
        onDiagnose_none();
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // Reuses the agent from the base class and only adds two extra handlers before returning
        // it.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        simpleInjectJsMobileAgent.setOnReceiveMessageListener(new OnReceiveMessageListener() {
            @Override
            public void onReceiveMessageFromJs(@NonNull String action, @Nullable JSONObject params, @Nullable XJsCallback callBack) {
                // Only the notifyDiagnoseStatus action is inspected; other actions from the page
                // are ignored, and callBack is never answered here.
                if("notifyDiagnoseStatus".equals(action)){
                    // Missing params are only logged; nothing is sent back to the page.
                    if(params == null){
                        LogUtil.e(TAG, "参数不合法");
                    }else{
                        // optString always returns a non-null value, so the equals checks below
                        // cannot fail on a missing key.
                        String status = params.optString("status");
                        if("processing".equals(status)){
                            onDiagnose_processing();
                        }else if("http_success_has_fault_code".equals(status)){
                            onDiagnose_has_fault_code();
                        }else if("http_success_no_fault_code".equals(status)){
                            onDiagnose_no_fault_code();
                        }else if("http_failure".equals(status)){
                            onDiagnose_http_failue();
                        }
                    }
                }
            }
        });
        return simpleInjectJsMobileAgent;
    }

    /**
     * 恢复标题栏默认颜色
     */
    private void onDiagnose_none(){
        // runOnUI posts the change to the UI thread; the checks skip it when resources or the
        // title bar are gone, as can happen while the fragment is being destroyed.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(getResources() != null){
                    TitleBarView titleBarView = getTitlebar();
                    if(titleBarView != null){
                        titleBarView.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
                        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.titlebar_bg);
                    }
                }
            }
        }) ;
    }

    /**
     * 接口返回无故障码时回调该函数
     */
    private void onDiagnose_no_fault_code(){
        // Paints the title bar and the status bar with the no-fault-code colour.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(getResources() != null){
                    TitleBarView titleBarView = getTitlebar();
                    if(titleBarView != null){
                        titleBarView.setBackgroundColor(getResources().getColor(R.color.fault_diagnose_no_fault_code));
                        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.fault_diagnose_no_fault_code);
                    }
                }
            }
        }) ;
    }

    /**
     * 接口返回有故障码时回调该函数
     */
    private void onDiagnose_has_fault_code(){
        // Uses the same default title bar colour as onDiagnose_none.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(getResources() != null){
                    TitleBarView titleBarView = getTitlebar();
                    if(titleBarView != null){
                        titleBarView.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
                        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.titlebar_bg);
                    }
                }
            }
        }) ;
    }

    /**
     * 接口请求失败时回调该函数
     */
    private void onDiagnose_http_failue(){
        // Paints both bars with the fault_diagnose_has_fault_code colour.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(getResources() != null){
                    TitleBarView titleBarView = getTitlebar();
                    if(titleBarView != null){
                        titleBarView.setBackgroundColor(getResources().getColor(R.color.fault_diagnose_has_fault_code));
                        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.fault_diagnose_has_fault_code);
                    }
                }
            }
        }) ;
    }

    /**
     * 接口请求中时回调该函数
     */
    private void onDiagnose_processing(){
        // Paints both bars with the processing colour, on the UI thread like the other states.
        runOnUI(new Runnable() {
            @Override
            public void run() {
                if(getResources() != null){
                    TitleBarView titleBarView = getTitlebar();
                    if(titleBarView != null){
                        titleBarView.setBackgroundColor(getResources().getColor(R.color.fault_diagnose_processing));
                        StatusBarUtil.setWindowStatusBarColor(getActivity(), R.color.fault_diagnose_processing);
                    }
                }
            }
        }) ;

    }

    //显示错误页面时调用方法
    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {
        /**
         * errCode and errText are ignored; every error request shows the same error view from the
         * base class.
         */
        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            showErrorView();
        }
    }
}
