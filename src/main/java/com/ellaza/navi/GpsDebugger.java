/*
 * Replays a recorded GPS log for debugging: load a log directory, then move through its frames by
 * index or play them back at an adjustable speed. Every method is a thin wrapper around a static
 * native call. All GpsDebugger instances therefore drive the same native player, and no playback
 * state is kept in the object itself.
 */
package com.ellaza.navi;

import java.util.ArrayList;

public class GpsDebugger {

	private static final String TAG = "[GpsDebugger]";
	
	private int mSpeed = 1;
	private ArrayList<String> mDataList = new ArrayList<String>();
	private boolean mIsInfoMode = false;

	public boolean load(String gpsLogDir) {
		return nativeLoad(gpsLogDir);
	}
	
	public int getFrameNumber() {
		return nativeGetFrameNumber();
	}
	
	public void setFrameByIndex(int index) {
		nativeSetFrameByIndex(index);
	}
	
	public int getCurrentFrameIndex() {
		return nativeGetCurrentFrameIndex();
	}
	
	public void play() {
		nativePlay();
	}
	
	public void pause() {
		nativeStop();
	}
	
	public void stop() {
		nativeStop();
	}
	
	public void setSpeed(int speed) {
		nativeSetSpeed(speed);
	}
	
	public int getSpeed() {
		return nativeGetSpeed();
	}
	
	private static native boolean nativeLoad(String gpsLogDir);
	private static native int nativeGetFrameNumber();
	private static native void nativeSetFrameByIndex(int index);
	private static native int nativeGetCurrentFrameIndex();
	private static native void nativePlay();
	private static native void nativeStop();
	private static native void nativeSetSpeed(int speed);
	private static native int nativeGetSpeed();
}
