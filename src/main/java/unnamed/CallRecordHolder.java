/*
 * Caches the three child views of a call-record row so getView can skip lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class CallRecordHolder
{
	ImageView typeIcon;
	TextView timeText;
	TextView extrasText;

	@SuppressWarnings("unused")
	public CallRecordHolder ( ) { }
}
