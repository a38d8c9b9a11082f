/*
 * Exposes the SDK's license state through one shared instance, backed by native calls.
 * getUpdateTime, getPermissions and getExpiredTime each check NativeEnv.isInited() first, so
 * nothing reaches native code until NativeEnv.init has succeeded; before that they return zeroed
 * placeholders. ErrorCode and Permission are plain int constant tables, and errorCodeToString and
 * permissionsToString turn those ints into readable text. The @Internal setters only log a
 * warning, and isEnable always reports true.
 */
package com.ellaza.mapdal;

/**
 * SDK鉴权类，用于限制本SDK包的使用权限。<br/>
 * 例如，限制本SDK包的使用期限。
 * 
 */
public class SdkAuth {
	private static final String TAG = "[SdkAuth]";

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and the
	 * JVM's class initialization makes that creation happen once even under concurrent calls.
	 */
	private static final class SingletonHolder {
		public static final SdkAuth instance = new SdkAuth();
	}
	/**
	 * Read only by isInited(); the getters below do not consult it and check NativeEnv.isInited()
	 * instead.
	 */
	private static boolean mInited = false;

	private SdkAuth() {
		// Empty.
	}

	/**
	 * 获取唯一实例。
	 * 
	 * @return 返回{@link SdkAuth}的唯一实例
	 */

	public static SdkAuth getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 获取状态<br/>
	 * 
	 * @return 返回是否初始化状态
	 */
	public boolean isInited() {
		return mInited;
	}

	/**
	 * 更新时间<br/>
	 * 注：<br/>
	 * 必须等{@link NativeEnv#init(Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
	 * 
	 * @return 返回SDK授权服务器更新时间
	 * @see NativeEnv#init(Context, Bundle)
	 */
	public DateTime getUpdateTime() {
		// Before native init, callers get a non-null DateTime with all six fields set to zero
		// instead of a native result.
		return NativeEnv.isInited() ? nativeGetUpdateTime() : new DateTime((short)0,(short)0,(short)0,(short)0,(short)0,(short)0);
	}

	/**
	 * 权限<br/>
	 * 注：<br/>
	 * 必须等{@link NativeEnv#init(Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
	 * 
	 * @return 返回SDK授权信息
	 * @see NativeEnv#init(Context, Bundle)
	 */
	public int getPermissions() {
		// Zero has no Permission bit set, so passing it to permissionsToString after init yields
		// "No Permissions".
		return NativeEnv.isInited() ? nativeGetPermissions() : 0;
	}

	/**
	 * 到期时间<br/>
	 * 注：<br/>
	 * 必须等{@link NativeEnv#init(Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
	 * 
	 * @return 返回SDK授权到期时间
	 * @see NativeEnv#init(Context, Bundle)
	 */
	public DateTime getExpiredTime() {
		// Uses the same all-zero DateTime placeholder as getUpdateTime when the native environment
		// is not ready.
		return NativeEnv.isInited() ? nativeGetExpiredTime() : new DateTime((short)0,(short)0,(short)0,(short)0,(short)0,(short)0);
	}

	/**
	 * 修改授权服务器地址。<br/>
	 * 注：<br/>
	 * 在release版本上该接口只输出警告，不做任何修改。
	 * 
	 * @param url 授权服务器地址
	 */
	@Internal
	void setServerUrlBase(String url) {
		// 在release版本上暂不支持该接口。
		Logger.w(TAG, "[setServerUrlBase] Use a debug API in release mode!");
	}

	/**
	 * 修改时间服务器地址。<br/>
	 * 注：<br/>
	 * 在release版本上该接口只输出警告，不做任何修改。
	 * 
	 * @param url 时间服务器地址
	 */
	@Internal
	void setTimeServerUrlBase(String url) {
		// 在release版本上暂不支持该接口。
		Logger.w(TAG, "[setTimeServerUrlBase] Use a debug API in release mode!");
	}

	/**
	 * 启用/禁用SDK鉴权。<br/>
	 * 注：<br/>
	 * 在release版本上该接口只输出警告，不做任何修改。
	 * 
	 * @param enable 传true启用,false禁用
	 */
	@Internal
	void enable(boolean enable) {
		// 在release版本上暂不支持该接口。
		Logger.w(TAG, "[enable] Use a debug API in release mode!");
	}

	/**
	 * 当前SDK鉴权状态。<br/>
	 * 注：<br/>
	 * 在release版本上该接口只输出警告，并总是返回true。
	 * 
	 * @return 返回當前是否启用鉴权
	 */
	@Internal
	public boolean isEnable() {
		// 在release版本上暂不支持该接口。
		Logger.w(TAG, "[isEnable] Use a debug API in release mode!");
		// Always true, whatever enable() was given, since enable() changes nothing.
		return true;
	}

	/** 经过鉴权检测所有错误代码。 */
	public class ErrorCode {
		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示没有错误，SDK鉴权正常。<br/>
		 */
		public static final int none = 0;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示SDK鉴权密钥和服务密钥不匹配。<br/>
		 */
		public static final int keyIsMismatch = 201;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示网络不可用。<br/>
		 */
		public static final int netWorkIsUnavailable = 301;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示SDK鉴权密钥已经超出SDK鉴权服务的期限。<br/>
		 */
		public static final int expired = 302;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示SDK鉴权密钥无效。<br/>
		 */
		public static final int keyIsInvalid = 303;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示该密钥没有权限访问此接口或服务。<br/>
		 */
		public static final int noPermission = 304;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示密钥遗失。<br/>
		 */
		public static final int licenseMissing = 305;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示本地读取电话识别码异常。 <br/>
		 */
		public static final int deviceIdReaderError = 306;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示本地读取或者写入密钥信息文件异常。 <br/>
		 */
		public static final int licenseIoError = 307;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示密钥格式错误无法解析授权密钥失败。 <br/>
		 */
		public static final int licenseFormatError = 308;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示本机电话识别码和记录的电话识别码不匹配。 <br/>
		 */
		public static final int licenseDeviceIdMismatch = 309;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 表示其它未定义错误。<br/>
		 */
		public static final int otherError = 400;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 联网返回的内容有问题。<br/>
		 */
		public static final int networkContentError = 401;

		/**
		 * 经过鉴权检测返回结果：<br/>
		 * 由于密钥数量已达上限导致激活失败。 <br/>
		 */
		public static final int keyUpLimit = 402;
	}

	/**
	 * 将错误码转换为对应的字符串。<br/>
	 * 注：<br/>
	 * 必须等{@link NativeEnv#init(Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
	 * 
	 * @param errorCode 错误码
	 * @return 与错误码对应的字符串
	 * @see NativeEnv#init(Context, Bundle)
	 */
	public String errorCodeToString(int errorCode) {
		// Returned unchanged when native init has not happened, whatever errorCode is.
		String s = "Uninitialized!";
		if (NativeEnv.isInited()) {
			StringBuilder sb = new StringBuilder();
			// Case order does not matter; any value with no matching constant, such as 100, falls
			// to default and yields "Unknown Error".
			switch (errorCode) {
			case ErrorCode.netWorkIsUnavailable:
				sb.append("Network is unavaliable");
				break;

			case ErrorCode.none:
				sb.append("None");
				break;

			case ErrorCode.keyIsInvalid:
				sb.append("Key is invalid");
				break;

			case ErrorCode.noPermission:
				sb.append("No permission");
				break;

			case ErrorCode.licenseMissing:
				sb.append("License is missing");
				break;

			case ErrorCode.deviceIdReaderError:
				sb.append("Error on reading device ID");
				break;

			case ErrorCode.licenseIoError:
				sb.append("Error on reading/writing license");
				break;

			case ErrorCode.licenseFormatError:
				sb.append("The format of license is error");
				break;

			case ErrorCode.licenseDeviceIdMismatch:
				sb.append("Device ID is mismatch");
				break;

			case ErrorCode.otherError:
				sb.append("Other error");
				break;

			case ErrorCode.networkContentError:
				sb.append("Content from internet is error");
				break;

			case ErrorCode.keyIsMismatch:
				sb.append("Key is mismatch");
				break;

			case ErrorCode.expired:
				sb.append("License is expired");
				break;

			case ErrorCode.keyUpLimit:
				sb.append("Activation limit reached");
				break;

			default:
				sb.append("Unknown Error");
				break;
			}
			s = sb.toString();
		}
		return s;
	}

	/** 经过鉴权检测后权限类型。 */
	public class Permission {
		/** 地图的下载，显示和导航。 */
		public static final int map = 0x01;

		/**
		 * 地图服务，如关键字检索，周边检索，电子眼检索，反向检索，静态地图（静态地图只需要核查map权限）。
		 */
		public static final int poiquery = 0x02;

		/** 导航功能，包括SDTTS和CE导航。 */
		public static final int navi = 0x04;

		/** 定位。 */
		public static final int location = 0x08;

		/** 公交查询 */
		public static final int bus = 0x10;
	}

	/**
	 * 
	 * 将授权权限转换为对应的字符串。<br/>
	 * 注：<br/>
	 * 必须等{@link NativeEnv#init(android.content.Context, Bundle)}成功初始化后，应用程序才可以调用本函数。
	 * 
	 * @param permissions 授权权限
	 * @return 与授权权限对应的字符串
	 * @see NativeEnv#init(android.content.Context, Bundle)
	 */
	public String permissionsToString(int permissions) {
		// Stays empty when native init has not happened, which tells the caller apart from the "No
		// Permissions" result.
		String s = "";
		if (NativeEnv.isInited()) {
			StringBuilder sb = new StringBuilder();
			// Each bit is tested on its own, so any combination is reported; names are appended in
			// the order location, navi, map, poiquery, bus, each followed by a comma except the
			// last one.
			if ((permissions & Permission.location) == Permission.location) {
				sb.append("LocationServices,");
			}
			if ((permissions & Permission.navi) == Permission.navi) {
				sb.append("Navigation,");
			}
			if ((permissions & Permission.map) == Permission.map) {
				sb.append("Map,");
			}
			if ((permissions & Permission.poiquery) == Permission.poiquery) {
				sb.append("POIQuery,");
			}
			if ((permissions & Permission.bus) == Permission.bus) {
				sb.append("BusQuery");
			}
			// Every appended name is longer than one character, so the else branch runs only when
			// no known bit matched, for example 0 or 0x20. For 0x05 the builder holds
			// "Navigation,Map," and the trailing comma is trimmed to give "Navigation,Map".
			if (sb.length() > 1) {
				if (sb.charAt(sb.length() - 1) == ',') {
					sb.setLength(sb.length() - 1);
				}
			} else {
				sb.append("No Permissions");
			}
			s = sb.toString();
		}
		return s;
	}

	/**
	 * The native getters are reached only through the public methods above, each behind a
	 * NativeEnv.isInited() check.
	 */
	private static native DateTime nativeGetUpdateTime();

	private static native int nativeGetPermissions();

	private static native DateTime nativeGetExpiredTime();

	private static native void nativeSetServerUrlBase(String url);

	private static native void nativeSetTimeServerUrlBase(String url);

	private static native void nativeEnable(boolean enable);

	private static native boolean nativeIsEnable();
}
