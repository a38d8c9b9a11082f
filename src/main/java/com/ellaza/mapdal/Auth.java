/*
 * Wraps a native licensing module behind a lazily created singleton. Most public methods first
 * check the shared static mInited flag, then enforce the main thread through NativeEnv and forward
 * to a matching native method. When the flag is false, they skip both steps and return a fixed
 * fallback instead. init and cleanup throw on every call, while enable, isEnabled and
 * getLimitations check the thread without the flag, or before it.
 */
package com.ellaza.mapdal;

import android.text.TextUtils;

public final class Auth {
	
	private static final String TAG = "[Auth]";
	
	/**
	 * This flag gates every guarded method below, and because it is private, only this class can
	 * set it.
	 */
	private static boolean mInited = false;
	
	private Auth() {}
	
	/**
	 * The holder class is loaded on the first getInstance call, so JVM class initialization
	 * creates the instance lazily and exactly once.
	 */
	private static class SingletonHolder {
		public static final Auth instance = new Auth();
	}
	
	public static Auth getInstance() {
		return SingletonHolder.instance;
	}
	
	public boolean isInited() {
		return mInited;
	}
	
	public int init(String apiKey, String licenseId) throws Exception {
		throw new RuntimeException("It's not supported in this mode!");
	}
	
	public void cleanup() {
		throw new RuntimeException("It's not supported in this mode!");
	}
	
	private boolean checkSDCardIdUniformity(String[] list) {
		for (int i = 0; i < list.length; i++) {
			String[] arr = list[i].split("-");
			if (arr.length != 3 
					|| arr[0].length() != 6 
					|| arr[1].length() != 2
					|| arr[2].length() != 6) {
				return false;
			}
		}

		return true;
	}
	
	public static interface Listener {
		
		public static final int SUCC 	= 0;
		public static final int FAILED 	= 1;

		/**
		 * 更新验证结果
		 * @param result		授权结果
		 * @param licResult		验证返回的值
		 * 
		 */
		public void onCompletion(int result, int licResult);
	}
	
	/**
	 * Does nothing before initialization, so a listener set at that point is never passed to
	 * native code.
	 */
	public void setListener(Listener listener) {
		if (mInited) {
			NativeEnv.enforceMainThread();		
			nativeSetListener(listener);			
		}
	}
		
	/**
	 * 授权相关接口
	 */
	public void updateLicense() {

		if (mInited) {
			NativeEnv.enforceMainThread();		
			nativeUpdateLicense();			
		}
	}

	public void updateLicenseWithParamString(String paramString) {

		if (mInited) {
			NativeEnv.enforceMainThread();		
			nativeUpdateLicenseWithParamString(paramString);			
		}
	}


	public void setServerUrlBase(String urlBase) {

		if (mInited) {
			NativeEnv.enforceMainThread();		
			nativeSetServerUrlBase(urlBase);			
		}
	}
	
	public boolean dataIsAvailable(String dataName) {
		boolean result = false;
		if (mInited) {
			NativeEnv.enforceMainThread();		
			result = nativeDataIsAvailable(dataName);			
		}
		return result;		
	}
	
	public int getDataPermissionState(String dataName) {
		// Before initialization the state reads as noPermission rather than as an error about
		// missing setup.
		int nResult = Error.noPermission;
		if (mInited) {
			NativeEnv.enforceMainThread();		
			nResult = nativeGetDataPermissionState(dataName);			
		}
		return nResult;		
	}

	
	/**
	 * The caller's DataInfo is passed to native code along with the name; before initialization it
	 * is left untouched and noPermission is returned.
	 */
	public int getDataInfo(String dataName, DataInfo dataInfo) {
		
		int result = Error.noPermission;

		if (mInited) {
			NativeEnv.enforceMainThread();		
			result = nativeGetDataInfo(dataName, dataInfo);
		}

		return result;
	}
	
	public DataInfo[] getAllDataInfo() {
		
		DataInfo[] result = null;

		if (mInited) {
			NativeEnv.enforceMainThread();		
			result = nativeGetAllDataInfo();
		} else {
			// Returns an empty array rather than null when not initialized, so callers can iterate
			// without a null check.
			result = new DataInfo[0];
		}

		return result;		
	}
	
	
	public int checkLicense() {
		// The fallback here is otherError, unlike the noPermission used by the data queries.
		int result = Error.otherError;
		if (mInited) {
			NativeEnv.enforceMainThread();		
			result = nativeCheckLicense();
		}
		return result;
	}
	
	public boolean reloadLicense(String licenseFullpath) {
		boolean result = false;
		if (mInited) {
			NativeEnv.enforceMainThread();		
			result = nativeReloadLicense(licenseFullpath);			
		}
		return result;		
	}	
	
	public String getLicenseUpdateTime() {
		String result = "";
		if (mInited) {
			NativeEnv.enforceMainThread();		
			result = nativeGetLicenseUpdateTIme();
			// Both a null and an empty native result are normalized to "", so this method never
			// returns null.
			if(TextUtils.isEmpty(result)) {
				result = "";
			}
		}
		return result;
	}

	/**
	 * 授权禁用
	 */
	public class AuthDisable {
		/**
		 * These are bit flags: all is 0x7, the OR of skipDeviceId 0x1, skipAppName 0x2 and other
		 * 0x4.
		 */
		public static final int none			= 0x00000000;
		public static final int skipDeviceId	= 0x00000001;
		public static final int skipAppName		= 0x00000002;
		public static final int other			= 0x00000004;
		public static final int all				= 0x00000007;
	}
	
	/**
	 * 授权禁用
	 * @param type 禁用的授权行为
	 */
	public void enable(int type) {
		// Unlike most forwarding methods, no mInited check guards this native call; only the
		// thread rule applies.
		NativeEnv.enforceMainThread();		
		nativeEnable(type);
	}
	
	/**
	 * 获取当前的授权值
	 * @return 当前的授权值 {@link AuthDisable}
	 */
	public int isEnabled() {
		// This call is also not guarded by mInited.
		NativeEnv.enforceMainThread();		
		return nativeIsEnabled();
	}
	
	public class Error {
		public static final int none = 0;					//	无错误
		public static final int deviceIdReaderError = 1;	//	设备ID或app name读取不到
		public static final int licenseIoError = 2;			//	文件读写操作失败
		public static final int licenseFormatError = 3;		//	licence格式错误
		public static final int licenseMissing = 4;			//	licence缺失
		public static final int licenseIncompatible = 5;	//	licence不匹配
		public static final int licenseDeviceIdMismatch = 6;//	licence设备号不一致
		public static final int expired = 7;				// 过期
		public static final int noPermission = 8;		
		public static final int otherError = 9;
		public static final int dataVersionLimit = 10;
		public static final int datatimeMismatch = 11;
	}
	
	public class Limitations {
		public NaviDataVersion version;
		
		Limitations(NaviDataVersion version) {
			this.version = version;
		}
	}
	
	public Limitations getLimitations() {
		// The thread check runs before the mInited test, so the thread rule applies even when
		// uninitialized.
		NativeEnv.enforceMainThread();
		Limitations limitations = null;
		if (mInited) {
			// An empty version object is handed to native code, and it is wrapped and returned
			// only when the native call reports true; otherwise the method returns null.
			NaviDataVersion version = new NaviDataVersion(null, 0, 0, 0);
			boolean result = nativeGetLimitDataVersion(version);
			if (result) {
				limitations = new Limitations(version);
			}
		}
		return limitations;
	}

	private static native int nativeInit(String apiKey, int apiVersion, String username);

	private static native void nativeCleanup();

	private static native void nativeSetListener(Listener listener);


	private static native void nativeUpdateLicense();

	private static native void nativeUpdateLicenseWithParamString(String paramString);

	
	private static native void nativeSetServerUrlBase(String urlBase);

	private static native boolean nativeDataIsAvailable(String dataName);

	private static native int nativeGetDataPermissionState(String dataName);	
	
	private static native int nativeGetDataInfo(String dataName, DataInfo dataInfo);

	private static native DataInfo[] nativeGetAllDataInfo();
	
	
	private static native int nativeCheckLicense();
	
	private static native boolean nativeReloadLicense(String licenseFullpath);
		
	private static native String nativeGetLicenseUpdateTIme();

	/**
	 * 禁用授权
	 * @param type 鉴权禁用的类型
	 */
	private static native void nativeEnable(int type);
	
	/**
	 * 当前设置的是否禁止授权
	 * @return	返回值 {@link AuthDisable}
	 */
	private static native int nativeIsEnabled();
	
	private static native boolean nativeGetLimitDataVersion(NaviDataVersion version);
}
