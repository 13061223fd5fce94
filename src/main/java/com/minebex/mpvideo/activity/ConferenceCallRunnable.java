/*
 * Offers a call to each other member of a conference list, but only to ids that sort after the
 * local id. Because the ids are compared with compareTo, when two members both run this code only
 * the one with the smaller id sends the offer.
 */
package com.minebex.mpvideo.activity;

import org.json.JSONArray;

class ConferenceCallRunnable implements Runnable {
    private final JSONArray jsonConference;
    final CreateChatActivity activity;

    ConferenceCallRunnable(CreateChatActivity activity, JSONArray jsonConference) {
        this.activity = activity;
        this.jsonConference = jsonConference;
    }
    @Override
    public void run() {
        if (jsonConference != null) {
            for (int i = 0; i < jsonConference.length(); i++) {
                String to = jsonConference.optString(i);
                if (to != null && !to.equals(activity.appRtcClient.id)) {
                    if (activity.appRtcClient.id.compareTo(to) < 0) {
                        activity.doCall(to, null, "offer");
                    }
                }
            }
        }
    }

}
