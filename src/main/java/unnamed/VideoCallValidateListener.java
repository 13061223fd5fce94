/*
 * Acts on the server's check before a video call. The exact body {"state":"yes"} closes the
 * progress dialog and calls the fragment's checkMeetingManager with "shipin". Any other body sends
 * message 201 to the click handler, closes the dialog and clears the fragment's settings.
 */
package unnamed;

import android.os.Message;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;

public final class VideoCallValidateListener implements Response.Listener {

	final GroupChatFragment owner;

	public VideoCallValidateListener(GroupChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		if (((String) response).equals("{\"state\":\"yes\"}")) {
			GroupChatFragment.getProgressDialog(owner).dismiss();
			owner.checkMeetingManager("shipin");
		} else {
			Message message = new Message();
			message.what = 201;
			GroupChatFragment.getClickHandler(owner).sendMessage(message);
			GroupChatFragment.getProgressDialog(owner).dismiss();
			owner.clearSettings();
		}

	}
}
