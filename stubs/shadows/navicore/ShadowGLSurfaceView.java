/*
 * Stand-in for the GL thread of android.opengl.GLSurfaceView, which Robolectric cannot run: no
 * thread and no EGL. Once the view is attached and laid out, the Renderer gets onSurfaceCreated
 * and onSurfaceChanged (with the view's size) on the main thread, and onDrawFrame on each
 * requestRender; queued events run on the main thread. GL10 and EGLConfig are null.
 */
package navicore;

import android.opengl.GLSurfaceView;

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
        // Runs once the view is attached, after that layout pass.
        view.post(new Runnable() {
            @Override
            public void run() {
                created = true;
                ShadowGLSurfaceView.this.renderer.onSurfaceCreated(null, null);
                ShadowGLSurfaceView.this.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
            }
        });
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
