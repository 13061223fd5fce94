/*
 * An ImageView that keeps its own display matrix and applies it as the image matrix, so scale and
 * position change only through zoomTo and center. zoomTo scales about a point up to getMaxZoom,
 * and center then pulls the mapped image back into place.
 */
package com.minebex.mpvideo.widget.imageviewzoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.CubicEasing;
import unnamed.Easing;

/**
 * An ImageView whose image is scaled and moved through its image matrix, up to a maximum zoom.
 */
public class ImageViewTouchBase extends ImageView {
    public Easing easing = new CubicEasing();
    public final Handler handler = new Handler();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public float getScale() {
        displayMatrix.getValues(values);
        // Reads the matrix's x scale; zoomTo always scales both axes by the same factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Four times the scale at which the whole image fits the view; 1 without an image.
     */
    public float getMaxZoom() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        // Example: a 1080×1920 view and a 540×480 image give fit min(2, 4) = 2, so the maximum is
        // 8. An image with fit 0.2 still gets 1.
        float fit = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        return Math.max(fit * 4f, 1f);
    }

    public void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        // Only the upper limit is applied. delta turns the target into a step: going from scale 2
        // to 3 is a factor of 1.5 about the given point.
        scale = Math.min(scale, getMaxZoom());
        float delta = scale / getScale();
        displayMatrix.postScale(delta, delta, centerX, centerY);
        setImageMatrix(displayMatrix);
    }

    /**
     * Moves the image so that, on each axis asked for, it is centred when smaller than the view and leaves no gap
     * at an edge when larger.
     */
    public void center(boolean horizontal, boolean vertical) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        displayMatrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (horizontal) {
            dx = shift(rect.left, rect.right, getWidth());
        }
        if (vertical) {
            dy = shift(rect.top, rect.bottom, getHeight());
        }
        displayMatrix.postTranslate(dx, dy);
        setImageMatrix(displayMatrix);
    }

    /**
     * Example for a 1000 px side: span 100..700 gets +100 and sits at 200..800; span -500..800
     * gets +200 and ends at the right edge; span 50..1200 gets -50.
     */
    private static float shift(float start, float end, int size) {
        if (end - start < size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
