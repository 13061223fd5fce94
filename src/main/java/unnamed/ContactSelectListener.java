/*
 * Copies a row checkbox's state into the contact at the position captured when the row was bound,
 * reading the adapter's current list at click time.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class ContactSelectListener implements View.OnClickListener {
	final ContactAdapter adapter;
	private final int position;

	ContactSelectListener(final ContactAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		this.adapter.contacts.get(this.position).checked = ((CheckBox) v).isChecked();
	}
}
