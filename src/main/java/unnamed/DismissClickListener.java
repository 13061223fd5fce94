package unnamed;

import android.view.View;

/**
 * Closes the adapter's dialog and does nothing else.
 */
final class DismissClickListener implements View.OnClickListener
{
	final MobileContactAdapter dialog;

	DismissClickListener(final MobileContactAdapter dialog)
	{
		this.dialog = dialog;
	}

	public final void onClick (View v)
	{
		dialog.dialog.dismiss ( );
	}
}
