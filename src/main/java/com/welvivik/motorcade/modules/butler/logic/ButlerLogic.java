/*
 * Builds the network requests for the maintenance screens. Each method takes a fixed endpoint and
 * creates a Gson TypeToken for the response bean it expects. It attaches that token to the
 * caller's CommonCallback, then sends the given values as named parameters through RequestBuilder,
 * along with the caller's progress indicator. The started OkNetCall is returned so the caller can
 * cancel it. Inside each method the response type is set on the callback before excute() starts
 * the request. That is the only ordering the code imposes.
 */
package com.welvivik.motorcade.modules.butler.logic;

import android.content.Context;

import com.welvivik.motorcade.modules.butler.bean.AddBean;
import com.welvivik.motorcade.modules.butler.bean.BulterListBean;
import com.welvivik.motorcade.modules.butler.bean.CarInfoBean;
import com.welvivik.motorcade.modules.butler.bean.CustomMaintainDetailBean;
import com.welvivik.motorcade.modules.butler.bean.CustomMaintainListResultBean;
import com.welvivik.motorcade.modules.butler.bean.MaintainListBean;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.OkNetCall;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Holds no fields and only static methods, so one request shares no state with another and they
 * may be issued in any order.
 */
public class ButlerLogic {

    /**
     * Requests one page of the owner-side maintenance list. page_number and page_size are sent as
     * the strings given, for example "1" and "20", so the caller formats them. The reply is parsed
     * into BulterListBean.
     */
    public static OkNetCall getMBulterList(Context context, String page_number,
                                           String page_size, ProgressDialogIndicator progressDialogIndicator,
                                           CommonCallback<BulterListBean> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/owner/list";
        // The empty braces create an anonymous subclass, which is how Gson's TypeToken keeps the
        // generic response type at runtime.
        TypeToken<BulterListBean> typeToken = new TypeToken<BulterListBean>() {
        };
        // A null callback skips only this step; the request below is still built and started, with
        // null passed to onSuccess.
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        // The chain adds the parameters, hooks up the caller's progress indicator and callback,
        // and starts the request with excute(). The returned OkNetCall is the handle for
        // cancelling it.
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("page_number", page_number)
                .para("page_size", page_size)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

    /**
     * Same paging request as getMBulterList, but against the driver-side list, with the reply
     * parsed as CustomMaintainListResultBean.
     */
    public static OkNetCall getMaintenanceList(Context context, String page_number,
                                               String page_size, ProgressDialogIndicator progressDialogIndicator,
                                               CommonCallback<CustomMaintainListResultBean> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/driver/maintenance/list";
        TypeToken<CustomMaintainListResultBean> typeToken = new TypeToken<CustomMaintainListResultBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("page_number", page_number)
                .para("page_size", page_size)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

    /**
     * Fetches a single maintenance record; only maintainId is sent, and the body is parsed into
     * CustomMaintainDetailBean.
     */
    public static OkNetCall getMaintenanceDetail(Context context, String maintainId,
                                                 ProgressDialogIndicator progressDialogIndicator,
                                                 CommonCallback<CustomMaintainDetailBean> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/info";
        TypeToken<CustomMaintainDetailBean> typeToken = new TypeToken<CustomMaintainDetailBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

    /**
     * Sends only maintainId, with no value for the new status. The reply is typed as a String
     * rather than a bean, as in the other write calls.
     */
    public static OkNetCall alterMaintenanceState(Context context, String maintainId,
                                                  ProgressDialogIndicator progressDialogIndicator,
                                                  CommonCallback<String> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/editStatus";
        TypeToken<String> typeToken = new TypeToken<String>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

    /**
     * Deletes by maintainId alone, typing the reply as a String.
     */
    public static OkNetCall deleteMaintenance(Context context, String maintainId,
                                              ProgressDialogIndicator progressDialogIndicator,
                                              CommonCallback<String> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/delete";
        TypeToken<String> typeToken = new TypeToken<String>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

    /**
     * Creates a record. Unlike updateMaintenance it sends no maintainId. Instead it sends
     * maintainItemIdList as one string, in whatever form the caller built it. The other six fields
     * pass through unchanged, null or empty included.
     */
    public static OkNetCall addMaintenance(Context context, String maintainItemIdList,
                                           String maintainName, String maintainType,
                                           String maintainDescribe, String carId,
                                           String carNumber, String remarks,
                                           ProgressDialogIndicator progressDialogIndicator,
                                           CommonCallback<String> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/add";
        TypeToken<String> typeToken = new TypeToken<String>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainItemIdList", maintainItemIdList)
                .para("maintainName", maintainName)
                .para("maintainType", maintainType)
                .para("maintainDescribe", maintainDescribe)
                .para("carId", carId)
                .para("carNumber", carNumber)
                .para("remarks", remarks)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

    /**
     * Edits the record named by maintainId with the same six descriptive fields as addMaintenance.
     * No item list is sent here; the item methods further down take maintainId and
     * maintainItemIdList on their own.
     */
    public static OkNetCall updateMaintenance(Context context, String maintainId,
                                              String maintainName, String maintainType,
                                              String maintainDescribe, String carId,
                                              String carNumber, String remarks,
                                              ProgressDialogIndicator progressDialogIndicator,
                                              CommonCallback<String> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/edit";
        TypeToken<String> typeToken = new TypeToken<String>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .para("maintainName", maintainName)
                .para("maintainType", maintainType)
                .para("maintainDescribe", maintainDescribe)
                .para("carId", carId)
                .para("carNumber", carNumber)
                .para("remarks", remarks)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }


    /**
     * 获取某项任务中的项目列表
     */
    public static OkNetCall getMaintenanceDetail_MaintainList(Context context, String maintainId,
                                                              ProgressDialogIndicator progressDialogIndicator,
                                                              CommonCallback<MaintainListBean> commonCallback) {
        // Only maintainId is sent. The reply is parsed as MaintainListBean, the same type the item
        // delete and item add calls below use.
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/item/queryByMaintenanceId";
        TypeToken<MaintainListBean> typeToken = new TypeToken<MaintainListBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }


    /**
     * 查询所有Item项目列表
     */
    public static OkNetCall getMaintenanceDetail_MaintainList_All(Context context,
                                                                  ProgressDialogIndicator progressDialogIndicator,
                                                                  CommonCallback<AddBean> commonCallback) {
        // Paging is fixed to the first page with a page size of 1000. A single call therefore
        // covers the whole item list only while it holds at most that many entries. The reply is
        // parsed as AddBean.
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintain/queryMaintainItemList";
        TypeToken<AddBean> typeToken = new TypeToken<AddBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("page_number", "1")
                .para("page_size", "1000")
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }


    /**
     * Sends only maintainId to the item-deletion endpoint, with no item list, and types the reply
     * as MaintainListBean.
     */
    public static OkNetCall deleteMaintenanceDetail_MaintainList(Context context,
                                                                 String maintainId,
                                                                 ProgressDialogIndicator progressDialogIndicator,
                                                                 CommonCallback<MaintainListBean> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/item/deleteItemByMaintenanceId";
        TypeToken<MaintainListBean> typeToken = new TypeToken<MaintainListBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }


    /**
     * 编辑item项目列表
     */
    public static OkNetCall addMaintenanceDetail_MaintainList(Context context,
                                                              String maintainId,
                                                              String maintainItemIdList,
                                                              ProgressDialogIndicator progressDialogIndicator,
                                                              CommonCallback<MaintainListBean> commonCallback) {
        // Sends maintainId and maintainItemIdList together in one request. The list is a single
        // string, built by the caller just as for addMaintenance.
        String url = "https://www.fleet-service.example/api/ni/tocapp/maintenance/item/addItemListByMaintenanceId";
        TypeToken<MaintainListBean> typeToken = new TypeToken<MaintainListBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("maintainId", maintainId)
                .para("maintainItemIdList", maintainItemIdList)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }


    /**
     * Sends only carId to the maintenance-reminder endpoint and parses the reply into CarInfoBean.
     */
    public static OkNetCall getCarDistance(Context context, String carId,
                                           ProgressDialogIndicator progressDialogIndicator,
                                           CommonCallback<CarInfoBean> commonCallback) {
        String url = "https://www.fleet-service.example/api/ni/tocapp/queryMaintainReminder";
        TypeToken<CarInfoBean> typeToken = new TypeToken<CarInfoBean>() {
        };
        if (commonCallback != null) {
            commonCallback.setResponseType(typeToken);
        }
        OkNetCall call = RequestBuilder.with(context).URL(url)
                .para("carId", carId)
                .progress(progressDialogIndicator)
                .onSuccess(commonCallback)
                .excute();
        return call;
    }

}
