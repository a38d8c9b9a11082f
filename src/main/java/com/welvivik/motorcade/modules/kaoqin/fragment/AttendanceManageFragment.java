/*
 * Builds the attendance page address by appending the current user's phone number as a query value
 * and loads it in the inherited web view, with back presses reported to the page's script.
 */
package com.welvivik.motorcade.modules.kaoqin.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.motorcade.dao.beans.UserBean;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;

public class AttendanceManageFragment extends WebviewFragment {
    @Override
    protected void onInitData(Bundle bundle) {
        String url = "https://www.fleet-portal.example/h5_monitor_attendance/?userPhone=";
        UserBean userInfo = UserInfoManager.getCurrentUserDetailInfo();
        // Without user info nothing loads and no alert appears; only a present user with an empty
        // phone number triggers the alert.
        if (userInfo != null) {
            String phone = userInfo.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                // The phone is appended as-is to the end of the address, so it becomes the value
                // of the userPhone parameter.
                StringBuilder sb = new StringBuilder(url).append(phone);
                url = sb.toString();
                loadURL(url);
            } else {
                alert("手机号不能为空");
            }
        }
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        SimpleInjectJsMobileAgent mobildAgentObject = super.onConfigMobildAgentObject();
        return mobildAgentObject;
    }

    @Override
    protected boolean isNotifyBackKeyDownToJs() {
        return true;
    }
}
