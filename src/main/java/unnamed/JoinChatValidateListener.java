/*
 * Acts on the server's check before joining a chat. Only the exact body {"state":"yes"} opens
 * JoinChatActivity. Any other body, even the same JSON with different spacing, sends message 201
 * to the fragment's click handler and clears the fragment's settings. The progress dialog is
 * closed on both paths.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.minebex.mpvideo.activity.JoinChatActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;

public final class JoinChatValidateListener implements Response.Listener {

	final GroupChatFragment owner;

	public JoinChatValidateListener(GroupChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		if (((String) response).equals("{\"state\":\"yes\"}")) {
			GroupChatFragment.getProgressDialog(owner).dismiss();
			Intent intent = new Intent(owner.getActivity(), JoinChatActivity.class);
			owner.startActivity(intent);
		} else {
			Message message = new Message();
			message.what = 201;
			GroupChatFragment.getClickHandler(owner).sendMessage(message);
			GroupChatFragment.getProgressDialog(owner).dismiss();
			owner.clearSettings();
		}

	}
}
