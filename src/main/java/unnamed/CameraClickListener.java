/*
 * Click handler in the avatar popup that prepares a fixed file in the image cache, records its
 * path on PersonalDataActivity, launches the camera to write into it and then closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.minebex.mpvideo.activity.PersonalDataActivity;

import java.io.File;

/** Takes a photo for the avatar into tokeImg; PersonalDataActivity crops it on request code 1. */
public final class CameraClickListener implements View.OnClickListener {
    private final PersonalDataActivity activity;
    private final PopupWindow popupWindow;

    public CameraClickListener(PersonalDataActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        File file = new File(ImageStorePaths.getImageCacheDir() + "userHead/camera.jpg");
        // The camera app writes to this path, so the userHead folder must exist first; mkdirs
        // leaves an existing folder alone.
        file.getParentFile().mkdirs();
        // Set before launching so the activity's result handling knows where the photo lands; each
        // capture overwrites camera.jpg.
        activity.tokeImg = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 1);
        popupWindow.dismiss();
    }
}
