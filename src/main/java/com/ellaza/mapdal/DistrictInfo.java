/*
 * Bundles district ids, an index array and a city-name string, all set once by the private
 * constructor; toString prints them, using Arrays.toString for the arrays.
 */
package com.ellaza.mapdal;

import java.util.Arrays;

/**
 * Class for storing information about districts
 *
 */
public final class DistrictInfo {
	/** 行政区域id列表 */
	public int[] ids; 
	/** 区域列表 */
	public String cityNames; 
	/** 每个元素表示行政区域id的范围 */
	public int[] index; 
	/**
	 * Stores the arrays by reference, without copying.
	 */
	private DistrictInfo(int[] ids, int[] index, String cityNames) {
		this.ids = ids;
		this.index = index;
		this.cityNames = cityNames;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DistrictInfo [ids=");
		builder.append(Arrays.toString(ids));
		builder.append(", index=");
		builder.append(Arrays.toString(index));
		builder.append(", cityNames=");
		builder.append(cityNames);
		builder.append("]");
		return builder.toString();
	}
}
