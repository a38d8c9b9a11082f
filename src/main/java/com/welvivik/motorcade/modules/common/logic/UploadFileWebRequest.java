/*
 * Uploads a single file to the upload endpoint on the calling thread and hands the parsed
 * UploadFileBean to the caller's callback.
 */
package com.welvivik.motorcade.modules.common.logic;

import android.content.Context;

import com.welvivik.motorcade.framework.base.URLs;
import com.welvivik.motorcade.modules.common.event.UploadFileBean;
import com.welvivik.oknet2.CommonCallback;
import com.welvivik.oknet2.RequestBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class UploadFileWebRequest {

    /**
     * 同步上传文件，回调在调用线程
     */
    public static void syncUpLoadFile(Context context, File file, CommonCallback<UploadFileBean> callback) {
        // Tells the callback to parse the response as UploadFileBean; with a null callback this
        // step is skipped and null is passed to onSuccess.
        if (callback != null) {
            callback.setResponseType(new TypeToken<UploadFileBean>() {
            });
        }
        // The file is sent under the form field name "file"; useSynchronous makes the call block
        // until the request finishes.
        RequestBuilder.with(context)
                .URL(URLs.SUBSCRIBE_POSTFILE)
                .useSynchronous()
                .file("file", file)
                .onSuccess(callback)
                .excute();
    }
}
