/*
 * Holds a fixed catalogue of string event keys, grouped by screen or feature under the Chinese
 * section headers, with no methods and no state beyond the constants. Most values are lower-case
 * runs of underscore-joined segments, and a child key usually extends its parent's value, so
 * 'cheliang' leads to 'cheliang_xiangqing' and then to 'cheliang_xiangqing_chepai'. No two values
 * in the file repeat. The Java name is not a reliable guide to the value:
 * EVENT_GO_SERVICE_ENTRANCE holds 'customerService_entrance', while 'service_entrance' belongs to
 * EVENT_GO_SERVICE_ENTRANCE_ORDER.
 */
package com.welvivik.motorcade.framework.umeng;

/**
 * Every member is a static final String set from a literal, which makes each one a compile-time
 * constant that the compiler copies into any class that references it. After a value changes,
 * classes using it must be recompiled or they keep the old string. As constants, these values can
 * also serve as case labels in a switch on a String.
 */
public final class UmengEvents {
    /**
     * This private constructor is the only one declared, so no code outside the class can create
     * an instance, and the class never creates one itself.
     */
    private UmengEvents(){}

    // 故障诊断
    public static final String EVENT_GO_FaultActivity = "event1";// 故障诊断入口
    /**
     * This value and the next both start with 'fault_', but neither extends the other; they are
     * siblings, and no key 'fault' exists as their parent.
     */
    public static final String EVENT_GO_FAULT_ENTRANCE_BUTTON = "fault_diagnosisButton";// 诊断按钮

    public static final String EVENT_GO_FAULT_ENTRANCE = "fault_entrance";// 故障诊断


    // 首页
    public static final String EVENT_GO_SERVICE_ENTRANCE = "customerService_entrance";// 客服
    public static final String EVENT_GO_RECOMMEND_ENTRANCE = "recommend_entrance";// 推荐
    public static final String EVENT_GO_NAVIGATION_ENTRANCE = "navigation_entrance";// 导航
    public static final String EVENT_GO_MESSAGE_ENTRANCE = "message_entrance";// 消息
    public static final String EVENT_GO_SERVICE_ENTRANCE_ORDER = "service_entrance";// 订单入口
    public static final String EVENT_GO_TRAFFIC_STRWARD = "traffic_steward";// 交通管家
    /**
     * Its value starts with 'service_', like the order, details and history keys, but there is no
     * key 'service' for them to extend, so the shared first segment is their only link.
     */
    public static final String EVENT_GO_RESERVATION = "service_reservation";// 预约
    public static final String EVENT_GO_SUPPLY_ENTRANCE = "supply_entrance";// 配件
    public static final String EVENT_GO_TRAVEL_ENTRANCE = "travel_entrance";// 经济出行
    /**
     * 'travel_fuelRanking' and 'travel_entrance' share the 'travel_' segment with 'travel_details'
     * in the navigator group, so one segment family can be spread across sections.
     */
    public static final String EVENT_GO_TRAVEL_FUEL_RANKING = "travel_fuelRanking";// 油耗排行
    public static final String EVENT_GO_STATISTIC_ENTRANCE = "statistic_entrance";// 统计定制入口
    public static final String EVENT_GO_PERSONAL_ENTRANCE = "personal_entrance";// 个人中心
    /**
     * Seven values start with 'personal_'. 'personal_entrance' is a sibling of the other six, not
     * their prefix, because none of them starts with 'personal_entrance'.
     */
    public static final String EVENT_GO_PERSONAL_ADD_VEHICLE = "personal_addVehicle";// 添加车辆
    public static final String EVENT_GO_PERSONAL_VEHICLE = "personal_vehicle";// 车辆
    public static final String EVENT_GO_PERSONAL_SETTINGS = "personal_settings";// 设置
    public static final String EVENT_GO_PERSONAL_CERTIFICATION = "personal_certification";// 认证
    public static final String EVENT_GO_PERSONAL_HUOCHEBANG = "personal_huochebang";// 货车帮
    public static final String EVENT_GO_PERSONAL_LUJING = "personal_lujing";// 路径

    // 顶部导航器
    public static final String EVENT_GO_SERVICE_DETAILS = "service_details";// 服务认证顶部导航
    public static final String EVENT_GO_SUPPLY_DETAILS = "supply_details";// 配件顶部导航
    public static final String EVENT_GO_TRAVEL_DETAILS = "travel_details";// 经济出行顶部导航
    public static final String EVENT_GO_SERVICE_HISTORY = "service_history";// 服务认证订单入口
    public static final String EVENT_GO_RECOMMEND_DETAILS = "recommend_details";// 推荐顶部导航

    // 推荐
    public static final String EVENT_GO_BANNER = "banner";// banner
    /**
     * The four 'call_' keys are flat siblings; 'call_entrance' is not a prefix of the rescue,
     * insurance or often keys.
     */
    public static final String EVENT_GO_CALL_RESCUE = "call_rescue";// 道路救援
    public static final String EVENT_GO_CALL_INSURANCE = "call_insurance";// 理赔报案
    public static final String EVENT_GO_CALL_OFTEN = "call_often";// 常拨电话
    public static final String EVENT_GO_CALL_ENTRANCE = "call_entrance";// 一键拨打


    // 论坛
    public static final String EVENT_GO_FORUM_ENTRANCE = "forum_entrance";// 论坛入口

    // 客服
    public static final String EVENT_GO_KEFU = "kefu";// 客服

    // 车辆
    public static final String EVENT_GO_CHELIANG = "cheliang";// 车辆
    public static final String EVENT_GO_CHELIANG_SOUSUO = "cheliang_sousuo";// 搜索
    public static final String EVENT_GO_CHELIANG_TIANJIA = "cheliang_tianjia";// 添加
    public static final String EVENT_GO_CHELIANG_TIANJIA_WANCHENG = "cheliang_tianjia_wancheng";// 添加-完成
    public static final String EVENT_GO_CHELIANG_TIANJIA_XIAYIBU = "cheliang_tianjia_xiayibu";// 添加-下一步
    public static final String EVENT_GO_CHELIANG_XIANGQING = "cheliang_xiangqing";// 车辆详情
    public static final String EVENT_GO_CHELIANG_XIANGQING_CHEPAI = "cheliang_xiangqing_chepai";// 车辆-车牌
    public static final String EVENT_GO_CHELIANG_XIANGQING_SHANCHU = "cheliang_xiangqing_shanchu";// 车辆-删除
    public static final String EVENT_GO_CHELIANG_XIANGQING_JIANKONG = "cheliang_xiangqing_jiankong";// 车辆-监控
    public static final String EVENT_GO_CHELIANG_XIANGQING_GUIJI = "cheliang_xiangqing_guiji";// 车辆-轨迹

    // 监控
    public static final String EVENT_GO_JIANKONG = "jiankong";// 监控
    public static final String EVENT_GO_JIANKONG_SOUSUO = "jiankong_sousuo";// 监控-搜索
    public static final String EVENT_GO_JIANKONG_LIEBIAO = "jiankong_liebiao";// 监控-列表
    public static final String EVENT_GO_JIANKONG_LIEBIAO_DITU = "jiankong_liebiao_ditu";// 监控-地图
    /**
     * The list-detail and map-detail parents each have the same three children, ending in
     * '_kaiqi', '_guanbi' and '_guiji', which makes six keys in all.
     */
    public static final String EVENT_GO_JIANKONG_LIEBIAOXIANGQING = "jiankong_liebiaoxiangqing";// 监控-列表详情
    public static final String EVENT_GO_JIANKONG_LIEBIAOXIANGQING_KAIQI = "jiankong_liebiaoxiangqing_kaiqi";// 监控-列表详情开启
    public static final String EVENT_GO_JIANKONG_LIEBIAOXIANGQING_GUANBI = "jiankong_liebiaoxiangqing_guanbi";// 监控-列表详情关闭
    public static final String EVENT_GO_JIANKONG_LIEBIAOXIANGQING_GUIJI = "jiankong_liebiaoxiangqing_guiji";// 监控-列表详情轨迹
    public static final String EVENT_GO_JIANKONG_DITUXIANGQING = "jiankong_dituxiangqing";// 监控-地图详情
    public static final String EVENT_GO_JIANKONG_DITUXIANGQING_KAIQI = "jiankong_dituxiangqing_kaiqi";// 监控-地图详情-开启
    public static final String EVENT_GO_JIANKONG_DITUXIANGQING_GUANBI = "jiankong_dituxiangqing_guanbi";// 监控-地图详情-关闭
    public static final String EVENT_GO_JIANKONG_DITUXIANGQING_GUIJI = "jiankong_dituxiangqing_guiji";// 监控-地图详情-轨迹

    // 司机
    public static final String EVENT_GO_SIJI = "siji";// 司机
    public static final String EVENT_GO_SIJI_SOUSUO = "siji_sousuo";// 司机-搜索
    public static final String EVENT_GO_SIJI_TIANJIA = "siji_tianjia";// 司机-添加
    /**
     * The '_youxiao' suffix recurs on the driver, route and login keys. In most of them it is its
     * own segment, but 'dengluzhuce_zhuceyouxiao' joins it on without an underscore.
     */
    public static final String EVENT_GO_SIJI_TIANJIA_YOUXIAO = "siji_tianjia_youxiao";// 司机-添加-完成
    public static final String EVENT_GO_SIJI_TIANJIA_TONGXUNLU = "siji_tianjia_tongxunlu";// 司机-添加-通讯录
    public static final String EVENT_GO_SIJI_XIANGQING = "siji_xiangqing";// 司机-详情
    public static final String EVENT_GO_SIJI_XIANGQING_HUJIAO = "siji_xiangqing_hujiao";// 司机-详情-呼叫
    public static final String EVENT_GO_SIJI_XIANGQING_SHANCHU = "siji_xiangqing_shanchu";// 司机-详情-删除
    public static final String EVENT_GO_SIJI_XIANGQING_BIANJI = "siji_xiangqing_bianji";// 司机-详情-编辑
    public static final String EVENT_GO_SIJI_XIANGQING_BAOCUN = "siji_xiangqing_baocun";// 司机-详情-保存

    // 线路
    public static final String EVENT_GO_XIANLU = "xianlu";// 路线
    public static final String EVENT_GO_XIANLU_XIANGQING = "xianlu_xiangqing";// 路线详情
    public static final String EVENT_GO_XIANLU_XIANGQING_SHANCHU = "xianlu_xiangqing_shanchu";// 路线详情-删除
    public static final String EVENT_GO_XIANLU_XIANGQING_CHELIANG = "xianlu_xiangqing_cheliang";// 路线详情-车辆
    public static final String EVENT_GO_XIANLU_TIANJIA = "xianlu_tianjia";// 路线-添加
    public static final String EVENT_GO_XIANLU_TIANJIA_YOUXIAO = "xianlu_tianjia_youxiao";// 路线-添加-完成

    // 个人
    public static final String EVENT_GO_WODE = "wode";// 我的
    public static final String EVENT_GO_WODE_WOMEN = "wode_women";// 我的-我们
    public static final String EVENT_GO_WODE_YUYUE_HUOCHEBANG = "wode_yuyue_huochebang";// 我的-货车帮预约
    public static final String EVENT_GO_WODE_ZHANGHAOSHEZHI_TOUXIANG = "wode_zhanghaoshezhi_touxiang";// 我的-账号设置-头像
    public static final String EVENT_GO_WODE_ZHANGHAOSHEZHI_XINGMING = "wode_zhanghaoshezhi_xingming";// 我的-账号设置-姓名
    /**
     * 'tijiao' is joined on without an underscore, so by segments this key is a sibling of
     * 'wode_yuyue_huochebang', even though it starts with that whole string.
     */
    public static final String EVENT_GO_WODE_YUYUE_HUOCHEBANGTIJIAO = "wode_yuyue_huochebangtijiao";// 货车帮预约提交
    public static final String EVENT_GO_WODE_ZHANGHAOSHEZHI = "wode_zhanghaoshezhi";// 我的-账号设置
    public static final String EVENT_GO_WODE_ZHANGHAOSHEZHI_SHOUJI = "wode_zhanghaoshezhi_shouji";// 我的-账号设置-手机
    public static final String EVENT_GO_WODE_ZHANGHAOSHEZHI_MIMA = "wode_zhanghaoshezhi_mima";// 我的-账号设置-密码
    public static final String EVENT_GO_WODE_RENZHENG = "wode_renzheng";// 我的-认证
    public static final String EVENT_GO_WODE_BANBENGENGXIN = "wode_banbengengxin";// 我的-版本更新
    public static final String EVENT_GO_WODE_QINGCHUHUANCUN = "wode_qingchuhuancun";// 我的-清除缓存

    // 登录注册
    public static final String EVENT_GO_DENGLUZHUCE = "dengluzhuce";// 登录注册
    public static final String EVENT_GO_DENGLUZHUCE_YANZHENGMA = "dengluzhuce_yanzhengma";// 登录注册-验证码
    public static final String EVENT_GO_DENGLUZHUCE_YANZHENGMA_YOUXIAO = "dengluzhuce_yanzhengma_youxiao";// 登录注册-验证码-有效
    public static final String EVENT_GO_DENGLUZHUCE_ZHUCE = "dengluzhuce_zhuce";// 登录注册-注册
    public static final String EVENT_GO_DENGLUZHUCE_ZHUCE_WANSHAN = "dengluzhuce_zhuce_wanshan";// 登录注册-注册-完善
    public static final String EVENT_GO_DENGLUZHUCE_ZHUCEYOUXIAO = "dengluzhuce_zhuceyouxiao";// 登录注册-注册-有效
    public static final String EVENT_GO_DENGLUZHUCE_MIMADENGLU = "dengluzhuce_mimadenglu";// 登录注册-密码登录
    public static final String EVENT_GO_DENGLUZHUCE_MIMADENGLU_YOUXIAO = "dengluzhuce_mimadenglu_youxiao";// 登录注册-密码登录-有效
    public static final String EVENT_GO_DENGLUZHUCE_WANGJIMIMA = "dengluzhuce_wangjimima";// 登录注册-忘记密码
    public static final String EVENT_GO_DENGLUZHUCE_WANGJIMIMA_YOUXIAO = "dengluzhuce_wangjimima_youxiao";// 登录注册-忘记密码-有效

    // 预约
    public static final String EVENT_GO_YUYUE = "yuyue";// 预约
    public static final String EVENT_GO_YUYUE_SHAIXUAN = "yuyue_shaixuan";// 预约-筛选
    public static final String EVENT_GO_YUYUE_SOUSUO = "yuyue_sousuo";// 预约-搜索

    // 货源
    public static final String EVENT_GO_HUOYUAN = "huoyuan";// 货源
    public static final String EVENT_GO_HUOYUAN_XIANGQING_RENZHENG = "huoyuan_xiangqing_renzheng";// 货源-详情认证
    public static final String EVENT_GO_HUOYUAN_SHAIXUAN = "huoyuan_shaixuan";// 货源-筛选
    public static final String EVENT_GO_HUOYUAN_PEIHUO = "huoyuan_peihuo";// 货源-配货
    public static final String EVENT_GO_HUOYUAN_XIANGQING = "huoyuan_xiangqing";// 货源-详情
    public static final String EVENT_GO_HUOYUAN_PEIHUO_TIANJIAXIANLU = "huoyuan_peihuo_tianjiaxianlu";// 货源-配货-添加路线
    public static final String EVENT_GO_HUOYUAN_PEIHUO_BAOCUN = "huoyuan_peihuo_baocun";// 货源-配货-保存
    public static final String EVENT_GO_HUOYUAN_PEIHUO_XIANGQING = "huoyuan_peihuo_xiangqing";// 货源-配货-详情
    public static final String EVENT_GO_HUOYUAN_PEIHUO_SHANCHUXIANLU = "huoyuan_peihuo_shanchuxianlu";// 货源-配货-删除路线

    // 消息
    public static final String EVENT_GO_XIAOXI = "xiaoxi";// 消息

    // 统计
    public static final String EVENT_GO_TONGJI = "tongji";// 统计
    public static final String EVENT_GO_TONGJI_XINGSHISHICHANG = "tongji_xingshishichang";// 统计-行驶时长
    public static final String EVENT_GO_TONGJI_XINGSHILICHENG = "tongji_xingshilicheng";// 统计-行驶里程
    public static final String EVENT_GO_TONGJI_XINGSHIZONGLICHENG = "tongji_xingshizonglicheng";// 统计-行驶总里程
    public static final String EVENT_GO_TONGJI_ZAIXIANCHELIANG = "tongji_zaixiancheliang";// 统计-在线车辆
    public static final String EVENT_GO_TONGJI_ZONGCHELIANGSHU = "tongji_zongcheliangshu";// 统计-总车辆数
    public static final String EVENT_GO_TONGJI_PINGJUNLICHENG = "tongji_pingjunlicheng";// 统计-平均里程
    public static final String EVENT_GO_TONGJI_YOUHAO = "tongji_youhao";// 统计-油耗
    public static final String EVENT_GO_TONGJI_ZONGYOUHAO = "tongji_zongyouhao";// 统计-总油耗
    public static final String EVENT_GO_TONGJI_BAIGONGLIYOUHAO = "tongji_baigongliyouhao";// 统计-百公里油耗
    public static final String EVENT_GO_TONGJI_HOUHAOMINGXI = "tongji_houhaomingxi";// 统计-耗油明细
    public static final String EVENT_GO_TONGJI_TAIOZHUAN = "tongji_taiozhuan";// 统计-跳转

    // 考勤管理
    public static final String EVENT_GO_KAOQINGUANLI = "kaoqinguanli";// 考勤管理
    public static final String EVENT_GO_KAOQINGUANLI_QIANDAO = "kaoqinguanli_qiandao";// 考勤管理-签到
    public static final String EVENT_GO_KAOQINGUANLI_QINGJIA = "kaoqinguanli_qingjia";// 考勤管理-请假
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI = "kaoqinguanli_shenpi";// 考勤管理-审批
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI_QINGJIASHENPI = "kaoqinguanli_shenpi_qingjiashenpi";// 考勤管理-审批-请假审批
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI_QINGJIASHENPICHENGGONG = "kaoqinguanli_shenpi_qingjiashenpichenggong";// 考勤管理-审批-请假审批成功
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI_QINGJIASHENPISHIBAI = "kaoqinguanli_shenpi_qingjiashenpishibai";// 考勤管理-审批-请假审批失败
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI_QIANDAOSHENPI = "kaoqinguanli_shenpi_qiandaoshenpi";// 考勤管理-审批-签到审批
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI_QIANDAOSHENPSHIBAI = "kaoqinguanli_shenpi_qiandaoshenpshibai";// 考勤管理-审批-签到审批失败
    public static final String EVENT_GO_KAOQINGUANLI_SHENPI_QIANDAOSHENPCHENGGONG = "kaoqinguanli_shenpi_qiandaoshenpchenggong";// 考勤管理-审批-签到审批成功

    // 挂靠服务
    public static final String EVENT_GO_GUAKAOFWUWU = "guakaofwuwu";// 挂靠服务

    // 资讯
    public static final String EVENT_GO_ZIXUN_CHAOZHITUIJIAN = "zixun_chaozhituijian";//资讯-超值推荐
    public static final String EVENT_GO_ZIXUN_HANGYEDONGTAI = "zixun_hangyedongtai";//资讯-行业动态
    public static final String EVENT_GO_ZIXUN_XINWENGONGGAO = "zixun_xinwengonggao";//资讯-新闻公告
    public static final String EVENT_GO_ZIXUN_CHAOZHITUIJIANTAIXIANGQING = "zixun_chaozhituijiantaixiangqing";//资讯-超值推荐-帖详情
    public static final String EVENT_GO_ZIXUN_HANGYEDONGTAIXIANGQING = "zixun_hangyedongtaixiangqing";//资讯-行业动态详情
    public static final String EVENT_GO_ZIXUN_XINWENXIANGQING = "zixun_xinwenxiangqing";//资讯-新闻详情

    /**
     * 'tuijian' and 'luntan' are single-segment keys outside any header. They are distinct from
     * 'recommend_entrance' and 'forum_entrance' even though the labels are the same.
     */
    public static final String EVENT_GO_TUIJIAN = "tuijian";//推荐
    public static final String EVENT_GO_LUNTAN = "luntan"; // 论坛
    /**
     * Each child is 'guakaofwuwu_' plus one joined word, so unlike the vehicle and monitoring keys
     * this family never goes past two levels.
     */
    public static final String EVENT_GO_GUAKAOFWUWU_GERENXINXI = "guakaofwuwu_gerenxinxi";//挂靠服务-个人信息
    public static final String EVENT_GO_GUAKAOFWUWU_CHELIANGZHUANCHU = "guakaofwuwu_cheliangzhuanchu";//挂靠服务-车辆转出
    public static final String EVENT_GO_GUAKAOFWUWU_CHELIANGGUOHU = "guakaofwuwu_cheliangguohu";//挂靠服务-车辆过户
    public static final String EVENT_GO_GUAKAOFWUWU_CHELIANGBAOFEI = "guakaofwuwu_cheliangbaofei";//挂靠服务-车辆报废
    public static final String EVENT_GO_GUAKAOFWUWU_XINGSHIZHENGNIANSHEN = "guakaofwuwu_xingshizhengnianshen";//挂靠服务-行驶证年审
    public static final String EVENT_GO_GUAKAOFWUWU_YUNYINGZHENNIANSHEN = "guakaofwuwu_yunyingzhennianshen";//挂靠服务-运营证年审
    public static final String EVENT_GO_GUAKAOFWUWU_CHELIANGXINXI = "guakaofwuwu_cheliangxinxi";//挂靠服务-车辆信息
    public static final String EVENT_GO_GUAKAOFWUWU_BUPAIBUZHENG = "guakaofwuwu_bupaibuzheng";//挂靠服务-补牌补证
    public static final String EVENT_GO_GUAKAOFWUWU_BAOXIAN = "guakaofwuwu_baoxian";//挂靠服务-保险
    public static final String EVENT_GO_GUAKAOFWUWU_ERJIWEIHU = "guakaofwuwu_erjiweihu";//挂靠服务-二级维护


}
