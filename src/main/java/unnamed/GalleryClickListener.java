/*
 * Avatar popup handler that asks an image picker for a photo from external media and then closes
 * the popup; the chosen image comes back to the activity's result handling as a Uri in the
 * returned intent.
 */
package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.minebex.mpvideo.activity.PersonalDataActivity;

/** Picks an avatar from the gallery; PersonalDataActivity crops it on request code 2. */
public final class GalleryClickListener implements View.OnClickListener {
    private final PersonalDataActivity activity;
    private final PopupWindow popupWindow;

    public GalleryClickListener(PersonalDataActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // One call sets both values, because setData alone would clear the type and setType alone
        // would clear the data.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
        popupWindow.dismiss();
    }
}
