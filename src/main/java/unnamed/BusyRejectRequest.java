package unnamed;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.minebex.xmpp.client.NotificationReceiver;

import java.util.HashMap;
import java.util.Map;

/** The rejectInbusy POST: the room of the invitation and the own mobile. */
public final class BusyRejectRequest extends StringRequest {
    final NotificationReceiver receiver;
    private final String roomName;
    private final String mobile;

    public BusyRejectRequest(NotificationReceiver receiver, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener,
            String roomName, String mobile) {
        super(method, url, listener, errorListener);
        this.receiver = receiver;
        this.roomName = roomName;
        this.mobile = mobile;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("roomName", roomName);
        params.put("mobile", mobile);
        return params;
    }
}
