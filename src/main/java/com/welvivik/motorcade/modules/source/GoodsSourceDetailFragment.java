/*
 * Shows one goods source's detail page in a web view, using the id, unique code and source code
 * from the fragment arguments. Source code 1 builds the page URL locally from a fixed base plus
 * the user's token and id. Every other source asks the server for a JSON body holding the URL. A
 * JavaScript bridge named "mobileAgent" is registered before any page loads, and onKeyDown lets
 * the host activity route the back key to web history.
 */
package com.welvivik.motorcade.modules.source;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvivik.foundation.base.BaseFragment;
import com.welvivik.hybrid.BaseMobileAgent;
import com.welvivik.hybrid.XWebView;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.source.logic.GoodsSourceWebRequest;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.CommonMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSourceDetailFragment extends BaseFragment {

    private static final String GOODS_PAGE_DEVELOP = "https://statictest.goods-portal.example/activities/gooddetail/index.html";
    private static final String GOODS_PAGE_RELEASE = "https://www.goods-portal.example/activities/gooddetail/index.html";

    /**
     * Selects which of the two base pages buildURL_lujing starts from.
     */
    private static final String GOODS_PAGE = GOODS_PAGE_RELEASE;

    private XWebView mWebView;

    private String goods_source_id;
    private String only_code;
    /**
     * Read with a default of 99 when the argument is absent. Only the value 1 takes the local URL
     * path.
     */
    private int data_sources_code;
    private String data_sources;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The web view is created once and reused, so later calls to onCreateView return the same
        // page without reloading it.
        if (mWebView == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Built on the application context rather than the activity.
            mWebView = new XWebView(getActivity().getApplicationContext(), null, true);
            mWebView.setLayoutParams(lp);
            // 注册js可调用java的对象
            mWebView.addMobileAgentObject(new MyMobileAgent(), "mobileAgent");

            if (getArguments() == null) {
                throw new NullPointerException();
            }
            goods_source_id = getArguments().getString("GOODS_SOURCE_ID");
            only_code = getArguments().getString("ONLY_CODE");
            data_sources = getArguments().getString("DATA_SOURCES");
            // GOODS_SOURCE_ID must be non-empty, or view creation throws before anything loads.
            // The other values may be missing.
            data_sources_code = getArguments().getInt("DATA_SOURCES_CODE", 99);
            if (TextUtils.isEmpty(goods_source_id)) throw new NullPointerException();

            // The indicator must exist before getWebUrl, because the server request uses it.
            mProgressDialogIndicator = new ProgressDialogIndicator(getContext());
            getWebUrl(goods_source_id);
        }
        return mWebView;
    }

    private void getWebUrl(String goodsSourceID) {

        if (data_sources_code == 1) {
            // 本地拼接详情页URL
            String url = buildURL_lujing();
            loadURL(url);
        } else {
            // 其他来源, 从服务器获取URL
            GoodsSourceWebRequest.getGoodsSourceDetail(getContext(), goodsSourceID, mProgressDialogIndicator, new CommonCallback<String>() {
                @Override
                public void onSuccess(String messsageBodyObject, CommonMessage commonMessage, String allResponseString) {
                    if (getActivity() != null) {

                        try {
                            // The response body must be a JSON object with a string "url". A
                            // missing key or bad JSON ends in a short toast, and nothing is
                            // loaded.
                            JSONObject jsonObject = new JSONObject(messsageBodyObject);
                            String url = jsonObject.getString("url");
                            loadURL(url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "获取货源详情失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

    }

    private ProgressDialogIndicator mProgressDialogIndicator;

    private String buildURL_lujing() {
        StringBuilder sb = new StringBuilder();

        sb.append(GOODS_PAGE);
        // A random non-negative number is added as _rid, so successive URLs differ. The token,
        // user id, source id and unique code are then appended as plain query values.
        sb.append("?_rid=").append(Math.abs(new Random().nextInt()));
        sb.append("&token=").append(MyAppliation.getApplication().getUserInfo().getToken());
        sb.append("&userid=").append(MyAppliation.getApplication().getUserInfo().getUserId());
        sb.append("&goodssourceid=").append(goods_source_id);
        sb.append("&onlycode=").append(only_code);

        return sb.toString();
    }

    private void loadURL(String url) {
        // Skipped once onDestroy has cleared the web view, so a late server response does nothing.
        if (mWebView != null) mWebView.loadUrl(url);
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

        if (mProgressDialogIndicator != null) {
            mProgressDialogIndicator.release();
            mProgressDialogIndicator = null;
        }
        super.onDestroy();
    }

    /**
     * Has no Override marker, so it runs only if the host activity forwards key events to it. Back
     * goes through web history first and returns true. When there is no history it finishes the
     * activity and returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();// 返回前一个页面
                return true;
            } else {
                getActivity().finish();
            }
        }
        return false;
    }


    /**
     * Its startFunction method can be called from page script through the "mobileAgent" name. It
     * passes the string, with a prefix, to the inherited alert.
     */
    private class MyMobileAgent extends BaseMobileAgent {

        @JavascriptInterface
        public void startFunction(String str) {
            alert("on java: " + str);
        }

    }

}
