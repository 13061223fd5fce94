/*
 * Thread that takes up to total numbered screenshots, one every delayMillis. Each time, it finds
 * the current view through finder and posts a ViewCaptureTask to the current activity's UI thread.
 * It stops on interrupt or when no view is found, and it clears finder's screenshotThread on exit.
 */
package unnamed;

import android.util.Log;
import android.view.View;

final class ScreenshotThread extends Thread {
    ViewFinder finder;
    private int index;
    private String name;
    private int delayMillis;
    private int quality;
    private int total;
    private boolean running;

    @Override
    public final void interrupt() {
        // Clearing running also matters because the sleep below swallows InterruptedException,
        // which clears the interrupt flag.
        running = false;
        super.interrupt();
    }

    @Override
    public final void run() {
        while (index < total && running && !Thread.interrupted()) {
            View view = finder.findView();
            if (view == null) {
                // The task below is still posted but does nothing for a null view, and the loop
                // then ends.
                running = false;
            }

            String viewName = name + "_" + index;
            ViewCaptureTask viewCaptureTask = new ViewCaptureTask(finder, view, viewName, quality);
            Log.d("Robotium", "taking screenshot " + viewName);
            finder.activityTracker.getCurrentActivity().runOnUiThread(viewCaptureTask);

            index++;
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException ignored) {
                ;
            }
        }

        finder.screenshotThread = null;
    }
}
