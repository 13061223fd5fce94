/*
 * Handles a failed voice chat start request made by a VoiceGroupChatClickListener. It shows a
 * cannot-reach-server toast and closes the contact fragment's progress dialog, reaching both
 * through the owner's fragment field.
 */
package unnamed;

import android.widget.Toast;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error path of the voice chat start request.
 */
final class VoiceChatStartErrorListener implements Response.ErrorListener {

	final VoiceGroupChatClickListener owner;

	VoiceChatStartErrorListener(VoiceGroupChatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// The toast needs owner.fragment's activity, so that fragment must be attached.
		Toast.makeText(owner.fragment.getActivity(), "无法链接到服务器，请稍候再试", Toast.LENGTH_SHORT).show();
		// Closes the progress dialog so it does not stay up after the failure.
		GroupChatContactFragment.getProgressDialog(owner.fragment).dismiss();
	}
}
