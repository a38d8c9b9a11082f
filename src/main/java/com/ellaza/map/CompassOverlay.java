/*
 * Wraps a native compass overlay, built from a marker image name, a radius, a line width and a dot
 * size, as a kind of IconOverlay. It exposes target and facing directions, line width, dot radius,
 * radius and dot color as setter and getter pairs. Each pair calls native code while holding
 * NativeEnv.SyncObject. When the handle is zero, setters do nothing and getters return 0. cleanUp
 * resets the native settings in a single call.
 */
package com.ellaza.map;

import com.ellaza.mapdal.NativeEnv;

public class CompassOverlay extends IconOverlay {

	private static final String TAG = "[CompassOverlay]";

	public CompassOverlay(String compassMarkerImage, float radius, float line, float dotSize) {
		// The new native handle goes straight to IconOverlay's handle constructor.
		super(nativeCreate(compassMarkerImage, radius, line, dotSize));
	}

	// 清除所有设置
	public void cleanUp() {
		// Same guard as every accessor: with no handle, the call is skipped without an error.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeCleanUp(mHandle);
			}
		}
	}

	public void setTargetDirection(float targetDirection) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// Target and facing directions are set by separate native calls, so changing one
				// leaves the other as it was.
				nativeSetTargetDirection(mHandle, targetDirection);
			}
		}
	}

	public float getTargetDirection() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetTargetDirection(mHandle);
			}
		}

		// A 0 returned with no handle looks the same as a real direction of 0, so callers cannot
		// tell the two apart from the value alone.
		return 0;
	}

	public void setFacingDirection(float facingDirection) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetFacingDirection(mHandle, facingDirection);
			}
		}
	}

	public float getFacingDirection() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetFacingDirection(mHandle);
			}
		}

		return 0;
	}

	public void setLineWidth(float lineWidth) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetLineWidth(mHandle, lineWidth);
			}
		}
	}

	public float getLineWidth() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetLineWidth(mHandle);
			}
		}

		return 0;
	}

	public void setDotRadius(float dotRadius) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetDotRadius(mHandle, dotRadius);
			}
		}
	}

	public float getDotRadius() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetDotRadius(mHandle);
			}
		}

		return 0;
	}
	
	public void setRadius(float radius) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				// This radius takes only a value, with no NDS flag, unlike CircleOverlay's radius
				// setters.
				nativeSetRadius(mHandle, radius);
			}
		}
	}

	public float getRadius() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetRadius(mHandle);
			}
		}

		return 0;
	}

	public void setDotColor(int dotColor) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetDotColor(mHandle, dotColor);
			}
		}
	}

	public int getDotColor() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetDotColor(mHandle);
			}
		}

		// The default color without a handle is 0.
		return 0;
	}

	private static native long nativeCreate(String resName, float radius, float line, float dotSize);

	private static native void nativeCleanUp(long handle);

	private static native void nativeSetTargetDirection(long handle, float targetDirection);

	private static native float nativeGetTargetDirection(long handle);

	private static native void nativeSetFacingDirection(long handle, float facingDirection);

	private static native float nativeGetFacingDirection(long handle);

	private static native void nativeSetLineWidth(long handle, float lineWidth);

	private static native float nativeGetLineWidth(long handle);

	private static native void nativeSetDotRadius(long handle, float dotRadius);

	private static native float nativeGetDotRadius(long handle);
	
	private static native void nativeSetRadius(long handle, float radius);

	private static native float nativeGetRadius(long handle);

	private static native void nativeSetDotColor(long handle, int dotColor);

	private static native int nativeGetDotColor(long handle);
}
