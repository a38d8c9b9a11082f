/*
 * Static facade over native camera reporting: filter settings, voice, current cameras,
 * speeding-warning count and a list of user-defined cameras. Unlike the other managers, it has no
 * initialisation check and calls native code directly. Add and replace unpack the fields of a
 * UserCameraData into plain native arguments. ErrorCode values are the ints returned by the
 * user-camera edits.
 */
package com.ellaza.navi;

public class CameraSystem {

	private static final String TAG = "[CameraSystem]";

	public static final int MAX_USER_CAMERA_NUMBER = 99;

	/**
	 * Status ints returned by addUserCamera, replaceUserCamera and the remove calls; 0 means
	 * success.
	 */
	public class ErrorCode {

		public static final int noError = 0;

		public static final int userCameraNoUserFile = 0x01;
		
		public static final int userCameraInvalidIndex = 0x02;
		
		public static final int userCameraGrabFailed = 0x03;

		public static final int userCameraRepeat = 0x04;
		
		public static final int userCameraInvalidId = 0x05;
		
		public static final int userCameraInvalidPos = 0x06;
		
		public static final int userCameraInvalidType = 0x07;
	}

	public class FilterMode {

		public static final int simple = 0x00;

		public static final int standard = 0x01;

		public static final int all = 0x02;

	}

	public static void setFilterMode(int type) {
		nativeSetFilterMode(type);
	}

	/**
	 * A null filter, or one with at most CameraType.max (148) entries, is forwarded to native
	 * code. A longer array, e.g. 149 entries, is silently ignored.
	 */
	public static void setFilter(int[] filter, boolean isBlackList) {
		int cameraMax = CameraType.max;
		if ((null == filter) || (filter.length <= cameraMax)) {
			nativeSetFilter(filter, isBlackList);
		}
	}

	public static void enableVoice(boolean enable) {
		nativeEnableVoice(enable);
	}

	public static CameraData[] getCameras() {
		return nativeGetCameras();
	}

	public static int getUserCameraNum() {
		return nativeGetUserCameraNum();
	}

	/**
	 * Requests one camera at index and returns it only when exactly one comes back; otherwise it
	 * returns null.
	 */
	public static UserCameraData getUserCamera(int index) {
		UserCameraData[] cameras = nativeGetUserCamera(index, 1);
		return (cameras.length == 1) ? cameras[0] : null;
	}
	
	/**
	 * The second native argument receives num, a count starting at begin.
	 */
	public static UserCameraData[] getUserCameras(int begin, int num) {
		return nativeGetUserCamera(begin, num);
	}

	/**
	 * A null camera is rejected in Java with userCameraInvalidIndex (0x02). Otherwise position.x,
	 * position.y, type, speedLimit, name and userData are sent in that order.
	 */
	public static int addUserCamera(UserCameraData camera) {
		return (null != camera) ? nativeAddUserCamera(camera.position.x,
				camera.position.y, camera.type, camera.speedLimit,
				camera.name, camera.userData) : ErrorCode.userCameraInvalidIndex;
	}

	public static int removeUserCamera(int index) {
		return nativeRemoveUserCamera(index);
	}
	
	public static int removeUserCameraById(int id) {
		return nativeRemoveUserCameraById(id);
	}

	/**
	 * Same unpacking and null handling as addUserCamera, with index choosing the entry to
	 * overwrite.
	 */
	public static int replaceUserCamera(int index, UserCameraData camera) {
		return (null != camera) ? nativeReplaceUserCamera(index,
				camera.position.x, camera.position.y, camera.type,
				camera.speedLimit, camera.name, camera.userData)
				: ErrorCode.userCameraInvalidIndex;
	}

	public static void saveUserCamera2File() {
		nativeSaveUserCamera2File();
	}

	public static int getSpeedingWarningCount() {
		return nativeGetSpeedingWarningCount();
	}

	public static void clearSpeedingWarningCount() {
		nativeClearSpeedingWarningCount();
	}

	private native static void nativeSetFilterMode(int type);

	private native static void nativeSetFilter(int[] filter, boolean isBlackList);

	private native static void nativeEnableVoice(boolean enable);

	private native static CameraData[] nativeGetCameras();

	private native static int nativeGetUserCameraNum();

	private native static UserCameraData[] nativeGetUserCamera(int begin, int end);
	
	private native static int nativeAddUserCamera(int x, int y, int type, short speed, String name, String userData);

	private native static int nativeRemoveUserCamera(int index);
	
	private native static int nativeRemoveUserCameraById(int id);

	private native static int nativeReplaceUserCamera(int index, int x, int y, int type, short speed, String name, String userData);

	private native static void nativeSaveUserCamera2File();

	private native static int nativeGetSpeedingWarningCount();

	private native static void nativeClearSpeedingWarningCount();
}
