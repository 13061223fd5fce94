/*
 * A long press on a contact row asks the fragment to show its confirm dialog for that row
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final EnterpriseContactFragment fragment;

	public ContactItemLongClickListener(EnterpriseContactFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showConfirmDialog(position);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
