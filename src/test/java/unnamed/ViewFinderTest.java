/*
 * Robolectric tests of the screenshot path: ActivityTracker and ViewFinder find the current
 * activity's root view, then ViewCaptureTask writes it as a JPEG into the folder set in
 * StoragePaths.mpvideoDir. ScreenshotSaver is given a HandlerThread. The test sets the finder's
 * handlerThread and screenshotHandler by hand before it captures. A second test checks that a
 * tracker nobody references can be garbage-collected.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Picture;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewFinderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savesAPictureOfTheRunningActivitysViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(activity);
        text.setText("screen");
        activity.setContentView(text);
        // Robolectric holds posted main-thread work until the looper is idled, so this lets the
        // pending work from setContentView run before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        StoragePaths.mpvideoDir = folder.getRoot().getPath() + "/";

        ActivityTracker tracker = new ActivityTracker(InstrumentationRegistry.getInstrumentation(), activity, new Sleeper());
        ViewFinder finder = new ViewFinder(tracker, new ViewSource(), new Sleeper());
        finder.handlerThread = new HandlerThread("screenshot");
        // Started before ScreenshotSaver gets it, because a HandlerThread has no Looper until its
        // thread runs.
        finder.handlerThread.start();
        finder.screenshotHandler = new ScreenshotSaver(finder, finder.handlerThread);

        View root = finder.findView();
        // The root that is found is the window's decor view, not the TextView set as content.
        assertEquals(activity.getWindow().getDecorView(), root);
        new ViewCaptureTask(finder, root, "shot", 90).run();

        File saved = new File(folder.getRoot(), "shot.jpg");
        // File.length() is 0 while the file is missing, so this waits up to 100 × 50 ms = 5 s for
        // the saved image to appear.
        for (int i = 0; i < 100 && saved.length() == 0; i++) {
            Thread.sleep(50);
        }
        // Quit before the assertion so the thread stops even when the assertion fails.
        finder.handlerThread.quit();
        assertTrue(saved.length() > 0);

        // A WebView with nothing loaded has an empty picture: nothing is saved.
        WebView web = new WebView(activity) {
            @Override
            public Picture capturePicture() {
                return new Picture();
            }
        };
        new ViewCaptureTask(finder, web, "web", 90).run();
        assertFalse(new File(folder.getRoot(), "web.jpg").exists());
    }

    @Test
    public void aDroppedTrackerIsReleased() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tracker is reachable only through the WeakReference; holding it in a local variable
        // would keep it alive.
        WeakReference<ActivityTracker> tracker = new WeakReference<>(new ActivityTracker(InstrumentationRegistry.getInstrumentation(), activity, new Sleeper()));
        for (int i = 0; i < 50 && tracker.get() != null; i++) {
            // System.gc() is only a request, hence the retries.
            System.gc();
            Thread.sleep(20);
        }
        // Passes only if nothing the constructor touched (the instrumentation, the activity or a
        // static) still holds the tracker strongly.
        assertNull(tracker.get());
    }
}
