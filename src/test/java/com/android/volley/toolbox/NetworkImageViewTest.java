/*
 * Tests NetworkImageView under Robolectric. Without a URL, layout drops a bitmap that was set
 * earlier; with a URL, the view loads and shows the image an ApiServer stub serves. Each test lays
 * the view out at 40 by 40 pixels, because the view starts loading from layout. tearDown stops the
 * TestEnv servers after each test.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.minebex.mpvideo.common.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkImageViewTest {

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private static NetworkImageView laidOut(NetworkImageView view) {
        // EXACTLY specs force a 40 by 40 size whatever the view would ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 40, 40);
        return view;
    }

    @Test
    public void withNoUrlALayoutShowsTheDefaultImage() {
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        laidOut(view);
        // The drawable is still a BitmapDrawable but its bitmap is null, so layout cleared the 10
        // by 10 image set above.
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void aGivenUrlShowsTheServedImage() throws Exception {
        ApiServer api = TestEnv.start();
        api.register("13800000001", "pw", "Ann", "t1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The stored photo is a 24 by 24 JPEG, so a drawable 24 pixels wide can only come from the
        // served file.
        api.user("13800000001").photo = jpeg.toByteArray();
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication(), null);
        // The ImageCache never returns a bitmap and stores nothing, so the image must arrive
        // through the request queue taken from AppContext.
        view.setImageUrl(api.baseUrl() + "photo/13800000001.jpg", new ImageLoader(AppContext.getInstance().getImageLoader(),
                new ImageLoader.ImageCache() {
                    public Bitmap getBitmap(String url) {
                        return null;
                    }

                    public void putBitmap(String url, Bitmap bitmap) {
                    }
                }));
        laidOut(view);
        // Each poll runs 100 ms of the main looper, so the delivered response can reach the view
        // before the width is checked.
        assertTrue(TestEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null && view.getDrawable().getIntrinsicWidth() == 24;
        }));
    }
}
