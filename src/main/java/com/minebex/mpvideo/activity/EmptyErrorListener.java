package com.minebex.mpvideo.activity;

import unnamed.ErrorListener;
import unnamed.RequestError;

/**
 * Swallows request errors; failures show no message and are not retried.
 */
class EmptyErrorListener implements ErrorListener {
    final CreateChatActivity activity;

    EmptyErrorListener(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onErrorResponse(RequestError error) {

    }


}
