/*
 * Caches a member row's head photo, tick icon, name and number views for reuse through the row's
 * tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupChatContactHolder
{
	ImageView headPhoto;
	ImageView selectedIcon;
	TextView contactName;
	TextView contactNum;

	@SuppressWarnings("unused")
	public GroupChatContactHolder ( ) { }
}
