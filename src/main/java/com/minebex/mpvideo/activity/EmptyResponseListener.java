/*
 * Volley string response callback whose handler is empty, so the reply body is discarded unread.
 */
package com.minebex.mpvideo.activity;

import com.android.volley.Response.Listener;

class EmptyResponseListener implements Listener<String> {
    final CreateChatActivity activity;

    EmptyResponseListener(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {

    }

}
