/*
 * Keeps one process-wide instance that registers a connectivity-change broadcast receiver and
 * forwards each broadcast to the current ConnectionListener. The same instance requests or
 * releases the mobile "wap" network feature through ConnectivityManager. isReceiverRun makes
 * registration happen once until destroy. isStartFeature makes stopUsingNetworkFeature call the
 * system only while a request is outstanding.
 */
package com.ellaza.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 主要用于定位接收网络广播信息<br/>
 * <code>isStartFeature</code>判断是否start<br/>
 * <code>isReceiverRun</code>判断是否注册过<br/>
 *<br/>
 * 一般情况下使用者: <br/>
 * 第一次，先注册在start，<br/>
 * 第二次只需开启start<br/>
 * destroy 需注意调用<br/>
 *
 */
public class ConnectedReceiver {

	private static ConnectedReceiver mConnectedReceiver;
	
	private IntentFilter mNetworkStateChangedFilter;
	
	private BroadcastReceiver mNetworkStateIntentReceiver;
	
	private ConnectionListener mConnectionListener;
	
	private Context mContext;
	/**
	 * 是否开启
	 */
	private boolean isStartFeature = false;
	/**
	 * 是否已注册
	 */
	private boolean isReceiverRun = false;
	
	private ConnectivityManager mConnMgr;
	
	private ConnectedReceiver(Context context){
		this.mContext = context;
		this.mConnMgr = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * 获取单例
	 * @param context
	 * @return
	 */
	public static ConnectedReceiver getInstance(Context context){
        // The context passed on the first call is kept for the singleton's lifetime; contexts
        // passed later are ignored.
        if (mConnectedReceiver == null) {
        	mConnectedReceiver = new ConnectedReceiver(context);
        }
        return mConnectedReceiver;
	}
	
	/**
	 * 设置网络连接监听
	 * @param listener
	 */
	public void setConnectionListener(ConnectionListener listener){
		mConnectionListener = null;
		mConnectionListener = listener;
	}
	
	/***
	 * 是否start成功
	 * @return 
	 *  {@code true}  运行<br/>
	 *  {@code false} 未运行
	 */
	public boolean isStartFeature(){
		return isStartFeature;
	}
	/**
	 * 获取系统网络状态管理类
	 * @return
	 */
	public ConnectivityManager getConnectivityManager(){
		return mConnMgr;
	}
	
	/**
	 * 打开网络连接
	 */
	public void startUsingNetworkFeature(){
        if (!isReceiverRun) {
        	isReceiverRun = true;
        	registerReceiver();
		}
        // Releasing first means repeated start calls never leave two outstanding requests.
        // Example: start, start issues start, stop, start to the system.
        stopUsingNetworkFeature();
        isStartFeature = true;
		mConnMgr.startUsingNetworkFeature(
				ConnectivityManager.TYPE_MOBILE, "wap");
	}
	/**
	 * 关闭网络
	 */
	public void stopUsingNetworkFeature(){
		if (isStartFeature) {
			isStartFeature = false;
			mConnMgr.stopUsingNetworkFeature(
					ConnectivityManager.TYPE_MOBILE, "wap");
		}
	}
	/**
	 * 注册广播
	 */
	private void registerReceiver(){
        if(mContext != null){
            mNetworkStateChangedFilter = new IntentFilter();  
            mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mNetworkStateIntentReceiver  = new BroadcastReceiver()
                    {
                @Override
                public void onReceive(Context context, Intent intent) 
                {
                    // The listener field is read on each broadcast, so setConnectionListener takes
                    // effect without re-registering. While it is null, broadcasts are dropped.
                    if (mConnectionListener != null) {
                    	mConnectionListener.onReceive(context, intent);
					}
                }
            };
            mContext.registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
        } 
	}
	/**
	 * 销毁广播
	 */
	public void destroy(){
		if (isReceiverRun) {
			// Unregistering errors are printed and swallowed, so the flag reset and the feature
			// release below still run.
			try {
				if (mContext != null) {
					mContext.unregisterReceiver(mNetworkStateIntentReceiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isReceiverRun = false;
        }
		stopUsingNetworkFeature();
	}
}
