/*
 * Forwards gyroscope samples and installation settings to native code. onDataChanged acts only
 * while mInited is set. Calls from any thread other than the one NativeEnv reports as main go
 * straight to nativeCallback, while main-thread calls are posted as MESSAGE_UPDATE to a looper
 * thread that is started lazily and makes the native call itself. startDaemonThread blocks on SYNC
 * until that thread has created mHandler, and cleanup posts MESSAGE_EXIT and joins the thread so
 * that a later start builds a fresh one.
 */
package com.ellaza.mapdal;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 陀螺辅助推算。
 */
public class GyroscopeManager {
	
    /**
     * Runs a Looper on its own thread and publishes its Handler through mHandler; the handler must
     * be assigned before notifyAll, because the wait loop in startDaemonThread ends only once
     * mHandler is non-null.
     */
    private static class DaemonThread extends Thread {
        @Override
        @SuppressLint("HandlerLeak")
        public void run() {
            Looper.prepare();
            // The no-argument Handler binds to the current thread's Looper, so Looper.prepare must
            // run first or this constructor throws.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case MESSAGE_UPDATE:
                        // The object arrives by reference from onDataChanged, so any change the
                        // caller makes before this message is handled is what reaches native code.
                        GyroscopeData data = (GyroscopeData)msg.obj;
                        nativeCallback(
                                data.dirSwitch, 
                                data.deltaTime,
                                data.temperature, 
                                data.speed, 
                                data.gyroOutX, 
                                data.gyroOutY, 
                                data.gyroOutZ);
                        break;
                    case MESSAGE_EXIT:
                        // Quitting makes Looper.loop return so run ends and the join in cleanup
                        // can finish; messages still queued are discarded.
                        Looper.myLooper().quit();
                        break;
                    default:
                        break;
                    }
                }
            };
            // startDaemonThread holds SYNC from before start() until it calls wait(), so this
            // block runs only once the starter is waiting, and the wake-up cannot be lost.
            synchronized (SYNC) {
                SYNC.notifyAll();
            }
            Looper.loop();
        }
    }
	
	private static final String TAG = "[GyroscopeManager]";
	
	/** 用于更新(处理陀螺数据变化事件). */
	private static final int MESSAGE_UPDATE = 0;
	/** 用于在 cleanup 时退出后台线程. */
	private static final int MESSAGE_EXIT	= 1;
	
	private static final Object SYNC = new Object();
	
	/**
	 * Volatile because the daemon thread writes it while onDataChanged reads it without taking
	 * SYNC.
	 */
	private static volatile Handler	mHandler = null;
	/**
	 * Null means no looper thread; created under SYNC by startDaemonThread and cleared by cleanup
	 * after joining.
	 */
	private static Thread	mDaemonThread = null;
	
	// 标识初始化.
	private static volatile boolean	mInited = false;
	
	/**
	 * GyroscopeManager 初始化 
	 */
	private static void init() {
		if (!mInited) {
			mInited = true;
		}
	}
	
	/**
	 * GyroscopeManager 清理 
	 */
	private static void cleanup() {
		// The exit message goes first so the looper returns and join does not block forever; if
		// the join is interrupted the thread is still forgotten.
		if (mInited) {
			mInited = false;
			if (mHandler != null) {
				mHandler.sendEmptyMessage(MESSAGE_EXIT);
			}
			if (mDaemonThread != null) {
				try {
					mDaemonThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mDaemonThread = null;
			}
		}
	}
	
	private static void startDaemonThread() {
	    synchronized (SYNC) {
	        // Rechecked under the lock so concurrent callers start only one thread.
	        if (mDaemonThread == null) {
                // Cleared so the wait below waits for the new thread's handler instead of ending
                // at once on one left by an earlier thread.
                mHandler = null;
                mDaemonThread = new DaemonThread();
                mDaemonThread.start();
                // Looping on the condition absorbs spurious wake-ups; on interrupt the flag is
                // restored and the method returns, possibly with mHandler still null.
                while (mHandler == null) {
                    try {
                        SYNC.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
	}
	
	/**
	 * 当陀螺数据发生变化时被调用。 
	 */
	public static void onDataChanged(GyroscopeData data) {
		if (mInited) {
		    // The main thread is identified by the id NativeEnv holds, not by Android's main
		    // Looper.
		    final boolean isMainThread = Thread.currentThread().getId() 
                    == NativeEnv.getMainThreadId();
		    if (!isMainThread) {
		        // 若在非主线程中调用,则直接进行回调即可.
		        nativeCallback(
                        data.dirSwitch, 
                        data.deltaTime,
                        data.temperature, 
                        data.speed, 
                        data.gyroOutX, 
                        data.gyroOutY, 
                        data.gyroOutZ);
		    } else {
		        // 主线程调用时交给后台线程的 handler 进行处理.
		        if (mDaemonThread == null) {
	                startDaemonThread();
	            }
		        // If startup was interrupted the handler is null and this sample is dropped.
		        if (mHandler != null) {
	                final Message msg = mHandler.obtainMessage();
	                msg.what = MESSAGE_UPDATE;
	                msg.obj = data;
	                mHandler.sendMessage(msg);
	            }
		    }
		        
		}
	}
	
	/**
	 * 设置陀螺信息.
	 * 
	 * @param information 陀螺信息 
	 */	
	public static void setInfomation(GyroscopeInformation information) {
		// A null argument is ignored and native settings are left unchanged.
		if (information != null) {
			nativeSetInfomation(
					information.installDegree, 
					information.reckonTime, 
					information.reckonAlongGpsDirection);
		}
	}
	
	/**
	 * 陀螺数据
	 */
	public static class GyroscopeData {
		/** 车的行驶方向是否改变，true改变，false未改变 */
		public boolean dirSwitch;
		/** 上一次与本次数据之间的时间间隔 */
		public int deltaTime;
		/** 温度 */
		public int temperature;
		/** 陀螺仪测到的速度 */
		public double speed;
		/** 陀螺仪参数1 */
		public double gyroOutX;
		/** 陀螺仪参数2 */
		public double gyroOutY;
		/** 陀螺仪参数3 */
		public double gyroOutZ;
		
		/**
		 * Copies each value as given with no range checks.
		 */
		public GyroscopeData(
				boolean dirSwitch, 
				int deltaTime, 
				int temperature, 
				double speed, 
				double gyroOutX, 
				double gyroOutY, 
				double gyroOutZ) {
			this.dirSwitch	 = dirSwitch;
			this.deltaTime 	 = deltaTime;
			this.temperature = temperature;
			this.speed 		 = speed;
			this.gyroOutX 	 = gyroOutX;
			this.gyroOutY 	 = gyroOutY;
			this.gyroOutZ 	 = gyroOutZ;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("GyroscopeData [dirSwitch=")
					.append(dirSwitch)
					.append(", deltaTime=")
					.append(deltaTime)
					.append(", temperature=")
					.append(temperature)
					.append(", speed=")
					.append(speed)
					.append(", gyroOutX=")
					.append(gyroOutX)
					.append(", gyroOutY=")
					.append(gyroOutY)
					.append(", gyroOutZ=")
					.append(gyroOutZ)
					.append("]");
			return builder.toString();
		}
	}
	
	/**
	 * 陀螺信息变量
	 */
	public static class GyroscopeInformation {
		/** 陀螺仪安装角度 */
		public int installDegree;
		/** 陀螺仪纯推算的最大时间 */
		public double reckonTime;
		/** 陀螺仪是否沿 GPS 方向进行推算纠正 */
		boolean reckonAlongGpsDirection;
		
		public GyroscopeInformation(
				int installDegree, 
				double reckonTime, 
				boolean reckonAlongGpsDirection) {
			this.installDegree = installDegree;
			this.reckonTime = reckonTime;
			this.reckonAlongGpsDirection = reckonAlongGpsDirection;
		}
		
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("GyroscopeInformation [installDegree=")
					.append(installDegree)
					.append(", reckonTime=")
					.append(reckonTime)
					.append(", reckonAlongGpsDirection=")
					.append(reckonAlongGpsDirection)
					.append("]");
			return builder.toString();
		}
	}
	
	/**
	 * 陀螺辅助推算的数据回调
	 * 
	 * @param dirSwitch 行驶方向是否改变
	 * @param deltaTime 陀螺仪前后两次数据之间间隔的时间
	 * @param temperature 陀螺仪的温度
	 * @param speed 速度
	 * @param gyroOutX 陀螺仪参数
	 * @param gyroOutY 陀螺仪参数
	 * @param gyroOutZ 陀螺仪参数
	 */
	private static native void nativeCallback(
			boolean dirSwitch, 
			int deltaTime, 
			int temperature, 
			double speed, 
			double gyroOutX, 
			double gyroOutY, 
			double gyroOutZ);

	/** native:设置陀螺仪信息. */
	private static native void nativeSetInfomation(int installDegree, double reckonTime, boolean reckonAlongGpsDirection);
	
}
