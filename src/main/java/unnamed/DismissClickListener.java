/*
 * Closes the dialog held by MobileContactAdapter when the view this listener is set on is tapped.
 */
package unnamed;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
	final MobileContactAdapter adapter;

	DismissClickListener(final MobileContactAdapter adapter)
	{
		this.adapter = adapter;
	}

	public final void onClick (View v)
	{
		adapter.dialog.dismiss ( );
	}
}
