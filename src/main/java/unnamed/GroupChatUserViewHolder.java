/*
 * Holds the photo and nickname views of one voice chat participant row.
 */
package unnamed;

import android.widget.TextView;

import com.minebex.mpvideo.widget.CircularImageView;

public final class GroupChatUserViewHolder {
	CircularImageView photoImage;
	TextView nicknameText;
}
