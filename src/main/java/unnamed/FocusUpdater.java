/*
 * Sends a GET to the given url through the object returned by AppContext's getImageLoader and
 * passes the callback a true or false follow result read from the JSON answer.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.minebex.mpvideo.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Follows a group or a user; the callback tells whether the server stored a new follow.
 */
public final class FocusUpdater {

    public interface FocusCallback {
        void onFocus(boolean isFocus);
    }

    public void execute(String url, final FocusCallback callback) {
        AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.GET, url, response -> {
            boolean isFocus = false;
            try {
                // True only when state is exactly success; {"state":"fail"}, a body without state
                // or a body that is not JSON gives false.
                isFocus = "success".equals(new JSONObject(response).getString("state"));
            } catch (JSONException e) {
                // not JSON: not followed
            }
            callback.onFocus(isFocus);
        }, null));
    }
}
