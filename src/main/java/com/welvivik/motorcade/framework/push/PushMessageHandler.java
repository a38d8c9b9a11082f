/*
 * Turns a raw push payload into a shown notification whose tap target depends on the message code
 * and show type. handleMessage parses the payload into the static pushMessage and parses its
 * embedded extra string into a JSONObject when present. It then posts unread-count events, records
 * whether the app process is running, picks a destination screen with extras and hands them to
 * jumpIntent. jumpIntent reads the same static pushMessage and isActivityRunning, so it must run
 * only after handleMessage has set both for the current message. When the app is not running, taps
 * go through the splash screen, which receives the real destination as a PendingIntent.
 */
package com.welvivik.motorcade.framework.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welvivik.foundation.eventbus.EventBusManager;
import com.welvivik.foundation.log.LogUtil;
import com.welvivik.motorcade.modules.admin.ModifyAdminActivity;
import com.welvivik.motorcade.modules.admin.entity.AdminBean;
import com.welvivik.motorcade.modules.cars.FlagRouteActivity;
import com.welvivik.motorcade.modules.cars.MyCarActivity;
import com.welvivik.motorcade.modules.cars.MyCarDetailActivity;
import com.welvivik.motorcade.modules.common.SplashActivity;
import com.welvivik.motorcade.modules.common.event.MessageEvent;
import com.welvivik.motorcade.modules.customService.P2PCustomMessageActivity;
import com.welvivik.motorcade.modules.drivers.ModifyDriverActivity;
import com.welvivik.motorcade.modules.drivers.entity.DriversBean;
import com.welvivik.motorcade.modules.fault.FaultActivity;
import com.welvivik.motorcade.modules.home.MainActivity;
import com.welvivik.motorcade.modules.message.entity.MessageCode;
import com.welvivik.motorcade.modules.message.entity.PushShowType;
import com.welvivik.motorcade.modules.message.event.MessageChangedEvent;
import com.welvivik.motorcade.modules.message.event.MessageNumEvent;
import com.welvivik.motorcade.modules.recommend.RecommendActivity;
import com.welvivik.motorcade.modules.subscribe.MySubscribeInfoActivity;
import com.welvivik.motorcade.utils.StringUtils;
import com.welvivik.motorcade.utils.SystemUtil;
import com.welvivik.motorcade.widget.CustomNotification;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {
    private static final String TAG = "PushMessageHandler";
    /**
     * Message being handled, shared by all calls; set at the start of each handleMessage call and
     * read by jumpIntent for the message id and show type.
     */
    private static PushMessage pushMessage;
    private static Gson GSON = new Gson();
    /**
     * 程序是否在运行
     */
    private static boolean isActivityRunning = true;

    /**
     * Shows nothing unless the payload's isUserVisible flag is 2. Malformed JSON in msg or in the
     * embedded extra is caught and only printed, so no notification is shown for it. The extra
     * parameter is only logged; the extra inside msg is what gets parsed.
     */
    public static void handleMessage(Context context, String msg, String extra) {
        print(String.format("收到透传消息,msg = %s, extra = %s", msg, extra));
        try {
            JSONObject jsonObject = null;
            pushMessage = GSON.fromJson(msg, PushMessage.class);
            // The embedded extra goes through StringUtils.getJsonStr before parsing; when it is
            // empty, jsonObject stays null and every branch that needs an id from it sets no jump
            // intent.
            if (!TextUtils.isEmpty(pushMessage.extra)) {
                String realExtra = StringUtils.getJsonStr(pushMessage.extra);
                jsonObject = new JSONObject(realExtra);
            }
            if (pushMessage.isUserVisible()) {//用户通知
                // Motorcade-type messages refresh the main screen's message count and unread
                // markers whether or not the app is running.
                if (pushMessage.pushShowType == PushShowType.PUSH_SHOW_TYPE_MOTORCADE) {
                    EventBusManager.post(new MessageNumEvent());// 更新主界面的消息条数
                    EventBusManager.post(new MessageChangedEvent());// 修改数据类提示消息未读
                }
                // 显示Notification，根据messageCode设置点击跳转
                CustomNotification notification = new CustomNotification(context)
                        .setTitle(pushMessage.title)
                        .setContent(pushMessage.content);

                // The running state is recomputed for each message and stored statically because
                // jumpIntent uses it to choose between a direct tap target and one routed through
                // the splash screen.
                if (!SystemUtil.isAppRunning(context)) {
                    isActivityRunning = false;
                } else {
                    isActivityRunning = true;
                    EventBus.getDefault().post(new MessageEvent("VISIBLE"));
                    EventBusManager.post(new MessageNumEvent());// 更新主界面的消息条数
                }
                // Message-centre messages open the main screen on tab "2" with the show type as an
                // extra; only motorcade-type ones also post the message itself on the event bus.
                // Any other show type sets no jump intent.
                if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_NOT_PAGE) {//消息中心
                    if (pushMessage.pushShowType == PushShowType.PUSH_SHOW_TYPE_MOTORCADE) {//如果是消息类型，点击消息中心进入系统消息页，发送event让主界面跳转到消息tab
                        if (isActivityRunning) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("tab", "2");
                            map.put("pushShowType", pushMessage.pushShowType);
                            jumpIntent(context, notification, MainActivity.class, map);
                            EventBusManager.post(pushMessage);
                        } else {
                            // Passing no class while the app is not running makes jumpIntent route
                            // the tap to the splash screen with nothing forwarded.
                            jumpIntent(context, notification, null, null);
                        }
                    } else if (pushMessage.pushShowType == PushShowType.PUSH_SHOW_TYPE_PERSONAL) {//通知类型
                        if (isActivityRunning) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("tab", "2");
                            map.put("pushShowType", pushMessage.pushShowType);
                            jumpIntent(context, notification, MainActivity.class, map);
                        } else {
                            jumpIntent(context, notification, null, null);
                        }
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_CAR_LIST) {//我的车辆
                    jumpIntent(context, notification, MyCarActivity.class, null);
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_CAR_DETAILS) {//车辆详情
                    // Without the extra or without carId, no jump intent is set, but the
                    // notification is still shown below.
                    if (null != jsonObject && jsonObject.has("carId")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("carId", jsonObject.getString("carId"));
                        jumpIntent(context, notification, MyCarDetailActivity.class, map);
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_ROUTE_DETAILS) {//标记路线
                    if (null != jsonObject && jsonObject.has("routeId")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // The extra key routeId is forwarded under the different key route_id.
                        map.put("route_id", jsonObject.getString("routeId"));
                        jumpIntent(context, notification, FlagRouteActivity.class, map);
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_RECOMMEND_DETAILS) {//推荐有奖
                    jumpIntent(context, notification, RecommendActivity.class, null);
                } else if (pushMessage.messageCode == 5) {//消息提醒
                    if (isActivityRunning) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("tab", "3");
                        jumpIntent(context, notification, MainActivity.class, map);
                    } else {
                        jumpIntent(context, notification, null, null);
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_CONTACT_CUSTOMER) {//文本消息
                    Class<?> clazz = P2PCustomMessageActivity.class;
                    // When the chat screen is already the top activity, no jump intent is set; the
                    // notification itself is still shown.
                    if (!SystemUtil.isTopActivy(clazz.getName(), context)) {
                        jumpIntent(context, notification, P2PCustomMessageActivity.class, null);
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_ORDER_DETAILS) {//工单详情
                    if (null != jsonObject && jsonObject.has("woCode")) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("woCode", jsonObject.getString("woCode"));
                        jumpIntent(context, notification, MySubscribeInfoActivity.class, map);
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_FAULT_DIAGNOSIS_PAGE) {//故障管理
                    jumpIntent(context, notification, FaultActivity.class, null);
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_DRIVER_DETAILS_PAGE) {//司机
                    // All three of userId, userName and userPhone must be present, otherwise no
                    // jump intent is set.
                    if (null != jsonObject && jsonObject.has("userId") && jsonObject.has("userName") && jsonObject.has("userPhone")) {
                        DriversBean driversBean = new DriversBean();
                        driversBean.setDriverId(jsonObject.getString("userId"));
                        driversBean.setName(jsonObject.getString("userName"));
                        driversBean.setPhone(jsonObject.getString("userPhone"));

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("driver", driversBean);
                        jumpIntent(context, notification, ModifyDriverActivity.class, map);
                    }
                } else if (pushMessage.messageCode == MessageCode.PUSH_MESSAGE_CODE_MANAGER_DETAILS_PAGE) {//管理员
                    // Unlike the driver case, any parsed extra opens the admin screen, and absent
                    // fields are filled with empty strings.
                    if (null != jsonObject) {
                        AdminBean adminBean = new AdminBean();
                        // registerStatus is 1 when userId is missing or empty and 2 otherwise;
                        // e.g. userId "" gives 1 and "u42" gives 2.
                        int status = 1;
                        if (jsonObject.has("userId")) {
                            String userId = jsonObject.getString("userId");
                            if (TextUtils.isEmpty(userId)) {// 未注册
                                status = 1;
                            } else {// 已注册
                                status = 2;
                            }
                        }
                        adminBean.setManagerId(jsonObject.has("userId") ? jsonObject.getString("userId") : "");
                        adminBean.setName(jsonObject.has("userName") ? jsonObject.getString("userName") : "");
                        adminBean.setPhone(jsonObject.has("userPhone") ? jsonObject.getString("userPhone") : "");
                        adminBean.setRegisterStatus(status);

                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("admin", adminBean);
                        jumpIntent(context, notification, ModifyAdminActivity.class, map);
                    }
                } else {//未知
                    if (isActivityRunning) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("tab", "2");
                        map.put("pushShowType", pushMessage.pushShowType);
                        jumpIntent(context, notification, MainActivity.class, map);
                    } else {
                        jumpIntent(context, notification, null, null);
                    }
                }
                // Reached for every user-visible message that parsed, even when no branch set a
                // jump intent.
                notification.showNotify(pushMessage.messageCode);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tap intent from cls and map and passes it to setJumpIntent with the static
     * pushMessage's id and show type. With cls null and the app running, nothing is set.
     */
    private static void jumpIntent(Context context, CustomNotification notification, Class<?> cls, Map<String, Object> map) {
        if (cls != null) {
            Intent intent = new Intent(context, cls);
            if (map != null && map.size() > 0) {
                // String and Integer values use their typed putExtra overloads; any other value
                // must be Serializable, or the cast throws ClassCastException.
                for (String key : map.keySet()) {
                    if (map.get(key) instanceof String) {
                        intent.putExtra(key, (String) map.get(key));
                    } else if (map.get(key) instanceof Integer) {
                        intent.putExtra(key, (Integer) map.get(key));
                    } else {
                        intent.putExtra(key, (Serializable) map.get(key));
                    }
                }
            }
            // 如果跳转目的页,进程不存活，无法直接跳转目的页，先由欢迎页进行跳转
            if (isActivityRunning) {
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK, and context here may be any Context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notification.setJumpIntent(intent, pushMessage.messageId, pushMessage.pushShowType);
            } else {
                // The destination is wrapped in a PendingIntent and placed in the splash intent's
                // notify_intent extra, so the splash screen receives the screen to open.
                Intent resultIntent = new Intent(context, SplashActivity.class);
                // 跳转目的页不为空
                if (cls != null) {
                    // The request code is the current time cast to int, keeping its low 32 bits,
                    // so each call gets its own PendingIntent instead of FLAG_UPDATE_CURRENT
                    // overwriting the extras of an earlier one built from an equal intent.
                    PendingIntent pendIntent = PendingIntent.getActivity(context,
                            (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // 将PendingIntent转传至欢迎页
                    resultIntent.putExtra("notify_intent", pendIntent);
                }
                // 点击通知先进入欢迎页
                notification.setJumpIntent(resultIntent, pushMessage.messageId, pushMessage.pushShowType);
            }
        } else {
            if (cls == null) {
                if (!isActivityRunning) {
                    // With no destination and the app not running, a tap just opens the splash
                    // screen.
                    Intent resultIntent = new Intent(context, SplashActivity.class);
                    notification.setJumpIntent(resultIntent, pushMessage.messageId, pushMessage.pushShowType);
                }
            }
        }
    }

    private static void print(String msg) {
        LogUtil.d(TAG, msg);
    }
}
