/*
 * One frame of an animated zoom on an ImageViewTouchBase: it zooms about a fixed centre to
 * startValue plus the view's easeInOut of the elapsed time, then schedules the next frame on the
 * view's handler.
 */
package unnamed;

import com.minebex.mpvideo.widget.imageviewzoom.ImageViewTouchBase;

public final class ZoomAnimationRunnable implements Runnable {
    final ImageViewTouchBase view;
    private final float duration;
    private final long startTime;
    private final float delta;
    private final float startValue;
    private final float centerX;
    private final float centerY;

    public ZoomAnimationRunnable(ImageViewTouchBase view, float duration, long startTime, float delta, float startValue, float centerX, float centerY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.delta = delta;
        this.startValue = startValue;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // startTime must come from System.currentTimeMillis; elapsed is capped at duration, so
        // with duration 300, a frame 450 ms after start uses 300.
        float elapsed = Math.min(duration, now - startTime);
        float value = (float) view.easing.easeInOut(elapsed, 0.0D, delta, duration);
        view.zoomTo(value + startValue, centerX, centerY);
        // Re-posts itself each frame until duration has passed; the final frame then zooms to
        // startValue + delta and recenters on both axes.
        if (elapsed < duration)
            view.handler.post(this);
        else {
            view.zoomTo(startValue + delta);
            view.center(true, true);
        }
    }
}
