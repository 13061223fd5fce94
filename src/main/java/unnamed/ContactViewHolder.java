/*
 * Caches the views of one contact row so that ContactAdapter can skip findViewById when rows are
 * recycled.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class ContactViewHolder {
	public TextView nameView;
	public ImageView photoView;
	public TextView numberView;
	public TextView sortView;
	public CheckBox checkBox;
}
