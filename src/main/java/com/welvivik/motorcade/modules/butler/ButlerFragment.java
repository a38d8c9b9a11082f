/*
 * Web page screen for one vehicle's driving butler: onCreate reads the car id and number from the
 * arguments, showing the number in the title bar, and onConfigURL builds the page address from the
 * user's token and the car id.
 */
package com.welvivik.motorcade.modules.butler;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welvivik.motorcade.framework.base.MyAppliation;
import com.welvivik.motorcade.modules.common.WebviewFragment;
import com.welvivik.motorcade.utils.UrlHelper;

/**
 * 描述	行车管家
 */
public class ButlerFragment extends WebviewFragment {
    private String mCarNumber;
    private String mCarId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; BulterDetailActivity supplies the intent extras.
        mCarId = getArguments().getString("carId");
        mCarNumber = getArguments().getString("carNumber");
        getTitlebar().showRightText(mCarNumber,null);
    }

    @Override
    protected String onConfigURL(Bundle savedInstanceState) {
        String token = MyAppliation.getApplication().getUserInfo().getToken();
        // The token is encoded so it can go safely into the query string.
        token = UrlHelper.UrlEncode(token);
        String url = String.format("%s/butler/index.html?token=%s&carId=%s","https://www.h5host.example/ni_h5_web",
                token,mCarId);
        return url;
    }
}
