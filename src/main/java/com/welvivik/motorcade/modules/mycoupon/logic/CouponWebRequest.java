/*
 * Static helpers that send the coupon module's server requests. Each method builds a Gson type
 * token for the result it expects and registers it on the callback when one is given. It then
 * fills a RequestBuilder with an endpoint from URLs and its parameters and calls excute; results
 * come back only through the success callback. Several methods first require a current user and
 * otherwise return without sending, so their callback is never called. getRecommendStation,
 * getConsumeListHistory and getConsumeResult send whether or not a user is present. Most methods
 * also pass a progress indicator to the builder.
 */
package com.welvivik.motorcade.modules.mycoupon.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.modules.mycoupon.entity.ConsumeHistoryListBean;
import com.welvivik.motorcade.modules.mycoupon.entity.ConsumeResultBean;
import com.welvivik.motorcade.modules.mycoupon.entity.CouponInfoBean;
import com.welvivik.motorcade.modules.mycoupon.entity.StationBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

public class CouponWebRequest {


    /**
     * 获取我的优惠券数量
     *
     * @param context
     * @param callback
     */
    public static void getCouponCount(Context context, CommonCallback<String> callback) {

        // Without a current user nothing is sent and the callback is never called. The check also
        // guards the second getCurrentUserBaseInfo call below, whose getUserId would otherwise be
        // called on null.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            // The anonymous subclass keeps the generic argument at runtime, so the callback knows
            // to deliver the response as a String.
            TypeToken<String> type = new TypeToken<String>() {
            };
            // A null callback skips only the type registration; the request is still built and
            // sent with that null passed to onSuccess.
            if (callback != null) {
                callback.setResponseType(type);
            }
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETCOUNT)
                    .para("userId", UserInfoManager.getCurrentUserBaseInfo().getUserId())
                    .para("type", "2") //   类型
                    .onSuccess(callback)
                    .excute();
        }
    }

    /**
     *  我的优惠券列表
     * @param context
     * @param page_number 页码
     * @param status 状态
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static void getCouponList(Context context,String page_number,String status,ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> callback) {
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> type = new TypeToken<String>() {
            };
            if (callback != null) {
                callback.setResponseType(type);
            }
            // Page size is fixed at "20", so callers step page_number to fetch later pages. Status
            // comes from the caller, and the user id is read again from UserInfoManager under the
            // check above.
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETCOUPONLIST)
                    .para("page_number", page_number)
                    .para("status", status) //   状态
                    .para("type", "2") //   类型
                    .para("page_size", "20") //   每一页长度
                    .para("userId", UserInfoManager.getCurrentUserBaseInfo().getUserId())
                    .progress(mProgressDialogIndicator)
                    .onSuccess(callback)
                    .excute();
        }
    }


    /**
     *  优惠券详情
     * @param context
     * @param couponId 优惠券Id
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static void getCouponInfo(Context context,String couponId,ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<CouponInfoBean> callback) {
        // Same login guard as the other user-bound calls; the result is typed as CouponInfoBean
        // rather than a raw string.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<CouponInfoBean> type = new TypeToken<CouponInfoBean>() {
            };
            if (callback != null) {
                callback.setResponseType(type);
            }
            // This call sends type "1", while the count and list calls send "2".
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETCOUPONINFO)
                    .para("type", "1") //   类型
                    .para("couponId", couponId) //   优惠券编码
                    .para("userId", UserInfoManager.getCurrentUserBaseInfo().getUserId())
                    .progress(mProgressDialogIndicator)
                    .onSuccess(callback)
                    .excute();
        }
    }

    /**
     *  推荐最近门店
     * @param context
     * @param lon 经度
     * @param lat 纬度
     * @param activityId 优惠券活动ID
     * @param callback
     */
    public static void getRecommendStation(Context context,String lon,String lat,String activityId, CommonCallback<StationBean> callback) {
            // There is no login check here, so the request goes out even when no user is present,
            // and no user id is sent.
            TypeToken<StationBean> type = new TypeToken<StationBean>() {
            };
            if (callback != null) {
                callback.setResponseType(type);
            }
            // Coordinates are sent as the strings the caller supplies, without reformatting.
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETRECOMMEND)
                    .para("lon", lon) //  经度
                    .para("lat", lat) //   纬度
                    .para("activityId", activityId) //   优惠券活动ID
                    .onSuccess(callback)
                    .excute();
    }

    /**
     *  消费记录
     * @param context
     * @param page_number 页码
     * @param activityId 优惠券活动ID
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static void getConsumeListHistory(Context context,int page_number,String activityId,String vin,ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<ConsumeHistoryListBean> callback) {
        // Also has no login check. The response is typed as ConsumeHistoryListBean and the result
        // is not paged by user, only by activity and vin.
        TypeToken<ConsumeHistoryListBean> type = new TypeToken<ConsumeHistoryListBean>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }
        // Unlike getCouponList, page_number is an int here and is passed to para unchanged; no
        // page_size is sent.
        RequestBuilder.with(context)
                .URL(URLs.COUPON_GETRECORDLIST)
                .para("type", "1") //   类型
                .para("page_number", page_number) //  页码
                .para("activityId", activityId) //   优惠券活动ID
                .progress(mProgressDialogIndicator)
                .para("vin",vin)
                .onSuccess(callback)
                .excute();
    }

    /**
     *  消费详情
     * @param context
     * @param recordId 消费记录id
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static void getConsumeResult(Context context,String recordId,ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<ConsumeResultBean> callback) {
        // Needs no user. The record id alone selects the detail, which comes back as a
        // ConsumeResultBean.
        TypeToken<ConsumeResultBean> type = new TypeToken<ConsumeResultBean>() {
        };
        if (callback != null) {
            callback.setResponseType(type);
        }
        RequestBuilder.with(context)
                .URL(URLs.COUPON_GETRECORDDETAIL)
                .para("recordId", recordId) //  消费记录id
                .progress(mProgressDialogIndicator)
                .onSuccess(callback)
                .excute();
    }

    /**
     *  优惠券领取城市 根据经纬度判断用户所在城市
     * @param context
     * @param lon 地址所在的经度
     * @param lat 地址所在的纬度
     * @param callback  返回城市code
     */
    public static void getCityByLocation(Context context,double lon,double lat,CommonCallback<String> callback) {
        // Requires a current user, but the user id itself is not sent with this request.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> type = new TypeToken<String>() {
            };
            if (callback != null) {
                callback.setResponseType(type);
            }
            // The double coordinates are turned into text with String.valueOf; for example, 116.4
            // becomes "116.4".
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETCITYIDBYLOCATION)
                    .para("lon", String.valueOf(lon))
                    .para("lat", String.valueOf(lat))
                    .onSuccess(callback)
                    .excute();
        }
    }

    /**
     * 优惠券领取门店列表
     * @param context
     * @param page_number 页码
     * @param activityId 优惠券ID
     * @param regionCode 城市code
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static void getStationsByCityId(Context context,int page_number,String activityId,String regionCode,ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> callback) {
        // Needs a current user but sends no user id. The response stays a raw string for the
        // caller to parse.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> type = new TypeToken<String>() {
            };
            if (callback != null) {
                callback.setResponseType(type);
            }
            // page_size is passed as the int 20 here, where getCouponList sends the string "20";
            // page_number is likewise an int.
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETPROVIDERLIST)
                    .progress(mProgressDialogIndicator)
                    .para("page_number", page_number) //  页码
                    .para("page_size", 20) //  每一页长度
                    .para("activityId", activityId) //   优惠券ID
                    .para("regionCode", regionCode) //   城市代码
                    .onSuccess(callback)
                    .excute();
        }
    }

    /**
     *  优惠券领取城市列表
     * @param activityId 优惠券ID
     * @param code 城市ID
     * @param mProgressDialogIndicator
     * @param callback
     */
    public static void getCityList(Context context,String activityId,String code,ProgressDialogIndicator mProgressDialogIndicator, CommonCallback<String> callback) {
        // Same pattern as the store list: the login is required, no user id is sent, and the
        // response is a raw string.
        if (UserInfoManager.getCurrentUserBaseInfo() != null) {
            TypeToken<String> type = new TypeToken<String>() {
            };
            if (callback != null) {
                callback.setResponseType(type);
            }
            // Sends only the activity id and the code given by the caller, with a progress
            // indicator shown while the request runs.
            RequestBuilder.with(context)
                    .URL(URLs.COUPON_GETCITY)
                    .progress(mProgressDialogIndicator)
                    .para("activityId", activityId) //  优惠券ID
                    .para("code", code) //  城市ID
                    .onSuccess(callback)
                    .excute();
        }
    }

}
