/*
 * Handles a failed voice-call validation request for the group chat fragment by showing a short
 * retry-later toast and dismissing the fragment's progress dialog.
 */
package unnamed;

import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error path of the validation request made before starting a voice call.
 */
public final class VoiceCallValidateErrorListener implements Response.ErrorListener {

	final GroupChatFragment owner;

	public VoiceCallValidateErrorListener(GroupChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// The toast needs the fragment's activity, so the fragment must still be attached when the
		// error arrives.
		Toast.makeText(owner.getActivity(), "校验失败，请稍后重试", Toast.LENGTH_SHORT)
				.show();
		// Closes the progress dialog so the screen does not stay blocked after the failure.
		GroupChatFragment.getProgressDialog(owner).dismiss();
	}
}
