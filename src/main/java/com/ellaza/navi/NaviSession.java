/*
 * Exposes one process-wide navigation session that forwards route planning, guidance, simulation,
 * traffic, sound and camera settings to static native methods, while GPS calls go to GpsTracker
 * and voice-role calls go to TTSManager. Two static fields carry the state: mInited gates nearly
 * every public method, and mGpsDebugger exists only after an init with debugGPSMode, in which case
 * it replaces live GPS input. Callers must run init, which needs NativeEnv already initialized,
 * before anything else. Until then, and after cleanup, methods return without effect or give a
 * fixed default such as false, null, 0 or 2. Most methods run NativeEnv.enforceMainThread first,
 * and six also hold NativeEnv.SyncObject around the native call.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Point;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import com.ellaza.mapdal.GpsTracker;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.MapbarGpsSatellite;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.TTSManager;
import com.ellaza.mapdal.TTSRoleDescription;
import com.ellaza.mapdal.WorldManager;

import java.util.ArrayList;

/**
 * Singleton: the constructor is private and the only instance comes from getInstance. Every field
 * is static, so the instance holds no state of its own.
 */
public class NaviSession {
	private static final String TAG = "[NaviSession]";

	/**
	 * Receives what the native layer reports after init passes it to nativeInit; no Java method in
	 * this class calls it directly.
	 */
	public interface EventHandler {
		public void onNaviSessionEvent(int event, Object info);
	}

	/**
	 * Holder idiom: the JVM initializes SingletonHolder, and so builds the instance, on the first
	 * getInstance call, and class initialization guarantees a single construction even with
	 * concurrent callers.
	 */
	private static class SingletonHolder {
		public static final NaviSession instance = new NaviSession();
	}

	public static NaviSession getInstance() {
		return SingletonHolder.instance;
	}

	private NaviSession() {
	}

	/**
	 * Order matters here: NativeEnv is checked first, then a repeat call returns early, and only
	 * then do the main-thread check, GPS setup and WorldManager setup run. The native session gets
	 * its parameters last. params must be non-null because its fields are read directly, and
	 * context is used only to look up the location service.
	 */
	public void init(Context context,
			final NaviSession.EventHandler handler,
			final NaviSessionParams params) throws Exception {
		// Throws before any state changes, so a failed call leaves mInited false and init can be
		// retried once NativeEnv is ready.
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that NaviSession cann't be initialized!");
		}

		// A second init is a no-op that ignores the new handler and params. cleanup must run first
		// for different settings to take effect.
		if (mInited) {
			return;
		}

		NativeEnv.enforceMainThread();

		// The debugger is created only here. Later checks test its presence, not
		// params.debugGPSMode.
		if (params.debugGPSMode) {
			mGpsDebugger = new GpsDebugger();
		}		
		// With a debugger present, true is passed whatever the caller chose. For example,
		// debugGPSMode true with useNaviCoreGPS false still initializes GpsTracker with true.
		boolean userNaviCoreGPS = mGpsDebugger != null ?  true : params.useNaviCoreGPS;		
		GpsTracker.getInstance().init((LocationManager)context.getSystemService(Context.LOCATION_SERVICE), userNaviCoreGPS, params.debugGPSMode);
		
		// WorldManager is initialized only when it is not already, so an existing world is not set
		// up a second time.
		if (!WorldManager.getInstance().isInited()) {
			WorldManager.getInstance().init();
		}

		// The flag is raised before nativeInit runs, so the gated methods treat the session as
		// initialized from this point on.
		mInited = true;
		nativeInit(handler,
				params.modules,
				params.autoTakeRoute,
				params.autoReroute,
				params.autoRemoveRoute,
				params.allowManualStartMode,
				params.allowTunnelGpsPredicting,
				params.allowObdGpsPredicting,
				params.expandViewWidth,
				params.expandViewHeight,
				params.expandViewSmallFontSize,
				params.expandViewBigFontSize,
				params.expandViewSuperDigitFont,
				params.voiceFeedback,
				params.needGpsVoiceFeedback,
				params.debugGPSMode,
				params.enableEtaLog,
				params.needNavInfoId,
				params.enableOnlineJunctionView);
	}

	/**
	 * Tears down in roughly the reverse order of init: native session, WorldManager, GPS debugger,
	 * then GpsTracker. When not initialized it returns at once, so calling it twice does nothing
	 * the second time.
	 */
	public void cleanup() {
		if (!mInited) {
			return;
		}

		NativeEnv.enforceMainThread();
		
		// Clearing the flag first makes every gated method return its default from here on instead
		// of reaching the native layer.
		mInited = false;
		nativeCleanup();

		if (WorldManager.getInstance().isInited()) {
			WorldManager.getInstance().cleanup();
		}
		
		// Stopping and dropping the debugger means a later init without debug mode passes live
		// location callbacks through again.
		if (mGpsDebugger != null)
		{
			mGpsDebugger.stop();
			mGpsDebugger = null;
		}
		
		GpsTracker.getInstance().cleanup();
	}

	public boolean isInited() {
		return mInited;
	}
	
	/**
	 * Single-bit masks that can be combined with |. all is the OR of the ten single bits, 0x3ff;
	 * for example cameraWarning | expandView gives 0x3.
	 */
	public class Module {
		public static final int cameraWarning   		= 0x00000001;
		public static final int expandView      		= 0x00000002;
		public static final int arrowRenderer    		= 0x00000004;
		public static final int highwayGuide     		= 0x00000008;
		public static final int speedLimitWarning 	= 0x00000010;
		public static final int adminSpeaker     		= 0x00000020;
		public static final int tmcReport        		= 0x00000040;
		public static final int tmcCollector     		= 0x00000080;
		public static final int unused          		= 0x00000100;
		public static final int laneDetector    		= 0x00000200;
		public static final int all = 0x000003ff;
	}
	
	/**
	 * Silently ignored before init. The mask is passed unchanged, so how several bits in one mask
	 * are handled is decided natively.
	 */
	public void enableModule(int module, boolean enable) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeEnableModule(module, enable);
	}
	
	public boolean isModuleEnabled(int module) {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsModuleEnabled(module);
	}

	public void setDataPreference(int dataPreference) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetDataPreference(dataPreference);
	}
	
	/**
	 * Before init this returns 2 without asking the native layer.
	 */
	public int getDataPreference() {
		if (!mInited) {
			return 2;
		}
		NativeEnv.enforceMainThread();
		return nativeGetDataPreference();
	}
	
	/**
	 * plan must be non-null because its getRoutePlan handle is read before the native call. method
	 * is passed as given; RouteMethod lists values for it.
	 */
	public void startRoute(RoutePlan plan, int method) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeStartRoute(plan.getRoutePlan(), method);
	}
	
	public void cancelRouting() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeCancelRouting();
	}
	
	/**
	 * A returned RouteBase whose handle is 0 stands for no route and is turned into null, so
	 * callers only need a null check.
	 */
	public RouteBase getRoute() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		RouteBase route = nativeGetRoute();
		return route.getRouteBase() != 0 ? route : null;
	}
	
	public RoutePlan getPlan()
	{
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return nativeGetPlan();
	}
	
	/**
	 * Holds NativeEnv.SyncObject during the native call, unlike takeRouteQuietly, which passes the
	 * same kind of handle without the lock. route must be non-null.
	 */
	public void takeRoute(RouteBase route) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			nativeTakeRoute(route.getRouteBase());
		}
	}
	
	public void takeRouteQuietly(RouteBase route) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeTakeRouteQuietly(route.getRouteBase());
	}
	
	/**
	 * Uses the same SyncObject lock as takeRoute and as the start and end of simulation.
	 */
	public void removeRoute() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			nativeRemoveRoute();
		}
	}
	
	public boolean isRouting() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsRouting();
	}
	
	/**
	 * Returns 0 before init, which cannot be told apart from a native count of 0.
	 */
	public int getStepCounter() {
		if (!mInited) {
			return 0;
		}
		NativeEnv.enforceMainThread();
		return nativeGetStepCounter();
	}
	
	/**
	 * Behaves like canResumeNavigation(null): a plan handle of 0 is passed to the native layer.
	 */
	public boolean canResumeNavigation() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeCanResumeNavigation(0);
	}
	
	/**
	 * A null plan maps to handle 0, which matches the no-argument overload.
	 */
	public boolean canResumeNavigation(RoutePlan plan) {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return plan == null ? nativeCanResumeNavigation(0) : nativeCanResumeNavigation(plan.getRoutePlan());
	}
	
	public void resumeNavigation() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeResumeNavigation();
	}
	
	public void setReroutePreferExisting(boolean isReroutePreferExisting) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetReroutePreferExisting(isReroutePreferExisting);
	}
	
	public class AvoidUTurnMode {
		public static final int disable = 0;
		public static final int auto = 1;
		public static final int always = 2;
	}
	
	public void setAvoidUTurnMode(int mode) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetAvoidUTurnMode(mode);
	}
	
	public String getErrorStr() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return nativeGetErrorStr();
	}
	
	public boolean isPositionFixed() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsPositionFixed();
	}
	
	/**
	 * Returns whatever object the native layer builds, or null before init, so callers must check
	 * for null.
	 */
	public NaviSessionData getNaviData() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return nativeGetNaviData();
	}
	
	/**
	 * Holds SyncObject while the simulation starts, as endSimulation does when it ends.
	 */
	public void startSimulation() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			nativeStartSimulation();
		}
	}
	
	/**
	 * Unlike startSimulation, this does not take the SyncObject lock. plan must be non-null
	 * because its handle is read first.
	 */
	public void startSimulationWithPlan(RoutePlan plan)	{
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeStartSimulationWithPlan(plan.getRoutePlan());
	}
	
	public void endSimulation() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			nativeEndSimulation();
		}
	}
	
	public boolean isInSimulation() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsInSimulation();
	}
	
	public void pauseSimulation() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativePauseSimulation();
	}
	
	public void resumeSimulation() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeResumeSimulation();
	}
	
	public boolean isSimulationPaused() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsSimulationPaused();
	}
	
	public void setSimulationSpeed(float speed) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetSimulationSpeed(speed);
	}
	
	/**
	 * Before init this returns 0f, so a result of 0 can mean either an uninitialized session or a
	 * native speed of 0.
	 */
	public float getSimulationSpeed() {
		if (!mInited) {
			return 0f;
		}
		NativeEnv.enforceMainThread();
		return nativeGetSimulationSpeed();
	}
	
	public void enableRepeatSimulation(boolean enable) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeEnableRepeatSimulation(enable);
	}
	
	public boolean isRepeatSimulationEnabled() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsRepeatSimulationEnabled();
	}
	
	/**
	 * The interval is passed through in milliseconds with no range check on this side.
	 */
	public void setSimulationInterval(int milliseconds) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetSimulationInterval(milliseconds);
	}
	
	public void startRouteOverview() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeStartRouteOverview();
	}
	
	public void endRouteOverview() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeEndRouteOverview();
	}
	
	public void pauseNavi() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativePauseNavi();
	}
	
	public void resumeNavi() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeResumeNavi();
	}
	
	public boolean isNaviPaused() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsNaviPaused();
	}
	
	public boolean isInManualStartState() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsInManualStartState();
	}
	
	public void endManeualStartState() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeEndManeualStartState();
	}

	public void setNightMode(boolean nightMode) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetNightMode(nightMode);
	}

	public boolean getNightMode() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeGetNightMode();
	}
	
	public class NaviStartVoiceMode {
		public static final int detailed = 0;
		public static final int brief = 1;
	}
	
	public void setNaviStartVoiceMode(int voiceMode) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetNaviStartVoiceMode(voiceMode);
	}
	
	/**
	 * Before init the reported default is brief (1), not detailed (0).
	 */
	public int getNaviStartVoiceMode() {
		if (!mInited) {
			return NaviStartVoiceMode.brief;
		}
		NativeEnv.enforceMainThread();
		return nativeGetNaviStartVoiceMode();
	}

	/**
	 * location.x goes in as lon and location.y as lat, and offsetRange is passed unchanged.
	 * location must be non-null, and the call runs under SyncObject.
	 */
	public boolean tryGrabSegments(Point location, short offsetRange) {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			return nativeTryGrabSegments(location.x, location.y, offsetRange);
		}
	}

	/**
	 * The native result is checked through its valid field, and an invalid grab becomes null, so
	 * any non-null return is valid. The lock is held until that choice is made.
	 */
	public SegmentGrabInfo grabSegment(Point location, short offsetRange) {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			SegmentGrabInfo segmentGrabInfo = nativeGrabSegment(location.x, location.y, offsetRange);
			return segmentGrabInfo.valid ? segmentGrabInfo : null;
		}
	}
	
	public void setRouteUrlBase(String urlBase) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetRouteUrlBase(urlBase);
	}
	
	public void setRouteTmcUrlBase(String urlBase) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetRouteTmcUrlBase(urlBase);
	}
	
	public String getRouteTmcUrlBase() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return nativeGetRouteTmcUrlBase();
	}
	
	public void setNav2TmcUrlBase(String urlBase) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetNav2TmcUrlBase(urlBase);
	}
	
	public class GuidanceMode {
		public static final int concise = 0;
		public static final int standard = 1;
		public static final int safe = 2;
	}
	
	public void setGuidanceMode(int mode) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetGuidanceMode(mode);
	}

	/**
	 * options must be non-null. Only enableTmcReroute, rerouteCheckInterval and
	 * routeColorUpdateInterval are sent to the native layer.
	 */
	public void setTmcOptions(TmcOptions options) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeSetTmcOptions(options.enableTmcReroute, options.rerouteCheckInterval, options.routeColorUpdateInterval);
	}

	public TmcOptions getTmcOptions() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return nativeGetTmcOptions();
	}

	/**
	 * Bit flags for requestTmcUpdate. all is 0x7, the OR of the three single bits.
	 */
	public class TmcRequest {
		public static final int routeUpdateColors 	= 0x00000001;
		public static final int report 				= 0x00000002;
		public static final int checkReroute 		= 0x00000004;
		public static final int all = 					0x00000007;
	}

	public void requestTmcUpdate(int request) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeRequestTmcUpdate(request);
	}

	public void enableSound(boolean enable) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeEnableSound(enable);
	}

	public boolean isSoundEnabled() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsSoundEnabled();
	}

	public void disableOfflineCameraData() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeDisableOfflineCameraData();
	}

	public class CameraDataState {
		public static final int none = 0;
		public static final int vip = 1;
		public static final int normal = 2;
	}

	/**
	 * Before init this returns 9 without asking the native layer.
	 */
	public int getCameraAuthError() {
		if (!mInited) {
			return 9;
		}
		NativeEnv.enforceMainThread();
		return nativeGetCameraAuthError();
	}

	/**
	 * Before init this reports CameraDataState.none (0).
	 */
	public int getCameraDataState() {
		if (!mInited) {
			return CameraDataState.none;
		}
		NativeEnv.enforceMainThread();
		return nativeGetCameraDataState();
	}
	
	public void enableGpsVoice(boolean enable) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		nativeEnableGpsVoice(enable);
	}

	public boolean isGpsVoiceEnabled() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return nativeIsGpsVoiceEnabled();
	}
	
	/**
	 * While a GPS debugger exists, live fixes are dropped here. This path also skips the
	 * main-thread check that most methods run.
	 */
	public void onLocationChanged(Location location) {
		if (!mInited || mGpsDebugger != null) {
			return;
		}
		GpsTracker.getInstance().onLocationChanged(location);
	}

	/**
	 * Two overloads, one for platform satellites and one for the library's own satellite list.
	 * Both forward to GpsTracker behind the same two guards and skip the main-thread check.
	 */
	public void onSatelliteStatusChanged(
			Iterable<GpsSatellite> mapbarGpsSatellites) {
		if (!mInited || mGpsDebugger != null) {
			return;
		}
		GpsTracker.getInstance().onSatelliteStatusChanged(mapbarGpsSatellites);
	}

	public void onSatelliteStatusChanged(
			ArrayList<MapbarGpsSatellite> mapbarGpsSatellites) {
		if (!mInited || mGpsDebugger != null) {
			return;
		}
		GpsTracker.getInstance().onSatelliteStatusChanged(mapbarGpsSatellites);
	}
	
	/**
	 * The GPS switches below go to GpsTracker rather than to a native method of this class, but
	 * they still require init and the main-thread check.
	 */
	public void enableGps(boolean enable) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		GpsTracker.getInstance().enableGps(enable);
	}

	public boolean isGpsEnabled() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return GpsTracker.getInstance().isGpsEnabled();
	}
	
	public void enableGpsSpeedZeroPolicy(boolean enable) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		GpsTracker.getInstance().enableSpeedZeroPolicy(enable);
	}

	public boolean isGpsSpeedZeroPolicyEnabled() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return GpsTracker.getInstance().isSpeedZeroPolicyEnabled();
	}
	
	/**
	 * The delay is handed to GpsTracker in milliseconds without validation here.
	 */
	public void setSignalLostDelay(int milliseconds) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		GpsTracker.getInstance().setSignalLostDelay(milliseconds);
	}

	public void useExperienceAccuracyForGps(boolean toUse) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		GpsTracker.getInstance().useExperienceAccuracy(toUse);
	}
	
	public boolean isUsingExperienceAccuracyForGps() {
		if (!mInited) {
			return false;
		}
		NativeEnv.enforceMainThread();
		return GpsTracker.getInstance().isUsingExperienceAccuracy();
	}
	
	/**
	 * Reports whether init created a debugger. After cleanup it returns false because the gate
	 * returns first.
	 */
	public boolean GPSIsInDebugMode()
	{
		if (!mInited) {
			return false;
		}	
		NativeEnv.enforceMainThread();
		return mGpsDebugger != null;
	}
	
	/**
	 * Returns false when not in debug mode; otherwise it returns whatever the debugger's load
	 * reports for fileName.
	 */
	public boolean GPSDebuggerLoad(String fileName)
	{
		if (!mInited) {
			return false;
		}
		
		NativeEnv.enforceMainThread();
		return mGpsDebugger != null ? mGpsDebugger.load(fileName) : false;
	}
	
	/**
	 * Returns 0 both when not in debug mode and when the debugger reports no frames.
	 */
	public int GPSDebuggerGetFrameNumber()
	{
		if (!mInited) {
			return 0;
		}
		
		NativeEnv.enforceMainThread();
		return mGpsDebugger != null ? mGpsDebugger.getFrameNumber() : 0;
	}
	
	public void GPSDebuggerSetFrameByIndex(int index)
	{
		if (!mInited) {
			return;
		}
		
		NativeEnv.enforceMainThread();
		if (mGpsDebugger != null)
		{
			mGpsDebugger.setFrameByIndex(index);
		}
	}
	
	public void GPSDebuggerPlay()
	{
		if (!mInited) {
			return;
		}
		
		NativeEnv.enforceMainThread();
		if (mGpsDebugger != null)
		{
			mGpsDebugger.play();
		}			
	}
	
	public void GPSDebuggerPause()
	{
		if (!mInited) {
			return;
		}
		
		NativeEnv.enforceMainThread();
		if (mGpsDebugger != null)
		{
			mGpsDebugger.pause();
		}
	}
	
	/**
	 * Stops playback but keeps the debugger, so live fixes stay blocked until cleanup clears
	 * mGpsDebugger.
	 */
	public void GPSDebuggerStop()
	{
		if (!mInited) {
			return;
		}
		
		NativeEnv.enforceMainThread();
		if (mGpsDebugger != null)
		{
			mGpsDebugger.stop();
		}
	}
	
	public void GPSDebuggerSetSpeed(int speed)
	{
		if (!mInited) {
			return;
		}
		
		NativeEnv.enforceMainThread();
		if (mGpsDebugger != null)
		{
			mGpsDebugger.setSpeed(speed);
		}
	}
	
	/**
	 * The TTS methods add only the init gate and the main-thread check before calling static
	 * TTSManager methods.
	 */
	public TTSRoleDescription[] TTSEnumRoles() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return TTSManager.enumTTSRoles();
	}

	public TTSRoleDescription TTSGetRole() {
		if (!mInited) {
			return null;
		}
		NativeEnv.enforceMainThread();
		return TTSManager.getRole();
	}

	public void TTSSetRole(TTSRoleDescription role) {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		TTSManager.setRole(role);
	}

	public void TTSResetRole() {
		if (!mInited) {
			return;
		}
		NativeEnv.enforceMainThread();
		TTSManager.resetRole();
	}	
	
	/**
	 * Unlike the other TTS methods, this skips the main-thread check. The before delay is set
	 * first, then the after delay.
	 */
	public void TTSSetDelayedDuration(long before, long after) {
		if (!mInited) {
			return;
		}
		TTSManager.setDelayedDurationBeforePlayTTS(before);
		TTSManager.setDelayedDurationAfterPlayTTS(after);
	}

	public class TmcReportError {
		public static final int none = 0;
		public static final int netFailed = 0;
	}

	/**
	 * Codes run from 1 to 37 without gaps, then smoothTracking jumps to 57.
	 */
	public class Event {
		public static final int routeStarted = 1;
		public static final int rerouteStarted = 2;
		public static final int routeComplete = 3;
		public static final int rerouteComplete = 4;
		public static final int routeFailed = 5;
		public static final int rerouteFailed = 6;
		public static final int destArrived = 7;
		public static final int tracking = 8;
		public static final int routing = 9;
		public static final int routeCancelled = 10;
		public static final int rerouteCancelled = 11;
		public static final int manualStartStateBegin = 12;
		public static final int manualStartStateEnd = 13;
		public static final int newRouteTaken = 14;
		public static final int needsReroute = 15;
		public static final int simNaviBegin = 16;
		public static final int simNaviEnd = 17;
		public static final int cameraAuthFailed = 18;
		public static final int wayPointArrived = 19;
		public static final int naviBegin = 20;
		public static final int soundBegin = 21;
		public static final int soundEnd = 22;
		public static final int newTmcRoute = 23;
		public static final int unused = 24;
		public static final int routeRemoved = 25;
		public static final int tmcReportError = 26;
		public static final int newArrow = 27;
		public static final int deleteArrow = 28;
		public static final int tmcReportItemsDetected = 29;
		public static final int tmcReportItemReported = 30;
		public static final int newNaviLaneCollection = 31;
		public static final int deleteNaviLaneCollection = 32;
		public static final int routeTmcUpdated = 33;
		public static final int offlineRouteFaildInAutoMode = 34;
		public static final int expandViewShow = 35;
		public static final int expandViewRefresh = 36;
		public static final int expandViewHide = 37;
		public static final int smoothTracking = 57;
	}

	public class TrafficDirection {
		public static final int rightHand = 0;
		public static final int leftHand = 1;
	}

	/**
	 * highway, toll and sailingRoute are distinct bits (1, 2, 4), so they can be OR-ed; for
	 * example highway | toll gives 3. none is 0, and max is -1, which has every bit set.
	 */
	public class AvoidRoadType {
		public static final int none = 0;
		public static final int highway = 1;
		public static final int toll = 2;
		public static final int sailingRoute = 4;
		public static final int max = -1;
	}

	public class RouteMethod {
		public static final int single = 0;
		public static final int multipleRule = 1;
		public static final int multipleResult = 2;
	}

	/**
	 * Takes the handler and each NaviSessionParams field as a separate primitive, in the order
	 * init passes them. Adding a parameter means changing this signature, the call in init and the
	 * native implementation together.
	 */
	private static native void nativeInit(NaviSession.EventHandler handler, 
			int modules,
			boolean autoTakeRoute,
			boolean autoReroute,
			boolean autoRemoveRoute,
			boolean allowManualStartMode,
			boolean allowTunnelGpsPredicting,
			boolean allowObdGpsPredicting,
			int expandViewWidth,
			int expandViewHeight,
			int expandViewSmallFontSize,
			int expandViewBigFontSize,
			int expandViewSuperDigitFont,
			boolean voiceFeedback,
			boolean needGpsVoiceFeedback,
			boolean debugGPSMode,
			boolean enableEtaLog,
			boolean needNavInfoId,
			boolean enableOnlineJunctionView);

	private static native void nativeCleanup();
	
	private static native void nativeEnableModule(int module, boolean enable);
	
	private static native boolean nativeIsModuleEnabled(int module);

	private static native void nativeSetDataPreference(int dataPreference);
	
	private static native int nativeGetDataPreference();

	private static native void nativeStartRoute(long routePlan, int routeMethod);

	private static native void nativeCancelRouting();

	private static native RouteBase nativeGetRoute();
	
	private static native RoutePlan nativeGetPlan();
	
	private static native void nativeTakeRoute(long routeBase);
	
	private static native void nativeTakeRouteQuietly(long routeBase);
	
	private static native void nativeRemoveRoute();
	
	private static native boolean nativeIsRouting();
	
	private static native int nativeGetStepCounter();
	
	private static native boolean nativeCanResumeNavigation(long routePlan);
	
	private static native void nativeResumeNavigation();
	
	private static native void nativeSetReroutePreferExisting(boolean isReroutePreferExisting);
	
	private static native void nativeSetAvoidUTurnMode(int mode);
	
	private static native String nativeGetErrorStr();
	
	private static native boolean nativeIsPositionFixed();
	
	private static native NaviSessionData nativeGetNaviData();
	
	private static native void nativeStartSimulation();

	private static native void nativeStartSimulationWithPlan(long routePlan);

	private static native void nativeEndSimulation();
	
	private static native boolean nativeIsInSimulation();
	
	private static native void nativePauseSimulation();
	
	private static native void nativeResumeSimulation();
	
	private static native boolean nativeIsSimulationPaused();
	
	private static native void nativeSetSimulationSpeed(float speed);
	
	private static native float nativeGetSimulationSpeed();
	
	private static native void nativeEnableRepeatSimulation(boolean enable);
	
	private static native boolean nativeIsRepeatSimulationEnabled();
	
	private static native void nativeSetSimulationInterval(int milliseconds);

	private static native void nativeStartRouteOverview();

	private static native void nativeEndRouteOverview();

	private static native void nativePauseNavi();
	
	private static native void nativeResumeNavi();
	
	private static native boolean nativeIsNaviPaused();
	
	private static native boolean nativeIsInManualStartState();
	
	private static native void nativeEndManeualStartState();
	
	private static native void nativeSetNightMode(boolean nightMode);
	
	private static native boolean nativeGetNightMode();
	
	private static native void nativeSetNaviStartVoiceMode(int voiceMode);
	
	private static native int nativeGetNaviStartVoiceMode();
	
	/**
	 * lon and lat receive the Point's x and y from tryGrabSegments and grabSegment.
	 */
	private static native boolean nativeTryGrabSegments(int lon, int lat, short offsetRange);

	private static native SegmentGrabInfo nativeGrabSegment(int lon, int lat, short offsetRange);
	
	private static native void nativeSetRouteUrlBase(String urlBase);
	
	private static native void nativeSetRouteTmcUrlBase(String urlBase);
	
	private static native String nativeGetRouteTmcUrlBase();
	
	private static native void nativeSetNav2TmcUrlBase(String urlBase);
	
	private static native void nativeSetGuidanceMode(int mode);

	private static native void nativeSetTmcOptions(boolean enableTmcReroute, int rerouteCheckInterval, int routeColorUpdateInterval);

	private static native TmcOptions nativeGetTmcOptions();

	private static native void nativeRequestTmcUpdate(int request);

	private static native void nativeEnableSound(boolean enable);
	
	private static native boolean nativeIsSoundEnabled();

	private static native void nativeDisableOfflineCameraData();

	private static native int nativeGetCameraAuthError();

	private static native int nativeGetCameraDataState();

	private static native void nativeEnableGpsVoice(boolean enable);

	private static native boolean nativeIsGpsVoiceEnabled();

	/**
	 * Static, so it is shared by the single instance. It is set true in init and false in cleanup,
	 * and every gate reads it.
	 */
	private static boolean mInited = false;

	/**
	 * Non-null only between an init with debugGPSMode and cleanup. While it is set, the location
	 * and satellite callbacks do nothing and the GPSDebugger methods act on it.
	 */
	private static GpsDebugger mGpsDebugger = null;
	private static TTSManager mTTSManager = null;
}
