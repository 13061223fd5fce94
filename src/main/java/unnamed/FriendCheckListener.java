/*
 * On click, copies the check box's new state onto the checked flag of the contact at a fixed
 * position in ContactListAdapter's current list. The list is read at click time, not at bind time.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class FriendCheckListener implements View.OnClickListener
{
	final ContactListAdapter adapter;
	
	private final int position;

	FriendCheckListener(ContactListAdapter adapter, final int position)
	{
		this.adapter = adapter;
		
		this.position = position;
	}

	public final void onClick (View v)
	{
		CheckBox checkBox = (CheckBox) v;
		this.adapter.contacts.get (position).checked = checkBox.isChecked ( );
	}
}
