/*
 * Draws a route line over an ImageView from point arrays that a native handle computes. The public
 * init() allocates the handle and registers a callback, and each pointsChanged event runs
 * updatePoint(). updatePoint() fetches one polygon for the route width, one for the outline width
 * and one for each gradient layer, then sets mNeedDraw and invalidates the view. onDraw() paints
 * the outline first, then the layers from widest to narrowest, then the route on top. cleanup()
 * frees the handle, and a later init() can allocate a new one.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.mapdal.InitializationException;

public class RoutePointView extends ImageView
{
    private static final String  TAG  = "[RoutePointView]";
    
    /**
     * The native side receives this handler in nativeAlloc and calls onRoutePointViewEvent with
     * codes from Event.
     */
    private interface InternalEventHandler
    {
        public void onRoutePointViewEvent(int e);
    }
    
    /**
     * Sentinel coordinate inside a point array that separates two sub-paths, compared exactly in
     * drawPath.
     */
    private final static float INVALID_VALUE = -10000;
    /**
     * Scale and native angle are mirrored around this value: setScale(10) stores angle 30, and an
     * angle of 30 reads back as scale 10.
     */
    private final static float MAX_SCALE = 40;
    
    /**
     * Zero means no native buffer is allocated. Being volatile, a value written by cleanup() on
     * one thread is seen by reads on another.
     */
    private volatile long mHandle = 0;
    private Paint mPaint = null;
    private Path mPath = null;
    private float mRouteOutlineWidth = 20;
    private float mRouteWidth        = 12;
    private int mRouteColor = Color.YELLOW;
    private int mRouteOutlineColor = Color.RED;
    
    private boolean mInited = false;
    private int mMode = RoutePointView.Mode.SKY;
    private boolean mNeedDraw = false;
    private boolean mClearBackground = false; 
    private float[] mRoutePoints = null;
    private float[] mRouteOutlinePoints = null;
    /**
     * One float[] per gradient layer, filled by updatePoint(). The length is set by setDrawTimes
     * and is 8 by default.
     */
    private Object[] mRoutePointsArr = new Object[8];
    /**
     * Layer i is computed at width mRouteWidth + (i+1)*mWidthGradient, so the defaults give widths
     * 13 through 20.
     */
    private float mWidthGradient = 1.0f;
    private boolean mEnableSmooth = true;
    private boolean mEnableShadow = false;
    private float mShadowRadius = 2;
    
    /**
     * Passed unchanged to nativeAlloc as pointLen and updateLen.
     */
    private final static int ROUTE_POINT_LEN  = 2000;
    private final static int ROUTE_UPDATE_LEN = 100; 

    /**
     * @see android.view.View#View(android.content.Context)
     */
    public RoutePointView(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet)
     */
    public RoutePointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * @see android.view.View#View(android.content.Context, android.util.AttributeSet, int)
     */
    public RoutePointView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }
    
    /**
     * Only creates the Paint and Path that every draw reuses. The native handle is allocated later
     * by the public init().
     */
    private void init(Context context)
    {
        mPaint = new Paint();
        mPath  = new Path();
    }
    
    /**
     * Throws if NaviSession is not initialized. Repeated calls after success do nothing, and event
     * codes other than pointsChanged are ignored.
     */
    public void init() throws InitializationException
    {      
        if (!NaviSession.getInstance().isInited())
        {
            throw new InitializationException("NativeEnv is not initialized, so that NaviSession cann't be initialized!");
        }
        if (!mInited)
        {
            mHandle = nativeAlloc(ROUTE_POINT_LEN, ROUTE_UPDATE_LEN, new InternalEventHandler(){
                public void onRoutePointViewEvent(int e)
                {
                    switch (e)
                    {
                        case Event.pointsChanged:
                            updatePoint();
                            break;
                    }
                }
            });
            mInited = true;
        }
    }
    
    /**
     * Does nothing unless init() succeeded. It clears mInited so that the next init() allocates a
     * fresh handle.
     */
    public void cleanup()
    {
        if (mInited)
        {
            if (mHandle != 0)
            {            
                nativeFree(mHandle);
                mHandle = 0;
            }
            mInited = false;
        }
    }
    
    /**
     * Returns null before init() and after cleanup().
     */
    protected float[] getDrawPoints(float width)
    {
        return (mInited && mHandle != 0) ? nativeGetDrawPoint(mHandle, width) : null;
    }
    
    public void setEps(float eps)
    {
        if (mInited && mHandle != 0)
        {
            nativeSetEps(mHandle, eps);
        }
    }
    
    public float getEps()
    {
        return (mInited && mHandle != 0) ? nativeGetEps(mHandle) : 0;
    }

    /**
     * Ignored before init(). The stored mode decides whether drawPath flips y by the view height.
     */
    public void setMode(int mode)
    {
        if (mInited)
        {
            mMode = mode;
        }
    }
    
    public int getMode()
    {
        return mMode;
    }
    
    public void setEyePos(float x, float y, float z)
    {
        if (mInited && mHandle != 0)
        {
            nativeSetEyePos(mHandle, x, y, z);
        }
    }
    
    public void setScale(float scale)
    {
        if (mInited && mHandle != 0)
        {
            nativeSetAngle(mHandle, MAX_SCALE - scale);
        }
    }
    
    public float getScale()
    {
        return (mInited && mHandle != 0) ? (MAX_SCALE-nativeGetAngle(mHandle)) : 0;
    }
    
    public void setAspectRatio(float ratio)
    {
        if (mInited && mHandle != 0)
        {
            nativeSetAspectRatio(mHandle, ratio);
        }
    }
    
    public float getAspectRatio()
    {
        return (mInited && mHandle != 0) ? nativeGetAspectRatio(mHandle) : 0;
    }
    
    /**
     * Like the other style setters here, this is ignored before init(). Because the polygons are
     * computed per width, a new width only shows after the next updatePoint().
     */
    public void setRouteWidth(float width)
    {
        if (mInited)
        {
            mRouteWidth = width;
        }
    }
    
    public float getRouteWidth()
    {
        return mRouteWidth;
    }
    
    public void setRouteOutlineWidth(float width)
    {
        if (mInited)
        {
            mRouteOutlineWidth = width;
        }
    }
    
    public float getRouteOutlineWidth()
    {
        return mRouteOutlineWidth;
    }
    
    public void setRouteColor(int argb)
    {
        if (mInited)
        {
            mRouteColor = argb;
        }
    }
    
    public int getRouteColor()
    {
        return mRouteColor;
    }
    
    public void setRouteOutlineColor(int argb)
    {
        if (mInited)
        {
            mRouteOutlineColor = argb;
        }
    }
    
    public int getRouteOutlineColor()
    {
        return mRouteOutlineColor;
    }
    
    public void enableSmooth(boolean enable)
    {
        if (mInited)
        {
            mEnableSmooth = enable;
        }
    }
    
    public boolean isSmoothEnabled()
    {
        return mEnableSmooth;
    }
    
    public void enableShadow(boolean enable)
    {
        if (mInited)
        {
            mEnableShadow = enable;
        }
    }
    
    public boolean isShadowEnabled()
    {
        return mEnableShadow;
    }
    
    public void setShadowRadius(float radius)
    {
        if (mInited)
        {
            mShadowRadius = radius;
        }
    }
    
    /**
     * Negative counts give zero layers. The new slots stay null until the next updatePoint(), and
     * drawPath skips null slots.
     */
    public void setDrawTimes(int times)
    {
        if (mInited)
        {
            if (times >= 0)
            {
                mRoutePointsArr = new Object[times];
            }
            else
            {
                mRoutePointsArr = new Object[0];
            }
        }
    }
    
    /**
     * Zero or negative gradients are ignored, so the layer widths always grow with the index.
     */
    public void setWidthGradient(float gradient)
    {
        if (mInited && gradient > 0)
        {
            mWidthGradient = gradient;
        }
    }

    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // mNeedDraw stays false until the first updatePoint(). The route is drawn before
        // super.onDraw, so the image drawable paints over it.
        if (mNeedDraw)
        {
            drawPath(canvas); 
        }
        
        super.onDraw(canvas);
    }
    
    /**
     * Blends the RGB channels by weight. Alpha is (255+255)>>1 = 255. For example, yellow and red
     * at 0.5/0.5 give r = 255, g = 127 and b = 0.
     */
    private int mixColor(int cc1, int cc2, float k1, float k2)
    {
        int a = (255       + 255)       >> 1;
        float r = ((cc1>>16) & 0xff) * k1 + ((cc2>>16) & 0xff) * k2;
        float g = ((cc1>>8)  & 0xff) * k1 + ((cc2>>8)  & 0xff) * k2;
        float b = ( cc1      & 0xff) * k1 +  (cc2      & 0xff) * k2;
        
        return Color.argb(a, (int)r, (int)g, (int)b);
    }
    
    private void drawPath(Canvas canvas)
    {
        // Clears to transparent once, then drops both flags, so later frames draw nothing until
        // the next update.
        if (mClearBackground)
        {
            canvas.drawColor(0);
            mClearBackground = false;
            mNeedDraw = false;
        }
        else
        {
            // The outline goes first so that the narrower layers and the route cover its middle.
            drawPath(canvas, mRouteOutlinePoints, mRouteOutlineColor, mRouteOutlineWidth, false);
            //draw route
            for (int i = mRoutePointsArr.length - 1; i >= 0; --i)
            {
                // Skips layers that have not been computed since setDrawTimes.
                if (mRoutePointsArr[i] == null) continue;
                // With 8 layers, i = 7 gives a ratio of 8/9: mostly outline color at width 20. i =
                // 0 gives 1/9: mostly route color at width 13.
                float ratio = (float)(i + 1) / (float)(mRoutePointsArr.length + 1);
                drawPath(canvas, (float[])mRoutePointsArr[i], mixColor(mRouteColor, mRouteOutlineColor, 1.0f-ratio, ratio), mRouteWidth + (i + 1) * mWidthGradient, false);
            }
            // Only this top stroke can carry a shadow.
            drawPath(canvas, mRoutePoints, mRouteColor, mRouteWidth, mEnableShadow);
        }
    }
    
    /**
     * x is shifted so that 0 falls at half the measured width. Each sub-path is filled as an
     * even-odd polygon, and width only affects the shadow.
     */
    private void drawPath(Canvas canvas, float[] points, int color, float width, boolean enableShadow)
    {

        int w = getMeasuredWidth()/2;
        int h = getMeasuredHeight();
        float x1 = w + points[0];
        // In ROAD mode y becomes h - y: with h = 800, y = 100 maps to 700. Later points use the
        // same rule.
        float y1 = (mMode == RoutePointView.Mode.SKY) ? points[1] : -points[1]+h;
        mPath.reset();
        mPaint.reset();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPath.setFillType(Path.FillType.EVEN_ODD); 
        
        if (enableShadow)
        {
            // The blur radius is width plus mShadowRadius, with no offset and the same color as
            // the fill.
            mPaint.setShadowLayer(width + mShadowRadius, 0, 0, color);
        }
        
        mPath.moveTo(x1, y1);
        for (int i = 2; i < points.length; i += 2)
        {
            final float x = points[i];
            final float y = points[i+1];
            if (x != INVALID_VALUE && y != INVALID_VALUE)
            {
                float x2 = w + x;
                float y2 = (mMode == RoutePointView.Mode.ROAD) ? -y+h : y;
                
                if (mEnableSmooth)
                {
                    // Each point controls a quadratic curve that ends at the midpoint toward the
                    // next point, so a smoothed path stops halfway along its last segment.
                    mPath.quadTo(x1, y1, (x1+x2)/2f, (y1+y2)/2f);
                }
                else
                {
                    mPath.lineTo(x2, y2);
                }
                x1 = x2;
                y1 = y2;
            }
            else
            {
                // an invalid point separates segments: flush and start a new sub-path
                if (i+4 < points.length)
                {
                    // This happens only when at least two pairs follow the sentinel. The pair
                    // right after the sentinel becomes the new start, and i += 2 skips it.
                    // Otherwise the sentinel is skipped and the next pair joins the current
                    // sub-path.
                    canvas.drawPath(mPath, mPaint);
                    x1 = w + points[i+2];
                    y1 = (mMode == RoutePointView.Mode.SKY) ? points[i+3] : -points[i+3]+h;
                    i += 2;
                    mPath.reset();
                    mPath.setFillType(Path.FillType.EVEN_ODD);
                    mPath.moveTo(x1, y1);
                }
            }
        }
        // Fills the last sub-path, or the only one when no sentinel split the array.
        canvas.drawPath(mPath, mPaint);
    }
    
    /**
     * Runs from the native callback. If the route array holds fewer than two points, it sets the
     * clear flag and does not fetch the outline or the layers.
     */
    private void updatePoint()
    {
        mRoutePoints = getDrawPoints(mRouteWidth);    
        if (mRoutePoints != null && mRoutePoints.length >= 4)
        {
            mRouteOutlinePoints = getDrawPoints(mRouteOutlineWidth);
            for (int i = 0; i < mRoutePointsArr.length; ++i)
            {
                mRoutePointsArr[i] = getDrawPoints(mRouteWidth + (i + 1) * mWidthGradient);
            }
        }
        else
        {
            mClearBackground = true;
        }
        
        mNeedDraw = true;
        
        invalidate();
    }
    
    private static native long  nativeAlloc(int pointLen, int updateLen, InternalEventHandler handler);
    private static native void  nativeFree(long handle);
    private static native void  nativeSetEyePos(long handle, float x, float y, float z);
    private static native void  nativeSetAngle(long handle, float angle);
    private static native void  nativeSetAspectRatio(long handle, float ratio);
    private static native void  nativeSetEps(long handle, float eps);
    private static native float[] nativeGetDrawPoint(long handle, float width);
    private static native float nativeGetAngle(long handle);
    private static native float nativeGetAspectRatio(long handle);
    private static native float nativeGetEps(long handle);
    
    /**
     * Codes the native side passes to the handler. Only pointsChanged is handled.
     */
    private static final class Event
    {
        public final static int pointsChanged   = 0;
    }
    
    /**
     * SKY uses native y as is, and ROAD flips it by the view height.
     */
    public final static class Mode
    {
        public final static int SKY     = 0;
        public final static int ROAD    = 1;
    }
}
