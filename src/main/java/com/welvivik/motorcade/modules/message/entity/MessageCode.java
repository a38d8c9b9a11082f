/*
 * Defines the integer codes a push message carries to name the screen it leads to, with -1 meaning
 * no screen and 1 to 18 each naming one destination such as car, route, driver, manager, order,
 * coupon or consumption pages. Only constants are held here; no mapping or dispatch happens in
 * this class. The values are plain ints, so callers compare them directly, and each of the 19
 * values is distinct.
 */
package com.welvivik.motorcade.modules.message.entity;

/**
 * 消息类型
 */
public class MessageCode {

    /**
     * Private so the class serves only as a holder of static constants and is never instantiated.
     */
    private MessageCode() {
    }

    /**
     * 消息类型，无页面
     */
    public static final int PUSH_MESSAGE_CODE_NOT_PAGE = -1;
    /**
     * 消息类型，车辆列表
     */
    public static final int PUSH_MESSAGE_CODE_CAR_LIST = 1;
    /**
     * 消息类型，车辆详情
     */
    public static final int PUSH_MESSAGE_CODE_CAR_DETAILS = 2;
    /**
     * 消息类型，行程详情
     */
    public static final int PUSH_MESSAGE_CODE_ROUTE_DETAILS = 3;
    /**
     * 消息类型，推荐详情（订单详情）
     */
    public static final int PUSH_MESSAGE_CODE_RECOMMEND_DETAILS = 4;
    /**
     * 消息类型，设置
     */
    public static final int PUSH_MESSAGE_CODE_SET = 5;

    /**
     * 消息类型，车辆维修预约
     */
    public static final int PUSH_MESSAGE_CODE_CAR_MAINTAIN = 6;

    /**
     * 消息类型,联系客户
     */
    public static final int PUSH_MESSAGE_CODE_CONTACT_CUSTOMER = 7;

    /**
     * 消息类型,司机列表
     */
    public static final int PUSH_MESSAGE_CODE_DRIVER_LIST = 8;

    /**
     * 消息类型,车队管理员列表
     */
    public static final int PUSH_MESSAGE_CODE_MANAGER_LIST = 9;

    /**
     *  订单详情
     */
    public static final int PUSH_MESSAGE_CODE_ORDER_DETAILS = 10;
    /**
     * 首页
     */
    public static final int PUSH_MESSAGE_CODE_HOME_PAGE = 11;

    /**
     * 服务站
     */
    public static final int PUSH_MESSAGE_CODE_SERVICESTATION_PAGE = 12;

    /**
     * 故障查询
     */
    public static final int PUSH_MESSAGE_CODE_FAULT_DIAGNOSIS_PAGE = 13;

    /**
     * MES 诊断记录
     */
    public static final int PUSH_MESSAGE_CODE_MES_DIAGNOSIS_PAGE = 14;
    /**
     * 司机详情
     */
    public static final int PUSH_MESSAGE_CODE_DRIVER_DETAILS_PAGE = 15;

    /**
     * 管理员详情
     */
    public static final int PUSH_MESSAGE_CODE_MANAGER_DETAILS_PAGE = 16;
    /**
     * 优惠券
     */
    public static final int PUSH_MESSAGE_CODE_COUPON_LIST_PAGE = 17;
    /**
     * 消费记录
     */
    public static final int PUSH_MESSAGE_CODE_CONSUMPTION_RECORD_LIST_PAGE = 18;
}
