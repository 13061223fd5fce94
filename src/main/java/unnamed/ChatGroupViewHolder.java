/*
 * Plain holder for the six views of one chat group row, filled by ChatGroupAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ChatGroupViewHolder {

	ImageView logoImage;
	TextView roomNameText;
	TextView friendsText;
	TextView updateTimeText;
	TextView mobileText;
	ImageView statusImage;

}
