package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import unnamed.NetworkImageListener;

public class NetworkImageView extends ImageView {
    private String url;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer imageContainer;
    private int defaultImageResId;
    private int errorImageResId;

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The image at url is loaded through imageLoader on the next layout; an empty url shows the default image.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        requestLayout();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // Also clear out the container.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }

        // A load is skipped only when both sizes are zero and the view is not wrap_content in both
        // directions. A zero-sized view that wraps both ways still loads.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            // We don't have a width or height yet, skip the load for now.
            return;
        } else if (TextUtils.isEmpty(url)) {
            // If the URL is empty, cancel the old request if there is one.
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showDefaultImage();
            return;
        } else if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            // If there is a pending request, but for a different URL,
            // cancel the old request and request the new one.
            if (imageContainer.getRequestUrl().equals(url)) {
                // Nothing more to do here, we're already fetching this URL.
                return;
            } else {
                imageContainer.cancelRequest();
                // The default image shows while the new URL loads.
                showDefaultImage();
            }
        }

        // This is reached on a first load or after the previous URL's container was handled above.
        // Keeping the container lets a later layout with the same URL return early.
        imageContainer = imageLoader.get(url, new NetworkImageListener(this, true));
    }

    /**
     * A default resource id of 0 means none, so the bitmap is cleared instead.
     */
    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    //Getter
    public static int getErrorImageResId(NetworkImageView networkImageView){
    	return networkImageView.errorImageResId;
    }
    public static int getDefaultImageResId(NetworkImageView networkImageView){
    	return networkImageView.defaultImageResId;
    }
}
