package com.ellaza.mapdal;

/***
 * NDS 包的版本信息
 */
public class NaviDataVersion {
	/** 供应商名. */
	public String vendorName;

	/** 年. 2012表示 2012年*/
	public int year;

	/** 月. 1~12 */
	public int month;

	/** 版本号. */
	public int build;

	/**
	 * 构造.
	 * 
	 * @param vendorName 供应商名
	 * @param year 年
	 * @param month 月
	 * @param build 版本号
	 */
	public NaviDataVersion(String vendorName, int year, int month, int build) {
		this.vendorName = vendorName;
		this.year = year;
		this.month = month;
		this.build = build;
	}

	/**
	 * 从字符串构造Version类.
	 * 
	 * @param s
	 *            数据版本字符串
	 */
	public NaviDataVersion(String s) {
		nativeDataVersionFromString(this, s);
	}

	@Override
	public String toString() {
		return nativeDataVersionToString(vendorName, year, month, build);
	}

	/**
	 * 将Version类转为加密字符串.
	 * 
	 * @return 加密字符串
	 */
	public String toEncryptedString() {
		return nativeDataVersionToEncryptedString(vendorName, year, month,
				build);
	}

	private static native void nativeDataVersionFromString(
			NaviDataVersion version, String s);

	private static native String nativeDataVersionToString(String vendorName,
			int year, int month, int build);

	private static native String nativeDataVersionToEncryptedString(
			String vendorName, int year, int month, int build);

}
