/*
 * Finds the root view to capture and holds the screenshot state shared with ScreenshotThread,
 * ViewCaptureTask and ScreenshotSaver. findView waits for viewSource to yield the root, then
 * blocks on a CountDownLatch sized to the number of GLSurfaceViews under it. Each GL view's
 * renderer, read by reflection, is wrapped in or re-armed as a LatchRenderer that holds this
 * latch. findView returns only after the latch has been counted down once for each GL view.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public final class ViewFinder {
    private static final String TAG = "Robotium";
    public final ActivityTracker activityTracker;
    private final ViewSource viewSource;
    private final Sleeper sleeper;
    ScreenshotThread screenshotThread = null;
    /**
     * This HandlerThread is used to handle the message to save screenshots.
     */
    public HandlerThread handlerThread = null;
    /**
     * This Handler is used to handle the message to save screenshots.
     */
    public ScreenshotSaver screenshotHandler = null;

    public ViewFinder(ActivityTracker activityTracker, ViewSource viewSource, Sleeper sleeper) {
        this.activityTracker = activityTracker;
        this.viewSource = viewSource;
        this.sleeper = sleeper;
    }

    public View findView() {
        View decorView = viewSource
            .getView(viewSource.getRoot());
        // The uptime clock does not jump with wall-clock changes; with a 1000 ms timeout and 300
        // ms pauses, about five attempts are made before null is returned.
        long endTime = SystemClock.uptimeMillis() + Timeouts.defaultTimeout;

        while (decorView == null) {
            if (SystemClock.uptimeMillis() > endTime) {
                return null;
            }

            this.sleeper.pause(300);
            //不停获取decorview
            decorView = viewSource.getView(viewSource.getRoot());
        }

        ArrayList glviews = viewSource.findViews(GLSurfaceView.class, decorView);
        CountDownLatch latch = new CountDownLatch(glviews.size());
        Iterator iterator = glviews.iterator();

        while (iterator.hasNext()) {
            GLSurfaceView glview = (GLSurfaceView) iterator.next();
            FieldAccessor glThreadField = new ReflectTarget(glview).getField("mGLThread");
            // mGLThread is declared in GLSurfaceView, so the lookup must use that class rather
            // than the view's runtime class, which may be a subclass.
            glThreadField.type = GLSurfaceView.class;
            Object glThread = glThreadField.getValue(Object.class);
            Renderer renderer = (new ReflectTarget(glThread)).getField("mRenderer")
                .getValue(Renderer.class);
            Object owner = glThread;
            // owner records whether the renderer came from the GL thread or the view, so the
            // wrapper is written back to the object it was read from.
            if (renderer == null) {
                renderer = (new ReflectTarget(glview)).getField("mRenderer")
                    .getValue(Renderer.class);
                owner = glview;
            }

            if (renderer == null) {
                // A view without a renderer is counted down at once, so await does not block on it
                // forever.
                latch.countDown();
            } else if (renderer instanceof LatchRenderer) {
                ((LatchRenderer) renderer).reset();
                ((LatchRenderer) renderer).setLatch(latch);
            } else {
                renderer = new LatchRenderer(glview, renderer, latch);
                (new ReflectTarget(owner)).getField("mRenderer").setValue(renderer);
            }
        }

        try {
            // Waits with no timeout; an interrupt ends the wait early and the root is still
            // returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return decorView;
    }
}
