package com.minebex.mpvideo.activity;

import unnamed.ResponseListener;

/**
 * Discards the response; the request's result is never examined.
 */
class EmptyResponseListener implements ResponseListener<String> {
    final CreateChatActivity activity;

    EmptyResponseListener(CreateChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {

    }

}
