package com.ellaza.poiquery;

import android.graphics.Point;
import android.text.TextUtils;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.WorldManager;
import com.ellaza.navi.RouteBase;

public class PoiQuery {
	private static final String TAG = "[PoiQuery]";
	
	private static boolean mInited = false;
	private static Object mSyncObject = new Object();

	private PoiQuery() {
	}
	
	/**
	 * 获取PoiQuery的单例
	 * @return
	 */
	public static PoiQuery getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * 初始化PoiQuery，必须保证在NativeEnv初始化之后在主线程中进行
	 * @param params 初始化参数，不能为空。{@link PoiQueryInitParams}
	 */
	public void init(PoiQueryInitParams params) throws Exception {
        if (!NativeEnv.isInited()) {
        	throw new InitializationException("NativeEnv is not initialized, so that PoiQuery cann't be initialized!");
        }
        
        if (!mInited) {
        	NativeEnv.enforceMainThread();
	    	
	    	if (!WorldManager.getInstance().isInited()) {
	    		WorldManager.getInstance().init();
	    	}
	    	
	        nativeInit(params.desiredMemorySize, 
	        		   params.maxResultNumber,
	        		   params.searchRange, 
	        		   params.mode,
	        		   params.callback,
	        		   params.pageSize,
	        		   params.maxOrthogonalDistance,
	        		   params.maxQueryDistance,
	        		   params.rulesFilePath);
	        mInited = true;
        }
	}
	
	/**
	 * 释放PoiQuery
	 */
	public void cleanup() {
		if (mInited) {
			NativeEnv.enforceMainThread();
			
			synchronized (mSyncObject) {
				mInited = false;
				nativeCleanup();
			}
			
			if (WorldManager.getInstance().isInited()) {
				WorldManager.getInstance().cleanup();
			}
			
			ReverseGeocoder.cleanupAllInternalHandles();
		}
	}
	
	/**
	 * PoiQuery是否已经初始化成功
	 */
	public boolean isInited() {
		return mInited;
	}
	
	/**
	 * PoiQuery设置回调
	 * @param handler
	 * @see EventHandler 回调接口定义。{@link EventHandler}
	 */
	public void setCallback(EventHandler handler) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeSetCallback(handler);
			}
		}
	}
	
	/**
	 * PoiQuery设置查询参数
	 * @param type 设置参数类型。@see PoiQueryParamsType
	 * @param value 参数值
	 * @see PoiQueryParamsType
	 */
	public void setQueryParams(int type, int value) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeSetQueryParams(type, value); 
			}
		}
	}
	
	/**
	 * PoiQuery设置URL
	 * @param urlType URL类型。@see HostType
	 * @param url URL地址
	 */
	public void setHostUrl(int urlType, String url) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeSetHostUrl(urlType, url); 
			}
		}
	}

	/**
	 * 获得URL地址。
	 * 不用在 cleanup 后调用。
	 * @param urlType URL类型。@see HostType
	 * @return url URL地址
	 */
	public String getHostUrl(int urlType) {
		String sUrl = null;
		if (mInited) {
			synchronized (mSyncObject) {
				sUrl = nativeGetHostUrl(urlType);
			}
			if (sUrl == null || TextUtils.isEmpty(sUrl)) {
				sUrl = null;
			}
		}
		return sUrl;
	}

	/**
	 * 获得默认URL地址。
	 * @param urlType URL类型。@see HostType
	 * @return url URL地址
	 */
	public String getDefaultHostUrl(int urlType) {
		String sUrl = null;
		if (mInited) {
			synchronized (mSyncObject) {
				sUrl = nativeGetDefaultHostUrl(urlType);
			}
			if (sUrl == null || TextUtils.isEmpty(sUrl)) {
				sUrl = null;
			}
		}
		return sUrl;
	}
	
	/**
	 * 设置查询模式
	 * @param mode
	 * @see Mode 模式定义
	 */
	public void setMode(int mode) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeSetMode(mode);
			}
		}
	}
	
	/**
	 * 获取查询模式
	 * @return
	 * @see Mode 模式定义
	 */
	public int getMode() {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetMode();
			}
		}
		return ret;
	}
	
	/**
	 * 是否还有下一页
	 * @return 如果有下一页返回true，否则返回false
	 */
	public boolean hasNextPage() {
		boolean ret = false;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeHasNextPage();
			}
		}
		return ret;
	}
	
	/**
	 * 加载下一页
	 * <ul>
	 * <li>请注意！！！该函数是异步加载下一页结果，在开始加载下一页的时候会调用PoiQuery回调，事件是：Event.start。
	 * 正确加载下一页完成后事件ID是：Event.pageLoaded，当前页原来的结果在新数据加载成功后会被自动清除。
	 * 加载下一页失败时事件ID是：Event.pageFailed</li>
	 * </ul>
	 * @param userData
	 */
	public void loadNextPage(Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeLoadNextPage(userData);
			}
		}
	}
	
	/**
	 * 加载上一页
	 * <ul>
	 * <li>请注意！！！该函数是异步加载上一页结果，在开始加载上一页的时候会调用PoiQuery回调，事件是：Event.start。
	 * 正确加载上一页完成后事件ID是：Event.pageLoaded，当前页原来的结果在新数据加载成功后会被自动清除。
	 * 加载上一页失败时事件ID是：Event.pageFailed</li>
	 * </ul>
	 * @param userData
	 */
	public void loadPreviousPage(Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeLoadPreviousePage(userData);
			}
		}
	}
	
	/**
	 * 取当前页首条POI的索引
	 * @return
	 */
	public int getCurrentPageFirstResultIndex() {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetCurrentPageFirstResultIndex();
			}
		}
		return ret;
	}
	
	/**
	 * 获取当前页尾条POI的索引
	 * @return
	 */
	public int getCurrentPageLastResultIndex() {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetCurrentPageLastResultIndex();
			}
		}
		return ret;
	}
	
	/**
	 * 获取当前页的索引号
	 * @return
	 */
	public int getCurrentPageIndex() {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetCurrentPageIndex();
			}
		}
		return ret;
	}

	/**
	 * 取消异步的查询
	 */
	public void cancel() {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeCancel();
			}
		}
	}
	
	/**
	 * 设置WmrId
	 * @param wmrId
	 * @return
	 */
	public boolean setWmrId(int wmrId) {
		boolean ret = false;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeSetWmrId(wmrId);
			}
		}
		return ret;
	}
	
	/**
	 * 设置搜索范围
	 * @param region
	 * @return
	 */
	public boolean setRegion(String region) {
		boolean ret = false;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeSetRegion(region);
			}
		}
		return ret;
	}
	
	public void setWmrNationWide() {
		if (mInited) {
			synchronized (mSyncObject) {
			   nativeSetWmrNationWide();
			}
		}
	}
	
	/**
	 * 获取当前的WmrId
	 * @return 未初始化时返回-1
	 */
	public int getWmrId() {
		int ret = -1;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetWmrId();
			}
		}
		return ret;
	}
	
	/**
	 * 关键字区分
	 * <ul>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ；查询成功时arg1的值为关键字的类型：{@link KeywordType}</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * @param keyword
	 * @param userData
	 * @return
	 * @see KeywordType {@link KeywordType}
	 */
	public int classifyKeyword(String keyword, Object userData) {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeClassifyKeyword(keyword, userData);
			}
		}
		return ret;
	}
	
	/**
	 * 在指定中心点周边使用关键字搜索，中心点为null时不带中心点搜索
	 * <ul style="color:red">
	 * <li>要使这个函数工作，必须设置查询范围：{@link PoiQuery#setQueryParams(int, int)}，
	 * 具体请参考：
	 * <pre>{@code    PoiQueryParamsType.onlineRange
     *             PoiQueryParamsType.onlineMe
     *             PoiQueryParamsType.onlinePp
     *             PoiQueryParamsType.onlineMg
     *             PoiQueryParamsType.onlineSbp
     *             PoiQueryParamsType.onlineQas
     *             PoiQueryParamsType.onlineSs
     *             PoiQueryParamsType.onlineVer}
	 * </pre>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param keyword
	 * @param center
	 * @param userData
	 */
	public void queryByKeyword(String keyword, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				if (center == null) {
					nativeQueryByKeywordWithoutCenter(keyword, userData);
				} else {
					nativeQueryByKeyword(keyword, center.x, center.y, userData); 
				}
			}
		}
	}
	
	/**
	 * qas查询，附近查询
	 * <ul style="color:red">
	 * <li>要使这个函数工作，必须设置查询范围：{@link PoiQuery#setQueryParams(int, int)}，
	 * 具体请参考：
	 * <pre>{@code    PoiQueryParamsType.onlineRange
     *             PoiQueryParamsType.onlineMe
     *             PoiQueryParamsType.onlinePp
     *             PoiQueryParamsType.onlineMg
     *             PoiQueryParamsType.onlineSbp
     *             PoiQueryParamsType.onlineQas
     *             PoiQueryParamsType.onlineSs
     *             PoiQueryParamsType.onlineVer}
	 * </pre>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param keyword
	 * @param center
	 * @param userData
	 */
	public void queryNearbyKeyword(String keyword, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryNearbyKeyword(keyword, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 周边查询
	 * <ul style="color:red">
	 * <li>要使这个函数工作，必须设置查询范围：{@link PoiQuery#setQueryParams(int, int)}，
	 * 具体请参考：
	 * <pre>{@code    PoiQueryParamsType.onlineRange
     *             PoiQueryParamsType.onlineMe
     *             PoiQueryParamsType.onlinePp
     *             PoiQueryParamsType.onlineMg
     *             PoiQueryParamsType.onlineSbp
     *             PoiQueryParamsType.onlineQas
     *             PoiQueryParamsType.onlineSs
     *             PoiQueryParamsType.onlineVer}
	 * </pre>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param center
	 * @param poiTypes POI类型编码列表
	 * @param userData
	 */
	public void queryNearbyPoiTypes(Point center, int[] poiTypes, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryNearbyPoiTypes(center.x, center.y, poiTypes, poiTypes.length, userData); 
			}
		}
	}
	
	/**
	 * 周边查询
	 * <ul style="color:red">
	 * <li>要使这个函数工作，必须设置查询范围：{@link PoiQuery#setQueryParams(int, int)}，
	 * 具体请参考：
	 * <pre>{@code    PoiQueryParamsType.onlineRange
     *             PoiQueryParamsType.onlineMe
     *             PoiQueryParamsType.onlinePp
     *             PoiQueryParamsType.onlineMg
     *             PoiQueryParamsType.onlineSbp
     *             PoiQueryParamsType.onlineQas
     *             PoiQueryParamsType.onlineSs
     *             PoiQueryParamsType.onlineVer}
	 * </pre>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param center
	 * @param type 周边POI类型
	 * @param userData
	 */
	public void queryNearby(Point center, int type, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryNearby(center.x, center.y, type, userData); 
			}
		}
	}

	/**
	 * 拼音首字母查询
	 * <ul style="color:red">
	 * <li>要使这个函数工作，必须设置查询范围：{@link PoiQuery#setQueryParams(int, int)}，
	 * 具体请参考：
	 * <pre>{@code    PoiQueryParamsType.onlineRange
     *             PoiQueryParamsType.onlineMe
     *             PoiQueryParamsType.onlinePp
     *             PoiQueryParamsType.onlineMg
     *             PoiQueryParamsType.onlineSbp
     *             PoiQueryParamsType.onlineQas
     *             PoiQueryParamsType.onlineSs
     *             PoiQueryParamsType.onlineVer}
	 * </pre>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param keyword
	 * @param center
	 * @param userData
	 */
	public void queryByInitial(String keyword, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryByInitial(keyword, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 位置查询地址列表
	 * <ul style="color:red">
	 * <li>要使这个函数工作，必须设置查询范围：{@link PoiQuery#setQueryParams(int, int)}，
	 * 具体请参考：
	 * <pre>{@code    PoiQueryParamsType.onlineRange
     *             PoiQueryParamsType.onlineMe
     *             PoiQueryParamsType.onlinePp
     *             PoiQueryParamsType.onlineMg
     *             PoiQueryParamsType.onlineSbp
     *             PoiQueryParamsType.onlineQas
     *             PoiQueryParamsType.onlineSs
     *             PoiQueryParamsType.onlineVer}
	 * </pre>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param keyword
	 * @param center
	 * @param userData
	 */
	public void queryByAddress(String keyword, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryByAddress(keyword, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 十字路口查询
	 * @param keyword
	 * @param center
	 * @param userData
	 */
	public void queryCrossRoads(String keyword, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryCrossRoads(keyword, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 站牌、站点查询
	 * @param keyword
	 * @param center
	 * @param userData
	 */
	public void queryBusStations(String keyword, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryBusStations(keyword, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 沿前一次算路结果查询
	 * <ul>
	 * <li>要使用这个接口，先要算路</li>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param e 查询类型
	 * @param center 中心点
	 * @param userData 用户自定义的数据
	 */
	public void queryByCurrrentRoute(int e, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryByCurrentRoute(e, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 沿特定路径查询
	 * <ul>
	 * <li>该函数为异步函数，在查询开始的时候会回调PoiQuery，事件ID为：Event.start</li>
	 * <li>查询成功会回调PoiQuery，事件ID为：Event.succ</li>
	 * <li>查询失败会回调PoiQuery，事件ID为：Event.failed；查询失败时arg1的值为错误类型：{@link Error}</li>
	 * </ul>
	 * </p>
	 * @param routeBase 路线Base
	 * @param type 查询类型
	 * @param center 中心点
	 * @param userData 用户自定义的数据
	 */
	public void queryByRoute(RouteBase routeBase, int type, Point center, Object userData) {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeQueryByRoute(routeBase.getRouteBase(), type, center.x, center.y, userData); 
			}
		}
	}
	
	/**
	 * 清除查询结果
	 */
	public void clearResult() {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeClearResult();
			}
		}
	}
	
	/**
	 * 查询结果总数
	 * @return
	 */
	public int getTotalResultNumber() {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetTotalResultNumber();
			}
		}
		return ret;
	}
	
	/**
	 * 获取当前页POI的结果数量
	 * @return
	 */
	public int getResultNumber() {
		int ret = 0;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetResultNumber();
			}
		}
		return ret;
	}

	/**
	 * 获取在线特殊标记查询结果信息
	 * 
	 * @return 如果获取查询结果成功，返回特殊标记查询结果；否则，返回null
	 */
	public PoiFavoriteInfo getOnlineSpecialResult() {
		PoiFavoriteInfo ret = null;
		if (mInited) {
			PoiFavoriteInfo fav;
			synchronized (mSyncObject) {
				fav = nativeGetOnlineSpecialResult();
			}
			if(!TextUtils.isEmpty(fav.fav.name))
				ret = fav;
		}
		return ret;
	}
	
	/**
	 * 获取查询结果信息
	 * @param index
	 * @return 如果获取查询结果成功，返回查询结果；否则，返回null
	 */
	public PoiFavoriteInfo getResultAsPoiFavoriteInfo(int index) {
		PoiFavoriteInfo ret = null;
		if (mInited) {
			synchronized (mSyncObject) {
				ret = nativeGetResultAsPoiFavoriteInfo(index);
			}
		}
		return ret;
	}
	
	/**
	 * 获取路径投影上详细信息
	 * @param index 结果索引
	 * @return 如果获取查询结果成功，返回查询结果；否则，返回null
	 */
	public SideInfo getResultRoutePosition(int index) {
		SideInfo ret = null;
		if (mInited) {
			int[] route;
			synchronized (mSyncObject) {
				route = nativeGetResultRoutePosition(index);
			}
			
			if (route != null && route.length >= 2 )
			    ret = new SideInfo(route[0], route[1]);
		}
		return ret;
	}
	
	/**
	 * 按距离排序
	 */
	public void sortByDistance() {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeSortByDistance();
			}
		}
	}
	
	/**
	 * 按默认规则排序
	 */
	public void sortByDefault() {
		if (mInited) {
			synchronized (mSyncObject) {
				nativeSortByDefault();
			}
		}
	}
	
	/**
	 * 根据keyword获取rwd
	 * @param keyword
	 */
	public String getRwd(String keyword) {
		String rwd = null;
		
		if (mInited) {
			synchronized (mSyncObject) {
				rwd = nativeGetRwd(keyword);
			}
		}
		
		return rwd;
	}

	private static class SingletonHolder {
		public static final PoiQuery instance = new PoiQuery();
	}
	
	/**
	 * 事件ID类型
	 */
	public class Event {
		public static final int none 			= 0; // 未定义
		public static final int start 			= 1; // 开始
		public static final int failed 			= 2; // 失败，失败的原因放在arg1中
		public static final int succ 			= 3; // 成功
		public static final int pageLoaded 		= 4; // 翻页成功
		public static final int pageFailed 		= 8; // 翻页失败
	}
	
	/**
	 * 错误类型
	 */
	public class Error {
		public static final int none 			= 0; // 无错误
		public static final int canceled 		= 1; // 取消
		public static final int noResult 		= 2; // 查无结果
		public static final int noData 			= 3; // 尚无此图幅数据，无法搜索
		public static final int notSupport 		= 4; // 查询功能还不支持
		public static final int netError			= 5; // 网络错误
		public static final int noPermission	= 6; // 没有权限
	}
	
	/**
	 * PoiQuery参数类型
	 */
	public class PoiQueryParamsType {
		public static final int pageSize 							= 1;  // 设置每页的记录数量
		
		public static final int offlineMemorySize 					= 2;  // 离线查询份配内存大小
		
		public static final int offlineMaxResultNumber 				= 3;  // 最大结果数量
		public static final int offlineRange 						= 4;  // 离线查询范围
		public static final int offlineMaxOrthogonalDistance 		= 5;  // 离线查询最大正交距
		public static final int offlineMaxQueryDistance 			= 6;  // 离线搜索结果离中心点的最大距离
		public static final int offlineUseEnglish			 		= 19; // 离线使用英文索引查询
		
		public static final int onlineRange 						= 7;  // 周边查询
		public static final int onlineMe 							= 11; // Me
		public static final int onlinePp 							= 9;  // Pp
		public static final int onlineMg 							= 8;  // Mg
		public static final int onlineSbp 							= 12; // Sbp
		public static final int onlineQas 							= 13; // Qas
		public static final int onlineSs 							= 14; // Ss
		public static final int onlineVer 							= 10; // Ver
		public static final int onlineIsf 							= 15; // 第一次只返回一堆Poi，再通过图面坐标二次查询
		public static final int onlineNavipoi 						= 16; // 界面poi收藏数据回填

		public static final int onlineAddress 						= 17; // 地址信息，用于反向地理编码
		public static final int onlineStr 							= 18; // 沿路径信息
	}
	
	/**
	 * 类型查询类别
	 */
	public class HostType {
		public static final int query 							= 1;  // 关键词查询
		public static final int nearby 							= 2;  // 周边查询
		public static final int alongRoute 						= 3;  // 沿线查询
	}
	
	/**
	 * 关键词查询类别
	 */
	public class KeywordType {
		public static final int normal 							= 0;  // 普通关键词
		public static final int nearby 							= 1;  // 周边关键词
	}
	
	/**
	 * 查询工作模式
	 */
	public class Mode {
		public static final int online 							= 0;
		public static final int offline 						= 1;
	}
	


	/**
	 * 事件处理回调
	 */
	public interface EventHandler {
		/**
		 * 查询回调
		 * @param event 事件ID: {@link Event}
		 * @param arg1  结果(event == Event.succ时)或其它值(具体ID来查看对应event的描述)
		 * @param userData {@link PoiQuery#queryByKeyword(String, Point, Object)},
		 * {@link PoiQuery#queryByInitial(String, Point, Object)},
		 * {@link PoiQuery#queryByCurrrentRoute(int, Point, Object)},
		 * {@link PoiQuery#queryByRoute(RouteBase, int, Point, Object)}的传入值 
		 */
		public void onPoiQuery(int event, int arg1, Object userData);
	}
	
	private static native void nativeInit(int desiredMemorySize, 
                                          int maxResultNumber,
                                          int searchRange,
                                          int mode,
                                          EventHandler eventHandler,
                                          int pageSize,
			        		              int maxOrthogonalDistance,
                                          int maxQueryDistance,
                                          String rulesFileName);
    private static native void nativeCleanup();
    
    private static native void nativeSetCallback(EventHandler eventHandler);
    
    private static native void nativeSetQueryParams(int type, int value);
    
    private static native void nativeSetHostUrl(int type, String url);
    
    private static native String nativeGetHostUrl(int type);
    private static native String nativeGetDefaultHostUrl(int type);
    
    private static native void nativeSetMode(int mode);
    private static native int nativeGetMode();

    private static native boolean nativeHasNextPage();
    private static native void nativeLoadNextPage(Object userData);
    private static native void nativeLoadPreviousePage(Object userData);
    private static native int nativeGetCurrentPageFirstResultIndex();
    private static native int nativeGetCurrentPageLastResultIndex();
    private static native int nativeGetCurrentPageIndex();
    
    private static native void nativeCancel();
    
    private static native boolean	nativeSetWmrId(int wmrId);
    private static native boolean	nativeSetRegion(String regionResource);
    private static native int	nativeGetWmrId();
    private static native void  nativeSetWmrNationWide();
    
    private static native int		nativeClassifyKeyword(String keyword, Object userData);
    private static native void		nativeQueryByKeyword(String keyword, int x, int y, Object userData);
    private static native void	    nativeQueryNearbyKeyword(String keyword, int x, int y, Object userData);
    private static native void	    nativeQueryNearbyPoiTypes(int x, int y, int[] poiTypes, int length, Object userData);
    private static native void	    nativeQueryNearby(int x, int y, int poiType, Object userData);
    private static native void		nativeQueryByKeywordWithoutCenter(String keyword, Object userData);
    private static native void		nativeQueryByInitial(String keywordInitial, int x, int y, Object userData);
    private static native void		nativeQueryByAddress(String keywordInitial, int x, int y, Object userData);
    private static native boolean	nativeQueryCrossRoads(String keyword, int x, int y, Object userData);
    private static native boolean	nativeQueryBusStations(String keyword, int x, int y, Object userData);
    private static native void		nativeQueryByCurrentRoute(int e, int x, int y, Object userData);
    private static native void		nativeQueryByRoute(long routeBase, int e, int x, int y, Object userData);
    
    private static native void		nativeClearResult();
    private static native int		nativeGetTotalResultNumber();
    private static native int		nativeGetResultNumber();
    private static native PoiFavoriteInfo nativeGetOnlineSpecialResult();
    private static native PoiFavoriteInfo nativeGetResultAsPoiFavoriteInfo(int index);
    private static native int[]		nativeGetResultRoutePosition(int index);
    private static native String	nativeGetRwd(String keyword);
    
    private static native void		nativeSortByDistance();
    private static native void		nativeSortByDefault();
}
