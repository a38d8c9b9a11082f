package com.welvivik.motorcade.modules.customService;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welvivik.motorcade.modules.customService.entity.DemoCache;
import com.welvivik.motorcade.utils.SystemUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.custom.DefaultUserInfoProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class CustomServiceConfigurator {

    public static void init(Context context) {
        // 初始化缓存
        DemoCache.setContext(context);
        // 初始化NIMClient


        NIMClient.init(context, getLoginInfo(), getOptions(context));
        // ipc 判断

        if (SystemUtil.isInMainProcess(context)) {
            // 在主进程初始化UI
            initUiKit(context);
        }
    }

    private static void initUiKit(Context context) {
        // 初始化
        NimUIKit.init(context);

    }

    public static LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        LoginInfo loginInfo;
        //判断是否有帐号
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            //有帐号设置缓存帐号
            DemoCache.setAccount(account.toLowerCase());
            //返回登陆信息
            loginInfo = new LoginInfo(account, token);
        } else {
            loginInfo = null;
        }

        return loginInfo;
    }

    private static SDKOptions getOptions(Context context) {

        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/nim";
        options.databaseEncryptKey = "NETEASE"; // 配置数据库加密秘钥
        options.preloadAttach = true; // 配置是否需要预下载附件缩略图
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge(); // 配置附件缩略图的尺寸大小

        options.userInfoProvider = new DefaultUserInfoProvider(context); // 用户信息提供者

        options.sessionReadAck = true;
        return options;
    }


}
