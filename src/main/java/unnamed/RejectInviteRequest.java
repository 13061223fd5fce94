/*
 * Volley StringRequest that carries the room name and mobile given at construction; Volley calls
 * getParams when it builds the form-encoded body.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.minebex.xmpp.client.NotificationDetailsActivity;

import java.util.HashMap;
import java.util.Map;

/** The rejectInvite POST: the room of the invitation and the own mobile. */
public class RejectInviteRequest extends StringRequest {
    final NotificationDetailsActivity activity;
    private final String roomName;
    private final String mobile;

    public RejectInviteRequest(NotificationDetailsActivity activity, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener,
            String roomName, String mobile) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.roomName = roomName;
        this.mobile = mobile;
    }

    /**
     * Both fields are always present in the body, under the case-sensitive names roomName and
     * mobile; a null value is put into the map as it is.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomName", roomName);
        params.put("mobile", mobile);
        return params;
    }
}
