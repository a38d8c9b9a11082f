/*
 * Wraps a native icon overlay, addressed by the inherited mHandle and built from an image path or
 * a Bitmap. Each setter and getter checks that the handle is non-zero and makes its native call
 * while holding NativeEnv.SyncObject, so calls from several threads reach the native side one at a
 * time. With a zero handle, setters do nothing and getters return 0.0f or null.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;

/**
 * <pre>
 * 该类用于在MapView上展示图标
 * </pre>
 */
public class IconOverlay extends Overlay {
	
	/** @hide */
	private static final String TAG = "[IconOverlay]";
	
	/** @hide */
	protected IconOverlay(long handle) {
		// Wraps an existing native handle without calling setCreated, unlike the public
		// constructors.
		super(handle);
	}
	
	/**
	 * 构造函数
	 * @param imagePath
	 *            图标路径
	 * @param allowViewport
	 *            是否提示MapRenderer视口变化
	 */
	public IconOverlay(String imagePath, boolean allowViewport) {
		// The native handle is made before the superclass stores it; setCreated(true) then marks
		// this instance as the one that made it.
		super(nativeCreate(imagePath, allowViewport));
		setCreated(true);
	}
	
	/**
	 * 构造函数
	 * @param bitmap
	 *            图标
	 * @param allowViewport
	 *            参见{@link #IconOverlay(String, boolean)}
	 */
	public IconOverlay(Bitmap bitmap, boolean allowViewport) {
		super(nativeCreateWithBitmap(bitmap, allowViewport));
		setCreated(true);
	}
	
	/**
	 * 设置图标
	 * @param imagePath
	 *            图标路径
	 */
	public void setImage(String imagePath) {
		if (mHandle != 0) {
			synchronized(NativeEnv.SyncObject) {
				nativeSetImage(mHandle, imagePath);
			}
		}
	}
	
	/**
	 * 标记图标为动画
	 * @param numberOfFrames
	 *            动画的帧数
	 * @param frameDuration
	 *            帧时间参数
	 */
	public void markAsAnimated(int numberOfFrames, String frameDuration) {
		// frameDuration is passed to the native side unchanged, as a string.
		if (mHandle != 0) {
			synchronized(NativeEnv.SyncObject) {
				nativeMarkAsAnimated(mHandle, numberOfFrames, frameDuration);
			}
		}
	}
	
	/**
	 * 设置缩放系数
	 * @param factor
	 *            缩放系数
	 */
	public void setScaleFactor(float factor) {
		if (mHandle != 0) {
			synchronized(NativeEnv.SyncObject) {
				nativeSetScaleFactor(mHandle, factor);
			}
		}
	}
	
	/**
	 * 返回缩放系数
	 */
	public float getScaleFactor() {
		if (mHandle != 0) {
			synchronized(NativeEnv.SyncObject) {
				return nativeGetScaleFactor(mHandle);
			}
		}
		// 0.0f here means there is no native object, not a real scale.
		return 0.0f;
	}
	
	/**
	 * 设置位置
	 * @param position
	 *            位置
	 */
	@Override
	public void setPosition(Point position) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				// Only the x and y of position are sent, and position must be non-null.
				nativeSetPosition(mHandle, position.x, position.y);
			}
		}
	}
	
	/**
	 * 返回位置
	 */
	@Override
	public Point getPosition() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetPosition(mHandle);
			}
		}
		// null means the overlay has no native object.
		return null;
	}
	
	/**
	 * 设置方向
	 * @param angle
	 *            角度
	 */
	public void setOrientAngle(float angle){
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetOrientAngle(mHandle, angle);
			}
		}
	}
	
	/**
	 * 返回方向
	 * @return 角度
	 */	
	public float getOrientAngle(){
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetOrientAngle(mHandle);
			}
		}
		// A zero handle gives 0.0f, the same value as a real angle of 0.
		return 0.0f;
	}
	
	/* native code here */
	private static native long nativeCreate(String imagePath, boolean allowViewport);
	private static native long nativeCreateWithBitmap(Bitmap bitmap, boolean allowViewport);
	private static native void nativeSetImage(long handle, String imagePath);
	private static native void nativeMarkAsAnimated(long handle, int numberOfFrames, String frameDuration);
	private static native void nativeSetScaleFactor(long handle, float factor);
	private static native float nativeGetScaleFactor(long handle);
	private static native void nativeSetPosition(long handle, int x, int y);
	private static native Point nativeGetPosition(long handle);
	private static native void nativeSetOrientAngle(long handle, float orientAngle);
	private static native float nativeGetOrientAngle(long handle);
	
	
}
