/*
 * Initializes the native map and navigation environment once and tears it down on request. onInit
 * checks whether the native environment is already initialized. If not, initMap fills the static
 * path, app name and screen density, and NativeEnvironmentInit builds parameters from them,
 * registers the auth callbacks and initializes NativeEnv followed by WorldManager. clearup
 * releases the two in reverse order.
 */
package com.welvivik.motorcade.framework.map;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.framework.base.InitialComponent;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NativeEnvParams;
import com.ellaza.mapdal.NaviCore;
import com.ellaza.mapdal.WorldManager;

public class InitialComponent4NavMap implements InitialComponent {

    private static final String TAG = InitialComponent4NavMap.class.getSimpleName();

    /**
     * NativeEnv的Key
     */
    public static final String KEY = MarbarNavKey.MAR_BAR_NAV_KEY;

    /**
     * NativeEnv初始化需要提供的App数据存储路径
     */
    private static String mAppPath = null;
    // app名称
    private static String mAppName = null;
    // 设备dpi
    private static int mDensityDpi = 0;

    /**
     * Lazily created singleton: getInstance creates it on the first call and returns the same
     * object afterwards.
     */
    private static InitialComponent4NavMap instance;

    private InitialComponent4NavMap() {

    }

    public static final InitialComponent4NavMap getInstance() {
        if (instance == null) {
            instance = new InitialComponent4NavMap();
        }
        return instance;
    }

    @Override
    public void onInit(Activity activity) {
        LogUtil.d(TAG, "onInit");
        // Only the native environment's flag decides, so a repeated onInit after setup just logs
        // and returns.
        final boolean flag = NativeEnv.isInited();
        WorldManager.getInstance().isInited();

        if (flag) {
            LogUtil.d(TAG, "has inited, so break;");
        } else {
            initMap(activity);
        }
    }

    @Override
    public void clearup(Activity activity) {
        // Cleans up in the reverse of the order used in NativeEnvironmentInit.
        WorldManager.getInstance().cleanup();
        NativeEnv.cleanup();
    }

    /**
     * 地图初始化
     */
    private void initMap(Activity activity) {
        // A null activity fails fast here, before any static field is written.
        if (activity == null) {
            throw new NullPointerException();
        }
        // These statics must be set before NativeEnvironmentInit, which reads mAppPath and
        // mDensityDpi directly instead of taking them as arguments. Calling it first would pass
        // null and 0.
        mAppPath = Environment.getExternalStorageDirectory().getPath() + "/mapbar/app";// 地图数据文件存储的路径
        mAppName = "qyfw";// APP名称

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // densityDpi comes from the default display's metrics, for example 480 on a 3x-density
        // screen.
        mDensityDpi = dm.densityDpi;// 屏幕密度

        NativeEnvironmentInit(activity, mAppName, KEY);
        /** 获取手机IMEI */
        TelephonyManager mTm;
        mTm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        mTm.getDeviceId();
        /** 获取内核版本号 */
        NaviCore.getVersion();
    }

    /**
     * 对引擎内核的基础初始化
     */
    public void NativeEnvironmentInit(Context context, String app_name,
                                      String keywork) {

        // keywork is passed through to the native parameters. The two callbacks report the SDK key
        // check and the map data check separately.
        NativeEnvParams params = new NativeEnvParams(mAppPath, app_name,
                mDensityDpi, keywork, new NativeEnv.AuthCallback() {

            @Override
            public void onSdkAuthComplete(int error) {
                String toastSdk = null;
                Log.d("initSdk", error+"");
                // Each SDK result code is mapped to a message in toastSdk. 0 means verification
                // passed, and codes from 201 to 402 describe key, network, authorization file,
                // device or response problems. Any unlisted code leaves it null.
                switch (error) {
                    case 0:
                        toastSdk = "SDK验证通过";
                        break;
                    case 201:
                        toastSdk = "授权KEY不匹配";
                        break;
                    case 301:
                        toastSdk = "网络不可用，无法请求SDK验证";
                        break;
                    case 302:
                        toastSdk = "授权KEY已经过期";
                        break;
                    case 303:
                        toastSdk = "授权KEY是无效值，已经被注销";
                        break;
                    case 304:
                        toastSdk = "模块没有权限";
                        break;
                    case 305:
                        toastSdk = "SDK授权文件没有准备好";
                        break;
                    case 306:
                        toastSdk = "授权设备ID读取错误";
                        break;
                    case 307:
                        toastSdk = "SDK授权文件读取错误";
                        break;
                    case 308:
                        toastSdk = "SDK授权文件格式错误";
                        break;
                    case 309:
                        toastSdk = "设备码不匹配";
                        break;
                    case 400:
                        toastSdk = "其他错误";
                        break;
                    case 401:
                        toastSdk = "网络返回信息格式错误";
                        break;
                    case 402:
                        toastSdk = "授权KEY到达激活上线";
                        break;
                    default:

                }

            }

            @Override
            public void onDataAuthComplete(int error) {
                Log.d("initData", error+"");
                String toastData = null;
                // Data authorization uses its own code set: 0 is success, 1 to 8 cover device ID,
                // authorization file, product, device and expiry problems, and 9 is other error.
                // Any other code leaves toastData null.
                switch (error) {
                    case 0:
                        toastData = "数据授权成功";
                        break;
                    case 1:
                        toastData = "设备ID读取错误";
                        break;
                    case 2:
                        toastData = "授权文件IO错误";
                        break;
                    case 3:
                        toastData = "授权文件格式错误";
                        break;
                    case 4:
                        toastData = "授权文件不存在";
                        break;
                    case 5:
                        toastData = "授权文件存在且有效，但是不是针对当前应用程序产品的";
                        break;
                    case 6:
                        toastData = "授权文件与当前设备不匹配";
                        break;
                    case 7:
                        toastData = "数据文件权限已经过期";
                        break;
                    case 8:
                        toastData = "数据未授权";
                        break;
                    case 9:
                        toastData = "其他错误";
                        break;
                    default:

                }
            }
        });
        NativeEnv.init(context, params);
        WorldManager.getInstance().init();
    }
}
