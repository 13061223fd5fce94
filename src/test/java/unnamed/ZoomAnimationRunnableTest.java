/*
 * Robolectric test that ZoomAnimationRunnable eases an ImageViewTouchBase from scale 1 to its
 * maximum zoom over 200 ms, and that a run started after its duration has passed lands exactly on
 * its end scale. The view gets a 100×100 drawable and is measured and laid out at 100×100 before
 * zooming. It also pins one CubicEasing value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.minebex.mpvideo.widget.imageviewzoom.ImageViewTouchBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZoomAnimationRunnableTest {

    @Test
    public void easesTheScaleFromStartToTheEndOverTheDuration() {
        ImageViewTouchBase view = new ImageViewTouchBase(RuntimeEnvironment.getApplication(), null);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.zoomTo(1f);
        float max = view.getMaxZoom();

        // Judging by the assertions, the end scale is the start plus the delta: 1 + (max − 1) =
        // max. Run at its own start time, it has barely moved yet.
        new ZoomAnimationRunnable(view, 200f, System.currentTimeMillis(), max - 1f, 1f, 50f, 50f).run();
        float first = view.getScale();
        assertTrue(first >= 1f && first < max);

        long deadline = System.currentTimeMillis() + 5000;
        // A real sleep is needed because the start time comes from System.currentTimeMillis.
        // idleFor then lets any follow-up steps posted to the paused main looper run.
        while (view.getScale() < max && System.currentTimeMillis() < deadline) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertEquals(max, view.getScale(), 0.001f);
        // Halfway through (t = 100 of d = 200), an ease-in-out from 0 by 7 gives the midpoint 3.5.
        assertEquals(3.5, new CubicEasing().easeInOut(100, 0, 7, 200), 1e-9);

        // Zooming out ends at the target scale, not at the maximum.
        new ZoomAnimationRunnable(view, 200f, System.currentTimeMillis() - 200, 1f - max, max, 50f, 50f).run();
        // Started 200 ms ago with a 200 ms duration, a single run already lands on max + (1 − max)
        // = 1.
        assertEquals(1f, view.getScale(), 0.001f);
    }
}
