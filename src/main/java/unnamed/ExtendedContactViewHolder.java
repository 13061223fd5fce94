/*
 * Holds the views of one contact row (name, number, sort label, two images and a checkbox) for
 * reuse.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ExtendedContactViewHolder {
	TextView nameView;
	TextView numberView;
	TextView sortView;
	ImageView headImage;
	ImageView mediaImage;
	CheckBox checkBox;
}
