/*
 * Carries navigation session options as public fields. Callers either pass every value to the long
 * constructor or use the no-argument constructor, which lets nativeSetDefault fill the object and
 * then fixes the three expansion-view font sizes and debugGPSMode in Java. toString prints the
 * fields for logging.
 */
package com.ellaza.navi;

public class NaviSessionParams {
	public int modules;
	public boolean autoTakeRoute;
	public boolean autoReroute;
	public boolean autoRemoveRoute;
	public boolean allowManualStartMode;
	public boolean allowTunnelGpsPredicting;
	public boolean allowObdGpsPredicting;
	public int expandViewWidth;
	public int expandViewHeight;
	public int expandViewSmallFontSize;
	public int expandViewBigFontSize;
	public int expandViewSuperDigitFont ;
	public boolean enableOnlineJunctionView;
	public boolean voiceFeedback;
	public boolean needGpsVoiceFeedback;
	public boolean useNaviCoreGPS;
	public boolean debugGPSMode;
	public boolean needNavInfoId;
	/** 是否启用 ETA 日志。*/
	public boolean enableEtaLog;

	/**
	 * The boolean arguments after the five int view sizes come in this order: voiceFeedback,
	 * gpsVoiceFeedback (stored as needGpsVoiceFeedback), debugGPSMode, enableEtaLog,
	 * needNavInfoId; swapping two still compiles. enableOnlineJunctionView and useNaviCoreGPS are
	 * not parameters and stay false.
	 */
	public NaviSessionParams(int modules, boolean autoTakeRoute, boolean autoReroute,
			boolean autoRemoveRoute, boolean allowManualStartMode,
			boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight, int expandViewSmallFontSize, int expandViewBigFontSize, int expandViewSuperDigitFont,
			boolean voiceFeedback, boolean gpsVoiceFeedback, boolean debugGPSMode, boolean enableEtaLog, boolean needNavInfoId) {
		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;
		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.expandViewSmallFontSize = expandViewSmallFontSize;
		this.expandViewBigFontSize = expandViewBigFontSize;
		this.expandViewSuperDigitFont = expandViewSuperDigitFont;
		this.voiceFeedback = voiceFeedback;
		this.needGpsVoiceFeedback = gpsVoiceFeedback;
		this.debugGPSMode = debugGPSMode;
		this.enableEtaLog = enableEtaLog;
		this.needNavInfoId = needNavInfoId;
	}

	/**
	 * Writes the listed fields, enableOnlineJunctionView included, but leaves the three font
	 * sizes, debugGPSMode and useNaviCoreGPS at whatever they already hold.
	 */
	private void set(int modules, boolean autoTakeRoute, boolean autoReroute,
			boolean autoRemoveRoute, boolean allowManualStartMode,
			boolean allowTunnelGpsPredicting, boolean allowObdGpsPredicting,
			int expandViewWidth, int expandViewHeight, boolean voiceFeedback,
			boolean gpsVoiceFeedback, boolean enableEtaLog, boolean needNavInfoId, boolean enableOnlineJunctionView) {
		this.modules = modules;
		this.autoTakeRoute = autoTakeRoute;
		this.autoReroute = autoReroute;
		this.autoRemoveRoute = autoRemoveRoute;
		this.allowManualStartMode = allowManualStartMode;
		this.allowTunnelGpsPredicting = allowTunnelGpsPredicting;
		this.allowObdGpsPredicting = allowObdGpsPredicting;
		this.expandViewWidth = expandViewWidth;
		this.expandViewHeight = expandViewHeight;
		this.voiceFeedback = voiceFeedback;
		this.needGpsVoiceFeedback = gpsVoiceFeedback;
		this.enableEtaLog = enableEtaLog;
		this.needNavInfoId = needNavInfoId;
		this.enableOnlineJunctionView = enableOnlineJunctionView;
	}

	/**
	 * 使用默认设置构造实例。
	 */
	public NaviSessionParams() {
		// Native defaults are applied first; the four assignments after it overwrite whatever the
		// native side set for those fields, so expandViewBigFontSize is always 30 after this
		// constructor.
		nativeSetDefault(this);
		expandViewSmallFontSize = 22;
		expandViewBigFontSize = 30;
		expandViewSuperDigitFont = 32;
		debugGPSMode = false;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NaviSessionParams [modules=").append(this.modules)
				.append(", autoTakeRoute=").append(this.autoTakeRoute)
				.append(", autoReroute=").append(this.autoReroute)
				.append(", autoRemoveRoute=").append(this.autoRemoveRoute)
				.append(", allowManualStartMode=")
				.append(this.allowManualStartMode)
				.append(", allowTunnelGpsPredicting=")
				.append(this.allowTunnelGpsPredicting)
				.append(", allowObdGpsPredicting=")
				.append(this.allowObdGpsPredicting)
				.append(", expandViewWidth=").append(this.expandViewWidth)
				.append(", expandViewHeight=").append(this.expandViewHeight)
				.append(", expandViewSmallFontSize=").append(this.expandViewSmallFontSize)
				.append(", expandViewBigFontSize=").append(this.expandViewBigFontSize)
				.append(", expandViewSuperDigitFont=").append(this.expandViewSuperDigitFont)
                .append(", enableOnlineJunctionView")
                .append(enableOnlineJunctionView)
				.append(", voiceFeedback=").append(this.voiceFeedback)
				.append(", needGpsVoiceFeedback=")
				.append(this.needGpsVoiceFeedback).append(", useNaviCoreGPS=")
				.append(this.useNaviCoreGPS).append(", debugGPSMode=")
				.append(this.debugGPSMode).append(", needNavInfoId=")
				.append(this.needNavInfoId).append("]");
		return builder.toString();
	}

	/**
	 * Takes the instance to fill rather than returning a new object.
	 */
	private static native void nativeSetDefault(NaviSessionParams instance);
}
