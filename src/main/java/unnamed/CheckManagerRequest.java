/*
 * Volley request whose form body is the mobile saved in the setting preferences; the Fragment
 * constructor only forwards to the Context one, passing the fragment's activity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The meetingManager/checkManager POST of the settings (fragment and activity), group chat and
 * enterprise contact screens; it sends the bound mobile.
 */
public final class CheckManagerRequest extends StringRequest {
    private final String mobile;

    public CheckManagerRequest(Fragment owner, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(owner.getActivity(), method, url, listener, errorListener);
    }

    public CheckManagerRequest(Context context, int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // Read once here, so a mobile saved after construction is not sent; mode 0 is
        // MODE_PRIVATE.
        mobile = context.getSharedPreferences("setting", 0).getString("mobile", null);
    }

    /**
     * Volley calls this when it encodes the body, which then has the single field mobile.
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        return params;
    }
}
