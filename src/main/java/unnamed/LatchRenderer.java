/*
 * Renderer wrapper that forwards every GL callback to the wrapped renderer. After the first frame
 * drawn since the last reset, it counts down the current latch, so another thread can wait for a
 * frame.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps a GLSurfaceView's renderer and counts its latch down once after the next drawn frame.
 */
final class LatchRenderer implements GLSurfaceView.Renderer {
    private final GLSurfaceView view;
    private final GLSurfaceView.Renderer renderer;
    private CountDownLatch latch;
    /**
     * Set on the GL thread by the first counted frame; while it stays true, later frames leave the
     * latch alone.
     */
    private boolean counted;

    LatchRenderer(GLSurfaceView view, GLSurfaceView.Renderer renderer, CountDownLatch latch) {
        this.view = view;
        this.renderer = renderer;
        this.latch = latch;
    }

    void reset() {
        counted = false;
    }

    /**
     * Call reset before this, or counted is still true and the new latch is never counted down;
     * requestRender asks for a frame to trigger the count.
     */
    void setLatch(CountDownLatch latch) {
        this.latch = latch;
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        renderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        renderer.onDrawFrame(gl);
        if (!counted) {
            counted = true;
            latch.countDown();
        }
    }
}
