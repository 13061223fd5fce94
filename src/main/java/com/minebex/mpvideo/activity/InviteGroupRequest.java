/*
 * Volley string request that posts a group chat invite as form parameters. getParams sends the
 * activity's room name, the mobile list built in stringBuilder and an isMeeting flag fixed at "1".
 * The builder is turned into a string only when Volley asks for the parameters, so anything
 * appended before then is included.
 */
package com.minebex.mpvideo.activity;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

class InviteGroupRequest extends StringRequest {
    private final StringBuilder stringBuilder;
    final CreateChatActivity activity;

    InviteGroupRequest(CreateChatActivity activity, int method, String url, Listener listener, ErrorListener errorListener, StringBuilder stringBuilder) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.stringBuilder = stringBuilder;
    }
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomName", activity.roomName);
        params.put("mobiles", stringBuilder.toString());
        params.put("isMeeting", "1");
        return params;
    }
}
