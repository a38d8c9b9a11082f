/*
 * Wraps one native map renderer, addressed by the long handle that nativeCreate returns, behind
 * Java methods that mostly take the process-wide NativeEnv.SyncObject lock and forward to a static
 * native function. Overlays and annotations added here are also recorded in two concurrent maps
 * keyed by their native ids. Native events come back through an inner InternalListener, which uses
 * those maps to turn ids into Java objects before calling the caller's Listener. A renderer can
 * only be built once NativeEnv is initialized; clearAll, also run from finalize, invalidates the
 * tracked objects, destroys the native renderer and zeroes the handle. Nested classes hold the int
 * constants that many parameters expect.
 */
package com.ellaza.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;
import com.ellaza.mapdal.NdsRect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * No method except setDataUrlPrefix checks the calling thread. Native access is serialised through
 * NativeEnv.SyncObject, a static lock shared by every renderer and by the static helpers below, so
 * a long native call on one renderer makes calls on all the others wait.
 */
public class MapRenderer {

	private final static String TAG = "[MapRenderer]";
	/**
	 * Native renderer handle, 0 when none exists (before nativeCreate returns, or after clearAll).
	 * Only clearAll tests it for 0; every other instance method passes it to native code
	 * unchanged, and copyMapState, moveAnnotations and moveOverlays also read it from the target
	 * renderer.
	 */
	private long mMapRenderer = 0;
	/**
	 * Maps each native overlay id, as returned by Overlay.getOverlay(), to the Overlay registered
	 * through addOverlay or insertOverlayAtIndex. Native callbacks carry only the id, so this map
	 * is what lets the adapter hand a real Overlay to the listener.
	 */
	private ConcurrentHashMap<Long, Overlay> mInternalOverlays = null;
	/**
	 * Same role as mInternalOverlays for annotations. It is filled by addAnnotation, emptied by
	 * the remove, detach and clear methods, and also read by hitTestAnnotations to resolve hit
	 * ids.
	 */
	private ConcurrentHashMap<Long, Annotation> mInternalAnnotations = null;
	/**
	 * Adapter passed to nativeCreate. Native code reports events to it with raw ids and ints, and
	 * it forwards them to mListener after translation; the field keeps the object that was handed
	 * to native code referenced by this renderer.
	 */
	private InternalListener mInternalListener = null;
	/**
	 * Caller's listener, stored as given. The adapter calls it without a null check, so it must be
	 * non-null for any event to be delivered.
	 */
	private Listener mListener = null;

	/**
	 * 创建地图渲染类的实例，native环境必须先完成初始化，否则抛异常
	 * 
	 * @param listener
	 *            用户回调
	 * @throws Exception
	 */
	public MapRenderer(Listener listener) throws Exception {
		// Fails before any map or native object exists. If the half-built object is later
		// finalized, clearAll sees mMapRenderer still 0 and does nothing.
		if (!NativeEnv.isInited()) {
			throw new InitializationException(
					"NativeEnv is not initialized, so that MapRenderer cann't be initialized!");
		}

		// The capacity of 4 is only a sizing hint; both maps grow as more items are added.
		mInternalOverlays = new ConcurrentHashMap<Long, Overlay>(4);
		mInternalAnnotations = new ConcurrentHashMap<Long, Annotation>(4);
		mListener = listener;

		// Translation rules for every event: overlay and annotation ids are looked up in the two
		// maps, x/y pairs become Point or NdsPoint objects, and all other values pass through
		// unchanged.
		mInternalListener = new InternalListener() {
			@Override
			public void onNeedsDisplay() {
				mListener.onNeedsDisplay();
			}

			@Override
			public void onAnnotationClicked(long annotation, int typeType) {
				// An id that is not in the map (never added here, or already removed, detached or
				// cleared) makes get return null, and the event is dropped instead of reaching
				// mListener.
				Annotation a = (Annotation) mInternalAnnotations
						.get(annotation);
				if (null != a) {
					mListener.onAnnotationClicked(a, typeType);
				}
			}

			@Override
			public void onAnnotationSelected(long annotation) {
				Annotation a = (Annotation) mInternalAnnotations
						.get(annotation);
				if (null != a) {
					mListener.onAnnotationSelected(a);
				}
			}

			@Override
			public void onAnnotationDeselected(long annotation) {
				Annotation a = (Annotation) mInternalAnnotations
						.get(annotation);
				if (null != a) {
					mListener.onAnnotationDeselected(a);
				}
			}

			@Override
			public void onFocusChanged(int type, int index) {
				// Both ints pass straight through; the type codes line up with the FocusedObjType
				// constants further down.
				mListener.onFocusChanged(type, index);
			}

			@Override
			public void onOverlayClicked(long overlay, int typeType) {
				Overlay o = (Overlay) mInternalOverlays.get(overlay);
				if (null != o) {
					mListener.onOverlayClicked(o, typeType);
				}
			}

			@Override
			public void onOverlaySelected(long overlay, int x, int y) {
				// The two ints from native code become a new Point for each event, so the listener
				// receives its own object and not a shared one.
				Overlay o = (Overlay) mInternalOverlays.get(overlay);
				if (null != o) {
					mListener.onOverlaySelected(o, new Point(x, y));
				}
			}

			@Override
			public void onOverlayDeselected(long overlay) {
				Overlay o = (Overlay) mInternalOverlays.get(overlay);
				if (null != o) {
					mListener.onOverlayDeselected(o);
				}
			}

			@Override
			public void onOverlaySelectedNds(long overlay, int x, int y) {
				// Same lookup as onOverlaySelected, but the coordinates are wrapped as an NdsPoint
				// for the Nds variant of the event.
				Overlay o = (Overlay) mInternalOverlays.get(overlay);
				if (null != o) {
					mListener.onOverlaySelectedNds(o, new NdsPoint(x, y));
				}
			}

			@Override
			public void onPoiSelected(String poiId, int x, int y) {
				// POIs are identified by a string id and are not tracked in any map here. POI
				// events are therefore forwarded whatever the id, unlike overlay and annotation
				// events.
				mListener.onPoiSelected(poiId, new Point(x, y));
			}

			@Override
			public void onPoiDeselected(String poiId, int x, int y) {
				mListener.onPoiDeselected(poiId, new Point(x, y));
			}

			@Override
			public void onPoiSelectedNds(String poiId, int x, int y) {
				mListener.onPoiSelectedNds(poiId, new NdsPoint(x, y));
			}

			@Override
			public void onPoiDeselectedNds(String poiId, int x, int y) {
				mListener.onPoiDeselectedNds(poiId, new NdsPoint(x, y));
			}

			@Override
			public void onPoiClicked(String poiId, int x, int y) {
				mListener.onPoiClicked(poiId, new Point(x, y));
			}

			@Override
			public void onCameraChanged(int settingFlag) {
				mListener.onCameraChanged(settingFlag);
			}

			@Override
			public void onCameraAnimationEnded() {
				mListener.onCameraAnimationEnded();
			}

			@Override
			public void onGestureAnimationEvent(boolean started) {
				mListener.onGestureAnimationEvent(started);
			}

			@Override
			public void onTileLoadingFinished() {
				mListener.onTileLoadingFinished();
			}

			@Override
			public void onLayerTilesLoaded(int[] layerTypes) {
				// The int array from native code is handed on as the same reference. It is not
				// copied on the Java side.
				mListener.onLayerTilesLoaded(layerTypes);
			}

			@Override
			public void onLayerTilesReadyForDraw(int[] layerTypes) {
				mListener.onLayerTilesReadyForDraw(layerTypes);
			}

			@Override
			public void onOnlineDataVersionChecked(boolean ifNewVersionExist) {
				// The boolean and, below, the int are forwarded unchanged. The parameter names
				// differ between InternalListener and Listener, but the value is the same.
				mListener.onOnlineDataVersionChecked(ifNewVersionExist);
			}

			@Override
			public void onUserRasterDataUpdated(int mapId) {
				mListener.onUserRasterDataUpdated(mapId);
			}
		};

		// The maps, listener and adapter are all assigned before the native renderer is created
		// under the shared lock. If nativeCreate throws, the assignment never happens and
		// mMapRenderer stays 0.
		synchronized (NativeEnv.SyncObject) {
			mMapRenderer = nativeCreate(mInternalListener);
			return;
		}
	}

	/**
	 * 清空所有的Overlay和Annotation，并销毁native渲染器
	 */
	public void clearAll() {
		// A zero handle means the renderer was already cleared or never created. This makes a
		// second call a no-op, including the one from finalize after an explicit clearAll.
		if (0 != mMapRenderer) {
			// Tracked overlays and then annotations are invalidated and the maps emptied before
			// the native renderer is destroyed. As a result, no Java object stays registered
			// against a handle that is about to be freed.
			for (Map.Entry<Long, Overlay> e : mInternalOverlays.entrySet()) {
				e.getValue().setInvalid();
			}
			mInternalOverlays.clear();

			for (Map.Entry<Long, Annotation> e : mInternalAnnotations.entrySet()) {
				e.getValue().setInvalid();
			}
			mInternalAnnotations.clear();

			synchronized (NativeEnv.SyncObject) {
				// The renderer is destroyed under the shared lock, and the handle is zeroed
				// afterwards so that later clearAll calls skip this whole block.
				nativeDestroy(mMapRenderer);
			}
			mMapRenderer = 0;
		}
	}

	/**
	 * 设置url前缀
	 * 
	 * @param type
	 *            MapRenderer.UrlType.*
	 * @param prefix
	 */
	public void setDataUrlPrefix(int type, String prefix) {
		// This is the only method here that calls NativeEnv.enforceMainThread. The call is made
		// before the shared lock is taken.
		NativeEnv.enforceMainThread();
		synchronized (NativeEnv.SyncObject) {
			nativeSetDataUrlPrefix(mMapRenderer, type, prefix);
		}
	}

	/**
	 * 开关指定图层
	 * 
	 * @param layerType
	 *            MapLayerType.*
	 * @param enabled
	 */
	public void enableMapLayer(int layerType, boolean enabled) {
		// layerType takes a MapLayerType constant. These generic layer calls are separate native
		// entry points from enableBasicMap, enableTmc, enableSatelliteMap and enableUserRasterMap
		// below.
		synchronized (NativeEnv.SyncObject) {
			nativeEnableMapLayer(mMapRenderer, layerType, enabled);
		}
	}

	/**
	 * 指定图层是否已打开
	 * 
	 * @param layerType
	 *            MapLayerType.*
	 * @return
	 */
	public boolean isMapLayerEnabled(int layerType) {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsMapLayerEnabled(mMapRenderer, layerType);
		}
	}

	/**
	 * 绘制地图
	 */
	public void draw() {
		synchronized (NativeEnv.SyncObject) {
			// The draw runs under the shared lock, so no other native call on any renderer runs
			// while a frame is being drawn.
			nativeDraw(mMapRenderer);
		}
	}

	/**
	 * 刷新POI数据
	 */
	public void drawWithRefreshingPOI() {
		synchronized (NativeEnv.SyncObject) {
			nativeDrawWithRefreshingPOI(mMapRenderer);
		}
	}

	/**
	 * !切换到后台，开发者请勿使用本函数
	 */
	protected void switchToBackground() {
		// Being protected, this method and switchToForeground can only be called from subclasses
		// or from classes in com.ellaza.map.
		synchronized (NativeEnv.SyncObject) {
			nativeSwitchToBackground(mMapRenderer);
		}
	}

	/**
	 * !切换到前台，开发者请勿使用本函数
	 */
	protected void switchToForeground() {
		synchronized (NativeEnv.SyncObject) {
			nativeSwitchToForeground(mMapRenderer);
		}
	}

	/**
	 * 启用map的move/zoom事件回调
	 * 
	 * @param enableMove
	 * @param enableZoom
	 */
	public void enableCameraEvents(boolean enableMove, boolean enableZoom) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableCameraEvents(mMapRenderer, enableMove, enableZoom);
		}
	}

	/**
	 * 载入样式表
	 * 
	 * @param fileName
	 * @return
	 */
	public boolean loadStyleSheet(String fileName) {
		synchronized (NativeEnv.SyncObject) {
			// The boolean is the native result, returned as is; the method does not check fileName
			// on the Java side.
			return nativeLoadStyleSheet(mMapRenderer, fileName);
		}
	}

	/**
	 * 设置样式集
	 * 
	 * @param styleClass
	 * @return
	 */
	public boolean setStyleClass(String styleClass) {
		synchronized (NativeEnv.SyncObject) {
			return nativeSetStyleClass(mMapRenderer, styleClass);
		}
	}

	/**
	 * 获取当前设置的样式集
	 * 
	 * @return
	 */
	public String getStyleClass() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetStyleClass(mMapRenderer);
		}
	}

	/**
	 * 设置视口（设置渲染区域，带动画）
	 * 
	 * @param viewport
	 */
	public void setViewport(Rect viewport) {
		synchronized (NativeEnv.SyncObject) {
			// The Rect is flattened in left, top, right, bottom order. This overload always
			// animates, while the two-argument form below passes the caller's choice.
			nativeSetViewport(mMapRenderer, viewport.left, viewport.top,
					viewport.right, viewport.bottom, true);
		}
	}

	/**
	 * 设置视口（设置渲染区域，可选动画）
	 * 
	 * @param viewport
	 * @param animated
	 */
	public void setViewport(Rect viewport, boolean animated) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetViewport(mMapRenderer, viewport.left, viewport.top,
					viewport.right, viewport.bottom, animated);
		}
	}

	/**
	 * 获取视口
	 * 
	 * @return
	 */
	public Rect getViewport() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetViewport(mMapRenderer);
		}
	}

	/**
	 * 平移，delta指示delta构成的向量方向
	 * 
	 * @param worldDelta
	 */
	public void pan(Point worldDelta) {
		synchronized (NativeEnv.SyncObject) {
			// Only x and y of worldDelta are read, and the ints widen to float for the native
			// call. panTo below does the same with an absolute target.
			nativePan(mMapRenderer, worldDelta.x, worldDelta.y);
		}
	}

	/**
	 * 平移到，worldCenter为目标坐标
	 * 
	 * @param worldCenter
	 */
	public void panTo(Point worldCenter) {
		synchronized (NativeEnv.SyncObject) {
			nativePanTo(mMapRenderer, worldCenter.x, worldCenter.y);
		}
	}

	/**
	 * 设置地图dpi缩放比
	 * 
	 * @param fDpiFactor
	 */
	public void setDpiFactor(float fDpiFactor) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetDpiFactor(mMapRenderer, fDpiFactor);
		}
	}

	/**
	 * 获取地图dpi缩放比
	 * 
	 * @return
	 */
	public float getDpiFactor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetDpiFactor(mMapRenderer);
		}
	}

	/**
	 * 设置世界中心
	 * 
	 * @param worldCenter
	 */
	public void setWorldCenter(Point worldCenter) {
		synchronized (NativeEnv.SyncObject) {
			// The trailing false selects world coordinates. setWorldCenterNds passes true with an
			// NdsPoint, and the two getters use the same flag to choose which type nativeGetCenter
			// returns.
			nativeSetCenter(mMapRenderer, worldCenter.x, worldCenter.y, false);
		}
	}

	/**
	 * 获取世界中心
	 * 
	 * @return
	 */
	public Point getWorldCenter() {
		synchronized (NativeEnv.SyncObject) {
			// nativeGetCenter is declared to return Object. With false the result is cast to
			// Point, so any other runtime type would fail here with ClassCastException; the Nds
			// getter casts to NdsPoint instead.
			return (Point) nativeGetCenter(mMapRenderer, false);
		}
	}

	/**
	 * 设置世界中心
	 * 
	 * @param worldCenter
	 */
	public void setWorldCenterNds(NdsPoint worldCenter) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetCenter(mMapRenderer, worldCenter.x, worldCenter.y, true);
		}
	}

	/**
	 * 获取世界中心
	 * 
	 * @return
	 */
	public NdsPoint getWorldCenterNds() {
		synchronized (NativeEnv.SyncObject) {
			return (NdsPoint) nativeGetCenter(mMapRenderer, true);
		}
	}

	/**
	 * 设置边界矩形
	 * 
	 * @param bounds
	 */
	public void setBoundArea(Rect bounds) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetBoundArea(mMapRenderer, bounds.left, bounds.top,
					bounds.right, bounds.bottom);
		}
	}

	/**
	 * 获取边界矩形
	 * 
	 * @return
	 */
	public Rect getBoundArea() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetBoundArea(mMapRenderer);
		}
	}

	/**
	 * 设置scale
	 * 
	 * @param scale
	 */
	public void setScale(float scale) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetScale(mMapRenderer, scale);
		}
	}

	/**
	 * 获取scale
	 * 
	 * @return
	 */
	public float getScale() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetScale(mMapRenderer);
		}
	}

	/**
	 * 获取缩放级别
	 * 
	 * @return
	 */
	public float getZoomLevel() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetZoomLevel(mMapRenderer);
		}
	}

	/**
	 * 设置缩放级别
	 * 
	 * @param zoomLevel
	 */
	public void setZoomLevel(float zoomLevel) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetZoomLevel(mMapRenderer, zoomLevel);
		}
	}

	/**
	 * 放大地图nFactor级
	 * 
	 * @param nFactor
	 */
	public void zoomIn(float nFactor) {
		synchronized (NativeEnv.SyncObject) {
			nativeZoomIn(mMapRenderer, nFactor);
		}
	}

	/**
	 * 缩小地图nFactor级
	 * 
	 * @param nFactor
	 */
	public void zoomOut(float nFactor) {
		synchronized (NativeEnv.SyncObject) {
			nativeZoomOut(mMapRenderer, nFactor);
		}
	}

	/**
	 * !zoomLevel level对应的 zoomLevel
	 * 
	 * @param level
	 * @return
	 */
	public static float getZoomLevelOf(int level) {
		// Although static and without a handle, this method still takes the shared lock. It
		// therefore waits for any native call in progress on any renderer; zoomLevel2Scale and
		// scale2ZoomLevel behave the same way.
		synchronized (NativeEnv.SyncObject) {
			return nativeGetZoomLevelOf(level);
		}
	}

	/**
	 * !zoomLevel对应的scale
	 * 
	 * @param zoomLevel
	 * @return
	 */
	public static float zoomLevel2Scale(float zoomLevel) {
		synchronized (NativeEnv.SyncObject) {
			// zoomLevel2Scale and scale2ZoomLevel are two separate native conversions. Nothing on
			// the Java side checks that one undoes the other.
			return nativeZoomLevel2Scale(zoomLevel);
		}
	}

	/**
	 * !scale对应的zoomLevel
	 * 
	 * @param skey
	 * @return
	 */
	public static float scale2ZoomLevel(float skey) {
		synchronized (NativeEnv.SyncObject) {
			return nativeScale2ZoomLevel(skey);
		}
	}

	/**
	 * 设置缩放级别范围
	 * 
	 * @param fZoomLevelRange
	 */
	public void setZoomLevelRange(Vector2DF fZoomLevelRange) {
		synchronized (NativeEnv.SyncObject) {
			// getX is sent as the minimum and getY as the maximum, matching the native parameter
			// order (min, max). For example, a range of (3, 18) sets 3 as the lowest zoom level
			// and 18 as the highest.
			nativeSetZoomLevelRange(mMapRenderer, fZoomLevelRange.getX(),
					fZoomLevelRange.getY());
		}
	}

	/**
	 * 获取缩放级别范围
	 * 
	 * @return
	 */
	public Vector2DF getZoomLevelRange() {
		synchronized (NativeEnv.SyncObject) {
			// The Vector2DF is built by native code, and its components come back in the same
			// (min, max) order used by the setter.
			return nativeGetZoomLevelRange(mMapRenderer);
		}
	}

	/**
	 * !以指定屏幕点为锚点设置缩放级别
	 * 
	 * @param zoomLevel
	 * @param anchorScreen
	 */
	public void setZoomLevelAtPoint(float zoomLevel, Point anchorScreen) {
		synchronized (NativeEnv.SyncObject) {
			// Only the anchor's x and y are read; the float zoomLevel and both ints go to native
			// code together in a single call.
			nativeSetZoomLevelAtPoint(mMapRenderer, zoomLevel, anchorScreen.x,
					anchorScreen.y);
		}
	}

	/**
	 * 获取当前elevation
	 * 
	 * @return
	 */
	public float getElevation() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetElevation(mMapRenderer);
		}
	}

	/**
	 * 设置当前elevation
	 * 
	 * @param fElevation
	 */
	public void setElevation(float fElevation) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetElevation(mMapRenderer, fElevation);
		}
	}

	/**
	 * 设置elevation控制范围，格式（min，max）
	 * 
	 * @param fElevationRange
	 */
	public void setElevationRange(Vector2DF fElevationRange) {
		synchronized (NativeEnv.SyncObject) {
			// Same (min, max) layout as setZoomLevelRange: getX becomes the minimum elevation and
			// getY the maximum.
			nativeSetElevationRange(mMapRenderer, fElevationRange.getX(),
					fElevationRange.getY());
		}
	}

	/**
	 * !获取elevation范围，格式（min，max）
	 * 
	 * @return
	 */
	public Vector2DF getElevationRange() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetElevationRange(mMapRenderer);
		}
	}

	/**
	 * 获取当前heading
	 * 
	 * @return
	 */
	public float getHeading() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetHeading(mMapRenderer);
		}
	}

	/**
	 * 设置旋转
	 * 
	 * @param fHeading
	 */
	public void setHeading(float fHeading) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetHeading(mMapRenderer, fHeading);
		}
	}

	/**
	 * 获取允许的最低俯仰角
	 * 
	 * @param fZoomLevel
	 * @return
	 */
	public float zoomLevel2MinElevation(float fZoomLevel) {
		synchronized (NativeEnv.SyncObject) {
			// Unlike the static zoom conversions above, this conversion needs the renderer handle,
			// so its result can depend on this renderer's state.
			return nativeZoomLevel2MinElevation(mMapRenderer, fZoomLevel);
		}
	}

	/**
	 * 将区域放到视野范围内
	 * 
	 * @param worldRect
	 */
	public void fitWorldArea(Rect worldRect) {
		synchronized (NativeEnv.SyncObject) {
			nativeFitWorldArea(mMapRenderer, worldRect.left, worldRect.top,
					worldRect.right, worldRect.bottom);
		}
	}

	/**
	 * 按指定的显示区域显示Nds坐标系下的矩形
	 * 
	 * @param worldRect
	 * @param screenRect
	 */
	public void fitWorldAreaToRectNds(Rect worldRect, Rect screenRect) {
		synchronized (NativeEnv.SyncObject) {
			// Both rectangles are flattened in left, top, right, bottom order. The trailing true
			// marks worldRect as Nds coordinates; fitWorldAreaToRect below is the same native call
			// with false.
			nativeFitWorldAreaToRect(mMapRenderer, worldRect.left,
					worldRect.top, worldRect.right, worldRect.bottom,
					screenRect.left, screenRect.top, screenRect.right,
					screenRect.bottom, true);
		}
	}

	/**
	 * 按指定的显示区域显示世界坐标系下的矩形
	 * 
	 * @param worldRect
	 * @param screenRect
	 */
	public void fitWorldAreaToRect(Rect worldRect, Rect screenRect) {
		synchronized (NativeEnv.SyncObject) {
			nativeFitWorldAreaToRect(mMapRenderer, worldRect.left,
					worldRect.top, worldRect.right, worldRect.bottom,
					screenRect.left, screenRect.top, screenRect.right,
					screenRect.bottom, false);
		}
	}

	/**
	 * 设置偏移（画面上屏幕中心点向下偏移）
	 * 
	 * @param viewShift
	 */
	public void setViewShift(float viewShift) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetViewShift(mMapRenderer, viewShift);
		}
	}

	/**
	 * 获取偏移（画面上屏幕中心点向下偏移）
	 * 
	 * @return
	 */
	public float getViewShift() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetViewShift(mMapRenderer);
		}
	}

	/**
	 * !设置x、y方向的偏移
	 * 
	 * @param vx
	 * @param vy
	 */
	public void setViewShiftXY(float vx, float vy) {
		synchronized (NativeEnv.SyncObject) {
			// vx and vy are set together in one native call. getViewShiftXY returns them as a
			// Vector2DF, with x as the first component.
			nativeSetViewShiftXY(mMapRenderer, vx, vy);
		}
	}

	/**
	 * !获取偏移
	 * 
	 * @return
	 */
	public Vector2DF getViewShiftXY() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetViewShiftXY(mMapRenderer);
		}
	}

	/**
	 * 获取世界坐标系下当前矩形
	 * 
	 * @return
	 */
	public Rect getWorldRect() {
		synchronized (NativeEnv.SyncObject) {
			// Uses the same Object-returning pattern as the center getters: with false the result
			// is cast to Rect, while getWorldRectNds passes true and casts to NdsRect.
			return (Rect) nativeGetWorldRect(mMapRenderer, false);
		}
	}

	/**
	 * 获取Nds坐标下当前矩形
	 * 
	 * @return
	 */
	public NdsRect getWorldRectNds() {
		synchronized (NativeEnv.SyncObject) {
			return (NdsRect) nativeGetWorldRect(mMapRenderer, true);
		}
	}

	/**
	 * !获取地图当前状态
	 * 
	 * @return
	 */
	public MapState getMapState() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetMapState(mMapRenderer);
		}
	}

	/**
	 * !设置地图状态
	 * 
	 * @param st
	 */
	public void setMapState(MapState st) {
		synchronized (NativeEnv.SyncObject) {
			// st, st.worldCenter and st.viewport must be non-null because their fields are read
			// directly. The state is flattened in this order: center x and y, heading, zoom level,
			// elevation, the four viewport edges, then viewShift.
			nativeSetMapState(mMapRenderer, st.worldCenter.x, st.worldCenter.y,
					st.heading, st.zoomLevel, st.elevation, st.viewport.left,
					st.viewport.top, st.viewport.right, st.viewport.bottom,
					st.viewShift);
		}
	}

	/**
	 * 复制地图状态
	 * 
	 * @param toMapRenderer
	 */
	public void copyMapState(MapRenderer toMapRenderer) {
		synchronized (NativeEnv.SyncObject) {
			// This renderer's handle goes first and toMapRenderer's second. Both are passed within
			// one hold of the shared lock, so no other native call can run between reading one
			// state and writing the other.
			nativeCopyMapState(mMapRenderer, toMapRenderer.mMapRenderer);
		}
	}

	/**
	 * 动画相关：开始动画
	 */
	public void beginAnimations() {
		synchronized (NativeEnv.SyncObject) {
			nativeBeginAnimations(mMapRenderer);
		}
	}

	/**
	 * 动画相关：提交动画
	 * 
	 * @param ms
	 *            动画总时长
	 * @param animationType
	 *            动画属性：MapRenderer.Animation.*
	 */
	public void commitAnimations(int ms, int animationType) {
		// Durations below 100 ms are raised to 100: a request of 0 or 40 becomes 100, while 250
		// passes through unchanged. The clamp is applied before the lock is taken.
		if (ms < 100) {
			ms = 100;
		}
		synchronized (NativeEnv.SyncObject) {
			nativeCommitAnimations(mMapRenderer, ms, animationType);
		}
	}

	/**
	 * 动画相关：取消动画
	 */
	public void cancelAnimations() {
		synchronized (NativeEnv.SyncObject) {
			nativeCancelAnimations(mMapRenderer);
		}
	}

	/**
	 * !是否在动画过程中
	 * 
	 * @return
	 */
	public boolean isInAnimation() {
		synchronized (NativeEnv.SyncObject) {
			// The native flag is returned as is. It can be polled between
			// beginAnimations/commitAnimations and the onCameraAnimationEnded callback.
			return nativeIsInAnimation(mMapRenderer);
		}
	}

	/**
	 * 触屏操作-手指按下
	 * 
	 * @param pointCount
	 * @param xs
	 * @param ys
	 * @param pointIds
	 * @return
	 */
	public boolean onTouchDown(int pointCount, int[] xs, int[] ys, int[] pointIds) {
		synchronized (NativeEnv.SyncObject) {
			// The three arrays are passed along with pointCount as they are; the Java side neither
			// copies them nor compares their lengths with pointCount. The boolean result of a
			// touch-down comes straight from native code.
			return nativeOnTouchDown(mMapRenderer, pointCount, xs, ys, pointIds);
		}
	}

	/**
	 * 触屏操作-手指移动
	 * 
	 * @param pointCount
	 * @param xs
	 * @param ys
	 * @param pointIds
	 */
	public void onTouchMove(int pointCount, int[] xs, int[] ys, int[] pointIds) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchMove(mMapRenderer, pointCount, xs, ys, pointIds);
		}
	}

	/**
	 * 触屏操作-手指抬起
	 * 
	 * @param pointCount
	 * @param xs
	 * @param ys
	 * @param pointIds
	 */
	public void onTouchUp(int pointCount, int[] xs, int[] ys, int[] pointIds) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchUp(mMapRenderer, pointCount, xs, ys, pointIds);
		}
	}

	/**
	 * 触屏操作-触屏失效（如来电、邮件等）
	 * 
	 * @param pointCount
	 * @param xs
	 * @param ys
	 * @param pointIds
	 */
	public void onTouchCancelled(int pointCount, int[] xs, int[] ys,
			int[] pointIds) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchCancelled(mMapRenderer, pointCount, xs, ys, pointIds);
		}
	}

	/**
	 * 触屏操作-敲击
	 * 
	 * @param tapPos
	 */
	public void onTap(Point tapPos) {
		synchronized (NativeEnv.SyncObject) {
			// Only the tap point's x and y are read, and they widen to float. onTouchClicked and
			// onTouchDoubleClicked below pass ints instead.
			nativeOnTap(mMapRenderer, tapPos.x, tapPos.y);
		}
	}

	/**
	 * 触屏操作-重置touch（新的操作开始前）
	 */
	public void resetTouch() {
		synchronized (NativeEnv.SyncObject) {
			nativeResetTouch(mMapRenderer);
		}
	}

	/**
	 * 单击地图
	 * 
	 * @param pos
	 */
	public void onTouchClicked(Point pos) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchClicked(mMapRenderer, pos.x, pos.y);
		}
	}

	/**
	 * 双击地图
	 * 
	 * @param pos
	 */
	public void onTouchDoubleClicked(Point pos) {
		synchronized (NativeEnv.SyncObject) {
			nativeOnTouchDoubleClicked(mMapRenderer, pos.x, pos.y);
		}
	}

	/**
	 * 开启/关闭可选手势
	 * 
	 * @param gestureType
	 *            MapRenderer.OptionalGesture.*
	 * @param enabled
	 */
	public void enableOptionalGesture(int gestureType, boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			// gestureType takes an OptionalGesture constant (1 to 3). isOptionalGestureEnabled
			// reads the same native setting back.
			nativeEnableOptionalGesture(mMapRenderer, gestureType, enabled);
		}
	}

	/**
	 * 指定手势当前是否已开启
	 * 
	 * @param gestureType
	 *            MapRenderer.OptionalGesture.*
	 * @return
	 */
	public boolean isOptionalGestureEnabled(int gestureType) {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsOptionalGestureEnabled(mMapRenderer, gestureType);
		}
	}

	/**
	 * 屏幕坐标系转世界坐标系
	 * 
	 * @param screen
	 * @return
	 */
	public Point screen2World(PointF screen) {
		synchronized (NativeEnv.SyncObject) {
			// The PointF floats go to native code unchanged. false selects world coordinates and
			// the Object result is cast to Point; screen2WorldNds passes true and casts to
			// NdsPoint.
			return (Point) nativeScreen2World(mMapRenderer, screen.x, screen.y,
					false);
		}
	}

	/**
	 * !世界坐标系转屏幕坐标系
	 * 
	 * @param world
	 * @return
	 */
	public PointF world2screen(Point world) {
		synchronized (NativeEnv.SyncObject) {
			// The ints of world are passed with false for world coordinates; world2screenNds below
			// makes the same call with true for an NdsPoint.
			return (PointF) nativeWorld2screen(mMapRenderer, world.x, world.y,
					false);
		}
	}

	/**
	 * !Nds坐标系转屏幕坐标系
	 * 
	 * @param world
	 * @return
	 */
	public PointF world2screenNds(NdsPoint world) {
		synchronized (NativeEnv.SyncObject) {
			return (PointF) nativeWorld2screen(mMapRenderer, world.x, world.y,
					true);
		}
	}

	/**
	 * !屏幕坐标系转Nds坐标系
	 * 
	 * @param screen
	 * @return
	 */
	public NdsPoint screen2WorldNds(PointF screen) {
		synchronized (NativeEnv.SyncObject) {
			return (NdsPoint) nativeScreen2World(mMapRenderer, screen.x,
					screen.y, true);
		}
	}

	/**
	 * 判断点是否在视野内
	 * 
	 * @param world
	 * @return
	 */
	public boolean isPointVisible(Point world) {
		synchronized (NativeEnv.SyncObject) {
			// The trailing false or true selects world or Nds coordinates. It is the same flag
			// used by the converters and the rect checks below.
			return nativeIsPointVisible(mMapRenderer, world.x, world.y, false);
		}
	}

	/**
	 * 判断矩形是否有部分在视野内
	 * 
	 * @param world
	 * @return
	 */
	public boolean isRectVisible(Rect world) {
		synchronized (NativeEnv.SyncObject) {
			// The rectangle goes to native code in left, top, right, bottom order, followed by the
			// coordinate-system flag.
			return nativeIsRectVisible(mMapRenderer, world.left, world.top,
					world.right, world.bottom, false);
		}
	}

	/**
	 * 判断点是否在视野内
	 * 
	 * @param world
	 * @return
	 */
	public boolean isPointVisibleNds(NdsPoint world) {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsPointVisible(mMapRenderer, world.x, world.y, true);
		}
	}

	/**
	 * 判断矩形是否有部分在视野内
	 * 
	 * @param world
	 * @return
	 */
	public boolean isRectVisibleNds(NdsRect world) {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsRectVisible(mMapRenderer, world.left, world.top,
					world.right, world.bottom, true);
		}
	}

	/**
	 * 世界坐标系下distance对应的像素数
	 * 
	 * @param distance
	 * @return
	 */
	public float unitWorld2Screen(float distance) {
		synchronized (NativeEnv.SyncObject) {
			// The four unit converters share two native functions. The boolean chooses world
			// (false) or Nds (true) units, for example unitWorld2ScreenNds is
			// nativeUnitWorld2Screen with true.
			return nativeUnitWorld2Screen(mMapRenderer, distance, false);
		}
	}

	/**
	 * 屏幕distance像素数对应的世界坐标系长度
	 * 
	 * @param distance
	 * @return
	 */
	public float unitScreen2World(float distance) {
		synchronized (NativeEnv.SyncObject) {
			return nativeUnitScreen2World(mMapRenderer, distance, false);
		}
	}

	/**
	 * Nds坐标系下distance对应的像素数
	 * 
	 * @param distance
	 * @return
	 */
	public float unitWorld2ScreenNds(float distance) {
		synchronized (NativeEnv.SyncObject) {
			return nativeUnitWorld2Screen(mMapRenderer, distance, true);
		}
	}

	/**
	 * 屏幕distance像素数对应的Nds坐标系长度
	 * 
	 * @param distance
	 * @return
	 */
	public float unitScreen2WorldNds(float distance) {
		synchronized (NativeEnv.SyncObject) {
			return nativeUnitScreen2World(mMapRenderer, distance, true);
		}
	}

	/**
	 * !给定个米数的距离需要显示几个像素
	 * 
	 * @param meter
	 * @return
	 */
	public int meter2Pixel(int meter) {
		synchronized (NativeEnv.SyncObject) {
			// Takes an int meter count and returns an int pixel count from native code, with no
			// rounding or scaling on the Java side.
			return nativeMeter2Pixel(mMapRenderer, meter);
		}
	}

	/**
	 * !获取当前的传统地图比例尺
	 * 
	 * @return
	 */
	public float getTraditionalMapScale() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetTraditionalMapScale(mMapRenderer);
		}
	}

	/**
	 * !获取特定zoomLevel下的传统地图比例尺
	 * 
	 * @param zoomLevel
	 * @return
	 */
	public float getTraditionalMapScaleOf(float zoomLevel) {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetTraditionalMapScaleOf(mMapRenderer, zoomLevel);
		}
	}

	/**
	 * 添加一个Annotation
	 * 
	 * @param annotation
	 */
	public void addAnnotation(Annotation annotation) {
		// Two guards apply. A zero handle is ignored, and so is an id already in the map, so
		// adding the same annotation twice reaches native code only once. The map entry is written
		// before the native call, so the callbacks can already resolve the id.
		if (0 != annotation.getAnnotation()
				&& null == (Annotation) mInternalAnnotations.get(annotation
						.getAnnotation())) {
			mInternalAnnotations.put(annotation.getAnnotation(), annotation);
			// The created flag is cleared while a renderer holds the annotation. detachAnnotation
			// sets it again.
			annotation.setCreated(false);
			synchronized (NativeEnv.SyncObject) {
				nativeAddAnnotation(mMapRenderer, annotation,
						annotation.getAnnotation());
			}
		}
	}

	/**
	 * 删除一个Annotation
	 * 
	 * @param annotation
	 */
	public void removeAnnotation(Annotation annotation) {
		// The handle is read once and reused for both the map removal and the native call.
		long annot = annotation.getAnnotation();
		if (0 != annot) {
			Annotation a = (Annotation) mInternalAnnotations.remove(annot);
			// The annotation is invalidated whenever its handle is non-zero, even if this renderer
			// never held it. Native removal happens only when the map actually had an entry for
			// the id.
			annotation.setInvalid();
			if (null != a) {
				synchronized (NativeEnv.SyncObject) {
					nativeRemoveAnnotation(mMapRenderer, annotation, annot);
				}
			}
		}
	}

	/**
	 * 删除所有Annotation
	 */
	public void removeAllAnnotations() {
		// Unlike removeAnnotation, the whole loop runs under the lock, so every invalidation and
		// native removal happens in one lock hold. ConcurrentHashMap's iterator does not throw if
		// the map changes during the loop.
		synchronized (NativeEnv.SyncObject) {
			for (Map.Entry<Long, Annotation> e : mInternalAnnotations.entrySet()) {
				e.getValue().setInvalid();
				nativeRemoveAnnotation(mMapRenderer, e.getValue(), e.getKey());
			}
			// The map is emptied only after every entry has been invalidated and removed natively.
			mInternalAnnotations.clear();
		}
	}

	/**
	 * 把annotation从mapview中独立出来，独立保存。可被添加到其他MapRenderer中。
	 * 
	 * @param annotation
	 */
	public void detachAnnotation(Annotation annotation) {
		// Native detach runs only for an annotation this renderer holds. The created flag is set
		// whenever the handle is non-zero, and, unlike removeAnnotation, the object is not
		// invalidated.
		long annotationId = annotation.getAnnotation();
		if (0 != annotationId) {
			Annotation existedAnnot = (Annotation) mInternalAnnotations
					.remove(annotationId);
			if (null != existedAnnot) {
				synchronized (NativeEnv.SyncObject) {
					nativeDetachAnnotation(mMapRenderer, annotationId);
				}
			}
			// Once its entry is gone from this map, the id passes addAnnotation's duplicate check
			// again, whether it is re-added here or to another renderer.
			annotation.setCreated(true);
		}
	}

	/**
	 * 移动annotations
	 * 
	 * @param targetMapRenderer
	 */
	public void moveAnnotations(MapRenderer targetMapRenderer) {
		synchronized (NativeEnv.SyncObject) {
			// Only the native side moves the annotations. Neither renderer's mInternalAnnotations
			// map is changed by this call, and moveOverlays below likewise leaves both overlay
			// maps as they were.
			nativeMoveAnnotations(mMapRenderer, targetMapRenderer.mMapRenderer);
		}
	}

	/**
	 * 移动overlays
	 * 
	 * @param targetMapRenderer
	 */
	public void moveOverlays(MapRenderer targetMapRenderer) {
		synchronized (NativeEnv.SyncObject) {
			nativeMoveOverlays(mMapRenderer, targetMapRenderer.mMapRenderer);
		}
	}

	/**
	 * 选中annotation
	 * 
	 * @param annotation
	 */
	public void selectAnnotation(Annotation annotation) {
		synchronized (NativeEnv.SyncObject) {
			// The id is passed to native code whether or not this renderer has the annotation in
			// its map.
			nativeSelectAnnotation(mMapRenderer, annotation.getAnnotation());
		}
	}

	/**
	 * !获取指定点命中的Annotations
	 * 
	 * @param pointOnScreen
	 */
	public Annotation[] hitTestAnnotations(Point pointOnScreen) {
		// Native ids are resolved outside the lock. An id missing from mInternalAnnotations leaves
		// a null slot: native ids {a, b} with only a registered give {A, null}. The array length
		// always equals the number of ids returned.
		long[] nativeIds = null;
		synchronized (NativeEnv.SyncObject) {
			nativeIds = nativeHitTestAnnotations(mMapRenderer, pointOnScreen.x,
					pointOnScreen.y);
		}
		Annotation[] anns = new Annotation[nativeIds.length];
		for (int i = 0; i < nativeIds.length; i++) {
			anns[i] = (Annotation) mInternalAnnotations.get(nativeIds[i]);
		}
		return anns;
	}

	/**
	 * 添加一个Overlay
	 * 
	 * @param overlay
	 */
	public void addOverlay(Overlay overlay) {
		// Same guards and order as addAnnotation: a zero id or an id already mapped is ignored,
		// and the map entry and cleared created flag come before the native add.
		if (0 != overlay.getOverlay()
				&& null == (Overlay) mInternalOverlays.get(overlay.getOverlay())) {
			mInternalOverlays.put(overlay.getOverlay(), overlay);
			overlay.setCreated(false);
			synchronized (NativeEnv.SyncObject) {
				nativeAddOverlay(mMapRenderer, overlay, overlay.getOverlay());
			}
		}
	}

	/**
	 * 向指定位置插入一个Overlay
	 * 
	 * @param overlay
	 * @param idx
	 */
	public void insertOverlayAtIndex(Overlay overlay, int idx) {
		// Same guards and bookkeeping as addOverlay; idx goes to native code without any range
		// check on the Java side.
		if (0 != overlay.getOverlay()
				&& null == (Overlay) mInternalOverlays
						.get(overlay.getOverlay())) {
			mInternalOverlays.put(overlay.getOverlay(), overlay);
			overlay.setCreated(false);
			synchronized (NativeEnv.SyncObject) {
				nativeInsertOverlayAtIndex(mMapRenderer, overlay,
						overlay.getOverlay(), idx);
			}
		}
	}

	/**
	 * 删除一个Overlay
	 * 
	 * @param overlay
	 */
	public void removeOverlay(Overlay overlay) {
		long ol = overlay.getOverlay();
		if (0 != ol) {
			Overlay o = (Overlay) mInternalOverlays.remove(ol);
			// As with removeAnnotation, the overlay is invalidated for any non-zero handle, while
			// native removal happens only for an overlay this renderer held.
			overlay.setInvalid();
			if (null != o) {
				synchronized (NativeEnv.SyncObject) {
					nativeRemoveOverlay(mMapRenderer, overlay, ol);
				}
			}
		}
	}

	/**
	 * 删除所有Overlay
	 */
	public void removeAllOverlays() {
		// The whole loop runs under one lock hold: each overlay is invalidated and removed
		// natively before the map is cleared at the end.
		synchronized (NativeEnv.SyncObject) {
			for (Map.Entry<Long, Overlay> m : mInternalOverlays.entrySet()) {
				m.getValue().setInvalid();
				nativeRemoveOverlay(mMapRenderer, m.getValue(), m.getKey());
			}
			mInternalOverlays.clear();
		}
	}

	/**
	 * 把overlay从mapview中独立出来，独立保存。可被添加到其他MapRenderer中。
	 * 
	 * @param overlay
	 */
	public void detachOverlay(Overlay overlay) {
		long overlayId = overlay.getOverlay();
		if (0 != overlayId) {
			Overlay existedOverlay = (Overlay) mInternalOverlays
					.remove(overlayId);
			// Unlike detachAnnotation, the created flag here is set only when this renderer
			// actually held the overlay.
			if (null != existedOverlay) {
				synchronized (NativeEnv.SyncObject) {
					nativeDetachOverlay(mMapRenderer, overlayId);
				}
				overlay.setCreated(true);
			}
		}
	}

	/**
	 * 将指定overlay放到最顶层
	 * 
	 * @param overlay
	 */
	public void bringOverlayToTop(Overlay overlay) {
		synchronized (NativeEnv.SyncObject) {
			// The overlay's id is passed as is, whether or not it is in mInternalOverlays.
			// sendOverlayToBack and exchangeOverlayIndices do the same.
			nativeBringOverlayToTop(mMapRenderer, overlay.getOverlay());
		}
	}

	/**
	 * 将指定overlay放到最底层
	 * 
	 * @param overlay
	 */
	public void sendOverlayToBack(Overlay overlay) {
		synchronized (NativeEnv.SyncObject) {
			nativeSendOverlayToBack(mMapRenderer, overlay.getOverlay());
		}
	}

	/**
	 * 交换两个overlay的索引
	 * 
	 * @param overlay
	 * @param anOverlay
	 */
	public void exchangeOverlayIndices(Overlay overlay, Overlay anOverlay) {
		synchronized (NativeEnv.SyncObject) {
			nativeExchangeOverlayIndices(mMapRenderer, overlay.getOverlay(),
					anOverlay.getOverlay());
		}
	}

	/**
	 * 重新载入
	 */
	public void reload() {
		synchronized (NativeEnv.SyncObject) {
			nativeReload(mMapRenderer);
		}
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		synchronized (NativeEnv.SyncObject) {
			nativeClearCache(mMapRenderer);
		}
	}

	/**
	 * 压缩缓存
	 */
	public void compactCache() {
		synchronized (NativeEnv.SyncObject) {
			nativeCompactCache(mMapRenderer);
		}
	}

	/**
	 * 开关普通地图
	 * 
	 * @param enabled
	 */
	public void enableBasicMap(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableBasicMap(mMapRenderer, enabled);
		}
	}

	/**
	 * 普通地图是否已打开
	 * 
	 * @return
	 */
	public boolean isBasicMapEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsBasicMapEnabled(mMapRenderer);
		}
	}

	/**
	 * 开启/关闭卫片地图
	 * 
	 * @param enabled
	 */
	public void enableSatelliteMap(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableSatelliteMap(mMapRenderer, enabled);
		}
	}

	/**
	 * 卫片图层是否已打开
	 * 
	 * @return
	 */
	public boolean isSatelliteMapEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsSatelliteMapEnabled(mMapRenderer);
		}
	}

	/**
	 * 开关实时路况
	 * 
	 * @param enabled
	 */
	public void enableTmc(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableTmc(mMapRenderer, enabled);
		}
	}

	/**
	 * 实时路况是否已打开
	 * 
	 * @return
	 */
	public boolean isTmcEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsTmcEnabled(mMapRenderer);
		}
	}

	/**
	 * 设置语言
	 * 
	 * @param language
	 */
	public void setLanguage(int language) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetLanguage(mMapRenderer, language);
		}
	}

	/**
	 * 获取语言类型
	 * 
	 * @return 语言类型
	 */
	public int getLanguage() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetLanguage(mMapRenderer);
		}
	}

	/**
	 * 设置map属性值
	 * 
	 * @param cfgId
	 * @param val1
	 */
	public void setConfigInt(int cfgId, int val1) {
		synchronized (NativeEnv.SyncObject) {
			// cfgId takes a RenderConfig id. The one-int, two-int and boolean forms go to three
			// different native entry points, so the overload should match the type noted beside
			// each RenderConfig id.
			nativeSetConfigInt(mMapRenderer, cfgId, val1);
		}
	}

	/**
	 * 设置map属性值
	 * 
	 * @param cfgId
	 * @param val1
	 * @param val2
	 */
	public void setConfigInt(int cfgId, int val1, int val2) {
		synchronized (NativeEnv.SyncObject) {
			// The two-value form maps to nativeSetConfigInt2, which takes both ints at once.
			nativeSetConfigInt2(mMapRenderer, cfgId, val1, val2);
		}
	}

	/**
	 * 设置map属性值（bool）
	 * 
	 * @param cfgId
	 * @param val1
	 */
	public void setConfigBoolean(int cfgId, boolean val1) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetConfigBoolean(mMapRenderer, cfgId, val1);
		}
	}

	/**
	 * 开关userRaster层
	 * 
	 * @param enabled
	 */
	public void enableUserRasterMap(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableUserRasterMap(mMapRenderer, enabled);
		}
	}

	/**
	 * userRaster层是否已打开
	 * 
	 * @return
	 */
	public boolean isUserRasterMapEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsUserRasterMapEnabled(mMapRenderer);
		}
	}

	/**
	 * An inner, non-static class, but its members are compile-time constants. They are therefore
	 * read as MapRenderer.SatellitePicProvider.Default without any instance; the values go to
	 * setSatellitePicProvider.
	 */
	public class SatellitePicProvider {

		public static final int Default = 1;

		public static final int Bing = 2;

	}

	/**
	 * 设置卫星地图来源
	 * 
	 * @param provider
	 *            SatellitePicProvider
	 */
	public void setSatellitePicProvider(int provider) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetSatellitePicProvider(mMapRenderer, provider);
		}
	}

	/**
	 * 获取卫星地图来源
	 * 
	 * @return SatellitePicProvider
	 */
	public int getSatellitePicProvider() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetSatellitePicProvider(mMapRenderer);
		}
	}

	public int getTmcRefreshInterval() {
		synchronized (NativeEnv.SyncObject) {
			// The interval is read and written natively; the Java side does not fix a unit or
			// check for negative values.
			return nativeGetTmcRefreshInterval(mMapRenderer);
		}
	}

	public void setTmcRefreshInterval(int refreshInterval) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetTmcRefreshInterval(mMapRenderer, refreshInterval);
		}
	}

	/**
	 * Constants 0 to 2 for setDataMode and getDataMode. Like the other inner constant holders, it
	 * can be used without an instance.
	 */
	public class DataMode {
		/**
		 * 在线模式
		 */
		public static final int online = 0;
		/**
		 * 离线模式
		 */
		public static final int offline = 1;
		/**
		 * 在线加离线
		 */
		public static final int both = 2;
	}

	/**
	 * 设置手机数据模式
	 * 
	 * @param dataMode
	 *            DataMode
	 */
	public void setDataMode(int dataMode) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetDataMode(mMapRenderer, dataMode);
		}
	}

	/**
	 * @return DataMode 获取手机数据模式
	 */
	public int getDataMode() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetDataMode(mMapRenderer);
		}
	}

	/**
	 * 开关3d建筑
	 * 
	 * @param enabled
	 */
	public void enableBuilding(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableBuilding(mMapRenderer, enabled);
		}
	}

	/**
	 * 3d建筑是否已打开
	 * 
	 * @return
	 */
	public boolean isBuildingEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsBuildingEnabled(mMapRenderer);
		}
	}

	public static class LevelCase {
		/**
		 * 最大室内地图
		 */
		public static final int maxIndoor = 0;
		/**
		 * 最大地图
		 */
		public static final int maxMap = 1;
		/**
		 * 最大国家地图
		 */
		public static final int maxCountryMap = 2;
		/**
		 * 最大世界地图
		 */
		public static final int maxWorldMap = 3;
		/**
		 * 最高级别
		 */
		public static final int highest = 4;
	}

	/**
	 * Values 1 to 3 for setRenderQuality and getRenderQuality; 0 is not one of them.
	 */
	public static class RenderQuality {

		public static final int low = 1;

		public static final int medium = 2;

		public static final int high = 3;
	}

	/**
	 * 设置渲染模式
	 * 
	 * @param quality
	 *            RenderQuality的某个值
	 */
	public void setRenderQuality(int quality) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetRenderQuality(mMapRenderer, quality);
		}
	}

	/**
	 * 获取渲染模式
	 * 
	 * @return RenderQuality的某个值
	 */
	public int getRenderQuality() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetRenderQuality(mMapRenderer);
		}
	}

	/**
	 * 设置渲染最高建筑的缩放级别
	 * 
	 * @param zoomLevel
	 */
	public void setHighestBuildingZoom(float zoomLevel) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetHighestBuildingZoom(mMapRenderer, zoomLevel);
		}
	}

	/**
	 * 获取渲染最高建筑的缩放级别
	 * 
	 * 
	 * @return 返回值： 获取渲染最高建筑的缩放级别
	 */
	public float getHighestBuildingZoom() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetHighestBuildingZoom(mMapRenderer);
		}
	}

	/**
	 * @see MapRenderer.URasterArea
	 */
	public static class URasterData {
		/**
		 * state and areas are public and not final, so any holder of the returned object can
		 * reassign them.
		 */
		public int state;
		public URasterArea[] areas;

		/**
		 * The private constructor means instances are made only inside MapRenderer or by native
		 * code, which builds them for getUserRasterAreaAt.
		 */
		private URasterData(int state, URasterArea[] areas) {
			this.state = state;
			this.areas = areas;
		}
	}

	/**
	 * UserRaster区域状态值
	 */

	public static class URasterState {
		/**
		 * Plain int codes 0 to 3, intended for URasterData.state.
		 */
		public static final int none = 0;
		public static final int onlyOtherZoom = 1;
		public static final int bothSame = 2;
		public static final int bothDifferent = 3;
	}

	/**
	 * 指定坐标处的UserRaster信息 参数：屏幕坐标 返回值：区域列表(可能为空或多个值)
	 * 
	 * @param pointOnScreen
	 */
	public URasterData getUserRasterAreaAt(Point pointOnScreen) {
		synchronized (NativeEnv.SyncObject) {
			// Only the screen point's x and y are read. The returned URasterData, including its
			// areas array, is built entirely by native code.
			return nativeGetUserRasterAreaAt(mMapRenderer, pointOnScreen.x,
					pointOnScreen.y);
		}
	}

	/**
	 * 指定坐标处的UserRaster区域
	 * 
	 */
	public static class URasterArea {
		public Rect bounds;
		public Vector2D zoomLevelRange;
		public Vector2D floorRange;
		public int floorCount;
		public String areaName;
		public String[] floorNames;

		/**
		 * Arguments arrive maximum before minimum, and both ranges are built as (max, min). For
		 * example, maxzm 18 and minzm 15 give a zoomLevelRange of (18, 15), so the first component
		 * is the maximum.
		 */
		private URasterArea(int left, int top, int right, int bottom, int maxzm,
				int minzm, int maxflr, int minflr, int floorcount,
				String areaname, String floornames) {
			this.bounds = new Rect(left, top, right, bottom);
			this.zoomLevelRange = new Vector2D(maxzm, minzm);
			this.floorRange = new Vector2D(maxflr, minflr);
			this.floorCount = floorcount;
			this.areaName = areaname;
			// floornames must be non-null. Splitting on ';' turns "B1;F1;F2" into three names, and
			// a trailing ';' adds no empty name because String.split drops trailing empty strings.
			this.floorNames = floornames.split(";");
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			// floorNames is left out of the text; the other five fields appear in declaration
			// order.
			builder.append("URasterArea [bounds=").append(bounds)
					.append(", zoomLevelRange=").append(zoomLevelRange)
					.append(", floorRange=").append(floorRange)
					.append(", floorCount=").append(floorCount)
					.append(", areaName=").append(areaName).append("]");
			return builder.toString();
		}

		@Override
		public int hashCode() {
			// Hashes the same three fields that equals compares (areaName, bounds, floorCount), so
			// equal areas always get equal hash codes. Two areas that differ only in their ranges
			// or floorNames hash and compare equal.
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((areaName == null) ? 0 : areaName.hashCode());
			result = prime * result
					+ ((bounds == null) ? 0 : bounds.hashCode());
			result = prime * result + floorCount;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// An exact class match is required, so an instance of a subclass never equals a plain
			// URasterArea. zoomLevelRange, floorRange and floorNames take no part in the
			// comparison.
			if (getClass() != obj.getClass())
				return false;
			URasterArea other = (URasterArea) obj;
			if (areaName == null) {
				if (other.areaName != null)
					return false;
			} else if (!areaName.equals(other.areaName))
				return false;
			if (bounds == null) {
				if (other.bounds != null)
					return false;
			} else if (!bounds.equals(other.bounds))
				return false;
			if (floorCount != other.floorCount)
				return false;
			return true;
		}
	}

	/**
	 * 设置userRaster层的显示楼层
	 * 
	 * @param floor
	 */
	public void setCurrentUserRasterFloor(int floor) {
		synchronized (NativeEnv.SyncObject) {
			// The floor number goes to native code as is; getCurrentUserRasterFloor reads the same
			// native value back.
			nativeSetCurrentUserRasterFloor(mMapRenderer, floor);
		}
	}

	/**
	 * 获取当前userRaster层的显示楼层
	 * 
	 * @return
	 */
	public int getCurrentUserRasterFloor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetCurrentUserRasterFloor(mMapRenderer);
		}
	}

	/**
	 * 开关室内模式
	 * 
	 * @param enabled
	 */
	public void enableIndoorMode(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableIndoorMode(mMapRenderer, enabled);
		}
	}

	/**
	 * 室内模式是否打开
	 * 
	 * @return
	 */
	public boolean isIndoorModeEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsIndoorModeEnabled(mMapRenderer);
		}
	}

	/**
	 * 获取帧率等相关信息
	 * 
	 * @return
	 */
	public FpsCounter getFpsCounter() {
		synchronized (NativeEnv.SyncObject) {
			// A new FpsCounter is filled by native code through its public constructor on each
			// call.
			return nativeGetFpsCounter(mMapRenderer);
		}
	}

	/**
	 * 开关全景模式
	 * 
	 * @param enabled
	 */
	public void enablePanoramaMode(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnablePanoramaMode(mMapRenderer, enabled);
		}
	}

	/**
	 * 全景模式是否打开
	 * 
	 * @return
	 */
	public boolean isPanoramaMode() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsPanoramaMode(mMapRenderer);
		}
	}

	/**
	 * 设置全景站点
	 * 
	 * @param url
	 *            发布地址
	 * @param fileName
	 *            文件夹/文件名
	 * @param startHeading
	 *            初始heading
	 */
	public void setPanoramaSite(String url, String fileName, int startHeading) {
		synchronized (NativeEnv.SyncObject) {
			// Short form of the call below, with fixed values: offset (0, 0), zoom 2 and tilt 90.
			nativeSetPanoramaSite(mMapRenderer, url, fileName, startHeading, 0,
					0, 2, 90);
		}
	}

	/**
	 * 设置全景站点
	 * 
	 * @param url
	 *            发布地址
	 * @param fileName
	 *            文件夹/文件名
	 * @param startHeading
	 *            初始heading
	 * @param startOffset
	 *            初始基准点位置偏移
	 * @param startZoom
	 *            初始zoom
	 * @param startTilt
	 *            初始tilt(视角)
	 */
	public void setPanoramaSite(String url, String fileName, int startHeading,
			Point startOffset, float startZoom, int startTilt) {
		synchronized (NativeEnv.SyncObject) {
			// startOffset must be non-null because its x and y are read directly; the remaining
			// arguments pass through unchanged.
			nativeSetPanoramaSite(mMapRenderer, url, fileName, startHeading,
					startOffset.x, startOffset.y, startZoom, startTilt);
		}
	}

	/**
	 * 旋转全景图
	 * 
	 * @param heading
	 * @param tilt
	 */
	public void rotatePanorama(int heading, int tilt) {
		synchronized (NativeEnv.SyncObject) {
			// heading and tilt are ints here, while zoomInPanorama takes a float delta.
			nativeRotatePanorama(mMapRenderer, heading, tilt);
		}
	}

	/**
	 * 缩放全景图
	 * 
	 * @param deltaZoom
	 */
	public void zoomInPanorama(float deltaZoom) {
		synchronized (NativeEnv.SyncObject) {
			nativeZoomInPanorama(mMapRenderer, deltaZoom);
		}
	}

	/**
	 * 设置天空缩放因子
	 * 
	 * @param skyFactor
	 */
	public void setSkyFactor(float skyFactor) {
		synchronized (NativeEnv.SyncObject) {
			nativeSetSkyFactor(mMapRenderer, skyFactor);
		}
	}

	/**
	 * 获取天空缩放因子
	 * 
	 * @return
	 */
	public float getSkyFactor() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetSkyFactor(mMapRenderer);
		}
	}

	/**
	 * !查询天空底部位置，native返回值被忽略
	 * 
	 * @return 始终为0
	 */
	public int getSkyBottomPosition() {
		synchronized (NativeEnv.SyncObject) {
			nativeGetSkyBottomPosition(mMapRenderer);
			return 0;
		}
	}

	/**
	 * 开关背景显示
	 * 
	 * @param enabled
	 */
	public void enableBackground(boolean enabled) {
		synchronized (NativeEnv.SyncObject) {
			nativeEnableBackground(mMapRenderer, enabled);
		}
	}

	/**
	 * 背景是否已打开
	 * 
	 * @return
	 */
	public boolean isBackgroundEnabled() {
		synchronized (NativeEnv.SyncObject) {
			return nativeIsBackgroundEnabled(mMapRenderer);
		}
	}

	/**
	 * Each value is a distinct single bit (1 to 128), so a combined flag can be decoded bit by
	 * bit. For example, 129 = worldCenter | zoomLevel, and (129 & scale) is 0.
	 */
	public class CameraSetting {
		public final static int worldCenter = 1;
		public final static int scale = 2;
		public final static int heading = 4;
		public final static int elevation = 8;
		public final static int viewport = 16;
		public final static int viewShift = 32;
		public final static int DpiFactor = 64;
		public final static int zoomLevel = 128;
	}

	/**
	 * Values for the animationType argument of commitAnimations.
	 */
	public class Animation {
		public final static int linear = 0;
		public final static int flyOver = 1;
	}

	/**
	 * Values 0 to 7 for the type argument of setDataUrlPrefix.
	 */
	public class UrlType {
		public final static int basicMap = 0;
		public final static int tmcRoadShape = 1;
		public final static int model3d = 2;
		public final static int panorama = 3;
		public final static int tmcTraffic = 4;
		public final static int tmcProvinceList = 5;
		public final static int satellite = 6;
		public final static int userRaster = 7;
	}

	/**
	 * 离线数据支持的版本
	 */
	public static class Version {
		public final static int v3 = 1;
		public final static int v4 = 2;
	}

	/**
	 * 获取版本号
	 * 
	 * @return
	 */
	public int getVersion() {
		synchronized (NativeEnv.SyncObject) {
			return nativeGetVersion(mMapRenderer);
		}
	}

	/**
	 * 监控数据就绪状态
	 */
	public void monitorDataReadiness() {
		synchronized (NativeEnv.SyncObject) {
			nativeMonitorDataReadiness(mMapRenderer);
		}
	}

	/**
	 * Values 0 to 5 for the layerType argument of enableMapLayer and isMapLayerEnabled.
	 */
	public static class MapLayerType {
		public final static int BASIC = 0;
		public final static int TMC = 1;
		public final static int SATELLITE = 2;
		public final static int SATELLITE_BING = 3;
		public final static int USER_RASTER = 4;
		public final static int MCM = 5;
	}

	public class TouchUpType {
		public final static int others = 0;
		public final static int singleClicked = 1;
		public final static int doubleClicked = 2;
	}

	/**
	 * Except for all (-1, every bit set) and none (0), each value is a distinct power of two, so
	 * values can be combined with OR. For example, airport | hotel = 2 | 256 = 258.
	 */
	public class PoiType {
		public final static int all = -1;
		public final static int none = 0;
		public final static int railwayStation = 1;
		public final static int airport = 1 << 1;
		public final static int dock = 1 << 2;
		public final static int community = 1 << 4;
		public final static int subwayStation = 1 << 3;
		public final static int hospital = 1 << 6;
		public final static int park = 1 << 7;
		public final static int hotel = 1 << 8;
		public final static int seeingSite = 1 << 9;
		public final static int toilet = 1 << 10;
		public final static int school = 1 << 5;
		public final static int gasStation = 1 << 11;
		public final static int parkingLot = 1 << 12;
		public final static int trafficLight = 1 << 13;
		public final static int bank = 1 << 15;
		public final static int chinaPost = 1 << 16;
		public final static int McDonald = 1 << 17;
		public final static int KFC = 1 << 18;
		public final static int subwayExit = 1 << 19;
		public final static int others = 1 << 20;
	}

	public class TextSizeLevel {
		public final static int text10 = 10;
		public final static int text12 = 12;
		public final static int text14 = 14;
		public final static int text16 = 16;
		public final static int text18 = 18;
		public final static int text20 = 20;
	}

	/**
	 * Values 0 to 3 that match the type codes passed to onFocusChanged.
	 */
	public static class FocusedObjType {
		public final static int none = 0;
		public final static int annoatation = 1;
		public final static int overLay = 2;
		public final static int poi = 3;
	}

	/**
	 * 渲染界面配置选项
	 */
	public static class RenderConfig {
		/** (int)自定义覆盖物图片的最大大小 */
		public final static int maxCustomIconSize = 1;
		/** (int)动态排序annotation */
		public final static int orderAnnotDynamically = 2;
		/** (int)绘制poi不刷新时，是否始终保留一个当前选中的 */
		public final static int keepCurPoiInRefreshingDraw = 3;
		/** (int)文字纹理大小 */
		public final static int textTextureSize = 4;
		/** (int)annot丢帧绘制的帧数 */
		public final static int annotationDropFrameNum = 6;
		/** (bool)annot丢帧绘制策略 */
		public final static int enableAnnotationDrop = 7;
		/** (int)annot丢帧绘制间隔 */
		public final static int annotationDropInterval = 5;
		/**
		 * (int)强制刷新poi时间
		 */
		public final static int forceRefreshPoiTime = 9;
	}

	/**
	 * Run by commitDrawTransaction while the shared lock is held. Because Java monitors are
	 * reentrant, doTransaction may call other MapRenderer methods, which take the same lock again
	 * without blocking.
	 */
	public interface DrawTransaction {
		public void doTransaction(MapRenderer mapRenderer, Object param);
	}

	/**
	 * !事务方式绘制，doTransaction()在同步锁内执行。
	 * 
	 * @param transaction
	 * @param param
	 */
	public void commitDrawTransaction(DrawTransaction transaction, Object param) {
		synchronized (NativeEnv.SyncObject) {
			// The whole transaction holds the lock, so native calls from other threads on any
			// renderer wait until doTransaction returns. param is passed through unchanged, and
			// the one-argument overload below passes null.
			transaction.doTransaction(this, param);
		}
	}

	/**
	 * !事务方式绘制，doTransaction()在同步锁内执行。
	 * 
	 * @param transaction
	 */
	public void commitDrawTransaction(DrawTransaction transaction) {
		synchronized (NativeEnv.SyncObject) {
			transaction.doTransaction(this, null);
		}
	}

	/**
	 * Static: icons are registered without a renderer handle. The returned int id is the value to
	 * hand to unregisterCustomIcon later; the String overload registers from a file instead.
	 */
	public static int registerCustomIcon(Bitmap bitmap) {
		synchronized (NativeEnv.SyncObject) {
			return nativeRegisterCustomIconWithBuffer(bitmap);
		}
	}

	public static int registerCustomIcon(String fileName) {
		synchronized (NativeEnv.SyncObject) {
			return nativeRegisterCustomIconWithFile(fileName);
		}
	}

	public static void unregisterCustomIcon(int iconId) {
		synchronized (NativeEnv.SyncObject) {
			nativeUnregisterCustomIcon(iconId);
		}
	}

	/**
	 * 帧率信息
	 */
	public static class FpsCounter {
		/**
		 * These are plain public, non-final fields, filled in by native code through the
		 * constructor below.
		 */
		public float averageFps;
		public float lastFrameFps;
		public int lastRenderTime;

		public FpsCounter(float average_fps, float lastframeFps,
				int lastRenderTime) {
			this.averageFps = average_fps;
			this.lastFrameFps = lastframeFps;
			this.lastRenderTime = lastRenderTime;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("FpsCounter [averageFps=").append(averageFps)
					.append(", lastFrameFps=").append(lastFrameFps)
					.append(", lastRenderTime=").append(lastRenderTime)
					.append("]");
			return builder.toString();
		}
	}

	/**
	 * 手势条件
	 */
	public static class OptionalGesture {
		/** 1 单指缩放 */
		public final static int singleTouchZoom = 1;
		/** 2 双指调整俯仰角 */
		public final static int doubleTouchesElevate = 2;
		/** 3 双指扭转 */
		public final static int doubleTouchesRotate = 3;
	}

	public static class RenderMode {
		public final static int map = 0;
		public final static int navi = 1;
	}

	/**
	 * @see Listener
	 */
	private interface InternalListener {

		/**
		 * Native-facing twin of Listener, carrying the same events: overlays and annotations
		 * arrive as long ids and positions as separate ints, and the adapter in the constructor
		 * converts them.
		 */
		public void onNeedsDisplay();

		public void onAnnotationClicked(long annot, int type);

		public void onAnnotationSelected(long annot);

		public void onAnnotationDeselected(long annot);

		/**
		 * @param oldType
		 *            1: annotation 2:overLay 3:poi
		 * @param oldItem
		 */
		public void onFocusChanged(int oldType, int oldItem);

		public void onOverlayClicked(long overlay, int type);

		public void onOverlaySelected(long overlay, int x, int y);

		public void onOverlayDeselected(long overlay);

		public void onOverlaySelectedNds(long overlay, int x, int y);

		public void onPoiClicked(String poi, int x, int y);

		public void onPoiSelected(String poi, int x, int y);

		public void onPoiDeselected(String poi, int x, int y);

		public void onPoiSelectedNds(String poi, int x, int y);

		public void onPoiDeselectedNds(String poi, int x, int y);

		public void onCameraChanged(int settingFlag);

		public void onCameraAnimationEnded();

		public void onGestureAnimationEvent(boolean isBeginOrEnd);

		public void onTileLoadingFinished();

		public void onLayerTilesLoaded(int[] loadedTiles);

		public void onLayerTilesReadyForDraw(int[] loadedTiles);

		public void onOnlineDataVersionChecked(boolean isNewVersionExits);

		public void onUserRasterDataUpdated(int errorCode);
	}

	/**
	 * 用户侦听器
	 */
	public static interface Listener {

		/**
		 * Overlay and annotation events reach this interface only for objects still present in
		 * this renderer's maps. POI, focus, camera, gesture, tile and data events always pass
		 * through.
		 */
		public void onNeedsDisplay();

		public void onAnnotationClicked(Annotation annot, int type);

		public void onAnnotationSelected(Annotation annot);

		public void onAnnotationDeselected(Annotation annot);

		/**
		 * 焦点type改变
		 * 
		 * @param oldType
		 *            1: annotation 2:overLay 3:poi
		 * @param oldItem
		 */
		public void onFocusChanged(int oldType, int oldItem);

		public void onOverlayClicked(Overlay overlay, int type);

		public void onOverlaySelected(Overlay overlay, Point worldXY);

		public void onOverlayDeselected(Overlay overlay);

		public void onOverlaySelectedNds(Overlay overlay, NdsPoint p);

		public void onPoiClicked(String poi, Point worldXY);

		public void onPoiSelected(String poi, Point worldXY);

		public void onPoiDeselected(String poi, Point worldXY);

		public void onPoiSelectedNds(String poi, NdsPoint p);

		public void onPoiDeselectedNds(String poi, NdsPoint p);

		public void onCameraChanged(int settingFlag);

		public void onCameraAnimationEnded();

		/**
		 * 手势&惯性
		 * 
		 * @param isBeginOrEnd
		 */
		public void onGestureAnimationEvent(boolean isBeginOrEnd);

		public void onTileLoadingFinished();

		public void onLayerTilesLoaded(int[] loadedTiles);

		public void onLayerTilesReadyForDraw(int[] loadedTiles);

		/**
		 * 检测在线数据版本 回调
		 * 
		 * @param isNewVersionExits
		 *            是否有新版本
		 */
		public void onOnlineDataVersionChecked(boolean isNewVersionExits);

		/**
		 * 检测用户raster数据更新 回调
		 * 
		 * @param mapId
		 *            当前map
		 */
		public void onUserRasterDataUpdated(int mapId);
	}

	/**
	 * Runs clearAll when the object is collected. The finally block makes sure Object.finalize
	 * still runs if clearAll throws, and an earlier explicit clearAll makes this call a no-op.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			clearAll();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Returns the handle stored in mMapRenderer and receives the adapter through which native
	 * events come back.
	 */
	@SuppressWarnings("unused")
	private static native long nativeCreate(InternalListener sig);

	@SuppressWarnings("unused")
	private static native void nativeDestroy(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetDataUrlPrefix(long mapRenderer,
			int type, String prefix);

	@SuppressWarnings("unused")
	private static native void nativeDraw(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeDrawWithRefreshingPOI(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSwitchToBackground(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSwitchToForeground(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableCameraEvents(long mapRenderer,
			boolean enableMove, boolean enableZoom);

	@SuppressWarnings("unused")
	private static native boolean nativeLoadStyleSheet(long mapRenderer,
			String styleSheet);

	@SuppressWarnings("unused")
	private static native boolean nativeSetStyleClass(long mapRenderer,
			String styleClass);

	@SuppressWarnings("unused")
	private static native String nativeGetStyleClass(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetViewport(long mapRenderer, int top,
			int left, int bottom, int right, boolean animated);

	@SuppressWarnings("unused")
	private static native Rect nativeGetViewport(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativePan(long mapRenderer, float x, float y);

	@SuppressWarnings("unused")
	private static native void nativePanTo(long mapRenderer, float x, float y);

	@SuppressWarnings("unused")
	private static native void nativeSetDpiFactor(long mapRenderer,
			float dpiFactor);

	@SuppressWarnings("unused")
	private static native float nativeGetDpiFactor(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetCenter(long mapRenderer, int centerX,
			int centerY, boolean isNds);

	/**
	 * Returns Object because the flag picks the result type: false leads to a Point cast, true to
	 * an NdsPoint cast.
	 */
	@SuppressWarnings("unused")
	private static native Object nativeGetCenter(long mapRenderer, boolean isNds);

	@SuppressWarnings("unused")
	private static native void nativeSetBoundArea(long mapRenderer, int bottom,
			int top, int left, int right);

	@SuppressWarnings("unused")
	private static native Rect nativeGetBoundArea(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetWindowHeight(int height);

	@SuppressWarnings("unused")
	private static native float nativeGetZoomLevelOf(int zoomIndex);

	@SuppressWarnings("unused")
	private static native float nativeZoomLevel2Scale(float zoomLevel);

	@SuppressWarnings("unused")
	private static native float nativeScale2ZoomLevel(float scale);

	@SuppressWarnings("unused")
	private static native void nativeSetZoomLevelRange(long mapRenderer,
			float min, float max);

	@SuppressWarnings("unused")
	private static native Vector2DF nativeGetZoomLevelRange(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetZoomLevelAtPoint(long mapRenderer,
			float zoomLevel, int anchorX, int anchorY);

	@SuppressWarnings("unused")
	private static native float nativeGetElevation(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetElevation(long mapRenderer,
			float elevation);

	@SuppressWarnings("unused")
	private static native void nativeSetElevationRange(long mapRenderer,
			float min, float max);

	@SuppressWarnings("unused")
	private static native Vector2DF nativeGetElevationRange(long mapRenderer);

	@SuppressWarnings("unused")
	private static native float nativeGetHeading(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetHeading(long mapRenderer, float heading);

	@SuppressWarnings("unused")
	private static native float nativeZoomLevel2MinElevation(long mapRenderer,
			float zoomLevel);

	@SuppressWarnings("unused")
	private static native void nativeFitWorldArea(long mapRenderer, int top,
			int left, int bottom, int right);

	@SuppressWarnings("unused")
	private static native void nativeFitWorldAreaToRect(long mapRenderer,
			int area_top, int area_left, int area_bottom, int area_right,
			int rect_top, int rect_left, int rect_bottom, int rect_right,
			boolean isNds);

	@SuppressWarnings("unused")
	private static native void nativeSetViewShift(long mapRenderer, float px);

	@SuppressWarnings("unused")
	private static native float nativeGetViewShift(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetViewShiftXY(long mapRenderer, float vx,
			float vy);

	@SuppressWarnings("unused")
	private static native Vector2DF nativeGetViewShiftXY(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetScale(long mapRenderer, float scale);

	@SuppressWarnings("unused")
	private static native float nativeGetScale(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetZoomLevel(long mapRenderer,
			float zoomLevel);

	@SuppressWarnings("unused")
	private static native float nativeGetZoomLevel(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeZoomIn(long mapRenderer, float ratio);

	@SuppressWarnings("unused")
	private static native void nativeZoomOut(long mapRenderer, float ratio);

	/**
	 * Same pattern as nativeGetCenter: getWorldRect casts the result to Rect for false, and
	 * getWorldRectNds casts it to NdsRect for true.
	 */
	@SuppressWarnings("unused")
	private static native Object nativeGetWorldRect(long mapRenderer,
			boolean isWorld);

	@SuppressWarnings("unused")
	private static native MapState nativeGetMapState(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetMapState(long mapRenderer,
			int centerX, int centerY, float heading, float zoomLevel,
			float elevation, int vTop, int vLft, int vRgt, int vBtm,
			float vShift);

	@SuppressWarnings("unused")
	private static native void nativeCopyMapState(long mapRenderer,
			long fromMapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeBeginAnimations(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeCommitAnimations(long mapRenderer,
			int duration, int animType);

	@SuppressWarnings("unused")
	private static native void nativeCancelAnimations(long mapRenderer);

	@SuppressWarnings("unused")
	private static native boolean nativeIsInAnimation(long mapRenderer);

	@SuppressWarnings("unused")
	private static native boolean nativeOnTouchDown(long mapRenderer,
			int pointerCount, int[] x, int[] y, int[] touchId);

	@SuppressWarnings("unused")
	private static native void nativeOnTouchMove(long mapRenderer,
			int pointerCount, int[] x, int[] y, int[] touchId);

	@SuppressWarnings("unused")
	private static native void nativeOnTouchUp(long mapRenderer,
			int pointerCount, int[] x, int[] y, int[] touchId);

	@SuppressWarnings("unused")
	private static native void nativeOnTouchCancelled(long mapRenderer,
			int pointerCount, int[] x, int[] y, int[] touchId);

	@SuppressWarnings("unused")
	private static native void nativeOnTap(long mapRenderer, float x, float y);

	@SuppressWarnings("unused")
	private static native void nativeResetTouch(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeOnTouchClicked(long mapRenderer, int x,
			int y);

	@SuppressWarnings("unused")
	private static native void nativeOnTouchDoubleClicked(long mapRenderer,
			int x, int y);

	@SuppressWarnings("unused")
	private static native void nativeEnableOptionalGesture(long mapRenderer,
			int gestureType, boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsOptionalGestureEnabled(
			long mapRenderer, int gestureType);

	@SuppressWarnings("unused")
	private static native PointF nativeWorld2screen(long mapRenderer,
			int worldX, int worldY, boolean nds);

	/**
	 * Returns Object for the same reason: the nds flag decides between the Point and NdsPoint
	 * casts in the callers.
	 */
	@SuppressWarnings("unused")
	private static native Object nativeScreen2World(long mapRenderer,
			float screenX, float screenY, boolean nds);

	@SuppressWarnings("unused")
	private static native boolean nativeIsPointVisible(long mapRenderer,
			int x, int y, boolean isNds);

	@SuppressWarnings("unused")
	private static native boolean nativeIsRectVisible(long mapRenderer,
			int left, int top, int right, int bottom, boolean isNds);

	@SuppressWarnings("unused")
	private static native float nativeUnitWorld2Screen(long mapRenderer,
			float x, boolean nds);

	@SuppressWarnings("unused")
	private static native float nativeUnitScreen2World(long mapRenderer,
			float x, boolean nds);

	@SuppressWarnings("unused")
	private static native int nativeMeter2Pixel(long mapRenderer,
			int meterGeoDistance);

	@SuppressWarnings("unused")
	private static native float nativeGetTraditionalMapScale(long mapRenderer);

	@SuppressWarnings("unused")
	private static native float nativeGetTraditionalMapScaleOf(
			long mapRenderer, float zoomLevel);

	/**
	 * Receives both the Java object and its id; nativeRemoveAnnotation below takes the same pair.
	 */
	@SuppressWarnings("unused")
	private static native void nativeAddAnnotation(long mapRenderer,
			Annotation annotation, long annot);

	@SuppressWarnings("unused")
	private static native void nativeRemoveAnnotation(long mapRenderer,
			Annotation annot, long annotId);

	@SuppressWarnings("unused")
	private static native void nativeDetachAnnotation(long mapRenderer,
			long annotId);

	@SuppressWarnings("unused")
	private static native void nativeMoveAnnotations(long fromMapRenderer,
			long toMapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeMoveOverlays(long fromMapRenderer,
			long toMapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSelectAnnotation(long mapRenderer,
			long annotId);

	/**
	 * Returns raw annotation ids, which hitTestAnnotations resolves through mInternalAnnotations.
	 */
	@SuppressWarnings("unused")
	private static native long[] nativeHitTestAnnotations(long mapRenderer,
			int x, int y);

	@SuppressWarnings("unused")
	private static native void nativeAddOverlay(long mapRenderer,
			Overlay overlay, long ol);

	@SuppressWarnings("unused")
	private static native void nativeInsertOverlayAtIndex(long mapRenderer,
			Overlay overlay, long ol, int idx);

	@SuppressWarnings("unused")
	private static native void nativeRemoveOverlay(long mapRenderer,
			Overlay overlay, long ol);

	@SuppressWarnings("unused")
	private static native void nativeDetachOverlay(long mapRenderer, long ol);

	@SuppressWarnings("unused")
	private static native void nativeBringOverlayToTop(long mapRenderer,
			long ol);

	@SuppressWarnings("unused")
	private static native void nativeSendOverlayToBack(long mapRenderer,
			long ol);

	@SuppressWarnings("unused")
	private static native void nativeExchangeOverlayIndices(long mapRenderer,
			long ol, long anOverlay);

	@SuppressWarnings("unused")
	private static native void nativeReload(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeClearCache(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeCompactCache(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableMapLayer(long mapRenderer,
			int mapLayerType, boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsMapLayerEnabled(long mapRenderer,
			int mapLayerType);

	@SuppressWarnings("unused")
	private static native void nativeEnableBasicMap(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsBasicMapEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableSatelliteMap(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsSatelliteMapEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableTmc(long mapRenderer, boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsTmcEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetLanguage(long mapRenderer, int val1);

	@SuppressWarnings("unused")
	private static native int nativeGetLanguage(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetConfigInt(long mapRenderer,
			int configId, int val1);

	@SuppressWarnings("unused")
	private static native void nativeSetConfigInt2(long mapRenderer,
			int configId, int val1, int val2);

	@SuppressWarnings("unused")
	private static native void nativeSetConfigBoolean(long mapRenderer,
			int configId, boolean val1);

	@SuppressWarnings("unused")
	private static native void nativeEnableUserRasterMap(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsUserRasterMapEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetSatellitePicProvider(long mapRenderer,
			int provider);

	@SuppressWarnings("unused")
	private static native int nativeGetSatellitePicProvider(long mapRenderer);

	@SuppressWarnings("unused")
	private static native int nativeGetTmcRefreshInterval(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetTmcRefreshInterval(long mapRenderer,
			int refreshInterval);

	@SuppressWarnings("unused")
	private static native void nativeSetDataMode(long mapRenderer, int dataMode);

	@SuppressWarnings("unused")
	private static native int nativeGetDataMode(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableBuilding(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsBuildingEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetRenderQuality(long mapRenderer,
			int quality);

	@SuppressWarnings("unused")
	private static native int nativeGetRenderQuality(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetHighestBuildingZoom(long mapRenderer,
			float zoomLevel);

	@SuppressWarnings("unused")
	private static native float nativeGetHighestBuildingZoom(long mapRenderer);

	/**
	 * Builds URasterData and URasterArea objects whose constructors are private to MapRenderer.
	 */
	@SuppressWarnings("unused")
	private static native URasterData nativeGetUserRasterAreaAt(
			long mapRenderer, int x, int y);

	@SuppressWarnings("unused")
	private static native void nativeSetCurrentUserRasterFloor(
			long mapRenderer, int floor);

	@SuppressWarnings("unused")
	private static native int nativeGetCurrentUserRasterFloor(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableIndoorMode(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsIndoorModeEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native FpsCounter nativeGetFpsCounter(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnablePanoramaMode(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsPanoramaMode(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeSetPanoramaSite(long mapRenderer,
			String url, String fileName, int startHeading, int offset_x,
			int offset_y, float startZoom, int startTilt);

	@SuppressWarnings("unused")
	private static native void nativeRotatePanorama(long mapRenderer,
			int heading, int tilt);

	@SuppressWarnings("unused")
	private static native void nativeZoomInPanorama(long mapRenderer,
			float deltaZoom);

	@SuppressWarnings("unused")
	private static native void nativeSetSkyFactor(long mapRenderer,
			float skyFactor);

	@SuppressWarnings("unused")
	private static native float nativeGetSkyFactor(long mapRenderer);

	@SuppressWarnings("unused")
	private static native int nativeGetSkyBottomPosition(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeEnableBackground(long mapRenderer,
			boolean enabled);

	@SuppressWarnings("unused")
	private static native boolean nativeIsBackgroundEnabled(long mapRenderer);

	@SuppressWarnings("unused")
	private static native int nativeGetVersion(long mapRenderer);

	@SuppressWarnings("unused")
	private static native void nativeMonitorDataReadiness(long mapRenderer);

	/**
	 * Static like the file variant below, so registration needs no renderer handle.
	 */
	@SuppressWarnings("unused")
	private static native int nativeRegisterCustomIconWithBuffer(Bitmap map);

	@SuppressWarnings("unused")
	private static native int nativeRegisterCustomIconWithFile(String fileName);

	@SuppressWarnings("unused")
	private static native void nativeUnregisterCustomIcon(int id);
}
