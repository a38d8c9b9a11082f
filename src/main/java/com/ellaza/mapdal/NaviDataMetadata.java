/*
 * Holds what the native layer reads from a navigation data package: whether the file exists, its
 * GUID bytes, package versions, a separate vendor version, compile time, ISBN and censorship
 * number. The constructor is private and marked for native use. Its argument list is part of the
 * contract with native code, so changing its order or types would break the native call.
 */
package com.ellaza.mapdal;

import java.util.Arrays;

/**
 * 导航数据的元数据.
 */
public class NaviDataMetadata {

	/** 文件是否存在 */
	public boolean fileExist;

	/** 地图GUID */
	public byte[] guid;

	/** NDS包的版本信息 */
	public NaviDataVersion[] dataVersions;

	/** Mapbar版本号 */
	public NaviDataVersion mapbarVersion;

	/** 编译时间 */
	public DateTime compileTime;

	/** ISBN号 */
	public String ISBN;

	/** 审图号 */
	public String censorshipNo;

	/**
	 * Direct call from native, dont touch it.
	 */
	@Internal
	private NaviDataMetadata(boolean fileExist, byte[] guid,
			NaviDataVersion[] dataVersions, NaviDataVersion mapbarVersion,
			short hours, short minutes, short second, short year, short month,
			short dateOfMonth, String ISBN, String censorshipNo) {
		super();
		this.fileExist = fileExist;
		this.guid = guid;
		this.dataVersions = dataVersions;
		this.mapbarVersion = mapbarVersion;
		// The six separate shorts are combined into one DateTime, passed in the order hours,
		// minutes, second, year, month, day, with the time fields before the date fields.
		this.compileTime = new DateTime(hours, minutes, second, year, month,
				dateOfMonth);
		this.ISBN = ISBN;
		this.censorshipNo = censorshipNo;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NaviDataMetadata [fileExist=");
		builder.append(fileExist);
		builder.append(", guid=");
		// guid prints byte by byte through Arrays.toString, as signed values from -128 to 127.
		builder.append(Arrays.toString(guid));
		builder.append(", dataVersions=");
		builder.append(Arrays.toString(dataVersions));
		builder.append(", mapbarVersion=");
		builder.append(mapbarVersion);
		builder.append(", compileTime=");
		builder.append(compileTime);
		builder.append(", ISBN=");
		builder.append(ISBN);
		builder.append(", censorshipNo=");
		builder.append(censorshipNo);
		builder.append("]");
		return builder.toString();
	}

}
