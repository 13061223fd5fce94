/*
 * A plain holder for a row's container layout, icon image, title and subtitle text views, all
 * package-visible.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChatContactHolder
{
	RelativeLayout container;
	ImageView icon;
	TextView title;
	TextView subtitle;
	
	public ChatContactHolder ( ) {}
}
