/*
 * Hosts an OpenGL ES 2 map inside a ViewGroup. A GLSurfaceView child draws one main MapRenderer
 * and an optional small inset MapRenderer, with optional zoom, compass and scale child views on
 * top. A daemon timer thread posts REFRESH every 20 ms to MapViewHandler on the main thread, which
 * calls requestRender only when a renderer has set mNeedRefresh through onNeedsDisplay, so redraws
 * are merged to the tick rate. onTouch feeds a GestureDetector and passes raw pointer arrays to
 * whichever renderer owns the first pointer, and renderer callbacks plus the gesture listener set
 * shared volatile flags that decide the later click, long-press and scroll hooks subclasses
 * override. Renderers are built on the GL thread in onSurfaceCreated, screenshots block the caller
 * until onDrawFrame has read the pixels, and cleanup stops the timer, drops the handler and
 * renderers and removes all children.
 */
package com.ellaza.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ellaza.mapdal.DataCache;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图视图
 */
public class MapView extends ViewGroup implements MapRenderer.Listener, GLSurfaceView.Renderer, View.OnTouchListener {

    // ********************* //
    // ** 常量和定义         ** //
    // ********************* //

    private static final String TAG = "[MapView]"; //$NON-NLS$

    // 消息定义

    /** 刷新 */
    private static final int REFRESH = 0;

    /** 空闲状态 */
    private static final int IDLE = 1;

    /** 原生条件锁 */
    private static final int NATIVE_CONDITION_LOCK = 2;

    /** 暂停GLSurfaceView */
    private static final int PAUSE_GL_SURFACE_VIEW = 3;

    /** 重启GLSurfaceView */
    private static final int RESUME_GL_SURFACE_VIEW = 4;

    /** OnDrawFrame处理时间 */
    private static final long ONDRAWFRAME_TIMEOUT = 100L; //$NON-NLS-1$

    /** 小视窗默认样式文件 v3 */
    private static final String DEFAULT_SMALL_STYLE_FILE_V3 = "res/small_map3_style_sheet.json"; //$NON-NLS-1$

    /** 小视窗默认样式文件 v4 */
    private static final String DEFAULT_SMALL_STYLE_FILE_V4 = "res/small_map4_style_sheet.json"; //$NON-NLS-1$

    // ********************* //
    // ** 成员变量          ** //
    // ********************* //

    /** GLSurfaceView */
    private GLSurfaceView mGlSurfaceView = null;

    /** MapRenderer */
    private MapRenderer mMapRenderer = null;

    /** 小视图MapRenderer */
    private MapRenderer mSmallMapRenderer = null;

    /** 小地图视口 */
    private Rect mSmallViewport = new Rect(0, 0, 0, 0);

    /** 是否允许小地图响应触屏事件 */
    private volatile boolean mSmallMapRendererEnableRespondEvent = false;

    /** 是否需要开启小地图 */
    private boolean mNeedSmallMapRenderer = false;

    /** 小地图是否可见 */
    private volatile boolean mSmallMapRendererVisiable = false;

    /** 是否需要刷新 */
    private volatile boolean mNeedRefresh = false;

    /** 刷新总开关 */
    private boolean mEnableRefresh = true;

    /** 是否允许边刷新POI边绘制 */
    private boolean mEnableDrawWithRefreshPOI = false;

    /** 刷新的消息队列 */
    private Handler mHandler = null;

    /** 是否在注记上按下 */
    private volatile boolean mIsPressOnAnnotation = false;

    /** 是否在POI注记上按下 */
    private volatile boolean mIsPressOnPoi = false;

    /** 是否长按拖动 */
    private volatile boolean mLongPress = false;

    /** 刷新定时线程 */
    private Thread mTimerThread = null;

    /** 是否结束后台线程 */
    private volatile boolean mNeedStop = false;

    /** 上次执行onDrawFrame方法调用的时间 */
    private long mStartTime = 0L;

    /** 用于截屏的像素集 */
    private IntBuffer mPixelsBuffer = null;

    /** 截屏bitmap的软引用 */
    private SoftReference<Bitmap> mSnapBitmapReference = null;

    /** 是否正在甩图 */
    private boolean mIsInFling = false;

    /** 是否手势移动地图 */
    private boolean mIsGestureMove = false;

    /** 是否首次滚动 */
    private boolean mIsFirstScroll = true;

    /** 是否使用自带控件 */
    private boolean mUseBuiltInControl = false;

    /** 是否显示自带控件 */
    private boolean mEnableShowBuiltInControl = true;

    /** 缩放控件 */
    protected ZoomView zoomView = null;

    /** 指南针控件 */
    protected CompassView compassView = null;

    /** 比例控件 */
    protected ScaleView scaleView = null;

    /** 保护中主线程的锁 */
    private Object mMainThreadLock = new Object();

    /** Android锁是否已激活 */
    private volatile boolean mAndroidLockActivated = false;

    /** 标识是否在OnDrawFrame中，主要用来识别OnDrawFrame锁 */
    private volatile boolean mOnDrawFrame = false;

    /** OnDrawFrame是否超时 */
    private volatile boolean mDrawFrameTimeout = false;

    /** 原生是否在等待onDrawFrame返回 */
    private volatile boolean mWatingForResponse = false;

    /** 截取的屏幕截图 */
    private Bitmap mSnapShot = null;

    /** 是否需要截取屏幕截图 */
    private volatile boolean mNeedSnapShot = false;

    /** 是否处于OnPause状态 */
    private volatile boolean mIsOnPause = false;

    /** 是否截屏成功 */
    private volatile boolean mSnapShotSucc = false;

    /** 截取的屏幕区域 */
    private volatile Rect mSnapViewRect = null;

    /** 触控点Id */
    private int[] mTouchIds = new int[10];

    /** Touch点X坐标 */
    private int[] mTouchXs = new int[10];

    /** Touch点Y坐标 */
    private int[] mTouchYs = new int[10];

    /** 双击时间 */
    private long mDoubleTapTime = 0L;

    /** 双击屏幕X坐标 */
    private float mDoubleTapPosX = .0f;

    /** 双击屏幕Y坐标 */
    private float mDoubleTapPosY = .0f;

    /** 手指已经双击了 */
    private boolean mDoubleTaped = false;

    /** 最后一次单击点 */
    private Point mLastSingleClickPos = new Point();

    /** 手势探测器 */
    private GestureDetector mGestureDetector = null;

    /** 是否需要重首建GLContext */
    private boolean mRecreateGLContext = false;

    // ********************* //
    // ** 构造函数和初始化方法 ** //
    // ********************* //

    /**
     * 构造函数
     * @param context Context
     */
    public MapView(Context context) {
        super(context);
        // Both the small map and the built-in controls stay off here, because their flags keep the
        // field default of false.
        init(context);
    }

    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The flag is read with a null namespace and must be set before init, because init builds
        // the zoom, compass and scale views only when it is true.
        mUseBuiltInControl = attrs.getAttributeBooleanValue(null, "useBuiltInControl", false); //$NON-NLS-1$
        // Reads the small map settings before init, so the flags are already set when
        // onSurfaceCreated later builds the renderers.
        initSmallView(attrs);
        init(context);
    }

    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle Default style
     */
    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Uses the same order as the two-argument constructor: flags first, then init.
        mUseBuiltInControl = attrs.getAttributeBooleanValue(null, "useBuiltInControl", false); //$NON-NLS-1$
        initSmallView(attrs);
        init(context);
    }

    /**
     * 构造方法
     * @param context Context
     * @param enableSmallView 是否启用小地图 
     * @param smallViewport 小地图视口 
     * @param useBuiltInControl 是否使用内建控件
     */
    public MapView(Context context, boolean enableSmallView, Rect smallViewport, boolean useBuiltInControl) {
        super(context,null);
        // Both flags are assigned before init runs, because init and onSurfaceCreated read them.
        this.mNeedSmallMapRenderer = enableSmallView;
        this.mUseBuiltInControl = useBuiltInControl;
        if (enableSmallView) {
            // Rect.set copies the edges, so later changes to the caller's rect have no effect
            // here. Event response for the small map stays off until enableSmallViewRespondEvent
            // is called.
            mSmallViewport.set(smallViewport);
            mSmallMapRendererVisiable = true;
        }

        init(context);
    }    

    /**
     * 构造方法
     * @param context Context
     * @param enableSmallView 是否启用小地图 
     * @param smallViewport 小地图视口
     */
    public MapView(Context context, boolean enableSmallView, Rect smallViewport) {
        
        // Delegates with built-in controls disabled.
        this(context, enableSmallView, smallViewport, false);
    }
    
    /**
     * 通知主线程
     */
    private final void notifyMainThread() {
        // Posts to the main-thread handler, whose NATIVE_CONDITION_LOCK branch wakes and then
        // parks on mMainThreadLock.
        mHandler.sendEmptyMessage(NATIVE_CONDITION_LOCK);
    }

    /**
     * 初始化小视图
     * @param attrs 属性
     */
    private final void initSmallView(AttributeSet attrs) {
        // All attributes use a null namespace. When smallView is absent or false, none of the
        // viewport attributes are read and the rect stays empty.
        mNeedSmallMapRenderer = attrs.getAttributeBooleanValue(null, "smallView", false); //$NON-NLS-1$
        if (mNeedSmallMapRenderer) {
            // Each edge defaults to 0, so a layout that sets only some of them gets a partly zero
            // viewport. For example, giving only right=200 and bottom=150 yields (0,0,200,150).
            mSmallViewport.left = attrs.getAttributeIntValue(null, "smallViewLeft", 0); //$NON-NLS-1$
            mSmallViewport.top = attrs.getAttributeIntValue(null, "smallViewTop", 0); //$NON-NLS-1$
            mSmallViewport.right = attrs.getAttributeIntValue(null, "smallViewRight", 0); //$NON-NLS-1$
            mSmallViewport.bottom = attrs.getAttributeIntValue(null, "smallViewBottom", 0); //$NON-NLS-1$
            mSmallMapRendererEnableRespondEvent = attrs.getAttributeBooleanValue(null, "smallViewEnableEvent", false); //$NON-NLS-1$
            // The small map starts visible whenever it is enabled; setSmallViewVisiable can hide
            // it later.
            mSmallMapRendererVisiable = true;
        }
    }

    /**
     * 初始化自带控件
     * @param context Context
     */
    private void initBuiltInControl(Context context) {
        // Runs only from init when mUseBuiltInControl is true. The controls exist before any
        // renderer does, so their first zoom and scale values are pushed later in
        // onSurfaceCreated.
        this.zoomView = new ZoomView(context);
        this.compassView = new CompassView(context);
        this.scaleView = new ScaleView(context);
        zoomView.setMapView(this);
        compassView.setMapView(this);
        scaleView.setMapView(this);

        String[] zoomoutImages = new String[] { "navicore/res/zoomout.png", "navicore/res/zoomout_disable.png", "navicore/res/zoomout_pressed.png" };//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        String[] zoominImages = new String[] { "navicore/res/zoomin.png", "navicore/res/zoomin_disable.png", "navicore/res/zoomin_pressed.png" };//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        int[] orders = new int[] { 2, 1, 0 };
        zoomView.setZoomOutBackground(zoomoutImages, orders);
        zoomView.setZoomInBackground(zoominImages, orders);
        compassView.setBackground("navicore/res/compass.png"); //$NON-NLS-1$

        // Added after the GLSurfaceView, so they are later children and are laid out and drawn
        // after the map surface.
        this.addView(zoomView);
        this.addView(compassView);
        this.addView(scaleView);
    }

    /**
     * 初始化
     * @param context Context
     */
    @SuppressLint("NewApi")
    private final void init(Context context) {
        // 1. 初始化手势识别器
        mGestureDetector = new GestureDetector(context, new GestureListener());

        // 2. 初始化GLSurfaceView
        mGlSurfaceView = new GLSurfaceView(context) {

            // These overrides only call through to GLSurfaceView and leave its lifecycle behaviour
            // unchanged.
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                super.surfaceChanged(holder, format, w, h);
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                super.surfaceCreated(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                super.surfaceDestroyed(holder);
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }

            @Override
            public void queueEvent(Runnable r) {
                super.queueEvent(r);
            }
        };

        // Requests an OpenGL ES 2 context. This must happen before setRenderer, which starts the
        // GL thread.
        mGlSurfaceView.setEGLContextClientVersion(2);
        // On API 11 and later the EGL context may be kept across onPause. onResume still sets
        // mRecreateGLContext so the native side rebuilds its GL state on the next frame.
        if( Build.VERSION.SDK_INT >= 11) {
            mGlSurfaceView.setPreserveEGLContextOnPause(true);
        }
        mGlSurfaceView.setRenderer(this);
        // Frames are drawn only on requestRender, which refreshAtNeed issues from the timer-driven
        // handler.
        mGlSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The listener is this view itself, so map touches are handled in onTouch.
        setOnTouchListener(this);

        // 3. 添加GLSurfaceView和自带控件

        addView(mGlSurfaceView);

        // Reads the flag the constructor set before calling init.
        if (mUseBuiltInControl) {
            initBuiltInControl(context);
        }

        // 4. 初始化Handler用于刷新界面
        mHandler = new MapViewHandler(this);

        // 5. 初始化定时线程用于刷新
        mTimerThread = new Thread() {
            @Override
            public void run() {
                // Posts REFRESH every 20 ms until cleanup sets mNeedStop, so up to about 50 render
                // checks per second reach the handler. The second check avoids posting when stop
                // was requested during the sleep.
                while (!mNeedStop) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // Just ignore
                    }
                    if (!mNeedStop) {
                        mHandler.sendEmptyMessage(REFRESH);
                    }
                }
            }
        };
        mTimerThread.setName("MapTimerDaemon"); //$NON-NLS-1$
        // Daemon status keeps this thread from holding the process open if cleanup never runs.
        mTimerThread.setDaemon(true);
        mTimerThread.start();
    }

    /**
     * 清除资源
     */
    private final void cleanup() {
        // Stops the timer loop first. join then waits roughly one 20 ms sleep for the thread to
        // exit, so no REFRESH can be posted after the handler queue is cleared below.
        mNeedStop = true;
        try {
            mTimerThread.join();
        } catch (InterruptedException e) {
            // Just ignore
        }
        // Removing every pending message and runnable also drops any delayed single-click runnable
        // queued by onSingleTapConfirmed.
        if (mHandler != null) {
            mNeedRefresh = false;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The small renderer is released before the main one.
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.clearAll();
            mSmallMapRenderer = null;
        }
        if (mMapRenderer != null) {
            mMapRenderer.clearAll();
            mMapRenderer = null;
        }
        // Removes the GLSurfaceView and any built-in controls. Calls that test mGlSurfaceView for
        // null, such as refreshAtNeed and onPause, then do nothing.
        removeAllViews();
        mGlSurfaceView = null;
    }

    /**
     * 根据需要刷新
     */
    private final void refreshAtNeed() {
        // Runs on the main thread for each REFRESH tick. Several onNeedsDisplay calls between two
        // ticks collapse into one requestRender.
        if (mNeedRefresh && mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
            mNeedRefresh = false;
        }
    }

    // ********************* //
    // ** 公用方法           ** //
    // ********************* //

    /**
     * 获取MapRenderer
     * @return 地图绘制器，可能为{@code null}
     */
    public final MapRenderer getMapRenderer() {
        return mMapRenderer;
    }

    /**
     * 获取小地图地图绘制器
     * @return 小地图地图绘制器，可能为{@code null}
     */
    public final MapRenderer getSmallMapRenderer() {
        return mSmallMapRenderer;
    }

    /**
     * 是否允许小地图响应事件
     * @param enable true表示允许，否则禁止
     */
    public final void enableSmallViewRespondEvent(boolean enable) {
        mSmallMapRendererEnableRespondEvent = enable;
    }

    /**
     * 获取地图视图的矩形
     * @return 地图视图矩形
     */
    public final Rect getViewRect() {
        // Returns a new rect on each call, filled by getGlobalVisibleRect with the visible part of
        // this view in root-view coordinates.
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * 设置小地图可见性
     * @param visiable true表示可见，否则不可见
     */
    public void setSmallViewVisiable(boolean visiable) {
        // Does nothing before the small renderer exists or when the value is unchanged. Otherwise
        // the next timer tick redraws, so onDrawFrame includes or skips the small map.
        if (mSmallMapRenderer != null && mSmallMapRendererVisiable != visiable) {
            mSmallMapRendererVisiable = visiable;
            mNeedRefresh = true;
        }
    }

    /**
     * 设置小地图视口
     * @param viewport 小地图视口矩形
     */
    public void setSmallViewport(Rect viewport) {
        // A null argument is ignored. The rect is copied into the shared field, which onTouch,
        // onSurfaceChanged and the single-click runnable also read.
        if (viewport != null) {
            mSmallViewport.set(viewport);
            if (mSmallMapRenderer != null) {
                // Before the small renderer exists only the field changes, and onSurfaceCreated
                // applies it when it builds the renderer.
                mSmallMapRenderer.setViewport(mSmallViewport, false);
            }
        }
    }

    /**
     * 获取小地图视图范围
     * @return 小地图视图范围
     */
    public Rect getSmallViewport() {
        // Returns the field itself rather than a copy. A caller that edits it changes the touch
        // routing area without updating the renderer's viewport.
        return mSmallViewport;
    }

    /**
     * 请求界面刷新
     */
    @Override
    public void onNeedsDisplay() {
        // Assigns rather than ORs, so while refresh is disabled each display request also clears
        // any refresh already pending.
        mNeedRefresh = mEnableRefresh;
    }

    /**
     * 注记被单击
     * @param annotation 注记对象
     * @param attrs 点选的属性
     */
    @Override
    public void onAnnotationClicked(Annotation annotation, int attrs) {
        // The annotation argument is not used. All annotations under the last confirmed single tap
        // are hit-tested again and reported together.
        Annotation[] annotations = mMapRenderer.hitTestAnnotations(mLastSingleClickPos);
        // Nothing is reported when the hit test returns null or an empty array.
        if (annotations != null && annotations.length > 0) {
            onAnnotationsClicked(annotations);
        }
    }

    /**
     * 点击了多个注记
     * @param annotations 注记列表
     */
    public void onAnnotationsClicked(Annotation[] annotations) {
    }

    /**
     * 注记被选中
     * @param annotation 注记对象
     */
    @Override
    public void onAnnotationSelected(Annotation annotation) {
        // Sets the press flag that onTouch, onLongPress and the delayed single-click runnable
        // read. It stays set until that runnable or ACTION_CANCEL clears it, or the next touch
        // down overwrites it.
        mIsPressOnAnnotation = true;
    }

    /**
     * 注记被取消选中
     * @param annotation 注记对象
     */
    @Override
    public void onAnnotationDeselected(Annotation annotation) {
    }

    /**
     * 通知焦点变化
     * @param focusId 焦点ID
     * @param focusType 焦点类型
     */
    @Override
    public void onFocusChanged(int focusId, int focusType) {
    }

    /**
     * 覆盖层被单击
     * @param overlay 覆盖层对象
     * @param point 单击屏幕点
     */
    @Override
    public void onOverlayClicked(Overlay overlay, int point) {
    }

    /**
     * 覆盖层被选中
     * @param overlay 覆盖层对象
     * @param point 屏幕坐标点
     */
    @Override
    public void onOverlaySelected(Overlay overlay, Point point) {
        // Overlay selection sets the same press flag as annotation selection.
        mIsPressOnAnnotation = true;
    }

    /**
     * 覆盖层被取消选中
     * @param overlay 覆盖层对象
     */
    @Override
    public void onOverlayDeselected(Overlay overlay) {
    }

    /**
     * 覆盖层被选中
     * @param overlay 覆盖层对象
     * @param point 屏幕坐标点
     */
    @Override
    public void onOverlaySelectedNds(Overlay overlay, NdsPoint point) {
    }

    /**
     * POI被选中
     * @param id POI对应ID
     * @param point 屏幕坐标点
     */
    @Override
    public void onPoiSelected(String id, Point point) {
    }

    /**
     * POI被取消选中
     * @param id POI对应Id
     * @param point 屏幕坐标点
     */
    @Override
    public void onPoiDeselected(String id, Point point) {
    }

    /**
     * POI被选中
     * @param id POI对应ID
     * @param point 世界坐标点
     */
    @Override
    public void onPoiSelectedNds(String id, NdsPoint point) {
    }

    /**
     * POI被取消选中
     * @param id POI对应Id
     * @param point 世界坐标点
     */
    @Override
    public void onPoiDeselectedNds(String id, NdsPoint point) {
    }

    /**
     * POI被单击
     * @param id POI的ID
     * @param point 单击屏幕点
     */
    @Override
    public void onPoiClicked(String id, Point point) {
        // Only the delayed single-click runnable reads this flag, and it clears the flag
        // afterwards.
        mIsPressOnPoi = true;
    }

    /**
     * 照相机位置变化
     * @param observers 变化标志位
     */
    @Override
    public void onCameraChanged(int observers) {
        // Each bit of observers is tested on its own. Bit 4 updates the compass heading and makes
        // the compass visible, even after enableShowBuiltInControl(false) hid it. Bit 2 updates
        // the scale and 0x80 the zoom level, so for example 0x86 triggers all three.
        if (((observers & 4) == 4) && (compassView != null)) {
            if (compassView.getVisibility() != View.VISIBLE) {
                compassView.setVisibility(View.VISIBLE);
            }
            compassView.updateHeading(mMapRenderer.getHeading());
        }
        if (((observers & 2) == 2) && (scaleView != null)) {
            scaleView.updateScale(mMapRenderer.getZoomLevel());
        }
        if (((observers & 0x80) == 0x80) && (zoomView != null)) {
            zoomView.updateZoomLevel(mMapRenderer.getZoomLevel());
        }
    }

    /**
     * 地图动画播放完毕
     */
    @Override
    public void onCameraAnimationEnded() {
    }

    /**
     * 手势动画
     * @param isStarted 动画是否开始
     */
    @Override
    public void onGestureAnimationEvent(boolean isStarted) {
        // When a fling animation ends after a drag, the drag is reported here as finished with
        // false. If no animation was running, ACTION_UP reports it instead, with true.
        mIsInFling = isStarted;
        if (!mIsInFling && mIsGestureMove) {
            onScrollFinished(false);
            mIsGestureMove = false;
        }
    }

    /**
     * 瓦片加载完成
     */
    @Override
    public void onTileLoadingFinished() {

    }

    /**
     * 通知图层瓦片加载完成
     * @param layers 图层集合
     */
    @Override
    public void onLayerTilesLoaded(int[] layers) {
    }

    /**
     * 通知图层瓦片已可以绘制
     * @param layers 图层集合
     */
    @Override
    public void onLayerTilesReadyForDraw(int[] layers) {
    }

    /**
     * 在线矢量地图数据版本状态检测
     * @param finished 本次请求是否完成
     */
    @Override
    public void onOnlineDataVersionChecked(boolean finished) {
        // Runs on every check report, whether or not the request has finished.
        DataCache.destroyOldCache();
    }

    /**
     * 用户矢量数据更新完成
     * @param layerId 图层ID
     */
    @Override
    public void onUserRasterDataUpdated(int layerId) {
    }

    /**
     * 地图拖动完成
     * @param isFling 是否在甩图运动过程中
     */
    public void onScrollFinished(boolean isFling) {

    }

    /**
     * 地图拖动开始
     */
    public void onScrollStarted() {

    }

    /**
     * 小地图视图变化
     * @param observers 小地图视图变化观擦者
     */
    public void onSmallViewCameraChanged(int observers) {

    }

    /**
     * 在视图大小变化时回调
     * @param holder Surface Holder
     * @param format 格式
     * @param width 视图宽
     * @param height 视图高
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 在地图视图需要绘制一帧时回调
     * @param gl GL10
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        // Runs on the GL thread. A context rebuild requested by onResume or onSurfaceCreated
        // happens before drawing, so the renderers draw into fresh native GL state.
        recreateGLContext();
        
        // The flag chooses between draw and drawWithRefreshingPOI. The main map is always drawn
        // first and the small map second, the latter only while visible.
        if (!mEnableDrawWithRefreshPOI) {
            if (mMapRenderer != null) {
                mMapRenderer.draw();
            }
            if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
                mSmallMapRenderer.draw();
            }
        } else {
            if (mMapRenderer != null) {
                mMapRenderer.drawWithRefreshingPOI();
            }
            if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
                mSmallMapRenderer.drawWithRefreshingPOI();
            }
        }

        // The screenshot is taken from the frame just drawn. The finally block always marks the
        // capture done and wakes the thread blocked in tryScreenShot, even when snapshot throws
        // and the method returns early.
        if (mNeedSnapShot && mSnapShot != null) {
            try {
                mSnapShotSucc = snapshot(gl, mSnapViewRect, mSnapShot, mPixelsBuffer);
            } catch (final Exception e) {
                return;
            } finally {
                synchronized (mSnapShot) {
                    mNeedSnapShot = false;
                    mSnapShot.notify();
                }
            }
        }
    }

    /**
     * 在视图大小将要变化时回调
     * @param gl GL10
     * @param width 视图宽
     * @param height 视图高
     */
    @Override
    public void onSurfaceChanged(GL10 gl, final int width, final int height) {
        // The native environment is resized first. The main viewport then becomes the full
        // surface, and the small one is reapplied with its stored rect.
        NativeEnv.resizeScreen(width, height);
        if (mMapRenderer != null) {
            mMapRenderer.setViewport(new Rect(0, 0, width, height));
        }
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.setViewport(mSmallViewport, false);
        }
    }
    
    /**
     * Runs the native GL context rebuild at most once per request. The flag is cleared before the
     * call, so later frames skip it until onSurfaceCreated or onResume sets it again.
     */
    private void recreateGLContext() {
        if (mRecreateGLContext) {
            mRecreateGLContext = false;
            NativeEnv.recreateGlContext();
        }
    }

    /**
     * 在需要建立GLContext时回调
     * @param gl GL10
     * @param config EGLConfig
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Setting the flag and calling at once makes the rebuild happen here on surface creation
        // instead of on the first frame.
        mRecreateGLContext = true;
        recreateGLContext();

        // Renderers are created only once. On later surface creations the existing ones are kept
        // and only the context rebuild above runs.
        if (mMapRenderer == null) {

            try {
                // The viewport comes from the view's bounds in its parent. Subclasses may supply a
                // renderer through createMapRenderer; a null result falls back to a default
                // renderer with this view as listener.
                mMapRenderer = createMapRenderer(new Rect(getLeft(), getTop(), getRight(), getBottom()), this);
                if (mMapRenderer == null) {
                    mMapRenderer = new MapRenderer(this);
                }
                if (mNeedSmallMapRenderer) {
                    // The small renderer gets its own listener that ignores every event but two.
                    // Display requests set mNeedRefresh unconditionally, unlike onNeedsDisplay,
                    // which honours mEnableRefresh. Camera changes go to onSmallViewCameraChanged.
                    mSmallMapRenderer = new MapRenderer(new MapRenderer.Listener() {
                        @Override
                        public void onTileLoadingFinished() {
                        }
                        @Override
                        public void onPoiSelected(String id, Point point) {
                        }
                        @Override
                        public void onPoiDeselected(String id, Point point) {
                        }
                        @Override
                        public void onPoiSelectedNds(String id, NdsPoint point) {
                        }
                        @Override
                        public void onPoiDeselectedNds(String id, NdsPoint point) {
                        }
                        @Override
                        public void onPoiClicked(String id, Point point) {
                        }
                        @Override
                        public void onNeedsDisplay() {
                            mNeedRefresh = true;
                        }
                        @Override
                        public void onCameraChanged(int observers) {
                            onSmallViewCameraChanged(observers);
                        }
                        @Override
                        public void onCameraAnimationEnded() {
                        }
                        @Override
                        public void onAnnotationSelected(Annotation annotation) {
                        }
                        @Override
                        public void onAnnotationDeselected(Annotation annotation) {
                        }
                        @Override
                        public void onAnnotationClicked(Annotation annotation, int attrs) {
                        }
                        @Override
                        public void onOverlaySelected(Overlay overlay, Point point) {
                        }
                        @Override
                        public void onOverlayDeselected(Overlay overlay) {
                        }
                        @Override
                        public void onOverlaySelectedNds(Overlay overlay, NdsPoint point) {
                        }
                        @Override
                        public void onOverlayClicked(Overlay overlay, int point) {
                        }
                        @Override
                        public void onOnlineDataVersionChecked(boolean finished) {
                        }
                        @Override
                        public void onUserRasterDataUpdated(int layerId) {
                        }
                        @Override
                        public void onGestureAnimationEvent(boolean isStarted) {
                            
                        }
                        @Override
                        public void onFocusChanged(int focusId, int focusType) {
                            
                        }
                        @Override
                        public void onLayerTilesLoaded(int[] layers) {
                            
                        }
                        @Override
                        public void onLayerTilesReadyForDraw(int[] layers) {
                            
                        }
                        
                    }); 
                    // Uses the viewport captured from attributes or constructor arguments, which
                    // may still be empty.
                    mSmallMapRenderer.setViewport(mSmallViewport);
                    // A renderer version of 1 loads the v3 style sheet; any other version loads
                    // the v4 one.
                    if (mSmallMapRenderer.getVersion() == 1) {
                        mSmallMapRenderer.loadStyleSheet(DEFAULT_SMALL_STYLE_FILE_V3);
                    } else {
                        mSmallMapRenderer.loadStyleSheet(DEFAULT_SMALL_STYLE_FILE_V4);
                    }                    
                }
                // Both controls must exist. The main renderer's current zoom level is then pushed
                // to the scale and zoom controls once.
                if (scaleView != null && zoomView != null) {
                    float zoomLevel = mMapRenderer.getZoomLevel();
                    scaleView.updateScale(zoomLevel);
                    zoomView.updateZoomLevel(zoomLevel);
                }
            } catch (InitializationException e) {
                // On failure both renderers are dropped and IDLE is posted. The handler has no
                // IDLE branch, so the message falls to the default case and runs cleanup on the
                // main thread.
                Logger.e(TAG, "Error on initializing MapRenderer"); //$NON-NLS-1$
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
                mMapRenderer = null;
                mSmallMapRenderer = null;
                mHandler.sendEmptyMessage(IDLE);
            } catch (Exception e) {
                // Any other exception is handled the same way as an initialization failure.
                e.printStackTrace();
                mMapRenderer = null;
                mSmallMapRenderer = null;
                mHandler.sendEmptyMessage(IDLE);
            }
        }
    }

    /**
     * 挂起地图
     */
    public void onPause() {
        // While native code is inside its timer pump or message loop, pausing the GLSurfaceView is
        // deferred through the handler instead of done in this call.
        if (NativeEnv.isInTimerPump() || NativeEnv.isInRunMessageLoop()) {
            mHandler.sendEmptyMessage(PAUSE_GL_SURFACE_VIEW);
        } else if (mGlSurfaceView != null) {
            mGlSurfaceView.onPause();
        }
        // Renderers move to the background and compact their caches even when the GL pause was
        // deferred.
        if (mMapRenderer != null) {
            mMapRenderer.switchToBackground();
            mMapRenderer.compactCache();
        }
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.switchToBackground();
            mSmallMapRenderer.compactCache();
        }
        // From here on onTouch leaves events unconsumed, and tryScreenShot resumes the surface
        // only for the duration of a capture.
        mIsOnPause = true;
    }

    /**
     * 重启激活地图，如果地图未挂起则无效
     */
    public void onResume() {
        // Resume runs in the reverse order of onPause: renderers go to the foreground first, then
        // the GL surface resumes.
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.switchToForeground();
        }
        if (mMapRenderer != null) {
            mMapRenderer.switchToForeground();
        }
        if (NativeEnv.isInTimerPump() || NativeEnv.isInRunMessageLoop()) {
            mHandler.sendEmptyMessage(RESUME_GL_SURFACE_VIEW);
        } else if (mGlSurfaceView != null) {
            mGlSurfaceView.onResume();
        }
        mIsOnPause = false;
        // Makes the next onDrawFrame rebuild the native GL context before drawing.
        mRecreateGLContext = true;
    }

    /**
     * 析构方法
     */
    public void onDestroy() {
        // Blocks the caller until the timer thread has exited, then releases the renderers and
        // child views.
        cleanup();
    }

    /**
     * 测量View
     * @param widthMeasureSpec 参考{@link ViewGroup#onMeasure}
     * @param heightMeasureSpec 参考{@link ViewGroup#onMeasure}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with the parent's own specs, so each may take the full size of
        // the map view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * View布局调整
     * @param changed 地图视图方位是否改变
     * @param l 参考{@link ViewGroup#onLayout}
     * @param t 参考{@link ViewGroup#onLayout}
     * @param r 参考{@link ViewGroup#onLayout}
     * @param b 参考{@link ViewGroup#onLayout}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            // All children first receive the full rect passed in. The GLSurfaceView and the
            // built-in controls are then repositioned below.
            view.layout(l, t, r, b);
        }

        // densityDpi/160 converts dp to px, so margin is 44 dp. For example, at 320 dpi margin =
        // 320*44/160 = 88 px.
        float scale = getResources().getDisplayMetrics().densityDpi;
        int margin = (int) (scale * 44 / 160);
        boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        if (mGlSurfaceView != null) {
            // The surface is then sized to fill this view in local coordinates, from (0,0) to the
            // current width and height.
            mGlSurfaceView.measure(0, 0);
            mGlSurfaceView.layout(0, 0, getWidth(), getHeight());
        }
        if (zoomView != null && mUseBuiltInControl) {
            if (isLandscape) {
                // Orientation 1 of the zoom control gets a 183 dp tall slot, and any other
                // orientation 124 dp; both are anchored to the bottom edge b. For example, at 240
                // dpi 183*240/160 gives 274 px. In landscape the right edge moves in by margin
                // plus 50 px.
                if (zoomView.getOrientation() == LinearLayout.VERTICAL) {
                    zoomView.layout(r - margin * 2 - 50, b - (int) (183 * scale / 160), r - margin - 50, b);
                } else {
                    zoomView.layout(r - margin * 2 - 300, b - (int) (124 * scale / 160), r - margin - 50, b);
                }
            } else {
                if (zoomView.getOrientation() == LinearLayout.VERTICAL) {
                    zoomView.layout(r - 300, b - (int) (183 * scale / 160), r - 40, b);
                } else {
                    zoomView.layout(r - 300, b - (int) (124 * scale / 160), r - 40, b);
                }
            }
        }

        if (compassView != null && mUseBuiltInControl) {
            int height = compassView.getMeasuredHeight();
            int width = compassView.getMeasuredWidth();
            // The compass sits at a fixed offset of 40 px from the left and 120 px from the top,
            // at its measured size.
            compassView.layout(40, 120, width + 40, height + 120);
        }

        if (scaleView != null && mUseBuiltInControl) {
            if (isLandscape) {
                // The scale bar spans from 75 dp to 48 dp above the bottom edge, so it is 27 dp
                // tall. Its right edge matches the zoom control's in each orientation.
                scaleView.layout(r - 360, b - (int) (75 * scale / 160), r - margin - 50, b - (int) (48 * scale / 160));
            } else {
                scaleView.layout(r - 360, b - (int) (75 * scale / 160), r - 40, b - (int) (48 * scale / 160));
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            // Runs cleanup even if onDestroy was never called, and super.finalize runs in any
            // case. A second cleanup after onDestroy passes the null checks without releasing
            // anything twice.
            cleanup();
        } finally {
            super.finalize();
        }
    }

    /**
     * 处理触屏事件
     * @param v 触发事件的View
     * @param event 事件信息
     * @return 是否处理成功
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events are consumed with no effect when no renderer exists or after cleanup has started.
        // While paused they are left unconsumed by returning false.
        if (mMapRenderer == null || mNeedStop) {
            return true;
        }

        boolean handled = false;

        if (mIsOnPause) {
            return handled;
        }
        
        // The gesture detector sees every event before the raw handling below. Its long-press,
        // double-tap and single-tap callbacks set the flags this switch reads.
        mGestureDetector.onTouchEvent(event);

        int count = event.getPointerCount();
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // A new gesture clears the long-press flag. Coordinates are rounded by adding 0.5
            // before truncation, so 10.6 becomes 11.
            mLongPress = false;
            mTouchIds[0] = event.getPointerId(0);
            mTouchXs[0] = (int) (event.getX(0) + .5f);
            mTouchYs[0] = (int) (event.getY(0) + .5f);
            // The touch goes to the small map only when it exists, is visible, may respond and
            // contains the rounded point; otherwise the main renderer gets it. Each branch below
            // repeats the same routing test on pointer slot 0.
            if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                mSmallMapRenderer.resetTouch();
                // The result of onTouchDown overwrites the annotation press flag for this gesture.
                mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.resetTouch();
                mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
            }
            handled = true;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            // Only pointer indices 0 and 1 are forwarded, each as a single-pointer down in slot 0.
            // For example, action 0x0105 has index 1 and is forwarded, while 0x0205 has index 2
            // and is dropped with handled left false.
            int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            if (index <= 1) {
                mTouchIds[0] = event.getPointerId(index);
                mTouchXs[0] = (int) (event.getX(index) + .5f);
                mTouchYs[0] = (int) (event.getY(index) + .5f);
                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                    && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                }
                handled = true;
            }
            break;
        case MotionEvent.ACTION_OUTSIDE:
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // Mirrors the pointer-down case: only indices 0 and 1 reach the renderer, each as a
            // single-pointer up.
            index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            if (index <= 1) {
                mTouchIds[0] = event.getPointerId(index);
                mTouchXs[0] = (int) (event.getX(index) + .5f);
                mTouchYs[0] = (int) (event.getY(index) + .5f);
                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                    && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                }
                handled = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            // A long press gets the world point of the release position. The one-argument hook
            // fires only when the press was not on an annotation; the two-argument hook always
            // fires.
            if (mLongPress) {
                Point p = mMapRenderer.screen2World(new PointF(event.getX(0), event.getY(0)));
                if (!mIsPressOnAnnotation) {
                    onLongPressUp(p);
                }
                onLongPressUp(p, mIsPressOnAnnotation);
            }
            // The release uses pointer 0's position both for routing and for the single-pointer
            // up.
            mTouchIds[0] = event.getPointerId(0);
            mTouchXs[0] = (int) (event.getX(0) + .5f);
            mTouchYs[0] = (int) (event.getY(0) + .5f);
            if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
                // A drag ends here with true only when no fling animation is running; otherwise
                // onGestureAnimationEvent reports it when the animation stops.
                if (!mIsInFling && mIsGestureMove) {
                    onScrollFinished(true);
                    mIsGestureMove = false;
                }
            }
            // Re-arms onScrollStarted for the next gesture.
            mIsFirstScroll = true;
            handled = true;
            break;
        case MotionEvent.ACTION_MOVE:
            // Copies every current pointer. The arrays hold ten entries, which bounds how many
            // pointers this loop can store.
            for (int i = 0; i < count; i++) {
                mTouchIds[i] = event.getPointerId(i);
                mTouchXs[i] = (int) (event.getX(i) + .5f);
                mTouchYs[i] = (int) (event.getY(i) + .5f);
            }
            // Moving while the main map animates cancels the animation and restarts the touch as a
            // fresh single-pointer down, so the drag continues from the current map state. This
            // path always uses the main renderer, even inside the small viewport.
            if (mMapRenderer.isInAnimation()) {
                mMapRenderer.cancelAnimations();
                mMapRenderer.resetTouch();
                mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                handled = true;
            } else {
                if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                    && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    // Moves pass every pointer with the real count, unlike the down and up cases.
                    mSmallMapRenderer.onTouchMove(count, mTouchIds, mTouchXs, mTouchYs);
                } else if (mMapRenderer != null) {
                    mMapRenderer.onTouchMove(count, mTouchIds, mTouchXs, mTouchYs);
                }
                handled = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // Cancel releases every pointer on the routed renderer and clears the annotation press
            // flag.
            for (int i = 0; i < count; i++) {
                mTouchIds[i] = event.getPointerId(i);
                mTouchXs[i] = (int) (event.getX(i) + .5f);
                mTouchYs[i] = (int) (event.getY(i) + .5f);
            }
            if (mSmallMapRenderer != null && mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent
                && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                mSmallMapRenderer.onTouchUp(count, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.onTouchUp(count, mTouchIds, mTouchXs, mTouchYs);
            }
            mIsPressOnAnnotation = false;
            handled = true;
            break;
        default:
            break;
        }
        return handled;
    }

    /**
     * 长按抬起回调方法
     * @param point 屏幕坐标
     */
    public void onLongPressUp(Point point) {
        
    }
    
    /**
     * Called on every long-press release with whether the press began on an annotation; the
     * one-argument form is called only when it did not.
     */
    public void onLongPressUp(Point point, boolean isOnAnnotation) {
        
    }


    /**
     * 长按按下回调方法
     * @param point 屏幕坐标
     */
    public void onLongPressDown(Point point) {
        
    }
    
    /**
     * Long-press counterpart fired from GestureListener.onLongPress, with the same rule for the
     * one-argument form.
     */
    public void onLongPressDown(Point point, boolean isOnAnnotation) {
        
    }
    
    /**
     * Receives the world point of a double tap whose release came within 200 ms.
     */
    public void onDoubleClick(Point point) {
        
    }

    /**
     * Called 250 ms after a confirmed single tap with the world point. The flag is true only when
     * no annotation or overlay press and no POI click was recorded for the tap.
     */
    public void onSingleClick(Point point, boolean isOnAnnotation) {
        
    }    

    /**
     * Same as onSingleClick, but with the point converted by screen2WorldNds into an NdsPoint.
     */
    public void onSingleClickNds(NdsPoint point, boolean isOnAnnotation) {
        
    }    

    // ********************* //
    // ** 保护方法           ** //
    // ********************* //

    /**
     * 创建自定义的MapRenderer
     * @param viewport 地图视口
     * @param listener 注册回调监听器
     * @return newly created MapRenderer
     */
    protected MapRenderer createMapRenderer(Rect viewport, MapRenderer.Listener listener) {
        // Returning null makes onSurfaceCreated build a default MapRenderer. This method runs on
        // the GL thread.
        return null;
    }

    // ********************* //
    // ** 公用方法           ** //
    // ********************* //

    /**
     * 是否允许刷新
     * @param enabled true表示允许，否则不允许
     */
    public void enableRefresh(boolean enabled) {
        // While false, onNeedsDisplay from the main renderer clears mNeedRefresh; display requests
        // from the small renderer are not affected.
        mEnableRefresh = enabled;
    }

    /**
     * 是否允许边刷新POI边绘制
     * @param enabled true表示允许，否则不允许
     */
    public void enableDrawWithRefreshingPOI(boolean enabled) {
        // Read on every frame to choose between draw and drawWithRefreshingPOI for both renderers.
        mEnableDrawWithRefreshPOI = enabled;
    }

    /**
     * 是否显示自带控件
     * @param enable true表示允许，否则不允许
     */
    public void enableShowBuiltInControl(boolean enable) {
        // Has no effect unless built-in controls are in use and the value actually changes.
        // INVISIBLE keeps the controls' space in the layout.
        if (mUseBuiltInControl && mEnableShowBuiltInControl != enable) {
            mEnableShowBuiltInControl = enable;

            if (!mEnableShowBuiltInControl) {
                if (zoomView != null) {
                    zoomView.setVisibility(View.INVISIBLE);
                }
                if (compassView != null) {
                    compassView.setVisibility(View.INVISIBLE);
                }
                if (scaleView != null) {
                    scaleView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (zoomView != null) {
                    zoomView.setVisibility(View.VISIBLE);
                }
                if (compassView != null) {
                    compassView.setVisibility(View.VISIBLE);
                }
                if (scaleView != null) {
                    scaleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取缩放控件对象
     * @return 缩放控件对象实例，可能为{@code null}
     */
    public ZoomView getZoomView() {
        return zoomView;
    }

    /**
     * 设置缩放控件对象
     * @param view 缩放控件对象实例,可能为{@code null}
     */
    public void setZoomView(ZoomView view) {
        // Only replaces the reference; the view is not added as a child. onCameraChanged updates
        // whatever is set here, and onLayout positions it only when built-in controls are enabled.
        this.zoomView = view;
    }

    /**
     * 获取指南针控件对象
     * @return 指南针控件对象实例，可能为{@code null}
     */
    public CompassView getCompassView() {
        return compassView;
    }

    /**
     * 设置指南针控件对象
     * @param view 指南针控件对象实例,可能为{@code null}
     */
    public void setCompassView(CompassView view) {
        this.compassView = view;
    }

    /**
     * 获取比例尺控件对象
     * @return 比例尺控件对象实例，可能为{@code null}
     */
    public ScaleView getScaleView() {
        return scaleView;
    }

    /**
     * 设置比例尺控件对象
     * @param view 比例尺控件对象实例,可能为{@code null}
     */
    public void setScaleView(ScaleView view) {
        this.scaleView = view;
    }

    /**
     * 读取屏幕像素并转为bitmap
     * @param gl GL10
     * @param viewRect 读取的屏幕区域
     * @param bitmap bitmap
     * @param piexlsbuffer 像素buffer
     * @return {@code true}表示保存成功，否则不成功
     */
    private boolean snapshot(GL10 gl, Rect viewRect, Bitmap bitmap, IntBuffer piexlsbuffer) {
        try {
            // The check fails only for a null gl, in which case nothing is read and false is
            // returned.
            if (gl instanceof GL10) {
                final int bitmapW = bitmap.getWidth();
                final int bitmapH = bitmap.getHeight();
                // Reads a block the size of the bitmap starting at the rect's left and top, which
                // screenShot has already converted to GL's bottom-up rows.
                piexlsbuffer.position(0);
                gl.glReadPixels(viewRect.left, viewRect.top, bitmapW, bitmapH, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
                    piexlsbuffer);
                // Any exception during the read or the conversion yields false instead of
                // propagating.
                convertPixelToBitmap(piexlsbuffer, bitmap);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 交换像素的R、B通道并按行倒序写入bitmap
     * @param piexlsbuffer 像素buffer
     * @param bitmap bitmap
     */
    protected void convertPixelToBitmap(IntBuffer piexlsbuffer, Bitmap bitmap) {
        // Swaps the lowest and third bytes of every int and keeps the other two, so 0xAABBCCDD
        // becomes 0xAADDCCBB. The buffer needs a backing array with at least width*height entries.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        int l = width * height;
        // The loop converts four pixels per pass up to r, the count rounded down to a multiple of
        // four, and the switch handles the remainder of 0 to 3 from the end. For example, 3x3
        // gives l = 9, r = 8 and left = 1, so indices 0-7 go through the loop and index 8 through
        // case 1.
        final int left = l & 0x03;
        final int r = l & 0xfffffffc;
        int base = 0;
        int[] buffer = piexlsbuffer.array();
        for (int i = 0; i < r; i += 4, base++) {
            int pixel = buffer[i];
            buffer[i] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
            pixel = buffer[i + 1];
            buffer[i + 1] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
            pixel = buffer[i + 2];
            buffer[i + 2] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
            pixel = buffer[i + 3];
            buffer[i + 3] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
        }
        // The cases have no break, so case 3 also runs cases 2 and 1, converting the last three
        // pixels backwards from the end.
        switch (left) {
        case 3:
            int pixel = buffer[--l];
            buffer[l] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
        case 2:
            pixel = buffer[--l];
            buffer[l] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
        case 1:
            pixel = buffer[--l];
            buffer[l] = (pixel << 16 & 0x00ff0000) | (pixel & 0xff00ff00) | (pixel >> 16 & 0x000000ff);
        }
        // Starting at the last row with a negative stride writes the rows in reverse and flips the
        // image vertically. For example, with width 3 and height 2, buffer[3..5] becomes the top
        // row and buffer[0..2] the bottom row.
        bitmap.setPixels(piexlsbuffer.array(), width * height - width, -width, 0, 0, width, height);
    }

    /**
     * 尝试截屏
     * @param viewRect 屏幕截矩形
     * @param bitmap 必须为{@link Bitmap.Config#ARGB_8888}
     * @return 截屏是否成功
     */
    private boolean tryScreenShot(Rect viewRect, Bitmap bitmap) {
        try {
            // State is handed to the GL thread through fields: onDrawFrame reads mNeedSnapShot,
            // mSnapShot and mSnapViewRect, sets mSnapShotSucc and clears mNeedSnapShot.
            mSnapShot = bitmap;
            mSnapViewRect = viewRect;
            mSnapShotSucc = false;
            mNeedSnapShot = true;
            // While paused, the surface is resumed just for this capture and paused again
            // afterwards.
            if (mIsOnPause) {
                mGlSurfaceView.onResume();
            }
            mGlSurfaceView.requestRender();
            // Blocks the calling thread until onDrawFrame has made its capture attempt on the same
            // bitmap, unless that frame has already been drawn.
            synchronized (mSnapShot) {
                while (mNeedSnapShot) {
                    mSnapShot.wait();
                }
            }
            if (mIsOnPause) {
                mGlSurfaceView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when the capture failed or an exception interrupted the render request or
        // the wait.
        return mSnapShotSucc;
    }

    /**
     * 截取View的位图对象
     * @param viewRect 要截取屏幕矩形
     * @return 若成功则返回{@link Bitmap}截屏对象实例，否则返回{@code null}
     */
    private Bitmap screenShot(Rect viewRect) {
        // Returns null when the surface or the renderer is missing, or when no rect is given.
        if (mGlSurfaceView != null && mMapRenderer != null && viewRect != null) {
            try {
                final int width = viewRect.width();
                final int height = viewRect.height();
                Rect curViewRect = mMapRenderer.getViewport();
                // Converts the top-down rect into bottom-up rows of the main viewport. For
                // example, viewport height 800 and viewRect (0,100,480,300) give (0,500,480,700),
                // whose top of 500 is the lowest GL row read.
                Rect screenViewport = new Rect(viewRect.left, curViewRect.height() - viewRect.bottom, viewRect.right,
                    curViewRect.height() - viewRect.top);
                // 获取Bitmap
                if (mSnapBitmapReference == null || mSnapBitmapReference.get() == null) {
                    // The bitmap is cached through a soft reference, so memory pressure may
                    // reclaim it; a cleared reference gets a new bitmap.
                    mSnapBitmapReference = new SoftReference<Bitmap>(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                }
                Bitmap snapBitmap = mSnapBitmapReference.get();
                // A cached bitmap of another size is replaced. The returned bitmap is therefore
                // shared between same-size calls and is overwritten by the next capture.
                if (snapBitmap.getWidth() != width || snapBitmap.getHeight() != height) {
                    snapBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    mSnapBitmapReference = new SoftReference<Bitmap>(snapBitmap);
                }
                // 获取IntBuffer
                if (mPixelsBuffer == null || mPixelsBuffer.capacity() < width * height) {
                    // The pixel buffer only grows. clear and limit below restrict a larger buffer
                    // to exactly width*height ints.
                    mPixelsBuffer = IntBuffer.wrap(new int[width * height]);
                }
                mPixelsBuffer.clear();
                mPixelsBuffer.limit(width * height);
                if (tryScreenShot(screenViewport, snapBitmap)) {
                    return snapBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 截取元View的位图对象
     * @return 若成功则返回{@link Bitmap}截屏对象实例，否则返回{@code null}
     */
    public Bitmap screenShot() {
        // Captures the whole current viewport of the main renderer, or returns null when there is
        // no renderer.
        return mMapRenderer != null ? screenShot(mMapRenderer.getViewport()) : null;
    }

    /**
     * 设置可见性
     * @param visibility 可见性参见{@link View#setVisibility(int)}
     */
    @Override
    public void setVisibility(int visibility) {
        // The GL surface takes the same visibility as this view, and is set before the view
        // itself.
        if (mGlSurfaceView != null) {
            mGlSurfaceView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    /**
     * 地图主Handler
     * <p>用于主线程的消息处理</p>
     */
    static class MapViewHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a discarded MapView alive; messages that
         * arrive after collection are dropped.
         */
        private WeakReference<MapView> mMapView;

        public MapViewHandler(MapView mapView) {
            mMapView = new WeakReference<MapView>(mapView);
        }

        @Override
        public void handleMessage(Message msg) {
            MapView mapView = mMapView.get();
            if (mapView == null) {
                return;
            }
            switch (msg.what) {
            case REFRESH:
                // REFRESH arrives from the timer thread about every 20 ms.
                mapView.refreshAtNeed();
                break;
            case NATIVE_CONDITION_LOCK:
                // Acts only while mOnDrawFrame is set. It clears that flag, asks for a redraw when
                // a frame timed out and native code is not waiting for a response, wakes every
                // waiter on mMainThreadLock, then parks the main thread on the same lock until
                // notified.
                synchronized (mapView.mMainThreadLock) {
                    if (mapView.mOnDrawFrame) {
                        mapView.mOnDrawFrame = false;
                        if (!mapView.mWatingForResponse && mapView.mDrawFrameTimeout) {
                            mapView.mNeedRefresh = true;
                        }
                        mapView.mDrawFrameTimeout = false;
                        mapView.mMainThreadLock.notifyAll();
                        try {
                            mapView.mMainThreadLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case PAUSE_GL_SURFACE_VIEW:
                // Deferred pause and resume, posted by onPause and onResume while native code was
                // in its timer pump or message loop.
                if (mapView.mGlSurfaceView != null) {
                    mapView.mGlSurfaceView.onPause();
                }
                break;
            case RESUME_GL_SURFACE_VIEW:
                if (mapView.mGlSurfaceView != null) {
                    mapView.mGlSurfaceView.onResume();
                }
                break;
            default:
                // IDLE, which is sent when renderer creation fails, and any other unlisted message
                // end up here and run cleanup.
                mapView.cleanup();
            }
        }

    }

    /**
     * 手势操作监听器
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            // Ignored for multi-touch and while a double tap is in progress. Otherwise it sets
            // mLongPress, so ACTION_UP in onTouch later reports the release.
            if (e.getPointerCount() == 1 && !mDoubleTaped) {
                mLongPress = true;
                if (mMapRenderer != null) {
                    Point point = mMapRenderer.screen2World(new PointF(e.getX(0), e.getY(0)));
                    if (!mIsPressOnAnnotation) {
                        onLongPressDown(point);
                    }
                    // Reports the world point of the press together with the annotation flag set
                    // at touch down.
                    onLongPressDown(point, mIsPressOnAnnotation);                
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Every scroll marks a gesture move, but onScrollStarted fires only for the first
            // scroll after ACTION_UP has reset mIsFirstScroll.
            mIsGestureMove = true;
            if (mIsFirstScroll) {
                onScrollStarted();
            }
            mIsFirstScroll = false;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            // Only the release of the second tap is handled; other actions of the double-tap
            // gesture pass through.
            switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mMapRenderer != null) {
                    // The release counts only if it comes within 200 ms of the second tap's down,
                    // as recorded in onDoubleTap. The renderer gets the rounded screen point and
                    // onDoubleClick the world point. A slower release is not reported, but
                    // mDoubleTaped is cleared either way.
                    if (System.nanoTime() - mDoubleTapTime < 200000000) { // 200ms
                        mMapRenderer.onTouchDoubleClicked(new Point((int) (mDoubleTapPosX + .5f),
                            (int) (mDoubleTapPosY + 0.5f)));
                        Point point = mMapRenderer.screen2World(new PointF(mDoubleTapPosX, mDoubleTapPosY));
                        onDoubleClick(point);
                    }
                }
                mDoubleTaped = false;
                break;
            }
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Records the time and position of the second tap, and blocks onLongPress until the
            // release clears mDoubleTaped.
            mDoubleTapTime = System.nanoTime();
            mDoubleTapPosX = e.getX(0);
            mDoubleTapPosY = e.getY(0);
            mDoubleTaped = true;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            // Confirmed taps always click the main renderer, even inside the small map. The stored
            // position also serves the hit test in onAnnotationClicked.
            mTouchIds[0] = event.getPointerId(0);
            mTouchXs[0] = (int) (event.getX(0) + .5f);
            mTouchYs[0] = (int) (event.getY(0) + .5f);
            mLastSingleClickPos.set(mTouchXs[0], mTouchYs[0]);
            if (mMapRenderer != null) {
                mMapRenderer.onTouchClicked(new Point(mTouchXs[0], mTouchYs[0]));
            }
            // After 250 ms the runnable reads mIsPressOnAnnotation and mIsPressOnPoi, which
            // renderer callbacks such as onPoiClicked may have set since the tap, then clears
            // both. The tap's position is kept here, as a new touch overwrites the touch arrays.
            final int x = mTouchXs[0];
            final int y = mTouchYs[0];
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Routes with the same small-map test as onTouch and converts the point with
                    // whichever renderer owns it.
                    if (mSmallMapRenderer != null && mSmallMapRendererVisiable
                        && mSmallMapRendererEnableRespondEvent && mSmallViewport.contains(x, y)) {
                        PointF point = new PointF(x, y);
                        boolean allowSelect = true;
                        if (mIsPressOnAnnotation || mIsPressOnPoi) {
                            allowSelect = false;
                        }
                        onSingleClick(mSmallMapRenderer.screen2World(point), allowSelect);
                        onSingleClickNds(mSmallMapRenderer.screen2WorldNds(point), allowSelect);
                    } else if (mMapRenderer != null) {
                        PointF point = new PointF(x, y);
                        boolean allowSelect = true;
                        if (mIsPressOnAnnotation || mIsPressOnPoi) {
                            allowSelect = false;
                        }
                        onSingleClick(mMapRenderer.screen2World(point), allowSelect);
                        onSingleClickNds(mMapRenderer.screen2WorldNds(point), allowSelect);
                    }
                    // Resets both press flags, so the next tap starts with them unset.
                    mIsPressOnAnnotation = mIsPressOnPoi = false;
                }
            }, 250L);
            return true;
        }
    }
}
