/*
 * Shows the fuel statistics web page inside the shared WebView fragment, building the page address
 * from the current user's token in onInitData and handing it back from onConfigURL. The injected
 * JS agent gets three handlers: an error handler that shows the fragment's error view, a go-page
 * handler that opens ModelListActivity with route fields sent by the page, and a
 * "call_datetime_picker" handler that opens a date dialog and returns the chosen date to the page
 * through callbackFromApp. The fragment is on the event bus from onCreate to onDestroy, and a
 * ModifyModelSuccess event rebuilds the address and reloads the page.
 */
package com.welvivik.motorcade.modules.statistics;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.statistics.beans.ModifyModelSuccess;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.CustomDatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OilStatisticFragment extends WebviewFragment {
    /**
     * Set by onInitData and again by updateView; onConfigURL returns it as is, so it is null until
     * onInitData has run.
     */
    private String url;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a dead fragment.
        EventBusManager.register(this);
        UmengAgent.onEvent(getActivity(), "tongji_youhao");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    protected void onInitData(Bundle arguments) {
        // The token is URL-encoded because it is placed in a query parameter.
        String accessToken = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());
        url="https://www.fleet-portal.example/ni_h5_web"+"/car-fuel/index.html?token="+accessToken;
    }
    @Override
    protected boolean isNotifyBackKeyDownToJs() {
        return false;
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // Starts from the base agent and only adds or replaces handlers, so base behaviour is
        // kept.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        simpleInjectJsMobileAgent.setGoPageActionHandler(goPageActionHandler1);
        simpleInjectJsMobileAgent.addActionHandler(new BaseActionHandler1());
        return simpleInjectJsMobileAgent;
    }
    private class BaseActionHandler1 extends BaseActionHandler {

        public BaseActionHandler1() {
            // The page action name this handler answers to.
            super("call_datetime_picker");
        }

        @Override
        protected void handlAction(@NonNull String s, @Nullable JSONObject jsonObject, @Nullable XJsCallback xJsCallback, @NonNull String s1) {
            // The dialog opens on the current day.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            CustomDatePickerDialog dialog = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    // DatePicker months are zero-based, so 1 is added before padding; month 2 and
                    // day 5 become "-03-05".
                    String date = String.format("%s-%s-%s", year, getFormatTime(month + 1), getFormatTime(day));

                    // 调用js方法
                    getWebView().invokeJsScript(String.format("callbackFromApp('%s')", date));
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

            dialog.show();
        }
    }

    /**
     * Pads single-digit values with a leading zero, so 7 gives "07" and 12 stays "12".
     */
    private String getFormatTime(int time) {
        return time < 10 ? String.format("0%s", time) : String.valueOf(time);
    }
    @Override
    protected String onConfigURL(Bundle bundle) {

        return url;
    }

    private GoPageActionHandler goPageActionHandler1 = new GoPageActionHandler() {
        @Override
        public void onGoPage(String s, HashMap<String, String> hashMap) {
            // Navigation happens only when routeId is non-empty; the other extras are passed as
            // they come and may be null.
            String routeId = hashMap.get("routeId");
            if (!TextUtils.isEmpty(routeId)) {
                Intent intent = new Intent(getActivity(), ModelListActivity.class);
                intent.putExtra("endAddr", hashMap.get("endAddr"));
                intent.putExtra("endDate", hashMap.get("endDate"));
                intent.putExtra("beginDate", hashMap.get("beginDate"));
                intent.putExtra("startAddr", hashMap.get("startAddr"));
                intent.putExtra("routeId", hashMap.get("routeId"));
                startActivity(intent);
            }
        }
    };
    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {
        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            // The error code and text are ignored; any error from the page shows the same error
            // view.
            showErrorView();
        }
    }

    /**
     * Runs on the main thread because it touches the WebView; the token is read again so a changed
     * token reaches the reloaded page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(ModifyModelSuccess event){
        String accessToken = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());
        url="https://www.fleet-portal.example/ni_h5_web"+"/car-fuel/index.html?token="+accessToken;
        super.getWebView().loadUrl(url);
    }
}
