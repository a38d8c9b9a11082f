/*
 * Shows the mileage web page and lets the page ask for a native date picker. onInitData builds the
 * address with the encoded user token and records an analytics event, and onConfigURL returns that
 * address. onConfigMobildAgentObject adds a handler for the "call_datetime_picker" action. On that
 * action the handler opens a date dialog preset to today and sends the picked date back by calling
 * callbackFromApp with a year-month-day string.
 */
package com.welvivik.motorcade.modules.statistics;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.DatePicker;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.BaseActionHandler;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.XJsCallback;
import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;
import com.welvivik.motorcade.widget.CustomDatePickerDialog;

import java.util.Calendar;

import org.json.JSONObject;

public class MileageStatisticFragment extends WebviewFragment {
    private String url;
    @Override
    protected void onInitData(Bundle bundle) {
        String token = UrlHelper.UrlEncode(MyAppliation.getApplication().getUserInfo().getToken());

        StringBuilder sb = new StringBuilder();
        sb.append("http://www.h5host.example/ni_h5_web");
        sb.append("/car-mileage/index.html");
        sb.append("?token=").append(token);

        url = sb.toString();

        UmengAgent.onEvent(getActivity(),"tongji_xingshilicheng");
    }

    @Override
    protected String onConfigURL(Bundle bundle) {
        return url;
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // The base agent is kept and only the date action is added.
        SimpleInjectJsMobileAgent agent = super.onConfigMobildAgentObject();
        agent.addActionHandler(new BaseActionHandler1());
        return agent;
    }

    private class BaseActionHandler1 extends BaseActionHandler {
        public BaseActionHandler1(){
            super("call_datetime_picker");
        }

        @Override
        protected void handlAction(@NonNull String s, @Nullable JSONObject jsonObject, @Nullable XJsCallback xJsCallback, @NonNull String s1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            CustomDatePickerDialog mDatePickerDialog = new CustomDatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // Month is zero-based from the picker, so 1 is added. For example, month 10
                    // and day 3 become "11" and "03".
                    String data = String.format("%s-%s-%s",year,getFormatTime(month + 1),getFormatTime(dayOfMonth));
                    getWebView().invokeJsScript(String.format("callbackFromApp('%s')",data));
                }
            },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

            mDatePickerDialog.show();
        }
    }

    /**
     * Left-pads single-digit values with "0": 9 gives "09", while 10 stays "10".
     */
    private String getFormatTime(int timeunit){
        return timeunit < 10 ? String.format("0%s",timeunit) : String.valueOf(timeunit);
    }
}
