/*
 * Single entry point to a native transit search engine, covering line, station, subway-entrance
 * and route queries. A static flag records whether the native side was set up. init requires
 * NativeEnv to be initialized first, and cleanup clears the flag. Every other method except
 * getInstance and isInited first checks that flag, calls NativeEnv.enforceMainThread, and forwards
 * to a static native method; when not initialized, it does nothing or returns -1, 0 or null. Query
 * methods return nothing, so results are read back by index through getResultNumber and the
 * getResultAs* methods, while the Listener given to init receives the Event codes.
 */
package com.ellaza.bus;

import android.graphics.Point;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;

/**
 * 公交查询类。查询功能的入口。
 */
public final class BusQuery {
	private static final String TAG = "[BusQuery]";

	/**
	 * The flag is static and shared with the single instance, so init and cleanup state is global
	 * to the process.
	 */
	private static boolean mInited = false;

	/**
	 * Private, so the only instance is the one held by SingletonHolder.
	 */
	private BusQuery() {
	}

	/**
	 * Holder idiom: the JVM creates the instance lazily on the first getInstance call, with
	 * class-initialization locking.
	 */
	private static class SingletonHolder {
		public static final BusQuery instance = new BusQuery();
	}

	/**
	 * 得到公交查询实例。
	 * 
	 * @return 公交查询实例。
	 */
	public static BusQuery getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 初始化公交查询。
	 * 
	 * @param params
	 *            初始化参数。
	 */
	public boolean init(BusQueryInitParams params) throws Exception {
		// Checked before the flag on every call, so even a repeated init throws when NativeEnv has
		// not been initialized.
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that BusQuery cann't be initialized!");
		}

		// Only the first successful init reaches the native side. If nativeInit returns false, the
		// flag stays false and a later init will try again.
		if (!mInited) {
			NativeEnv.enforceMainThread();
			// All four fields of params are read here. A null params reaches this line only on the
			// first init, and then it throws a NullPointerException.
			mInited = nativeInit(params.desiredMemorySize,
					params.maxResultNumber, params.searchRange, params.callback);
			return mInited;
		}

		// Already initialized: params are ignored, and the settings from the first init stay in
		// force until cleanup.
		return true;
	}

	/**
	 * 清理公交查询。
	 */
	public void cleanup() {
		// cleanup is a no-op when not initialized, so calling it twice is harmless.
		if (mInited) {
			NativeEnv.enforceMainThread();
			// The flag is cleared before nativeCleanup runs, so if that call fails, this class
			// still reports itself as uninitialized.
			mInited = false;
			nativeCleanup();
		}
	}

	/**
	 * 查询公交服务是否已经初始化。
	 * 
	 * @return 初始化返回true，否则返回false。
	 */
	public boolean isInited() {
		return mInited;
	}

	/**
	 * 公交工作模式定义。
	 */
	private class Mode {
		/** 在线模式。 */
		public static final int online = 0;

		/** 离线模式。 */
		public static final int offline = 1;

		/** 由开发者根据需要自行在在线和离线间切换。 */
		@SuppressWarnings("unused")
		private static final int auto = 2;
	}

	/**
	 * 设置公交查询模式(在线/离线)。
	 * 
	 * @param mode
	 *            公交查询模式
	 */
	@SuppressWarnings("unused")
	private void setMode(int mode) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetMode(mode);
		}
	}

	/**
	 * 查询公交查询模式(在线/离线)。
	 * 
	 * @return 公交查询模式
	 */
	@SuppressWarnings("unused")
	private int getMode() {
		// Returns -1 when not initialized, a value distinct from the Mode constants 0, 1 and 2.
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetMode();
		}

		return -1;
	}

	/**
	 * 公交查询服务主机地址
	 * 
	 * @param host
	 *            服务主机地址。
	 */
	public void setHost(String host) {
		// A host set before init is dropped silently, so it must be set again after every
		// successful init.
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetHost(host);
		}
	}

	/**
	 * 设置搜索类型。
	 * 
	 * @param wmrId
	 *            搜索类型
	 */
	public void setWmrId(int wmrId) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeSetWmrId(wmrId);
		}
	}

	/**
	 * 查询公交搜索类型。
	 * 
	 * @return 公交搜索类型
	 */
	public int getWmrId() {
		// -1 signals "not initialized" here as well.
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetWmrId();
		}

		return -1;
	}

	/**
	 * 根据关键字查询公交线路。
	 * 
	 * @param querystr
	 *            查询字符串
	 * @param maxResultNumber
	 *            最大结果数目
	 * @param regardAsCityName
	 *            是否按照线路名称进行查询
	 */
	public void queryBusLinesByKeyword(String querystr, int maxResultNumber,
			boolean regardAsCityName) {
		// regardAsCityName is forwarded unchanged as the native call's third argument.
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryBusLinesByKeyword(querystr, maxResultNumber,
					regardAsCityName);
		}
	}

	/**
	 * 根据位置查询公交线路。
	 * 
	 * @param pos
	 *            查询位置。
	 * @param searchRange
	 *            查询范围。
	 */
	public void queryBusLinesByPosition(Point pos, int searchRange) {
		// Only the x and y of pos are sent; pos must be non-null when initialized.
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryBusLinesByPosition(pos.x, pos.y, searchRange);
		}
	}

	/**
	 * 根据站点ID查询公交线路。
	 * 
	 * @param stationId
	 *            站点ID。
	 * @param maxResultNumber
	 *            最大结果数目。
	 */
	public void queryBusLinesByStation(String stationId, int maxResultNumber) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryBusLinesByStation(stationId, maxResultNumber);
		}
	}

	/**
	 * 查询公交线路详细信息。
	 * 
	 * @param busLine
	 *            公交线路
	 */
	public void queryBusLineDetail(BusLine busLine) {
		// Only the line's id is sent, so any BusLine with the right id works. A null busLine
		// throws only when initialized.
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryBusLineDetail(busLine.getId());
		}
	}

	/**
	 * 根据关键字查询站点。
	 * 
	 * @param querystr
	 *            查询字符串
	 * @param maxResultNumber
	 *            最大结果数目
	 * @param allowAmbiguity
	 *            是否允许模糊查询
	 */
	public void queryStationsByKeyword(String querystr, int maxResultNumber,
			boolean allowAmbiguity) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryStationsByKeyword(querystr, maxResultNumber,
					allowAmbiguity);
		}
	}

	/**
	 * 根据位置查询站点。
	 * 
	 * @param pos
	 *            查询位置。
	 * @param searchRange
	 *            查询范围。
	 */
	public void queryStationsByPosition(Point pos, int searchRange) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryStationsByPosition(pos.x, pos.y, searchRange);
		}
	}

	/**
	 * 查询地铁出口。
	 * 
	 * @param querystr
	 *            查询字符串
	 */
	public void querySubwayEntrances(String querystr) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQuerySubwayEntrances(querystr);
		}
	}

	/**
	 * 进行公交路线规划。
	 * 
	 * @param param
	 *            路线规划参数。
	 */
	public void queryBusRoutes(BusRoutePlan param) {
		// startPoint and endPoint must both be non-null, and shift and userOption are passed
		// through unchanged (see BusRoutePlan.LineShift and BusRoutePlan.Option).
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryBusRoutes(param.startPoint.x, param.startPoint.y,
					param.endPoint.x, param.endPoint.y, param.shift,
					param.userOption);
		}
	}

	/**
	 * 进行公交路线规划--仅步行
	 * 
	 * @param param
	 *            路线规划参数。
	 */
	public void queryBusRoutesWalkOnly(BusRoutePlan param) {
		// Same argument unpacking as queryBusRoutes, but sent to the walk-only native entry point.
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeQueryBusRoutesWalkOnly(param.startPoint.x, param.startPoint.y,
					param.endPoint.x, param.endPoint.y, param.shift,
					param.userOption);
		}
	}

	/**
	 * 取消当前查询。
	 */
	public void cancel() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			nativeCancel();
		}
	}

	/**
	 * 得到查询结果数目。
	 * 
	 * @return 查询结果数目。
	 */
	public int getResultNumber() {
		// Returns 0 when not initialized, so a loop over result indices simply does not run.
		if (mInited) {
			NativeEnv.enforceMainThread();
			return nativeGetResultNumber();
		}

		return 0;
	}

	/**
	 * 得到查询结果。
	 * 
	 * @param id
	 *            结果Id。
	 * @return 得到公交结果。
	 */
	public BusLine getResultAsBusLine(int id) {
		// Asks for a batch of one starting at id. An empty batch, for example when id is past the
		// last result, becomes null.
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusLine[] busLines = nativeGetResultAsBusLine(id, 1);
			return busLines.length == 0 ? null : busLines[0];
		}

		return null;
	}

	/**
	 * Range form with an explicit count; the native array is returned as is, so it may be shorter
	 * than count.
	 */
	public BusLine[] getResultAsBusLines(int start, int count) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusLine[] busLines = nativeGetResultAsBusLine(start, count);
			return busLines;
		}

		return null;
	}

	/**
	 * Overload with an inclusive end index, converted to a count. For example, start=2 and end=4
	 * gives 4-2+1 = 3 results (indexes 2, 3 and 4). end == start gives one result.
	 */
	public BusLine[] getResultAsBusLine(int start, int end) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusLine[] busLines = nativeGetResultAsBusLine(start, end
					- start + 1);
			return busLines;
		}

		return null;
	}

	/**
	 * Single-station fetch; an empty native batch maps to null, just as in getResultAsBusLine.
	 */
	public BusStation getResultAsStation(int id) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusStation[] busStations = nativeGetResultAsBusStation(id, 1);
			return busStations.length == 0 ? null : busStations[0];
		}

		return null;
	}

	/**
	 * Station range by start and count.
	 */
	public BusStation[] getResultAsStations(int start, int count) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusStation[] busStations = nativeGetResultAsBusStation(start,
					count);
			return busStations;
		}

		return null;
	}

	/**
	 * Inclusive end converted to a count, as in the BusLine overload.
	 */
	public BusStation[] getResultAsStation(int start, int end) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusStation[] busStations = nativeGetResultAsBusStation(start,
					end - start + 1);
			return busStations;
		}

		return null;
	}

	/**
	 * Single-route fetch; an empty batch becomes null.
	 */
	public BusRoute getResultAsBusRoute(int id) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusRoute[] busRoutes = nativeGetResultAsBusRoute(id, 1);
			return busRoutes.length == 0 ? null : busRoutes[0];
		}

		return null;
	}

	/**
	 * Route range by start and count.
	 */
	public BusRoute[] getResultAsBusRoutes(int start, int count) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusRoute[] busRoutes = nativeGetResultAsBusRoute(start, count);
			return busRoutes;
		}
		return null;
	}

	/**
	 * Inclusive end, count = end - start + 1.
	 */
	public BusRoute[] getResultAsBusRoute(int start, int end) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final BusRoute[] busRoutes = nativeGetResultAsBusRoute(start, end
					- start + 1);
			return busRoutes;
		}

		return null;
	}

	/**
	 * Single subway-entrance fetch; an empty batch becomes null.
	 */
	public SubwayEntrance getResultAsSubwayEntrance(int id) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final SubwayEntrance[] subwayEntrances = nativeGetResultAsSubwayEntrance(
					id, 1);
			return subwayEntrances.length == 0 ? null : subwayEntrances[0];
		}

		return null;
	}

	/**
	 * Subway-entrance range by start and count.
	 */
	public SubwayEntrance[] getResultAsSubwayEntrances(int start, int count) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final SubwayEntrance[] subwayEntrances = nativeGetResultAsSubwayEntrance(
					start, count);
			return subwayEntrances;
		}

		return null;
	}

	/**
	 * Inclusive end converted to a count, as above.
	 */
	public SubwayEntrance[] getResultAsSubwayEntrance(int start, int end) {
		if (mInited) {
			NativeEnv.enforceMainThread();
			final SubwayEntrance[] subwayEntrances = nativeGetResultAsSubwayEntrance(
					start, end - start + 1);
			return subwayEntrances;
		}

		return null;
	}

	/**
	 * 事件定义。
	 */
	public class Event {
		/** 无意义值。 */
		public static final int none = 0;

		/** 开始查询。 */
		public static final int start = 1;

		/** 网络连接失败。 */
		public static final int netFailed = 2;

		/** 查询被取消。 */
		public static final int canceled = 3;

		/** 查询无结果。 */
		public static final int noResult = 4;

		/** 查询完成。 */
		public static final int completed = 5;

		/**
		 * Event code 6, following completed in the same numbering as the codes above.
		 */
		public static final int getCurrentCityFailed = 6;
	}

	/**
	 * 查询结果选项定义。
	 */
	public class Option {
		/** 仅Id和名称。 */
		public static final int idAndName = 0x00000001;

		/** 基本信息。 */
		public static final int basic = 0x00000002;

		/** 所有信息。 */
		public static final int allFields = 0x7fffffff;
	}

	/**
	 * 公交查询回报监听器。
	 */
	public interface Listener {

		/**
		 * 公交查询事件回报。
		 * 
		 * @param event
		 *            事件定义。
		 */
		void onBusQuery(int event);
	}

	/**
	 * The callback given here is the Listener that later receives the Event codes.
	 */
	private static native boolean nativeInit(int desiredMemorySize,
			int maxResultNumber, int searchRange, BusQuery.Listener callback);

	private static native void nativeCleanup();

	private static native void nativeSetMode(int mode);

	private static native int nativeGetMode();

	private static native void nativeSetHost(String host);

	private static native void nativeSetWmrId(int wmrId);

	private static native int nativeGetWmrId();

	private static native void nativeQueryBusLinesByKeyword(String querystr,
			int maxResultNumber, boolean allowAmbiguity);

	private static native void nativeQueryBusLinesByPosition(int x, int y,
			int searchRange);

	private static native void nativeQueryBusLinesByStation(String stationId,
			int maxResultNumber);

	private static native void nativeQueryBusLineDetail(String lineId);

	private static native void nativeQueryStationsByKeyword(String querystr,
			int maxResultNumber, boolean allowAmbiguity);

	private static native void nativeQueryStationsByPosition(int x, int y,
			int searchRange);

	private static native void nativeQuerySubwayEntrances(String querystr);

	private static native void nativeQueryBusRoutes(int startX, int startY,
			int endX, int endY, int shift, int userOption);

	private static native void nativeQueryBusRoutesWalkOnly(int startX,
			int startY, int endX, int endY, int shift, int userOption);

	private static native void nativeCancel();

	private static native int nativeGetResultNumber();

	/**
	 * One native getter per result type serves both the single and the range Java methods; they
	 * differ only in the count they pass.
	 */
	private static native BusLine[] nativeGetResultAsBusLine(int start, int count);

	private static native BusStation[] nativeGetResultAsBusStation(int start,
			int count);

	private static native BusRoute[] nativeGetResultAsBusRoute(int start, int count);

	private static native SubwayEntrance[] nativeGetResultAsSubwayEntrance(
			int start, int count);
}
