/*
 * Map view that sends a zoom handler one ready message once its renderer exists, steps the zoom
 * level by one with an animation, and routes annotation taps to a listener for each tapped area.
 * Both setZoomHandler and onSurfaceCreated try to send the ready message. It goes out on whichever
 * call finds both a handler and a renderer, and only once. Every listener is optional; a tap with
 * no listener for its area reaches only the superclass.
 */
package map;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.map.Annotation;
import com.ellaza.map.MapRenderer;
import com.ellaza.map.MapView;
import com.ellaza.map.Vector2DF;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图控件：地图渲染器创建后向缩放Handler发送一次消息1；按级放大缩小（限制在缩放级别范围内）；
 * 标注的图标、气泡中部、气泡右侧按钮被点击时回调对应的监听，参数为标注的tag。
 */
public class DemoMapView extends MapView {

    /** 地图渲染器已创建 */
    private static final int MSG_MAP_READY = 1;

    private Handler mZoomHandler;
    /**
     * Set when the ready message is sent and never reset. A later surface or a new handler
     * therefore does not send it again.
     */
    private boolean mZoomMessageSent = false;
    private OnClickAnnotation mOnClickAnnotation;
    private OnClickAnnoCallOutMiddle mOnClickAnnoCallOutMiddle;
    private OnClickAnnoCallOutRight mOnClickAnnoCallOutRight;

    public interface OnClickAnnotation {
        void clickAnnotation(int pointPosition, Annotation annotation);
    }

    public interface OnClickAnnoCallOutMiddle {
        void clickAnnotationCallOutMiddle(int pointPosition, Annotation annotation);
    }

    public interface OnClickAnnoCallOutRight {
        void clickAnnotationCallOutRight(int pointPosition, Annotation annotation);
    }

    public DemoMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置缩放Handler，地图渲染器创建后（若已创建则立即）发送一次消息1
     */
    public void setZoomHandler(Handler handler) {
        mZoomHandler = handler;
        sendMapReady();
    }

    public void setOnClickAnnotation(OnClickAnnotation listener) {
        mOnClickAnnotation = listener;
    }

    public void setOnClickAnnoCallOutMiddle(OnClickAnnoCallOutMiddle listener) {
        mOnClickAnnoCallOutMiddle = listener;
    }

    public void setOnClickAnnoCallOutRight(OnClickAnnoCallOutRight listener) {
        mOnClickAnnoCallOutRight = listener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        sendMapReady();
    }

    /**
     * synchronized keeps the check and the set of mZoomMessageSent together, even when
     * setZoomHandler and onSurfaceCreated run on different threads.
     */
    private synchronized void sendMapReady() {
        if (!mZoomMessageSent && mZoomHandler != null && getMapRenderer() != null) {
            mZoomMessageSent = true;
            mZoomHandler.sendEmptyMessage(MSG_MAP_READY);
        }
    }

    /**
     * 放大一级
     */
    public void mapZoomIn(ImageView zoomIn, ImageView zoomOut) {
        zoomBy(1, zoomIn, zoomOut);
    }

    /**
     * 缩小一级
     */
    public void mapZoomOut(ImageView zoomIn, ImageView zoomOut) {
        zoomBy(-1, zoomIn, zoomOut);
    }

    /**
     * 缩放到当前级别加delta，限制在缩放级别范围内；到达上下限时禁用对应的按钮
     */
    private void zoomBy(int delta, ImageView zoomIn, ImageView zoomOut) {
        MapRenderer renderer = getMapRenderer();
        // Before the renderer exists, a zoom tap does nothing and leaves the buttons as they are.
        if (renderer == null) {
            return;
        }
        Vector2DF range = renderer.getZoomLevelRange();
        // The target level is clamped to the renderer's range. Example: range 3..19, level 19,
        // delta +1 gives min(19, 20) = 19, then max(3, 19) = 19.
        float zoomLevel = Math.max(range.getX(), Math.min(range.getY(), renderer.getZoomLevel() + delta));
        renderer.beginAnimations();
        renderer.setZoomLevel(zoomLevel);
        renderer.commitAnimations(300, 0);
        // The buttons follow the clamped target rather than the animated level. In the example, 19
        // < 19 is false, so zoom-in is disabled.
        zoomIn.setEnabled(zoomLevel < range.getY());
        zoomOut.setEnabled(zoomLevel > range.getX());
    }

    @Override
    public void onAnnotationClicked(Annotation annotation, int area) {
        // The superclass handles every tap before any listener is called.
        super.onAnnotationClicked(annotation, area);
        // The annotation's tag is passed to the listeners as the position.
        int position = annotation.getTag();
        switch (area) {
        case Annotation.Area.icon:
            if (mOnClickAnnotation != null) {
                mOnClickAnnotation.clickAnnotation(position, annotation);
            }
            break;
        case Annotation.Area.middleButton:
            if (mOnClickAnnoCallOutMiddle != null) {
                mOnClickAnnoCallOutMiddle.clickAnnotationCallOutMiddle(position, annotation);
            }
            break;
        case Annotation.Area.rightButton:
            if (mOnClickAnnoCallOutRight != null) {
                mOnClickAnnoCallOutRight.clickAnnotationCallOutRight(position, annotation);
            }
            break;
        default:
            break;
        }
    }
}
