/*
 * Web page for the service hub. It loads a bundled asset page with the current user's token and a
 * login endpoint in the query string. Its bridge adds handlers that show the error view or open
 * native screens by page name. Each known page name starts one activity, passes on the page's
 * "token" argument and logs an analytics event; all other bridge actions keep the base class
 * behaviour.
 */
package com.welvivik.motorcade.modules.hengrui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvivik.foundation.umeng.UmengAgent;
import com.welvivik.hybrid.SimpleInjectJsMobileAgent;
import com.welvivik.hybrid.actionhandler.GoPageActionHandler;
import com.welvivik.hybrid.actionhandler.ShowErrorViewActionHandler;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.hengrui.WebviewFragment;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.HashMap;

public class AnchoreFragment extends WebviewFragment {


    @Override
    protected String onConfigURL(Bundle bundle) {
        // Example: token "abc" gives the bundled index page with ?token=abc&loginUrl= followed by
        // the endpoint. Since the result is never empty, it always replaces any "url" argument.
        String token = UserInfoManager.getCurrentUserBaseInfo().getToken();
        String hrUrl = "http://www.truckservice.example/api/ni/tocapp/affiliatedAutoLogin";
        LogUtil.i("AnchoreFragment", "hrUrl : " + hrUrl);

        String url = "file:///android_asset/www/hengrui/truck_service/index.html?token=" + token + "&loginUrl=" + hrUrl;
        return url;

    }

    /**
     * Lets the page ask for the native error view; the code and text are not used.
     */
    private class ShowErrorViewActionHandlerImpl implements ShowErrorViewActionHandler {
        @Override
        public void onActionShowErrorView(String errCode, String errText) {
            showErrorView();
        }
    }

    @Override
    protected SimpleInjectJsMobileAgent onConfigMobildAgentObject() {
        // Starts from the base agent so the new-window, analytics, close and back-key handlers
        // stay in place.
        SimpleInjectJsMobileAgent simpleInjectJsMobileAgent = super.onConfigMobildAgentObject();
        simpleInjectJsMobileAgent.setShowErrorViewActionHandler(new ShowErrorViewActionHandlerImpl());
        // goPageActionHandler is an instance field initialised at construction, so it is already
        // set when onCreateView calls this method.
        simpleInjectJsMobileAgent.setGoPageActionHandler(goPageActionHandler);
        return simpleInjectJsMobileAgent;
    }
    /**
     * 页面跳转
     */
    GoPageActionHandler goPageActionHandler=new GoPageActionHandler() {
        @Override
        public void onGoPage(String pageName, HashMap<String, String> argumengs) {
            LogUtil.i("AnchoreFragment",pageName);
            // An empty or null name shows an alert. A name not in the list below starts nothing,
            // since intent stays null.
            if (TextUtils.isEmpty(pageName)) {
                alert("缺少必要参数");
            } else {
                Intent intent=null;
                // Each branch copies the page's "token" argument into the intent extras and logs
                // its own analytics event before the start.
                if (pageName.equals("baoxian")) {
                    intent = new Intent(getActivity(), InsuranceActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_baoxian");
                } else if (pageName.equals("erji_weihu")) {
                    intent=new Intent(getActivity(), MaintenanceActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_erjiweihu");
                } else if (pageName.equals("xingshizheng_nianshen")) {
                    intent=new Intent(getActivity(), DrivingLicenseActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_xingshizhengnianshen");
                } else if (pageName.equals("yunyingzheng_nianshen")) {
                    intent=new Intent(getActivity(), OperationActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_yunyingzhennianshen");
                }else if (pageName.equals("cheliang_guohu")) {
                    intent=new Intent(getActivity(), TransferActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_cheliangguohu");
                }else if (pageName.equals("cheliang_zhuanchu")) {
                    intent=new Intent(getActivity(), RolloutActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_cheliangzhuanchu");
                }
                else if (pageName.equals("cheliang_baofei")) {
                    intent=new Intent(getActivity(), ScrapActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_cheliangbaofei");
                }
                else if (pageName.equals("bupai_buzheng")) {
                    intent=new Intent(getActivity(), FillActivity.class);
                    intent.putExtra("token", argumengs.get("token"));
                    UmengAgent.onEvent(getActivity(),"guakaofwuwu_bupaibuzheng");
                }

                if(intent!=null){
                    startActivity(intent);

                }

            }
        }
    };
}
