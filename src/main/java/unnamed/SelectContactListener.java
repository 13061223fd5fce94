/*
 * Writes a row checkbox's state into the checked field of the ContactListAdapter contact at the
 * position fixed when the listener was created.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class SelectContactListener implements View.OnClickListener {
	final ContactListAdapter owner;
	private final int position;

	SelectContactListener(final ContactListAdapter owner, final int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		this.owner.contacts.get(this.position).checked = ((CheckBox) v).isChecked();
	}
}
