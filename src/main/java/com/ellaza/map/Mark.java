/*
 * Abstract base for map marks that forwards title, subtitle, position, clickability, visibility,
 * tag, selection and callout settings to a native object named by mHandle. setInvalid zeroes the
 * handle, after which each accessor skips its native call and returns a default. Each native call
 * runs inside synchronized on NativeEnv.SyncObject. Positions go through one native pair whose
 * flag picks plain Point or NdsPoint coordinates.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

/**
 * <pre>
 * 标识
 * </pre>
 */
public abstract class Mark {
	
	/** @hide */
	private static final String TAG = "[Mark]";
	
	/**
	 * Native object address; 0 means none, and each accessor below checks it first. It is volatile
	 * so that zeroing by setInvalid on one thread is seen by others.
	 */
	protected volatile long mHandle = 0L;
	/**
	 * Set by subclasses whose constructor made the native object; this class only writes it.
	 */
	protected volatile boolean mCreated = false;
	
	/** @hide */
	protected void setCreated(boolean created) {
		mCreated = created;
	}
	
	/** @hide */
	protected void setInvalid() {
		// Only this wrapper stops using the handle; no native call is made here.
		mHandle = 0L;
	}
	
	/**
	 * 设置标题
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetTitle(mHandle, title);
			}
		}
	}
	
	/**
	 * 返回标题
	 */
	public String getTitle() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetTitle(mHandle);
			}
		}
		return null;
	}
	
	/**
	 * 设置副标题
	 * @param subtitle
	 *            副标题
	 */
	public void setSubtitle(String subtitle) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetSubtitle(mHandle, subtitle);
			}
		}
	}
	
	/**
	 * 返回副标题
	 */
	public String getSubtitle() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetSubtitle(mHandle);
			}
		}
		return null;
	}
	
	/**
	 * 设置位置
	 * @param position
	 *            位置
	 */
	public void setPosition(Point position) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				// false selects plain Point coordinates; setPositionNds passes true to the same
				// native call.
				nativeSetPosition(mHandle, position.x, position.y, false);
			}
		}
	}
	
	/**
	 * 返回位置
	 */
	public Point getPosition() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				// The native call returns Object. Here, with false, it is cast to Point, and
				// getPositionNds passes true and casts to NdsPoint, so the flag must match the
				// cast.
				return (Point)nativeGetPosition(mHandle, false);
			}
		}
		return null;
	}
	
	/**
	 * 设置位置
	 * @param position
	 *            位置
	 */
	public void setPositionNds(NdsPoint position) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetPosition(mHandle, position.x, position.y, true);
			}
		}
	}
	
	/**
	 * 返回位置
	 * @return NDS 坐标
	 */
	public NdsPoint getPositionNds() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return (NdsPoint)nativeGetPosition(mHandle, true);
			}
		}
		return null;
	}
	
	/**
	 * 设置可点击性
	 */
	public void setClickable(boolean clickable) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetClickable(mHandle, clickable);
			}
		}
	}
	
	/**
	 * 返回可点击性
	 * @see #setClickable(boolean)
	 */
	public boolean isClickable() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeIsClickable(mHandle);
			}
		}
		// With a zero handle this gives false, the same as a mark that is not clickable.
		return false;
	}
	
	/**
	 * 设置隐藏属性
	 * @param hidden
	 *            true隐藏、false显示
	 */
	public void setHidden(boolean hidden) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetHidden(mHandle, hidden);
			}
		}
	}
	
	/**
	 * 返回隐藏属性
	 * @see #setHidden(boolean)
	 */
	public boolean isHidden() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeIsHidden(mHandle);
			}
		}
		// A mark without a native object reports itself as not hidden.
		return false;
	}
	
	/**
	 * 设置附加值
	 * @param tag
	 *            标签
	 */
	public void setTag(int tag) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetTag(mHandle, tag);
			}
		}
	}
	
	/**
	 * 返回附加值
	 */
	public int getTag() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetTag(mHandle);
			}
		}
		// -1 stands for a missing native object, but a tag of -1 set through setTag reads back the
		// same.
		return -1;
	}
	
	/**
	 * 判断标识是否处于被选中状态
	 */
	public boolean isSelected() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeIsSelected(mHandle);
			}
		}
		return false;
	}
	
	/**
	 * 设置气泡是否显示
	 * @param show
	 *            true显示、false隐藏
	 */
	public void showCallout(boolean show) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				nativeShowCallout(mHandle, show);
			}
		}
	}
	
	/**
	 * 设置气泡显示样式
	 * @param calloutStyle
	 *            气泡显示样式
	 */
	public void setCalloutStyle(CalloutStyle calloutStyle) {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				// calloutStyle and its anchor must be non-null. The style is flattened into sizes,
				// colours, icon values and the anchor's two floats.
				nativeSetCalloutStyle(
						mHandle,
						calloutStyle.titleSize, calloutStyle.subtitleSize,
						calloutStyle.titleColor, calloutStyle.subtitleColor,
						calloutStyle.titleColorHighlighted, calloutStyle.subtitleColorHighlighted,
						calloutStyle.leftIcon, calloutStyle.rightIcon,
						calloutStyle.anchor.getX(), calloutStyle.anchor.getY());
			}
		}
	}
	
	/**
	 * 返回气泡显示样式
	 */
	public CalloutStyle getCalloutStyle() {
		if (mHandle != 0L) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetCalloutStyle(mHandle);
			}
		}
		return null;
	}
	
	/* native code here */
	private static native void nativeSetTitle(long handle, String title);
	private static native String nativeGetTitle(long handle);
	private static native void nativeSetSubtitle(long handle, String subtitle);
	private static native String nativeGetSubtitle(long handle);
	private static native void nativeSetPosition(long handle, int px, int py, boolean isNDS);
	/**
	 * Returns a Point or an NdsPoint depending on isNDS, and the callers cast it.
	 */
	private static native Object nativeGetPosition(long handle, boolean isNDS);
	private static native void nativeSetClickable(long handle, boolean clickable);
	private static native boolean nativeIsClickable(long handle);
	private static native void nativeSetHidden(long handle, boolean hidden);
	private static native boolean nativeIsHidden(long handle);
	private static native void nativeSetTag(long handle, int tag);
	private static native int nativeGetTag(long handle);
	private static native boolean nativeIsSelected(long handle);
	private static native void nativeShowCallout(long handle, boolean show);
	private static native void nativeSetCalloutStyle(long handle, int titleSize, int subtitleSize, int titleColor, int subtitleColor, int titleColorHighlighted, int subtitleColorHighlighted, int leftIcon, int rightIcon, float anchorX, float anchorY);
	private static native CalloutStyle nativeGetCalloutStyle(long handle);
	
}
