/*
 * Wraps a native model overlay loaded from a configuration file path, and forwards the keep-scale
 * level, heading and scale factor to it. Each accessor needs a non-zero mHandle and calls native
 * code while holding NativeEnv.SyncObject. Without a handle, the getters return 0 or 0.0f and the
 * setters do nothing.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

/**
 * 该类用于在MapView上展示模型
 */
public class ModelOverlay extends Overlay {

	private static final String TAG = "[ModelOverlay]";

	/**
	 * Wraps an existing handle and does not call setCreated.
	 */
	private ModelOverlay(long handle) {
		super(handle);
	}

	/**
	 * 构造函数
	 * @param configPath
	 *            配置文件路径
	 */
	public ModelOverlay(String configPath) {
		super(nativeCreate(configPath));
		setCreated(true);
	}

	/**
	 * 设置比例尺锁定级别
	 * @param level
	 *            比例尺级别
	 */
	public void setKeepScaleSize(int level) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				// The int level widens to float to match the two-argument native method, and
				// getKeepScaleSize returns it as a float.
				nativeSetKeepScaleSize(mHandle, level);
			}
		}
	}

	/**
	 * 获取比例尺锁定级别
	 */
	public float getKeepScaleSize() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetKeepScaleSize(mHandle);
			}
		}
		// A zero handle gives 0.0f, the same value as a real level of 0.
		return 0.0f;
	}

	/**
	 * 设置朝向
	 * @param heading
	 *            朝向
	 */
	public void setHeading(int heading) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetHeading(mHandle, heading);
			}
		}
	}

	/**
	 * 获取朝向
	 */
	public int getHeading() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetHeading(mHandle);
			}
		}
		// A zero handle gives 0, the same value as a real heading of 0.
		return 0;
	}

	/**
	 * 设置缩放因子
	 */
	public void setScaleFactor(float factor) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetScaleFactor(mHandle, factor);
			}
		}
	}

	/**
	 * 获取缩放因子
	 * @return 缩放因子
	 */
	public float getScaleFactor() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetScaleFactor(mHandle);
			}
		}
		return 0.0f;
	}

	/* native code here */
	private static native long nativeCreate(String configPath);

	private static native long nativeSetKeepScaleSize(long handle);

	private static native void nativeSetKeepScaleSize(long handle, float scaleSize);
	
	private static native float nativeGetKeepScaleSize(long handle);

	private static native void nativeSetHeading(long handle, int heading);
	
	private static native int nativeGetHeading(long handle);
	
	private static native void nativeSetScaleFactor(long handle, float factor);
	
	private static native float nativeGetScaleFactor(long handle);
	
}
