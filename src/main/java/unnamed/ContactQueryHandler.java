/*
 * Turns the result of an asynchronous contacts query into the invite screen's list. Each cursor
 * row becomes an unchecked MobileContact built from its display_name and data1 columns. The list
 * then goes through the fragment's buildSortedContacts, is sorted with the fragment's comparator
 * and is shown through a new ContactListAdapter. All of this state lives on the
 * ContactInviteFragment and is reached through its static accessors.
 */
package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

import java.util.Collections;

public final class ContactQueryHandler extends AsyncQueryHandler {

	final ContactInviteFragment owner;

	public ContactQueryHandler(ContactInviteFragment owner,
							   ContentResolver cr) {
		super(cr);
		this.owner = owner;
	}

	@Override
	protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Both lists are cleared before the cursor is checked. A null or empty cursor leaves them
		// empty and keeps the old adapter, which is told of the change. The cursor is closed
		// once read.
		ContactInviteFragment.getMobileContacts(owner).clear();
		ContactInviteFragment.getContactList(owner).clear();
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				MobileContact item = new MobileContact();
				item.checked = false;
				// The name and number pass through the fragment's filterText and filterKeyword
				// fields, so after the loop those fields hold the last row's values.
				ContactInviteFragment.setFilterText(owner, cursor.getString(cursor
						.getColumnIndex("display_name")));
				ContactInviteFragment.setFilterKeyword(owner, cursor.getString(cursor
						.getColumnIndex("data1")));
				item.setMobileContactName(ContactInviteFragment.getFilterText(owner));
				// All spaces are stripped from the number, so "12 34 56" is stored as "123456".
				item.setMobileContactNum(ContactInviteFragment.getFilterKeyword(owner).replaceAll(" ",
						""));
				ContactInviteFragment.getContactList(owner).add(item);
			}
			// mobileContacts is replaced by what buildSortedContacts returns, so the list cleared
			// at the top is no longer the one the fragment holds.
			ContactInviteFragment.setMobileContacts(owner, owner.buildSortedContacts(ContactInviteFragment.getContactList(owner)));
			Collections.sort(ContactInviteFragment.getMobileContacts(owner),
					ContactInviteFragment.getComparator(owner));
			// A fresh adapter is built on every non-empty result and attached before it is
			// notified.
			ContactInviteFragment.setAdapter(owner, new ContactListAdapter(owner
					.getActivity(), ContactInviteFragment.getMobileContacts(owner)));
			ContactInviteFragment.getListView(owner).setAdapter(ContactInviteFragment.getAdapter(owner));
			ContactInviteFragment.getAdapter(owner).notifyDataSetChanged();
			ContactInviteFragment.refreshFriendFlags(owner);
		} else {
			ContactInviteFragment.getAdapter(owner).notifyDataSetChanged();
		}
		super.onQueryComplete(token, cookie, cursor);
		if (cursor != null) {
			cursor.close();
		}
	}
}
