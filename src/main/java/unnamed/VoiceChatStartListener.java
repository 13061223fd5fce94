/*
 * Starts a voice group chat once the server answers its check with exactly {"state":"yes"}. All
 * data comes from the GroupChatContactFragment held by the owning VoiceGroupChatClickListener.
 * With an empty contact list it posts message 200 to the fragment's chat handler; otherwise it
 * opens VoiceChatActivity with the signalling URL and the group's details. Any other reply shows a
 * binding-conflict toast, closes the progress dialog and clears the fragment's settings.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.activity.VoiceChatActivity;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;

import java.io.Serializable;
import com.android.volley.Response;

final class VoiceChatStartListener implements Response.Listener {

	final VoiceGroupChatClickListener owner;

	VoiceChatStartListener(VoiceGroupChatClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		if (((String) response).equals("{\"state\":\"yes\"}")) {
			GroupChatContactFragment.getProgressDialog(owner.fragment).dismiss();
			// A null contact list fails this test and goes on to start the call; only an empty,
			// non-null list stops it.
			if (GroupChatContactFragment.getContacts(owner.fragment) != null && GroupChatContactFragment.getContacts(owner.fragment).size() <= 0) {
				GroupChatContactFragment.getProgressDialog(owner.fragment).dismiss();
				Message message = new Message();
				message.what = 200;
				GroupChatContactFragment.getChatHandler(owner.fragment).sendMessage(message);
			} else {
				Intent intent = new Intent(this.owner.fragment.getActivity(), VoiceChatActivity.class);
				// The signalling URL comes from PrefsUtil under UrlFile and signalurl and is
				// parsed into the intent's data URI.
				intent.setData(Uri.parse(PrefsUtil.getString(this.owner.fragment.getActivity(), "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
				intent.putExtra("EXTRA_ROOMNAME", GroupChatContactFragment.getCreatorName(owner.fragment));
				intent.putExtra("EXTRA_ROOMNICKNAME", GroupChatContactFragment.getGroupName(owner.fragment));
				// The caller is flagged as initiator, and the group's creator name and group name
				// become the room name and its nickname.
				intent.putExtra("EXTRA_ISINITIATOR", true);
				intent.putExtra("EXTRA_GROUPCHATID", GroupChatContactFragment.getGroupId(owner.fragment));
				// As in InviteFriendsClickListener, the contact list must have a Serializable
				// runtime type or this cast throws.
				intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) GroupChatContactFragment.getContacts(owner.fragment));
				this.owner.fragment.startActivity(intent);
			}
		} else {
			Toast.makeText(this.owner.fragment.getActivity(), "绑定冲突，请重新绑定", Toast.LENGTH_SHORT).show();
			GroupChatContactFragment.getProgressDialog(owner.fragment).dismiss();
			this.owner.fragment.clearSettings();
		}

	}
}
