/*
 * Volley error callback that shows a short toast over the fragment's activity and closes the group
 * chat progress dialog.
 */
package unnamed;

import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error path of the validation request made before joining a chat.
 */
public final class JoinChatValidateErrorListener implements Response.ErrorListener {

	final GroupChatFragment owner;

	public JoinChatValidateErrorListener(GroupChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// The toast needs a non-null activity, so the fragment must still be attached when the
		// error arrives.
		Toast.makeText(owner.getActivity(), "校验失败，请稍后重试", Toast.LENGTH_SHORT)
				.show();
		// Dismisses the dialog so the screen does not stay blocked.
		GroupChatFragment.getProgressDialog(owner).dismiss();
	}
}
