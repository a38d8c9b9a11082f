/*
 * Wraps a native license checker as a lazily created singleton whose state is the static mInited
 * flag. initChecker must run first: it checks the shape of the info string, passes it and a code
 * to nativeInit, then returns nativeCheckerInit's result. Until then, and after cleanupChecker,
 * the province, data, camera and right queries return fixed fallbacks (0, 1 or null) without
 * calling native code. Device id, model, activation and header calls go straight to native code
 * whatever the flag holds.
 */
package com.ellaza.navi;

import com.ellaza.mapdal.NaviCoreUtil;

/** 许可证管理器。 */
public class License {

	/** 错误代码。 */
	public class Error {
		public static final int none = 0;
		/** 一般错误。 */
		public static final int general = 100;
		/** 基础数据供应商错误。 */
		public static final int baseDataVendorMismatch = 101;
		/** 基础数据过期。 */
		public static final int baseDataExpired = 102;
		/** I/O错误 */
		public static final int ioError = 103;
		/** 设备授权错误 */
		public static final int deviceAuthError = 104;
		/** 基础数据损坏 */
		public static final int baseDataReadError = 105;
		/** 电子眼数据损坏 */
		public static final int comeraDataReadError = 106;
        /** 电子眼数据供应商错误 */
        public static final int cameraDataVendorMismathc = 107;
        /** 电子眼数据过期 */
        public static final int cameraDataExpired = 108;
        /** 不可用的电子眼数据 */
        public static final int cameraDataAuthError = 109;
        /** 无效的基础数据 */
        public static final int baseDataAuthError = 110;
        /** 无效的授权文件 */
        public static final int licenseFileError = 111;
        /** 设备识别码读取错误 */
        public static final int deviceIdReadError = 112;
        /** 电子眼更新包不匹配 */
        public static final int cameraGuidMismatch = 113;
        /** 应用程序名称与授权文件不匹配 */
        public static final int appNameError = 114;
        /** 授权文件过期 */
        public static final int expired = 115;
	}

	/** 基础导航数据库状态。 */
	public class NaviDataState {
		/** 数据包查找失败（车已跑到图外）。 */
		public static final int ready = -1;
		/** 地图数据包存在。 */
		public static final int exist = 1;
		/** 地图数据包有效（通过校验码比对）。 */
		public static final int valid = 2;
		/** 地图供应商一致。 */
		public static final int vendorAuthorized = 4;
		/** 地图版本一致。 */
		public static final int versionAuthorized = 8;
		/** 行政区一致。 */
		public static final int districtAuthorized = 16;
		/** 未授权的数据。 */
		public static final int allDoNotUseIt = 31;
	}

	/** 授权状态类型。 */
	public class RightType {
		/** 未定。 */
		public static final int invalid = 0;
		/** 已使用基础导航数据。 */
		public static final int use = 1;
		/** 已更新基础导航数据。 */
		public static final int update = 2;
	}

	private static final String TAG = "[License]";
	/**
	 * Static, so it is shared by the single instance and the static native calls; true from the
	 * first initChecker call until cleanupChecker.
	 */
	private static boolean mInited = false;

	private License() {
	}

	/**
	 * The JVM initialises this holder on the first getInstance call, which creates the one
	 * instance lazily without explicit locking.
	 */
	private static class SingletonHolder {
		public static final License instance = new License();
	}

	public static License getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 获取设备唯一标识。
	 *
	 * @return 设备唯一标识。
	 */
	public String getDeviceId() {
		return nativeGetDeviceId();
	}

	/**
	 * 获取设备信息。
	 *
	 * @return 设备信息。
	 */
	public String getDeviceModel() {
		return nativeGetDeviceModel();
	}

	/**
	 * 使用激活码激活设备。
	 *
	 * @param activeCode
	 *            激活码字符串。
	 * @return 如果激活码验证成功则返回 {@code true} 否则返回 {@code false} 。
	 */
	public boolean activateMobile(String activeCode) {
		return nativeActivateMobile(activeCode);
	}

	/**
	 * 获取平台文件头信息。
	 *
	 * @return 平台头文件信息。
	 */
	public String getLicenseHeader() {
		return nativeGetLicenseHeader();
	}

	/**
	 * 初始化授权验证器。
	 *
	 * @param info
	 *            授权信息。
	 * @param appName
	 *            应用程序名称。
	 * @return 验证结果；已初始化时返回 100。
	 */
	public int initChecker(String info, String appName) {
		// This starting value is overwritten on both branches, so it is never what the method
		// returns.
		int errorId = 3;

		if (!mInited) {
			// Set before the format check, so even a null or malformed info counts as initialised:
			// a second call returns 100, equal to Error.general, until cleanupChecker resets the
			// flag.
			mInited = true;

			// format: 00-123456-123456
			boolean res = true;

			if (info == null) {
				res = false;
			} else {
				// split drops trailing empty strings, so "00-123456-" gives two parts and fails,
				// while "00-123456-123456" gives lengths 2, 6 and 6 and passes; only lengths are
				// checked, so letters pass too.
				String[] infos = info.split("-");
				// must consist of 3 parts
				if (infos.length != 3) {
					res = false;
				} else if (infos[0].length() != 2) {
					res = false;
				} else if (infos[1].length() != 6) {
					res = false;
				} else if (infos[2].length() != 6) {
					res = false;
				}
			}

			if (res == false) {
				// A bad format only changes the code handed to nativeInit; the returned value
				// still comes from nativeCheckerInit.
				errorId = 1;
			}

			// nativeInit runs before nativeCheckerInit, and the caller sees the second call's
			// result.
			nativeInit(info, errorId, appName);
			errorId = nativeCheckerInit();
		} else {
			errorId = 100;
		}

		return errorId;
	}

	/**
	 * 释放地图验证器。
	 */
	public void cleanupChecker() {
		if (mInited) {
			nativeCheckerCleanup();
			mInited = false;
		}
	}

	/**
	 * @return the provinceNumber
	 */
	public int getProvinceNumber() {
		return mInited ? nativeCheckerGetProvinceNumber() : 0;
	}

	/**
	 * 获取电子眼数据授权覆盖的省份行政代码。
	 *
	 * @param provinceIndex
	 *            省份索引
	 */
	public int getProvinceAdminCode(int provinceIndex) {
		return mInited ? nativeCheckerGetProvinceAdminCode(provinceIndex) : 0;
	}

	/**
	 * 检查基础数据的有效性。
	 *
	 * @return 返回值
	 */
	public int checkBaseData() {
		if (mInited) {
			// When NaviCoreUtil reports state exist (1), the native checker is skipped and
			// districtAuthorized (16) is returned; any other state uses the native result. Without
			// initialisation the result is 1.
			return NaviCoreUtil.getBaseDataState() == NaviDataState.exist ? NaviDataState.districtAuthorized
					: nativeCheckerCheckBaseData();
		}
		return 1;
	}

	/**
	 * 检查某个省份的电子眼数据。
	 *
	 * @param provinceIndex
	 *            指定省份。
	 * @return 返回值
	 */
	public int checkProvince(int provinceIndex) {
		return mInited ? nativeCheckerCheckProvince(provinceIndex) : 1;
	}

	/**
	 * 检查电子眼数据。
	 *
	 * @return 返回值。
	 */
	public int checkCamera() {
		return mInited ? nativeCheckerCheckCamera() : 1;
	}

	/**
	 * 获取电子眼授权。
	 *
	 * @return 返回一个对象。
	 */
	public LicenseRight getCameraRight() {
		// Null when not initialised, so callers must check before reading fields.
		return mInited ? nativeCheckerGetCameraRight() : null;
	}

	private static native void nativeInit(String info, int errorId,
			String appName);

	private static native int nativeCheckerInit();

	private static native int nativeCheckerCheckBaseData();

	private static native int nativeCheckerCheckProvince(int provinceCode);

	private static native int nativeCheckerCheckCamera();

	private static native void nativeCheckerCleanup();

	private static native LicenseRight nativeCheckerGetCameraRight();

	private static native int nativeCheckerGetProvinceNumber();

	private static native int nativeCheckerGetProvinceAdminCode(int index);

	private static native String nativeGetDeviceId();

	private static native String nativeGetDeviceModel();

	private static native boolean nativeActivateMobile(String activeCode);

	private static native String nativeGetLicenseHeader();
}
