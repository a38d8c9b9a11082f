/*
 * Settings object for BusQuery.init: memory size, result limit, search range and the Listener for
 * events. Fields are public and read directly by init. The no-argument constructor lets native
 * code fill in default values, then clears the callback so it must be assigned before use.
 */
package com.ellaza.bus;

/**
 * 公交查询初始化参数。
 */
public final class BusQueryInitParams {

	/** 期望分配的内存大小（字节）。 */
	public int desiredMemorySize;

	/** 最大结果数目。 */
	public int maxResultNumber;

	/** 站点查询范围。 */
	public int searchRange;

	/** 公交查询回报监听器 */
	public BusQuery.Listener callback;

	/**
	 * 创建一个公交查询初始化参数实例。
	 * 
	 * @param desiredMemorySize
	 *            期望分配的内存大小（字节）。
	 * @param maxResultNumber
	 *            最大结果数目。
	 * @param searchRange
	 *            站点查询范围。
	 * @param callback
	 *            公交查询回报监听器。
	 */
	public BusQueryInitParams(int desiredMemorySize, int maxResultNumber,
			int searchRange, BusQuery.Listener callback) {
		// Values are stored without validation; any range checks happen on the native side.
		this.desiredMemorySize = desiredMemorySize;
		this.maxResultNumber = maxResultNumber;
		this.searchRange = searchRange;
		this.callback = callback;
	}

	/**
	 * 创建一个公交查询初始化参数实例。参数取默认值。
	 */
	public BusQueryInitParams() {
		// Native code writes the default values into this object's fields.
		nativeSetDefault(this);
		// Set after the native call, so the callback is null regardless of what nativeSetDefault
		// wrote.
		this.callback = null;
	}

	/**
	 * Takes the instance to fill rather than returning a new one.
	 */
	private static native void nativeSetDefault(BusQueryInitParams param);

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("BusQueryInitParams [desiredMemorySize=");
		builder.append(desiredMemorySize);
		builder.append(", maxResultNumber=");
		builder.append(maxResultNumber);
		builder.append(", searchRange=");
		builder.append(searchRange);
		builder.append(", callback=");
		builder.append(callback);
		builder.append("]");
		return builder.toString();
	}

}
