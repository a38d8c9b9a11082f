/*
 * Carries one license right as a type code from the nested Type constants, a vendor name, and a
 * year and month. toString builds a brace-delimited summary of these fields.
 */
package com.ellaza.license;

public class LicenseRight {

	public class Type {
		public static final int invalid = 0; // 无效授权
		public static final int use = 1; // 使用授权
	}

	public int type; // 授权类型
	public String dataVendor; // 地图商名字
	public int year;
	public int month;

	public LicenseRight() {
		type = 0;
		dataVendor = null;
		year = 0;
		month = 0;
	}

	public LicenseRight(int type, String dataVendor, int year, int month) {
		set(type, dataVendor, year, month);
	}

	/**
	 * This private setter is called only by the four-argument constructor.
	 */
	private void set(int type, String dataVendor, int year, int month) {
		this.type = type;
		this.dataVendor = dataVendor;
		this.year = year;
		this.month = month;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{type: ");
		// Any type other than use, including an unknown code, prints as invalid.
		if (type == Type.use) {
			sb.append("use");
		} else {
			sb.append("invalid");
		}
		sb.append(", dataVendor: ").append(dataVendor).append(", year: ").append(year)
				.append(", month: ").append(month).append("}");
		return sb.toString();
	}
}
