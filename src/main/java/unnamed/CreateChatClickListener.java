package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.minebex.mpvideo.activity.CreateChatActivity;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.bean.MobileContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts a video chat with the single contact at the bound position.
 */
final class CreateChatClickListener implements View.OnClickListener
{
	final MobileContactAdapter dialog;

	private final int position;

	CreateChatClickListener(final MobileContactAdapter dialog, final int position)
	{
		this.dialog = dialog;
		this.position = position;
	}

	public final void onClick (View v)
	{
		// The dialog is dismissed before the activity starts.
		dialog.dialog.dismiss ( );

		List<GroupChatContact> contacts = new ArrayList<GroupChatContact> ( );
		GroupChatContact contact = new GroupChatContact ( );
		// The contact id is the contact's phone number, not a separate key.
		contact.setContactName (((MobileContact) dialog.contacts.get (position)).getMobileContactName ( ));
		contact.setContactId (((MobileContact) dialog.contacts.get (position)).getMobileContactNum ( ));
		contacts.add (contact);

		Intent createchatmain = new Intent (dialog.context, CreateChatActivity.class);
		createchatmain.setData (Uri.parse (PrefsUtil.getString (dialog.context, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
		// The room name is the user's own number from the "setting" preferences. It is null if
		// never saved.
		createchatmain.putExtra ("EXTRA_ROOMNAME", dialog.context.getSharedPreferences ("setting", Context.MODE_PRIVATE).getString ("mobile", null));
		createchatmain.putExtra ("EXTRA_ISINITIATOR", true);
		createchatmain.putExtra ("EXTRA_BITRATE", 140);
		createchatmain.putExtra ("EXTRA_HWCODEC", true);
		// ArrayList is Serializable, so the whole list fits in one extra. Its elements must be
		// Serializable too.
		createchatmain.putExtra ("EXTRA_CALLCONTACTS", (Serializable) contacts);
		dialog.context.startActivity (createchatmain);
	}
}
