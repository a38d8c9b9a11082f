/*
 * Collects a request's settings through chained calls. excute() then turns them into an OkHttp
 * request, sends it through OknetHttpUtil and routes the reply to the single CommonCallback. The
 * settings stay in fields that toHttpRequest, reply and fail all read when the reply arrives. The
 * progress indicator starts before sending and is ended on every outcome: success, failure, read
 * error or cancellation. Failures go to the callback first, then to the static error-code handler,
 * and finally to the toast handler.
 */
package com.welvivik.oknet2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvivik.motorcade.modules.common.entity.UserInfo;
import com.welvivik.motorcade.modules.common.logic.UserInfoManager;
import com.welvivik.motorcade.widget.ProgressDialogIndicator;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求构造：默认 POST 表单（未带 token 时加上当前用户的 token），body() 发 JSON，file() 发 multipart，
 * useGetMethod() 把参数放进地址。回复交给 CommonMessageParser：resultCode 200 走 parseResponse + onSuccess，
 * 其余（包括非信封格式的返回）走 onFailure；onFailure 返回 false 时由 ErrorCodeHandler、DefaultExceptionHandler 处理。
 * 回调在主线程，useSynchronous() 时在调用线程；取消的请求不再回调。
 */
public class RequestBuilder {
    private static final String TAG = "RequestBuilder";

    /**
     * Content type of the file part in multipart uploads.
     */
    private static final MediaType MEDIA_FILE = MediaType.parse("application/octet-stream");

    private static final LogInterceptor LOG = new DefaultLogInterceptor();

    private static final ErrorCodeHandler ERROR_CODE_HANDLER = new ErrorCodeHandler();

    /**
     * Last resort for failures that nothing else handled. It shows the envelope's message when one
     * was parsed and non-empty, otherwise a generic network-failure text. Posting to the main
     * looper lets the synchronous path call it from any thread.
     */
    private static final DefaultExceptionHandler EXCEPTION_HANDLER = new DefaultExceptionHandler() {
        @Override
        public void handleException(final Context context, int httpState, Exception e, CommonMessage businessState, String httpReturnData) {
            final String text = businessState != null && !TextUtils.isEmpty(businessState.message)
                    ? businessState.message : "网络连接失败";
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private final Context context;
    private String url;
    /**
     * Insertion order is kept, so form fields, multipart parts and query parameters go out in the
     * order para() was called.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * When set, this JSON body takes priority over params, file and useGet.
     */
    private String body;
    private String fileKey;
    private File file;
    private ProgressDialogIndicator progress;
    private boolean useGet;
    private boolean synchronous;
    private CommonCallback callback;

    private RequestBuilder(Context context) {
        this.context = context;
    }

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }

    public RequestBuilder URL(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder para(String key, String value) {
        // Null values are dropped rather than sent, so the form builders never receive null.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public RequestBuilder para(String key, int value) {
        return para(key, String.valueOf(value));
    }

    public RequestBuilder body(String json) {
        this.body = json;
        return this;
    }

    public RequestBuilder file(String key, File file) {
        this.fileKey = key;
        this.file = file;
        return this;
    }

    public RequestBuilder progress(ProgressDialogIndicator progress) {
        this.progress = progress;
        return this;
    }

    public RequestBuilder useGetMethod() {
        this.useGet = true;
        return this;
    }

    public RequestBuilder useSynchronous() {
        this.synchronous = true;
        return this;
    }

    public RequestBuilder onSuccess(CommonCallback<?> callback) {
        this.callback = callback;
        return this;
    }

    public OkNetCall excute() {
        // The token is added only for form and multipart POSTs. GET and JSON-body requests never
        // get it. A token the caller supplied wins, and with no current user the request goes out
        // without one.
        if (!useGet && body == null && !params.containsKey("token")) {
            UserInfo user = UserInfoManager.getCurrentUserBaseInfo();
            if (user != null) {
                para("token", user.getToken());
            }
        }
        CommonRequest request = body != null ? new BodyStringRequest(url, body, callback) : new CommonRequest(url, params, callback);
        Call call = OknetHttpUtil.newCall(toHttpRequest(request));
        // The handle is attached before sending, so the returned OkNetCall can cancel even an
        // async call that is still in flight.
        request.call = new OkNetCall(call);
        // This logs the URL after OknetHttpUtil has rewritten it.
        LOG.d(TAG, call.request().method() + " " + call.request().url() + " " + (body != null ? body : params));
        if (callback != null) {
            // onStart runs on the calling thread, before the request is sent.
            callback.onStart();
        }
        if (progress != null) {
            progress.onProgressStart();
        }
        if (synchronous) {
            try {
                // execute() blocks the calling thread, and reply then runs on that same thread.
                Response response = call.execute();
                reply(response.code(), response.body().string());
            } catch (IOException e) {
                // fail does not end the progress indicator, so it is ended here first.
                endProgress();
                fail(0, e, null, null);
            }
        } else {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // OkHttp calls back on a worker thread, so the handling moves to the main
                    // looper.
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            endProgress();
                            // A cancelled call still ends the progress indicator but reports no
                            // failure.
                            if (!call.isCanceled()) {
                                fail(0, e, null, null);
                            }
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final int httpState = response.code();
                    final String responseString;
                    try {
                        // string() reads from the network, so it runs on the worker thread. A read
                        // error is reported the same way as a transport failure.
                        responseString = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked again on the main thread, because cancel()
                            // may come after the response arrived but before this runnable runs.
                            if (call.isCanceled()) {
                                endProgress();
                            } else {
                                reply(httpState, responseString);
                            }
                        }
                    });
                }
            });
        }
        return request.call;
    }

    private Request toHttpRequest(CommonRequest request) {
        Request.Builder builder = new Request.Builder();
        // A JSON-body request is always a POST, whatever useGet or file say.
        if (request instanceof BodyStringRequest) {
            BodyStringRequest bodyRequest = (BodyStringRequest) request;
            return builder.url(request.url).post(RequestBody.create(bodyRequest.getMediaType(), bodyRequest.getBodyString())).build();
        }
        if (useGet) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(request.url).newBuilder();
            for (Map.Entry<String, String> item : request.params.entrySet()) {
                // addQueryParameter encodes each key and value, and keeps any query already in the
                // URL.
                urlBuilder.addQueryParameter(item.getKey(), item.getValue());
            }
            return builder.url(urlBuilder.build()).get().build();
        }
        // useGet is checked first, so a file set on a GET request is never sent. The file part
        // goes after all text fields.
        if (file != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> item : request.params.entrySet()) {
                multipart.addFormDataPart(item.getKey(), item.getValue());
            }
            multipart.addFormDataPart(fileKey, file.getName(), RequestBody.create(MEDIA_FILE, file));
            return builder.url(request.url).post(multipart.build()).build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> item : request.params.entrySet()) {
            form.add(item.getKey(), item.getValue());
        }
        return builder.url(request.url).post(form.build()).build();
    }

    /**
     * HTTP 200 with a successful envelope is the only case that reaches onSuccess. For example,
     * HTTP 500 with a valid envelope, or HTTP 200 with a failing resultCode, both go to fail with
     * the parsed message. That way the error-code handler sees the server's code.
     */
    private void reply(int httpState, String responseString) {
        LOG.d(TAG, httpState + " " + responseString);
        endProgress();
        // Without a callback, the reply is neither parsed nor reported to any failure handler.
        if (callback == null) {
            return;
        }
        CommonMessage message;
        try {
            message = CommonMessageParser.parse(responseString);
        } catch (Exception e) {
            // A body that is not an envelope fails with a null message, so the network-error
            // branch gets the HTTP status.
            fail(httpState, e, null, responseString);
            return;
        }
        if (httpState != 200 || !message.isSuccess()) {
            fail(httpState, new Exception("resultCode " + message.code + ": " + message.message), message, responseString);
            return;
        }
        Object data;
        try {
            // A RuntimeException thrown while converting the data becomes a failure, and onSuccess
            // is then not called.
            data = callback.parseResponse(message.data, message, responseString);
        } catch (RuntimeException e) {
            fail(httpState, e, message, responseString);
            return;
        }
        callback.onSuccess(data, message, responseString);
    }

    /**
     * A callback returning true ends handling here.
     */
    private void fail(int httpState, Exception e, CommonMessage message, String responseString) {
        LOG.e(TAG, httpState + " " + e);
        if (callback != null && callback.onFailure(httpState, e, message, responseString)) {
            return;
        }
        // A parsed envelope goes by its server code. Without one, the HTTP status is used, which
        // is 0 for transport errors. The toast runs only when this handler returns false.
        boolean handled = message != null ? ERROR_CODE_HANDLER.handlerServerError(message.code)
                : ERROR_CODE_HANDLER.handlerNetworkError(httpState);
        if (!handled) {
            EXCEPTION_HANDLER.handleException(context, httpState, e, message, responseString);
        }
    }

    private void endProgress() {
        if (progress != null) {
            progress.onProgressEnd();
        }
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
