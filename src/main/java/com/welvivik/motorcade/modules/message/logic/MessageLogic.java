package com.welvivik.motorcade.modules.message.logic;

import android.content.Context;
import android.text.TextUtils;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.message.entity.MessageReadCount;
import com.welvivik.motorcade.modules.message.entity.TeamMessage1;
import com.welvivik.motorcade.modules.message.entity.TeamMessage2;
import com.welvivik.motorcade.modules.message.entity.UserMessage;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class MessageLogic {
    //个人消息 列表
    public static OkNetCall getUserMessageList(Context context,
                                               String pageNumber,
                                               String pageSize,
                                               ProgressDialogIndicator progress,
                                               CommonCallback<UserMessage> requestCallback) {
        String url = URLs.MESSAGE_USER_LIST;
        TypeToken<UserMessage> typeToken = new TypeToken<UserMessage>() {
        };
        if (requestCallback != null) {
            requestCallback.setResponseType(typeToken);
        }
        return RequestBuilder.with(context)
                .URL(url)
                .para("page_number", pageNumber)
                .para("page_size", pageSize)
                .para("appType", "1")
                .progress(progress)
                .onSuccess(requestCallback)
                .excute();
    }

    //组合 车队第一级消息
    public static OkNetCall getTeamMessageList1(Context context,
                                               String pageNumber,
                                               String pageSize,
                                               ProgressDialogIndicator progress,
                                               CommonCallback<TeamMessage1> requestCallback) {
        String url = URLs.MESSAGE_CAR_LIST_1;
        TypeToken<TeamMessage1> typeToken = new TypeToken<TeamMessage1>() {
        };
        if (requestCallback != null) {
            requestCallback.setResponseType(typeToken);
        }
        return RequestBuilder.with(context)
                .URL(url)
                .para("page_number", pageNumber)
                .para("page_size", pageSize)
                .progress(progress)
                .onSuccess(requestCallback)
                .excute();
    }
    //组合 车队第二级消息
    public static OkNetCall getTeamMessageList2(Context context,
                                               String carId,
                                               String pageNumber,
                                               String pageSize,
                                               ProgressDialogIndicator progress,
                                               CommonCallback<TeamMessage2> requestCallback) {
        String url = URLs.MESSAGE_CAR_LIST_2;
        TypeToken<TeamMessage2> typeToken = new TypeToken<TeamMessage2>() {
        };
        if (requestCallback != null) {
            requestCallback.setResponseType(typeToken);
        }
        return RequestBuilder.with(context)
                .URL(url)
                .para("carId", carId)
                .para("page_number", pageNumber)
                .para("page_size", pageSize)
                .progress(progress)
                .onSuccess(requestCallback)
                .excute();
    }

    public static OkNetCall getMessageUnReadCount(Context context,
                                                  int type,
                                                  CommonCallback<MessageReadCount> requestCallback) {
        String url = URLs.MESSAGE_GET_COUNT_BY_FLAG;
        TypeToken<MessageReadCount> typeToken = new TypeToken<MessageReadCount>() {
        };
        if (requestCallback != null) {
            requestCallback.setResponseType(typeToken);
        }
        return RequestBuilder.with(context)
                .URL(url)
                .para("countType",""+type)
                .para("readFlag","1")   //设置未读标记
                .para("appType","1")  //APP 区分
                .onSuccess(requestCallback)
                .excute();
    }
    /**
     *  标记消息已读
     * @param type   消息类型
     * @param carId  车辆 id，为空时不传
     */
    public static OkNetCall setMessageIsRead(Context context,
                                               int type,
                                               String carId,
                                               ProgressDialogIndicator progress,
                                               CommonCallback<String> requestCallback) {
        String url = URLs.MESSAGE_SET_ISREAD_BY_FLAG;
        TypeToken<String> typeToken = new TypeToken<String>() {
        };
        if (requestCallback != null) {
            requestCallback.setResponseType(typeToken);
        }
        return TextUtils.isEmpty(carId)
                ? RequestBuilder.with(context)
                .URL(url)
                .para("messageType",""+type)
                .para("appType","1")
                .onSuccess(requestCallback)
                .excute()
                :RequestBuilder.with(context)
                .URL(url)
                .para("messageType",""+type)
                .para("carId",carId)
                .para("appType","1")
                .onSuccess(requestCallback)
                .excute();
    }


}
