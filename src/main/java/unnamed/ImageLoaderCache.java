/*
 * Volley ImageCache backed by an LruCache keyed by URL; Volley's ImageLoader checks getBitmap
 * before it sends a request and hands decoded results to putBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.minebex.xmpp.client.NotificationDetailsActivity;

/** The memory cache of the invitation screen's Volley image loader. */
public final class ImageLoaderCache implements ImageLoader.ImageCache {
    final NotificationDetailsActivity activity;
    /**
     * sizeOf is not overridden, so each entry counts as 1 and at most 10 bitmaps are kept; an
     * eleventh evicts the least recently used one.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(10);

    public ImageLoaderCache(NotificationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
