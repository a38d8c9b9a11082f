/*
 * Stand-in for the GL thread of android.opengl.GLSurfaceView, which Robolectric cannot run: no
 * thread and no EGL. Once the view is attached, laid out and shown, the Renderer gets onSurfaceCreated
 * and onSurfaceChanged (with the view's size) on the main thread, and onDrawFrame on each
 * requestRender; queued events run on the main thread. GL10 and EGLConfig are null.
 */
package navicore;

import android.opengl.GLSurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private boolean created;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Runs once the view is attached, after that layout pass; a view that is not shown then (e.g. in a
        // hidden fragment) has no surface until a layout pass finds it shown.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isShown()) {
                    create();
                    return;
                }
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (view.isShown()) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            create();
                        }
                    }
                });
            }
        });
    }

    private void create() {
        created = true;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        if (created) {
            renderer.onDrawFrame(null);
        }
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        view.post(r);
    }
}
