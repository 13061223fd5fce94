/*
 * Starts the API, signalling and push stubs through TestEnv, then sets up MainActivity under
 * Robolectric and lets its main looper run for 3.5 seconds of simulated time. It then draws the
 * window's decor view into a bitmap and writes it as a PNG under target. The three TestEnv starts
 * come first so the stubs are already running when MainActivity is set up, and TestEnv.stop closes
 * them at the end.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.minebex.mpvideo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testsupport.TestEnv;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: the servers' replacements on 127.0.0.1, AppContext from the manifest, MainActivity
 * launched and run past its splash, and a picture of the screen that shows. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestEnv.start();
        TestEnv.startSignal();
        TestEnv.startPush();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleFor advances the paused main looper's clock and runs each posted task that falls due
        // within the 3500 ms.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3500));

        View screen = activity.getWindow().getDecorView();
        // createBitmap fails on a zero width or height, so setup must already have laid out the
        // decor view.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/app-start.png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("App started; screen picture: " + file);
        TestEnv.stop();
    }
}
