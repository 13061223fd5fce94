/*
 * Captures one view as a bitmap and queues it on finder's ScreenshotSaver; it is posted to the UI
 * thread, where views are drawn. A WebView is drawn from its content picture into a new ARGB_8888
 * bitmap. Any other view is rendered through its drawing cache, which is copied and then
 * destroyed. A null view does nothing, and a capture that yields no bitmap is only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

public final class ViewCaptureTask implements Runnable {
    final ViewFinder finder;
    private View view;
    private String name;
    private int quality;

    public ViewCaptureTask(ViewFinder viewFinder, View view, String name, int quality) {
        this.finder = viewFinder;
        this.view = view;
        this.name = name;
        this.quality = quality;
    }

    @Override
    public final void run() {
        if (this.view != null) {
            Bitmap captureBitmap;
            if (this.view instanceof WebView) {
                WebView webview = (WebView) view;
                Picture picture = webview.capturePicture();
                // A WebView is captured from its whole content picture rather than only its
                // visible area; an empty picture (nothing loaded yet) gives no bitmap.
                if (picture.getWidth() > 0 && picture.getHeight() > 0) {
                    captureBitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
                    picture.draw(new Canvas(captureBitmap));
                } else {
                    captureBitmap = null;
                }
            } else {
                View target = view;
                // Destroying first forces a fresh render instead of reusing an old cache; false
                // builds the cache unscaled, at the view's own size.
                target.destroyDrawingCache();
                target.buildDrawingCache(false);
                Bitmap bitmap = target.getDrawingCache();
                Bitmap.Config config;
                if (bitmap != null) {
                    config = bitmap.getConfig();
                } else {
                    config = null;
                }

                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }

                // The cache bitmap belongs to the view and is freed by destroyDrawingCache, so an
                // immutable copy is taken first; a cache with no config is copied as ARGB_8888.
                captureBitmap = bitmap != null ? bitmap.copy(config, false) : null;
                target.destroyDrawingCache();
            }

            if (captureBitmap != null) {
                finder.screenshotHandler.queueSave(captureBitmap, name, quality);
            } else {
                Log.d("Robotium", "NULL BITMAP!!");
            }
        }
    }
}
