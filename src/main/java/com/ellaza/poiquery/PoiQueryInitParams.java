/*
 * Carries the nine settings that PoiQuery.init reads field by field and passes to its native init
 * call. The full constructor copies each argument into its field, while the no-argument
 * constructor has native code fill in the defaults.
 */
package com.ellaza.poiquery;

/**
 * PoiQuery初始化参数
 */
public class PoiQueryInitParams {
	public int desiredMemorySize;
	public int maxResultNumber;
	public int searchRange;
	public int mode;
	/**
	 * Passed to native init as the event handler for query events, and may still be null there.
	 */
	public PoiQuery.EventHandler callback;
	public int pageSize;
	public int maxOrthogonalDistance;
	public int maxQueryDistance;
	public String rulesFilePath;
	
	public PoiQueryInitParams(int desiredMemorySize, 
			                int maxResultNumber,
			                int searchRange,
			                int mode,
			                PoiQuery.EventHandler eventHandler,
			                int pageSize,
			                int maxOrthogonalDistance,
			                int maxQueryDistance,
			                String rulesFilePath) {
	    this.desiredMemorySize = desiredMemorySize;
	    this.maxResultNumber = maxResultNumber;
	    this.searchRange = searchRange;
	    this.mode = mode;
	    this.callback = eventHandler;
	    this.pageSize = pageSize;
	    this.maxOrthogonalDistance = maxOrthogonalDistance;
	    this.maxQueryDistance = maxQueryDistance;
	    this.rulesFilePath = rulesFilePath;
	}

	public PoiQueryInitParams() {
		// Native code writes the default values directly into this object's fields.
		nativeSetDefault(this);
		
		// Cleared after the defaults are filled, so no handler is set unless the caller assigns
		// one.
		callback = null;
	}
	
	/**
	 * Lists every field; a null callback prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PoiQueryInitParams [desiredMemorySize=")
				.append(desiredMemorySize).append(", maxResultNumber=")
				.append(maxResultNumber).append(", searchRange=")
				.append(searchRange).append(", mode=").append(mode)
				.append(", callback=").append(callback).append(", pageSize=")
				.append(pageSize).append(", maxOrthogonalDistance=")
				.append(maxOrthogonalDistance).append(", maxQueryDistance=")
				.append(maxQueryDistance).append(", rulesFilePath=")
				.append(rulesFilePath).append("]");
		return builder.toString();
	}
	
	/* 配置初始化默认值 */
	private static native void nativeSetDefault(PoiQueryInitParams initParams);
}
