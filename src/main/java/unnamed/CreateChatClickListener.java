/*
 * Handles a tap in MobileContactAdapter's dialog. It dismisses the dialog, builds a one-element
 * GroupChatContact list from the contact at the stored position, using the phone number as the
 * contact id, and starts CreateChatActivity as the initiator. The intent carries the signalling
 * URL from the UrlFile preferences with a fixed fallback, the user's stored mobile number as the
 * room name, bitrate 140 and the hardware codec flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.minebex.mpvideo.activity.CreateChatActivity;
import com.minebex.mpvideo.bean.GroupChatContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final class CreateChatClickListener implements View.OnClickListener
{
	final MobileContactAdapter adapter;

	private final int position;

	CreateChatClickListener(final MobileContactAdapter adapter, final int position)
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

		Intent intent = new Intent (adapter.context, CreateChatActivity.class);
		intent.setData (Uri.parse (PrefsUtil.getString (adapter.context, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
		// getString returns null when no mobile number is saved, so the room name extra can be
		// null.
		intent.putExtra ("EXTRA_ROOMNAME", adapter.context.getSharedPreferences ("setting", Context.MODE_PRIVATE).getString ("mobile", null));
		intent.putExtra ("EXTRA_ISINITIATOR", true);
		intent.putExtra ("EXTRA_BITRATE", 140);
		intent.putExtra ("EXTRA_HWCODEC", true);
		intent.putExtra ("EXTRA_CALLCONTACTS", (Serializable) contacts);
		adapter.context.startActivity (intent);
	}
}
