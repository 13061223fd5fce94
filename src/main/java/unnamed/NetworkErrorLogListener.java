/*
 * Logs a failed request's error at info level and sends message 155 to the group chat fragment's
 * click handler.
 */
package unnamed;

import android.util.Log;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NetworkErrorLogListener implements Response.ErrorListener {

	final GroupChatFragment owner;

	public NetworkErrorLogListener(GroupChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.i("---------------------", error.toString());
		GroupChatFragment.getClickHandler(owner).sendEmptyMessage(155);
	}
}
