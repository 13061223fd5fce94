/*
 * Volley error callback whose handler is empty, so a request using it fails with no message or
 * retry from here.
 */
package com.minebex.mpvideo.activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class EmptyErrorListener implements ErrorListener {
    final CreateChatActivity activity;

    EmptyErrorListener(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(VolleyError error) {

    }


}
