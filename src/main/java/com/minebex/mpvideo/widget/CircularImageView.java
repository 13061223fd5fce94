/*
 * The same circle-clipped image view under another name, with no added behaviour.
 */
package com.minebex.mpvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CircularImageView extends CircularImage {

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
