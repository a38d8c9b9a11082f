/*
 * Wraps a native circle overlay defined by a center and a radius, in either Point or NdsPoint
 * coordinates. It also carries a fill or border style, border color, border width and border
 * style. The public constructors create and own the native circle, place it on layer 0 and start
 * the cached style at both. Style is the only value mirrored in Java: setStyle skips the native
 * call when the style is unchanged, and getStyle never calls native code. All other accessors hold
 * NativeEnv.SyncObject and return fixed defaults when the handle is zero.
 */
package com.ellaza.map;

import android.graphics.Point;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NaviCoreUtil;
import com.ellaza.mapdal.NdsPoint;

public class CircleOverlay extends Overlay {

	private static final String TAG = "[CircleOverlay]";

	/**
	 * Java-side copy of the style; it stays 0, which is none of the Style values, for instances
	 * made through the private constructor.
	 */
	private int mStyle = 0;

	/**
	 * Adopts a handle without setting mCreated or the cached style.
	 */
	private CircleOverlay(long handle) {
		super(handle);
	}

	public CircleOverlay(Point center, float radius) {
		super(nativeCreate(center.x, center.y, radius, false));
		// setLayer runs after super, so the native handle already exists.
		setLayer(0);
		mCreated = true;

		mStyle = Style.both;
	}

	public CircleOverlay(NdsPoint center, float radius) {
		// The radius is a length in the units of the Point constructor; it is converted with
		// NaviCoreUtil.len2NdsLen before creation, whereas setRadiusNds takes an NDS length and
		// passes it through unchanged with the nds flag set.
		super(nativeCreate(center.x, center.y, NaviCoreUtil.len2NdsLen(radius), true));
		setLayer(0);
		mCreated = true;

		mStyle = Style.both;
	}

	public class Style {
		public static final int areaOnly = 1;
		public static final int borderOnly = 2;
		public static final int both = 3;
	}

	public void setStyle(int style) {
		// Calling setStyle(areaOnly) twice makes only one native call. When the handle is zero,
		// mStyle is not updated either.
		if (mHandle != 0 && mStyle != style) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetStyle(mHandle, style);
			}

			mStyle = style;
		}
	}

	public int getStyle() {
		return mStyle;
	}

	public void setBorderColor(int borderColor) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderColor(mHandle, borderColor);
			}
		}
	}

	public int getBorderColor() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetBorderColor(mHandle);
			}
		}

		return 0;
	}

	public void setBorderWidth(float borderWidth) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderWidth(mHandle, borderWidth);
			}
		}
	}

	public float getBorderWidth() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetBorderWidth(mHandle);
			}
		}

		return 0.0f;
	}

	public void setRadius(float radius) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// The false flag marks the radius as Point-based; setRadiusNds and getRadiusNds
				// pass true instead.
				nativeSetRadius(mHandle, radius, false);
			}
		}
	}

	public float getRadius() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetRadius(mHandle, false);
			}
		}

		return 0;
	}

	public void setRadiusNds(float radiusNds) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetRadius(mHandle, radiusNds, true);
			}
		}
	}

	public float getRadiusNds() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetRadius(mHandle, true);
			}
		}

		return 0;
	}

	public void setCenter(Point center) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetCenter(mHandle, center.x, center.y, false);
			}
		}
	}

	public Point getCenter() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// The native call returns Object, and this cast expects a Point whenever the nds
				// flag is false.
				return (Point) nativeGetCenter(mHandle, false);
			}
		}

		return null;
	}

	public void setCenterNds(NdsPoint center) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetCenter(mHandle, center.x, center.y, true);
			}
		}
	}

	public NdsPoint getCenterNds() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// The same native getter with the flag set to true; here the cast expects an
				// NdsPoint.
				return (NdsPoint) nativeGetCenter(mHandle, true);
			}
		}

		return null;
	}

	public void setBorderStyle(int border) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetBorderStyle(mHandle, border);
			}
		}
	}

	public int getBorderStyle() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetBorderStyle(mHandle);
			}
		}

		// Without a handle this returns 7, unlike the zero defaults of the other getters.
		return 7;
	}

	private static native long nativeCreate(int x, int y, float radius, boolean nds);

	private static native void nativeSetStyle(long handle, int style);

	private static native void nativeSetBorderColor(long handle, int borderColor);

	private static native int nativeGetBorderColor(long handle);

	private static native void nativeSetBorderWidth(long handle, float borderWidth);

	private static native float nativeGetBorderWidth(long handle);

	private static native void nativeSetRadius(long handle, float radius, boolean bNds);

	private static native float nativeGetRadius(long handle, boolean bNds);

	private static native void nativeSetCenter(long handle, int x, int y, boolean nds);

	private static native Object nativeGetCenter(long handle, boolean nds);

	private static native void nativeSetBorderStyle(long handle, int border);

	private static native int nativeGetBorderStyle(long handle);
}
