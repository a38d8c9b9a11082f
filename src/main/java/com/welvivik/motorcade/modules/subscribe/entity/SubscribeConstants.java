/*
 * Holds shared constants: a download directory path computed once at class load, plus integer
 * codes for work-order status, work-order type and rating state.
 */
package com.welvivik.motorcade.modules.subscribe.entity;

import com.welvivik.motorcade.utils.SimpleSettings;

public class SubscribeConstants {
    /**
     * Evaluated when this class is first initialised, so SimpleSettings must be able to supply its
     * cache directory by then.
     */
    public static final String FILEPATH_DOENLOAD = SimpleSettings.getCacheDir().getPath() + "/downFiles";
    public static final int WOSTATUS_WAITACCEPT = 1;//已接受
    public static final int WOSTATUS_WAITGO = 2;//正在前往
    public static final int WOSTATUS_WAITMEET = 3;//已到达
    /**
     * Status codes are not contiguous: 1 to 3 mark progress, while 97, 98 and 100 mark end states.
     */
    public static final int WOSTATUS_FINISH = 100;//已完成
    public static final int WOSTATUS_CANCEL = 98;//用户自主取消
    public static final int WOSTATUS_CANCELBYTBOSS = 97;//服务网点取消

    public static final int WOTYPE_INOUT = 1;//进店维修
    public static final int WOTYPE_RESCUE = 2;//抢修救援

    public static final int RATE_STATE_RATEABLE = 1;// 可评价
    public static final int RATE_STATE_ALREADYRATE = 2;// 已评价
    public static final int RATE_STATE_ALREADYEXPIRE = 3;// 已过期
}
