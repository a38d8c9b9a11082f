/*
 * Wraps a native map annotation handle: an icon with a hotspot, a z-level, icon text, a selection
 * flag and hit testing. The public constructors create the native object and mark it owned. The
 * package-private constructor adopts an existing handle without taking ownership. Every accessor
 * does nothing when the handle is zero and otherwise holds NativeEnv.SyncObject around its native
 * call. freeNativeMemeory, which finalize also runs, destroys only owned objects and then zeroes
 * the handle.
 */
package com.ellaza.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

public class Annotation extends Mark {

	private static final String TAG = "[Annotation]";

	/**
	 * Integer codes naming regions of an annotation; none is 0.
	 */
	public class Area {
		public static final int none = 0;
		public static final int icon = 1;
		public static final int leftButton = 2;
		public static final int middleButton = 3;
		public static final int rightButton = 4;
	}

	public Annotation(int iconId, Point location, int zIndex, Vector2DF hotspot) {
		// The final flag tells the native side whether x and y come from an NdsPoint; this
		// overload passes false and the NdsPoint overload passes true.
		mHandle = nativeCreate(iconId, location.x, location.y, zIndex, hotspot.getX(), hotspot.getY(), false);
		mCreated = true;
	}

	public Annotation(int iconId, NdsPoint location, int zIndex, Vector2DF hotspot) {
		mHandle = nativeCreate(iconId, location.x, location.y, zIndex, hotspot.getX(), hotspot.getY(), true);
		mCreated = true;
	}

	/**
	 * Adopts a handle owned elsewhere; since mCreated is false, release only forgets the handle
	 * and never destroys it.
	 */
	Annotation(long handle) {
		mHandle = handle;
		mCreated = false;
	}

	long getAnnotation() {
		return mHandle;
	}

	public void setIcon(int res, Vector2DF hotspot) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetIcon(mHandle, res, hotspot.getX(), hotspot.getY());
			}
		}
	}

	public void setZLevel(int level) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetZLevel(mHandle, level);
			}
		}
	}

	public int getZLevel() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetZLevel(mHandle);
			}
		}

		// Once the handle is zero, getters return fixed defaults: 0 here and an empty string for
		// getIconText.
		return 0;
	}

	public void setIconText(String text, int size, Vector2DF hotspot) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetIconText(mHandle, text, size, hotspot.getX(), hotspot.getY());
			}
		}
	}

	public String getIconText() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetIconText(mHandle);
			}
		}

		return "";
	}

	public void setIconTextSize(int size) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetIconTextSize(mHandle, size);
			}
		}
	}

	public int hitTest(Rect detectRect) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// The rectangle goes in as its four edges; without a handle the result is 0, the
				// same value as Area.none.
				return nativeHitTest(mHandle, detectRect.left, detectRect.top, detectRect.right, detectRect.bottom);
			}
		}

		return 0;
	}

	public void setSelected(boolean selected) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetSelected(mHandle, selected);
			}
		}
	}

	public void freeNativeMemeory() {
		if (mHandle != 0) {
			// Only objects this instance created are destroyed, and clearing mCreated prevents a
			// second destroy.
			if (mCreated) {
				nativeDestroy(mHandle);
				mCreated = false;
			}
			// With the handle zeroed, later calls to this method and to every setter do nothing.
			mHandle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		try {
			freeNativeMemeory();
		} finally {
			// This sits in finally so the superclass finalizer runs even if releasing the native
			// object throws.
			super.finalize();
		}
	}

	private static native long nativeCreate(int resid, int x, int y, int level, float hsx, float hsy, boolean bNds);

	private static native void nativeDestroy(long handle);
	
	private static native void nativeSetIcon(long handle, int resid, float hsx, float hsy);
	
	private static native void nativeSetZLevel(long handle, int level);

	private static native int nativeGetZLevel(long handle);

	private static native void nativeSetIconText(long handle, String text, int size, float hsx, float hsy);
		
	private static native void nativeSetIconTextSize(long handle, int size);
	
	private static native String nativeGetIconText(long handle);
	
	private static native int nativeHitTest(long handle, int left, int top, int right, int bottom);
	
	private static native void nativeSetSelected(long handle, boolean selected);
}
