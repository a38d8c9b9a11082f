/*
 * Queries an HTTP authorization endpoint off the calling thread and reports the outcome through a
 * listener on the thread that created the object. The constructor computes the app identifier with
 * AppSignature and binds a Handler. sendRequest starts a new thread running runnable, which sends
 * a GET with that identifier and the SDK id as headers and parses a JSON body on status 200. The
 * result is posted back through sendMessage. setUrl and setSdkId must be called before
 * sendRequest, because the request reads them from fields.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthVerify {
	
	private static final String TAG = "[AuthVerify]";

	/** 验证接口返回码status code */
	public interface StatusCode {
		/** 验证成功 */
		int authSuccess = 200;
		/** 验证失败 */
		int authFail = 403;
		/** 找不到url */
		int cannotFindUrl = 404;
		/** 参数缺失 */
		int paramsMissing = 601;
		/** 服务端错误 */
		int serverError = 500;
	}
	
	private String mUrl = null;
	
	private String mApiKey = null;
	
	private String mId = null;
	
	private String mAm = null;
	
	public AuthVerify(Context context) {
		mAm = AppSignature.getAmMd5(context);
		// The no-argument Handler binds to the current thread's Looper, so the constructor must
		// run on a thread that has one, and listener callbacks arrive on that thread.
		mHandler = new CustomHandler(this);
	}
	
	public void setUrl(String url) {
		mUrl = new String(url);
	}
	
	public void setSdkId(String id) {
		mId = new String(id);
	}
	
	/**
	 * 错误代码 
	 */
	public static class ErrorCode {
		public static final int noError = 0;
		public static final int netError = 1;
		public static final int jsonError = 2;
		public static final int otherError = 3;
	}
	
	/**
	 * 回调接口 
	 */
	public interface OnAuthorityListener {
		public void onAuthority(int eCode, Object code);
	}

	public static class AuthStatus {
		public int code;
		public String mesage;
		
		public AuthStatus(int code, String mesage) {
			this.code = code;
			this.mesage = mesage;
		}
	}
	
    private OnAuthorityListener mListener = null;
    
    /**
     * 设置授权回调监听
     * @param listener 授权的监听接口
     */
    public void setOnAuthorityListener(OnAuthorityListener listener) {
		this.mListener = listener;
	}
    
    private Handler mHandler = null;

    /**
     * 发送授权请求
     */
    public void sendRequest() {

		new Thread(runnable).start();
	}
    
	/**
	 * The what field carries the ErrorCode and obj carries the payload: an AuthStatus on success,
	 * the HTTP status as an Integer on a non-200 reply, or null after an exception.
	 */
	private void sendMessage(int eCode, Object code) {
		
		Message msg = mHandler.obtainMessage();
		msg.what = eCode;
		msg.obj = code;
		
		mHandler.sendMessage(msg);
	}

	static class CustomHandler extends Handler {

		/**
		 * The weak reference lets the AuthVerify be collected while messages are still queued; if
		 * the owner is gone or has no listener, the message is dropped.
		 */
		private WeakReference<AuthVerify> mWeakReference = null;
	
		public CustomHandler(AuthVerify verify) {
			mWeakReference = new WeakReference<AuthVerify>(verify);
		}
	
		@Override
		public void handleMessage(Message msg) {
			AuthVerify verify = mWeakReference.get();
			if (null != verify && verify.mListener != null) {
				verify.mListener.onAuthority(msg.what, msg.obj);
			}
		}
	}
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			
			try {
				
				HttpClient client = new DefaultHttpClient();
				
				String url = mUrl + "?ak=" + mApiKey;
				
				HttpGet get = new HttpGet(url);

				// 此处添加授权验证用的值
				get.addHeader("am", mAm);
				get.addHeader("id", mId);
				
				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();

				// Only a 200 reply is parsed, and its JSON "code" string is converted to an int
				// for AuthStatus.
				if (StatusCode.authSuccess == statusCode) {
					String resultString = EntityUtils.toString(response.getEntity());
					JSONObject json = new JSONObject(resultString);
					String code = json.getString("code");
					String msg = json.getString("message");

					sendMessage(ErrorCode.noError, new AuthStatus(Integer.parseInt(code), msg));
				} else {
					sendMessage(ErrorCode.netError, statusCode);
				}
				
			} catch (JSONException e) {
				sendMessage(ErrorCode.jsonError, null);
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				sendMessage(ErrorCode.otherError, null);
				e.printStackTrace();
			} catch (IOException e) {
				sendMessage(ErrorCode.otherError, null);
				e.printStackTrace();
			}
		}
	};
}
