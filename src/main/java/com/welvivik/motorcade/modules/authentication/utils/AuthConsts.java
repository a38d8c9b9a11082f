/*
 * Groups the constants for the authentication screens: huo che bang states as strings, lu jing
 * states as ints, a common unverified state, the tags AuthLogic compares to pick endpoints, and
 * intent extra keys.
 */
package com.welvivik.motorcade.modules.authentication.utils;

public class AuthConsts {


    /**
     * Huo che bang states are strings, so compare them with equals and never against the int lu
     * jing states.
     */
    public final static String HUOCHEBANG_STATE_NONE = "0";
    public final static String HUOCHEBANG_STATE_AUTHING = "1";
    public final static String HUOCHEBANG_STATE_FAIL = "2";
    public final static String HUOCHEBANG_STATE_VIA = "3";
    /**
     * 认证状态 1 未添加  2 审核中 3 认证失败 4已认证 5 已认证 缺少移动位置认证 （特有状态）
     */
    public final static int LUJING_STATE_NONE = 1;
    public final static int LUJING_STATE_AUTHING = 2;
    public final static int LUJING_STATE_FAIL = 3;
    public final static int LUJING_STATE_VIA = 4;
    public final static int LUJING_STATE_VIA_LUJING = 5;

    /**
     * 通用接口状态 0未实名认证
     */
    public final static String COMMON_STATE_NONE = "0";

    public final static String INTENT_EXTRA_KEY = "INTENT_EXTRA_KEY";
    public final static String TAG_HUO_CHE_BANG = "TAG_HUO_CHE_BANG";
    public final static String TAG_LU_JING = "TAG_LU_JING";

    public final static String TAG_COMMON = "TAG_COMMON";
    public final static String INTENT_EXTRA_STATE = "INTENT_EXTRA_STATE";
    public static final String INTENT_EXTRA_VALUE = "INTENT_EXTRA_VALUE";
    public static final String INTENT_EXTRA_TAG = "INTENT_EXTRA_TAG";


}
