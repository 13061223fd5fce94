package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.minebex.mpvideo.activity.VoiceChatActivity;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.bean.MobileContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a voice chat with the single contact at the bound position.
 */
final class VoiceChatClickListener implements View.OnClickListener
{
	final MobileContactAdapter dialog;

	private final int position;

	VoiceChatClickListener(final MobileContactAdapter dialog, final int position)
	{
		this.dialog = dialog;
		this.position = position;
	}

	public final void onClick (View v)
	{
		dialog.dialog.dismiss ( );

		List<GroupChatContact> contacts = new ArrayList<GroupChatContact> ( );
		GroupChatContact contact = new GroupChatContact ( );
		// The contact id is the contact's phone number.
		contact.setContactName (((MobileContact) dialog.contacts.get (position)).getMobileContactName ( ));
		contact.setContactId (((MobileContact) dialog.contacts.get (position)).getMobileContactNum ( ));
		contacts.add (contact);

		Intent voicechatmain = new Intent (dialog.context, VoiceChatActivity.class);
		voicechatmain.setData (Uri.parse (PrefsUtil.getString (dialog.context, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
		// The room name is the user's own number from "setting". It is null if never saved.
		voicechatmain.putExtra ("EXTRA_ROOMNAME", dialog.context.getSharedPreferences ("setting", Context.MODE_PRIVATE).getString ("mobile", null));
		voicechatmain.putExtra ("EXTRA_ISINITIATOR", true);
		// Unlike the video path, this sets a group chat id of -1 and no bitrate or codec extras.
		voicechatmain.putExtra ("EXTRA_GROUPCHATID", -1);
		voicechatmain.putExtra ("EXTRA_CALLCONTACTS", (Serializable) contacts);
		dialog.context.startActivity (voicechatmain);
	}
}
