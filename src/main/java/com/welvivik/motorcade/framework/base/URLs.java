/*
 * Central table of HTTP endpoint strings for the app's backends. Most entries append a path to one
 * of three base hosts: HOST_BUSINESS, HOST_USER_CENTER or HOST_FILE_UPLOAD. A few entries are
 * complete addresses that carry their own query strings. Every host is a static final string
 * literal, so each final endpoint is a compile-time constant that Java copies into the classes
 * that read it, and those classes must be recompiled after an edit here. The non-final endpoints
 * are computed once when this class initializes and can be reassigned by any code at runtime.
 */
package com.welvivik.motorcade.framework.base;

/**
 * The class has only static fields and declares no constructor, so Java supplies a public
 * no-argument one; readers reach the fields through the class name.
 */
public class URLs {
    //服务平台接口
    public static final String HOST_BUSINESS = "http://www.driverapp.example/api";
    /**
     * This is the test-environment file host. Its mixed-case name is a different identifier from
     * HOST_FILE_UPLOAD in case-sensitive Java, and the upload endpoint below concatenates
     * HOST_FILE_UPLOAD, so a new value here does not redirect uploads.
     */
    public static final String HOST_File_UPLOAD_TEST = "http://203.0.113.10:8057";
    /**
     * The release file host follows the same rule as the test one: SUBSCRIBE_POSTFILE is built
     * from HOST_FILE_UPLOAD, not from this field.
     */
    public static final String HOST_File_UPLOAD_RELEASE = "http://release.driverapp.example/fsm";
    /**
     * This is the only file-service prefix that any endpoint in this class is built on;
     * SUBSCRIBE_POSTFILE appends its upload path to it.
     */
    public static final String HOST_FILE_UPLOAD = "http://www.driverapp.example/fsm";
    /**
     * The development and test business hosts share address and port and differ only in their
     * final path segment, so an endpoint path appended to either one would follow that segment.
     */
    public static final String HOST_BUSINESS_DEVELOP = "http://203.0.113.10:8071/api152";//DEV
    public static final String HOST_BUSINESS_TEST = "http://203.0.113.10:8071/api153";//TEST
    /**
     * None of the endpoints below are built from the development, test or release business hosts;
     * their paths are appended to HOST_BUSINESS, HOST_USER_CENTER or HOST_FILE_UPLOAD instead, so
     * switching environment means changing those prefixes.
     */
    public static final String HOST_BUSINESS_RELEASE = "http://release.driverapp.example/api";//RELEASE




    //全国司机论坛
    public static final String DRIVER_BBS = "http://www.driverapp.example/forum/yqlt.php";
    /**
     * These are the HTML5 hosts for each environment. The development entry has neither port nor
     * path, so anything appended to it starts at the server root, while the test and release
     * entries add their own base path.
     */
    public static final String HOST_HTML5_DEVELOP = "http://192.168.135.89";
    public static final String HOST_HTML5_TEST =    "http://203.0.113.20:10106/html";
    public static final String HOST_HTML5_RELEASE = "http://h5.partner.example/driverapp/driver";
    public static final String HOST_HTML5 = "http://www.driverapp.example/ni_h5_web";
    public static final String HOST_USER_CENTER_TEST = "http://203.0.113.40:8808";
    public static final String HOST_USER_CENTER_DEVELOP = "http://203.0.113.30:8808";
    public static final String HOST_USER_CENTER_RELEASE = "http://release.driverapp.example/usercenter";//REL
    /**
     * This default user-center prefix equals HOST_BUSINESS followed by /ni/usercenter. For
     * example, USER_REBIND_SENDSMS spells out HOST_BUSINESS plus
     * /ni/usercenter/user/applyBindMobile and so resolves to the same prefix as the entries built
     * on this field.
     */
    public static final String HOST_USER_CENTER = "http://www.driverapp.example/api/ni/usercenter";


    /**
     * This field is not final, so its value is computed from HOST_BUSINESS once, during class
     * initialization. If any code reassigns it, every later reader sees the new address; the final
     * entries further down cannot change that way.
     */
    public static String USER_LOGIN = HOST_BUSINESS + "/ni/tocapp/login";
    // 快速登录
    public static String USER_LOGIN_PHONE = HOST_BUSINESS + "/ni/tocapp/quickLogin";
    /**
     * User info is read from the business host, while the photo and SMS-code entries that follow
     * use HOST_USER_CENTER, so moving the user center affects only those.
     */
    public static String USER_GET_USERINFO = HOST_BUSINESS + "/ni/tocapp/getUserInfo";
    public static String USER_GET_USERPHOTO = HOST_USER_CENTER + "/user/queryPic";
    /**
     * The SMS validation code is requested from the user center, not from the business host that
     * serves login and registration.
     */
    public static String GET_SMS_CODE = HOST_USER_CENTER + "/user/getValidateCode";
    /**
     * 找回密码 获取短信
     */
    public static String USER_FORGETPWD_SENDSMS = HOST_USER_CENTER + "/user/findPasswordBySms";
    /**
     * 找回密码 校验短信
     */
    public static String USER_FORGETPWD_CHECKSMS = HOST_USER_CENTER + "/user/validateFindPasswordSms";
    /**
     * 找回密码 重新设置密码
     */
    public static String USER_FORGETPWD_RESETPWD = HOST_USER_CENTER + "/user/resetPassword";
    /**
     * 首页banner
     */
    public static String HOME_BANNER = HOST_BUSINESS + "/ni/tocapp/getBannerInfo";
    //上传用户头像
    public static String USER_UPLOAD_USERPHOTO = HOST_USER_CENTER + "/user/uploadPic";
    /**
     * 修改用户密码
     */
    public static String USER_MODIFY_USER_PWD = HOST_USER_CENTER + "/user/updatePassword";
    /**
     * 修  改  用  户  信  息
     */
    public static String USER_MODIFY_USER = HOST_BUSINESS + "/ni/tocapp/modifyUserInfo";
    /**
     * 注  册  用  户
     */
    public static String USER_RGIST = HOST_BUSINESS + "/ni/tocapp/register";
    /**
     * SOS电话号码
     */
    public static String SOS_NUMBERS = HOST_BUSINESS + "/ni/tocapp/queryUrgentCall";


    //优惠券相关接口
    public static String COUPON_GETCOUNT = HOST_BUSINESS + "/ni/tocapp/activity/couponNum";
    /**
     * All coupon endpoints share the /ni/tocapp/activity segment. Moving that group on the server
     * means editing each line, because there is no shared constant for the segment.
     */
    public static String COUPON_GETCOUPONLIST = HOST_BUSINESS + "/ni/tocapp/activity/couponList";
    public static String COUPON_GETCOUPONINFO = HOST_BUSINESS + "/ni/tocapp/activity/couponDetail";
    public static String COUPON_GETCITY = HOST_BUSINESS + "/ni/tocapp/activity/providerCity";
    public static String COUPON_GETRECOMMEND = HOST_BUSINESS + "/ni/tocapp/activity/recommend";
    /**
     * This entry takes a location and answers with a city id, and the provider-city and
     * provider-list entries around it sit on the same activity segment.
     */
    public static String COUPON_GETCITYIDBYLOCATION = HOST_BUSINESS + "/ni/tocapp/activity/inverse";
    public static String COUPON_GETPROVIDERLIST = HOST_BUSINESS + "/ni/tocapp/activity/providerList";
    public static String COUPON_GETRECORDDETAIL = HOST_BUSINESS + "/ni/tocapp/activity/recordDetail";
    public static String COUPON_GETRECORDLIST = HOST_BUSINESS + "/ni/tocapp/activity/recordList";

    /**
     * Unlike the entries around it, this is a complete address on its own host with a query string
     * already attached. Changing the base hosts leaves it untouched, and any extra parameters must
     * be joined with '&' rather than '?'.
     */
    public static String NAVITRUCK_UPLOAD = "http://appstore.maps.example/appstorewsapi/checkexistlist/21?package_name=com.ellaza.android.navitruck&ck=YOUR_CK_KEY";

    /**
     * The points endpoints use the /ni/accumulate segment of the business host rather than
     * /ni/tocapp.
     */
    public static String JIFEN_QUERYSCORE = HOST_BUSINESS + "/ni/accumulate/queryUnfinishScoreTaskNum";
    public static String JIFEN_SHOPPING = HOST_BUSINESS + "/ni/accumulate/duiba/autoLogin";

    /**
     * Drivers and admins each have query, add, modify and delete endpoints; only drivers also have
     * bind and unbind.
     */
    public static String DRIVERS_MYDRIVERS = HOST_BUSINESS + "/ni/tocapp/queryDriver";
    public static String DRIVERS_ADDDRIVER = HOST_BUSINESS + "/ni/tocapp/addDriver";
    public static String DRIVERS_MODIFYDRIVER = HOST_BUSINESS + "/ni/tocapp/modifyDriver";
    public static String DRIVERS_DELDRIVER = HOST_BUSINESS + "/ni/tocapp/delDriver";
    public static String DRIVERS_BINDDRIVER = HOST_BUSINESS + "/ni/tocapp/bindDriver";
    public static String DRIVERS_UNBINDDRIVER = HOST_BUSINESS + "/ni/tocapp/unbindDriver";
    public static String DRIVERS_ADMINS = HOST_BUSINESS + "/ni/tocapp/queryAdmin";
    public static String DRIVERS_ADDADMIN = HOST_BUSINESS + "/ni/tocapp/addAdmin";
    public static String DRIVERS_MODIFYADMIN = HOST_BUSINESS + "/ni/tocapp/modifyAdmin";
    public static String DRIVERS_DELADMIN = HOST_BUSINESS + "/ni/tocapp/delAdmin";

    /**
     * 获取轨迹
     */
    public static final String TRIP_TRACK = HOST_BUSINESS + "/ni/realTimeMonitor/queryTrack";
    /**
     * 跟车导航-查询车车辆实时数据
     */
    public static final String MONITOR_ONE_CAR_DATA = HOST_BUSINESS + "/ni/realTimeMonitor/queryRealTimeCar";
    /**
     * 查询司机车列表
     */
    public static final String MYCAR_QUERY_TDS_CAR_LIST = HOST_BUSINESS + "/ni/tocapp/getCarList";
    /**
     * 跟车导航-查询线路列表及每条线路下车列表
     */
    public static final String MYCAR_QUERY_REAL_TIME_CAR_LIST = HOST_BUSINESS + "/ni/realTimeMonitor/queryRealTimeCarList";
    /**
     * 实时数据-统计数据
     */
    public static final String MYCAR_QUERY_REAL_TIME_CAR = HOST_BUSINESS + "/ni/realTimeMonitor/queryRealTimeCar";

    /**
     * 今日运营统计数据
     */
    public static final String MYCAR_QUERY_OPERATE_STATIS_TODAY = HOST_BUSINESS + "/ni/tocapp/queryOperateStatisToday";


    /**
     * 接口 查询线路列表
     */
    public static String ROUTES_GET_ROUTELIST = HOST_BUSINESS + "/ni/tocapp/queryRouteList";
    /**
     * 接口 查询线路详情
     */
    public static String ROUTES_GET_ROUTEDETAIL = HOST_BUSINESS + "/ni/tocapp/routeInfo";
    /**
     * 接口 查询线路车列表
     */
    public static String ROUTES_GET_ROUTE_CARS = HOST_BUSINESS + "/ni/tocapp/routeCarList";
    /**
     * 接口 删除线路
     */
    public static String ROUTES_DEL_ROUTE = HOST_BUSINESS + "/ni/tocapp/deleteRoute";
    /**
     * 接口 修改线路
     */
    public static String ROUTES_MODIFY_ROUTE = HOST_BUSINESS + "/ni/tocapp/modifyRoute";
    /**
     * 接口 添加线路
     */
    public static String ROUTES_ADD_ROUTE = HOST_BUSINESS + "/ni/tocapp/addRoute";

    /**
     * 接口 设置线路
     */
    public static String ROUTES_CAR_SETROUTE = HOST_BUSINESS + "/ni/tocapp/setCarRoute";
    /**
     * 接口 取消设置线路
     */
    public static String ROUTES_CAR_DELROUTE = HOST_BUSINESS + "/ni/tocapp/delCarRoute";
    /**
     * 获取线路车辆列表和已添加状态
     */
    public static String ROUTES_GET_ROUTECARSTATE = HOST_BUSINESS + "/ni/tocapp/queryRouteAddCarList";
    /**
     * 获取未读消息数
     */
    public static String MESSAGE_GET_UNREADMESSAGECOUNT = HOST_BUSINESS + "/ni/tocapp/queryUnreadMessageCount";

    /**
     * 设置消息已读
     */
    public static String MESSAGE_SET_MESSAGEREAD = HOST_BUSINESS + "/ni/tocapp/setMessageRead";

    /**
     * 根据类型获取消息总数
     */
    public static String MESSAGE_GET_COUNT_BY_FLAG = HOST_BUSINESS + "/ni/tocapp/pushMessageReadFlagCount";

    /**
     * 根据类型设置该类型消息为已读
     */
    public static String MESSAGE_SET_ISREAD_BY_FLAG = HOST_BUSINESS + "/ni/tocapp/updatePushMessageReadFlag";

    /**
     * 车队消息车列表
     */
    public static String MESSAGE_CAR_LIST_1 = HOST_BUSINESS + "/ni/tocapp/pushMessageTeamList";

    /**
     * 推送消息车列表
     */
    public static String MESSAGE_CAR_LIST_2 = HOST_BUSINESS + "/ni/tocapp/pushMessageCarList";

    /**
     * 车队/个人消息列表
     */
    public static String MESSAGE_USER_LIST = HOST_BUSINESS + "/ni/tocapp/pushMessageList";


    //货源相关接口

    /**
     * 获取资质审核
     */
    public static final String AUTH_GET_USERINFO_LUJING = HOST_BUSINESS + "/ni/tocapp/getUserInfoStatus";

    /**
     * 获取货车司机资质
     */
    public static final String AUTH_GET_USERINFO_HUOCHE=HOST_BUSINESS+"/ni/tocapp/userReviewInfo";

    /**
     * This check, and the upload and save entries with the same UnifiedUserInfoForGoodsSource
     * suffix, sit under /ni/goods. The route and truck-driver variants around them sit under
     * /ni/tocapp instead.
     */
    public static final String AUTH_HAS_AUTH = HOST_BUSINESS + "/ni/goods/getUnifiedUserInfoForGoodsSource";
    /**
     * This submits the route qualification for validation; AUTH_SAVE_LUJING stores the same kind
     * of data without submitting it.
     */
    public static final String AUTH_UPLOAD_LUJING = HOST_BUSINESS + "/ni/tocapp/validateUserInfo";

    /**
     * 提交货车司机审核
     */
    public static final String AUTH_UPLOAD_HUOCHE = HOST_BUSINESS + "/ni/tocapp/validateUserInfoTruck";
    /**
     * 提交货车用户审核
     * */
    public static final String AUTH_UPLOAD_NI=HOST_BUSINESS+"/ni/tocapp/submitTruckUserReview";
    /**
     * This is the submit step of the unified goods-source flow whose status AUTH_HAS_AUTH reads.
     */
    public static final String AUTH_UPLOAD_COMMON = HOST_BUSINESS + "/ni/goods/validateUnifiedUserInfoForGoodsSource";

    /**
     * 保存路径的资质审核
     */
    public static final String AUTH_SAVE_LUJING = HOST_BUSINESS + "/ni/tocapp/saveUserInfo";

    /**
     * 保存货车司机的资质审核
     */
    public static final String AUTH_SAVE_HUOCHE = HOST_BUSINESS + "/ni/tocapp/hcbSaveAuthInfo";

    /**
     * This is the save step of the same unified flow; it shares the /ni/goods segment with the
     * check and submit entries.
     */
    public static final String AUTH_SAVE_COMMON = HOST_BUSINESS + "/ni/goods/saveUnifiedUserInfoForGoodsSource";

    /**
     * 获取货源列表
     */
    public static final String GOODS_SOURCE_GET_LIST = HOST_BUSINESS + "/ni/goods/app/goodsSourceList";

    /**
     * 获取货源详情url
     */
    public static String GET_GOODS_SOURCE_DETAIL = HOST_BUSINESS + "/ni/goods/app/queryTruckInfoUrl";

    /**
     * 获取实名认证后的状态
     */
    public static final String GET_GOODS_SOURCE_AUTH_STATUS = HOST_BUSINESS + "/ni/tocapp/validateUserStatus/";

    /**
     * 货物区域列表接口
     */
    public static final String GOODS_SOURCE_GOODS_AREA_LIST = HOST_BUSINESS + "/ni/goods/app/regionList";

    /**
     * 获取货车车型列表
     */
    public static final String GOODS_SOURCE_GET_CAR_TYPE_LIST = HOST_BUSINESS + "/ni/goods/getCarTypeList";

    /**
     * 获取货车载物长度列表
     */
    public static final String GOODS_SOURCE_GET_CAR_LENGTH_LIST = HOST_BUSINESS + "/ni/goods/getCarLengthList";

    //查询线路详情
    public static final String MYCAR_GET_FLAG_ROUTE_INFO = HOST_BUSINESS + "/ni/tocapp/routeInfo";

    //今日车辆状况
    public static final String MONITOR_CAR_STATUS = HOST_BUSINESS + "/ni/tripAnalysis/queryCarCondition";
    /**
     * 查询车辆消息列表
     */
    public static final String MONITOR_CAR_STATUS1 = HOST_BUSINESS + "/ni/tocapp/queryCarMessageList";
    //当前车辆的统计信息
    public static final String MYCAR_GET_MODEL_SUM_DATA = HOST_BUSINESS + "/ni/realTimeMonitor/queryShareSummary";
    //获取全部车辆位置
    public static final String MONITOR_ALL_CAR_POSITION = HOST_BUSINESS + "/ni/realTimeMonitor/queryCarPolymerize";

    //获取车型标准
    public static final String MYCAR_GET_MODEL_INFO = HOST_BUSINESS + "/ni/tocapp/viewStandard";

    /**
     * 附属平台跳转（附属平台校验）
     */
    public static final String HENG_RUI = HOST_BUSINESS + "/ni/tocapp/affiliatedAutoLogin";
    //发送绑定手机
    public static String USER_REBIND_SENDSMS = HOST_BUSINESS + "/ni/usercenter/user/applyBindMobile";
    //绑定手机号
    public static String USER_REBIND_PHONE = HOST_BUSINESS + "/ni/tocapp/bindMobile";
    //绑定手机号
    public static String USER_REBIND = HOST_BUSINESS + "/ni/tocapp/bindMobile";

    /**
     * 根据userid查询头像信息
     */
    public static String USER_GET_PHOTO = HOST_USER_CENTER + "/user/queryPicById";

    /**
     * 修改头像，上传头像
     */
    public static String USER_REPORT_PHOTO = HOST_USER_CENTER + "/user/uploadPic";

    /**
     * 获取图形验证码
     */
    public static String USER_GET_PICTURE_YZM = HOST_USER_CENTER + "/user/getCaptcha";

    /**
     * 校验图形验证码
     */
    public static String USER_CHECK_PICTURE_YZM = HOST_USER_CENTER + "/user/checkCaptcha";

    /**
     * 校验手机号
     */
    public static String USER_CHECK_PHONE_NUMBER = HOST_USER_CENTER + "/user/checkMobile";

    /**
     * 发短信
     */
    public static String USER_GET_MESSAGE = HOST_USER_CENTER + "/user/sendSms";

    /**
     * 校验短信
     */
    public static String USER_CHECK_MESSAGE = HOST_USER_CENTER + "/user/validateFindPasswordSms";

    /**
     * 重新设置密码
     */
    public static String USER_RESET_PASSWORD = HOST_USER_CENTER + "/user/resetPassword";

    /**
     * 登出接口
     */
    public static final String USER_LOGOUT = HOST_BUSINESS + "/ni/tocapp/logout";


    //货源关注列表
    public final static String GOODS_SOURCE_QUERY_FOLLOW_LINE = HOST_BUSINESS + "/ni/goods/app/querySubscribeLineList";
    //货源关注添加
    public final static String GOODS_SOURCE_ADD_FOLLOW_LINE = HOST_BUSINESS + "/ni/goods/app/addSubscribeLine";

    /**
     * 货源推送开关 接口
     */
    public final static String GET_GOODSOURCE_PUSH_ALERT_ENABLE = HOST_BUSINESS + "/ni/tocapp/messageSwitch";

    /**
     * 货源推送 设置推送开关 接口
     */
    public final static String SET_GOODSOURCE_PUSH_ALERT_ENABLE = HOST_BUSINESS + "/ni/tocapp/messageOpenOrShut";

    /**
     * 货源关注删除
     */
    public final static String GOODS_SOURCE_DELETE_FOLLOW_LINE = HOST_BUSINESS + "/ni/goods/app/removeSubscribeLine";

    //判断关注线路对应货源车
    public final static String GOODS_SOURCE_QUERY_GOODS_BY_LINE = HOST_BUSINESS + "/ni/goods/app/queryGoodsSourceBySubLineId";
    /**
     * 货源查询 司位详情
     */
    public static final String GOODS_SOURCE_SIWEI_DETAIL = HOST_BUSINESS + "/ni/goods/app/querySiWeiGoodsDetail";

    // 点评及救援
    public static final String SUBSCRIBE_SERVERSTATIONS = HOST_BUSINESS + "/ni/tocapp/queryStation";
    /**
     * The reservation and rescue endpoints from here down to the confirmation entry sit on the
     * business host, with one exception: the file upload entry.
     */
    public static final String SUBSCRIBE_PROVINCE = HOST_BUSINESS + "/ni/tocapp/areaCondition";
    public static final String SUBSCRIBE_NEW_SUBSCRIBE = HOST_BUSINESS + "/ni/tocapp/serviceReservation";
    /**
     * This is the only endpoint built on HOST_FILE_UPLOAD, so a change to that host affects
     * uploads here and nothing else in this class.
     */
    public static final String SUBSCRIBE_POSTFILE = HOST_FILE_UPLOAD + "/fsevice/uploadFile";
    public static final String SUBSCRIBE_GETCANCELREASON = HOST_BUSINESS + "/ni/tocapp/getCancleReason";
    public static final String SUBSCRIBE_APPOINTMENT_ITEMLIST = HOST_BUSINESS + "/ni/tocapp/queryCommonParamList";
    public static final String SUBSCRIBE_GET_SUBSCRIBE_INFO = HOST_BUSINESS + "/ni/tocapp/reservationDetails";
    public static final String SUBSCRIBE_GET_MY_SUBSCRIBE = HOST_BUSINESS + "/ni/tocapp/myReservationList";
    public static final String SUBSCRIBE_CANCEL_SUBSCRIBE = HOST_BUSINESS + "/ni/tocapp/cancelReservation";
    public static final String SUBSCRIBE_URGE_SUBSCRIBE = HOST_BUSINESS + "/ni/tocapp/urgeReservation";
    public static final String SUBSCRIBE_GETCLOSEREASON = HOST_BUSINESS + "/ni/tocapp/getCloseReason";
    /**
     * Rescuer position and vehicle position are two separate endpoints; the next entry reads the
     * vehicle's side.
     */
    public static final String SUBSCRIBE_HELP_LOCATION = HOST_BUSINESS + "/ni/tocapp/getRescuerPosition";
    public static final String SUBSCRIBE_SUBSCRIBE_GETPOSITION = HOST_BUSINESS + "/ni/tocapp/getVehiclePosition";
    /**
     * Confirmation uses the /ni/servicestation/wo segment, unlike the other reservation entries
     * under /ni/tocapp.
     */
    public static final String SUBSCRIBE_SUBSCRIBE_CONFIRM = HOST_BUSINESS + "/ni/servicestation/wo/confirmWo";
    //服务站查询
    public static final String SUBSCRIBE_SERVERSTATIONINFO = HOST_BUSINESS + "/ni/tocapp/stationDetail";
    /**
     * The station evaluation list, the user's own evaluations, and adding or deleting an
     * evaluation are four separate endpoints under /ni/tocapp.
     */
    public static final String SUBSCRIBE_SERVERSTATIONRATE = HOST_BUSINESS + "/ni/tocapp/stationEvaluationList";
    public static final String SUBSCRIBE_MYRATE = HOST_BUSINESS + "/ni/tocapp/myEvaluation";
    public static final String SUBSCRIBE_SUBSCRIBE_ADDRATE = HOST_BUSINESS + "/ni/tocapp/serviceEvaluation";
    public static final String SUBSCRIBE_SUBSCRIBE_DELETERATE = HOST_BUSINESS + "/ni/tocapp/deleteMyEvaluation";
    //自定义的添加保养计划相关
    public static final String ADD_CUSTOM_MAINTAIN = HOST_BUSINESS + "/ni/tocapp/maintenance/add";
    /**
     * Plan items are added and deleted through /maintenance/item paths that are keyed by the
     * plan's id, separately from the plan itself.
     */
    public static final String ADD_MAINTAIN_LIST_BY_ID = HOST_BUSINESS + "/ni/tocapp/maintenance/item/addItemListByMaintenanceId";
    public static final String ALTER_CUSTOM_MAINTAIN_STATE = HOST_BUSINESS + "/ni/tocapp/maintenance/editStatus";
    public static final String DELETE_CUSTOM_MAINTAIN = HOST_BUSINESS + "/ni/tocapp/maintenance/delete";
    public static final String DELETE_MAINTAIN_LIST_BY_ID = HOST_BUSINESS + "/ni/tocapp/maintenance/item/deleteItemByMaintenanceId";
    /**
     * The list of a driver's custom plans is read through /driver/maintenance rather than
     * /maintenance like the other plan entries.
     */
    public static final String GET_CUSTOM_MAINTAIN_LIST = HOST_BUSINESS + "/ni/tocapp/driver/maintenance/list";
    public static final String GET_CUSTOM_MAINTAIN_DETAIL = HOST_BUSINESS + "/ni/tocapp/maintenance/info";
    //门店保养计划相关
    public static final String GET_MAINTAIN_DETAIL = HOST_BUSINESS + "/ni/tocapp/queryMaintainReminder";
    /**
     * The store-side maintenance entries mix /maintenance, /maintain and plain /ni/tocapp paths,
     * so each one has to be checked on its own before a path is moved.
     */
    public static final String GET_BULTER_LIST = HOST_BUSINESS + "/ni/tocapp/maintenance/owner/list";
    /**
     * The full item list uses the /maintain segment, while the per-plan item list on the next line
     * uses /maintenance/item.
     */
    public static final String GET_MAINTAIN_LIST_ALL = HOST_BUSINESS + "/ni/tocapp/maintain/queryMaintainItemList";
    public static final String GET_MAINTAIN_LIST_BY_ID = HOST_BUSINESS + "/ni/tocapp/maintenance/item/queryByMaintenanceId";
    public static final String UPDATE_CUSTOM_MAINTAIN = HOST_BUSINESS + "/ni/tocapp/maintenance/edit";
    /**
     * The model-standard endpoints delete, mark and view a standard. GET_MODEL has the same path
     * as MYCAR_GET_MODEL_INFO, but they are separate fields, so editing one does not update the
     * other.
     */
    public static final String DELETE_MODEL = HOST_BUSINESS + "/ni/tocapp/deleteStandard";
    public static final String SET_MODEL = HOST_BUSINESS + "/ni/tocapp/standardMark";
    public static final String GET_MODEL = HOST_BUSINESS + "/ni/tocapp/viewStandard";

    /**
     * 通知目前服务平台token值
     */
    public final static String SERVER_REFRESH_TOKEN = HOST_BUSINESS + "/ni/crm/refreshToken";
    /**
     * The dialog endpoint shares the /ni/crm segment with the token refresh entry above it.
     */
    public final static String SERVER_REFRESH_INFO = HOST_BUSINESS + "/ni/crm/createDialog";

    /**
     * The push token is uploaded to the business host under /ni/tocapp.
     */
    public final static String PUSH_BIND_TOKEN = HOST_BUSINESS + "/ni/tocapp/uploadIXT";

    /**
     * The car endpoints are final constants, so classes that read them keep the inlined value
     * until they are recompiled.
     */
    public final static String MYCAR_ADD_CAR = HOST_BUSINESS + "/ni/tocapp/addCar";
    public final static String MYCAR_REMOVE_CAR = HOST_BUSINESS + "/ni/tocapp/unBindCar";
    public final static String MYCAR_SET_CURRENT_CAR = HOST_BUSINESS + "/ni/tocapp/setCurrentCar";
    /**
     * A separate add-car path exists for users who are not formal; MYCAR_ADD_CAR covers the other
     * case.
     */
    public final static String MYCAR_ADD_CAR_NOT_FORMAL = HOST_BUSINESS + "/ni/tocapp/addCarForNotFormal";
    public final static String MYCAR_GET_MY_CAR_LIST = HOST_BUSINESS + "/ni/tocapp/driverCarList";
    //获取车辆型号信息
    public final static String MYCAR_GET_CAR_SPECIFICATION = HOST_BUSINESS + "/ni/tocapp/carParm";
    //趟统计
    public static final String TRIP_MONTH = HOST_BUSINESS + "/ni/tripAnalysis/queryTripByMonth";
    /**
     * Trip statistics by month and by day, and the single-trip detail, all share the
     * /ni/tripAnalysis segment.
     */
    public static final String TRIP_DAY = HOST_BUSINESS + "/ni/tripAnalysis/queryTripByDay";
    public static final String TRIP_TRACK_DETIAL = HOST_BUSINESS + "/ni/tripAnalysis/queryTripInfo";

    //油耗统计车辆列表
    public static final String GET_CARLIST_FOR_OIL = HOST_BUSINESS + "/ni/tocapp/statisFuelListForOneRoute";
    /**
     * This is the fuel listing for cars without a route; the entry above lists fuel per single
     * route.
     */
    public static final String GET_CARLIST_FOR_OIL_NO_ROUTE = HOST_BUSINESS + "/ni/tocapp/statisFuelListForNoRoute";

    //获取车辆信息
    public static final String MYCAR_GET_CAR_INFO = HOST_BUSINESS + "/ni/tocapp/carInfo";

    //资讯分类及分类文章
    public static final String GET_CATEGORY_INDEX = "http://www.driverapp.example/wordpress/?json=get_category_index";
    /**
     * Like the category index, this is a complete address that already carries a query parameter,
     * so further parameters must be appended with '&'.
     */
    public static final String GET_CATEGORY_POSTS = "http://www.driverapp.example/wordpress/?json=get_category_posts";

}
