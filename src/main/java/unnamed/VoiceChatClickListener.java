/*
 * Handles a tap in MobileContactAdapter's dialog to start a voice call with one contact. It
 * dismisses the dialog, wraps the contact at the stored position as a one-element GroupChatContact
 * list and starts VoiceChatActivity as the initiator. The signalling URL comes from the UrlFile
 * preferences with a fixed fallback, the room name is the user's stored mobile number (null if
 * none is saved), and EXTRA_GROUPCHATID is set to -1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.minebex.mpvideo.activity.VoiceChatActivity;
import com.minebex.mpvideo.bean.GroupChatContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class VoiceChatClickListener implements View.OnClickListener
{
	final MobileContactAdapter adapter;

	private final int position;

	VoiceChatClickListener(final MobileContactAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick (View v)
	{
		adapter.dialog.dismiss ( );

		List<GroupChatContact> contacts = new ArrayList<GroupChatContact> ( );
		GroupChatContact contact = new GroupChatContact ( );
		contact.setContactName (adapter.contacts.get (position).getMobileContactName ( ));
		contact.setContactId (adapter.contacts.get (position).getMobileContactNum ( ));
		contacts.add (contact);

		Intent intent = new Intent (adapter.context, VoiceChatActivity.class);
		intent.setData (Uri.parse (PrefsUtil.getString (adapter.context, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
		intent.putExtra ("EXTRA_ROOMNAME", adapter.context.getSharedPreferences ("setting", Context.MODE_PRIVATE).getString ("mobile", null));
		intent.putExtra ("EXTRA_ISINITIATOR", true);
		intent.putExtra ("EXTRA_GROUPCHATID", -1);
		intent.putExtra ("EXTRA_CALLCONTACTS", (Serializable) contacts);
		adapter.context.startActivity (intent);
	}
}
