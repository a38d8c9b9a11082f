/*
 * Holds one license grant: a RightType code, the data vendor and a year and month. The constructor
 * is private, so Java callers cannot build it; License.getCameraRight obtains instances from
 * native code.
 */
package com.ellaza.navi;

public class LicenseRight {
	/**
	 * 授权状态。
	 *
	 * 返回值为 <code>License.RightType</code> 类型的常量，可能值为：
	 * <ul>
	 * <li><tt>RightType.invalid</tt>
	 * <li><tt>RightType.use</tt>
	 * <li><tt>RightType.update</tt>
	 * </ul>
	 */
	public int type;
	/**
	 * 数据提供商。
	 */
	public String dataVendor;
	/**
	 * 年。
	 */
	public int year;
	/**
	 * 月。
	 */
	public int month;

	private LicenseRight(int type, String vendor, int y, int m) {
		this.type = type;
		this.dataVendor = vendor;
		this.year = y;
		this.month = m;
	}

	@Override
	public String toString() {
		return "{type: " + this.type + "; dataVendor:" + this.dataVendor + "; year/month:" + this.year + "/" + this.month + "}";
	}
}
