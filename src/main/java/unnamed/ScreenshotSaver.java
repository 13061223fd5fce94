/*
 * A Handler on a HandlerThread's looper, so bitmaps are written to disk away from the thread that
 * queues them. queueSave packs quality into arg1, the bitmap into obj and the name into the data
 * bundle. handleMessage unpacks these on the handler thread, writes a JPEG into
 * StoragePaths.mpvideoDir and recycles the bitmap. Messages are handled one at a time in the order
 * they were sent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScreenshotSaver extends Handler {
    final ViewFinder finder;

    /**
     * The thread must already be started, because getLooper returns null for a HandlerThread that
     * is not alive.
     */
    public ScreenshotSaver(ViewFinder viewFinder, HandlerThread thread) {
        super(thread.getLooper());
        finder = viewFinder;
    }

    public final void queueSave(Bitmap bitmap, String name, int quality) {
        Message message = obtainMessage();
        message.arg1 = quality;
        message.obj = bitmap;
        // getData creates the bundle on first use, so the name can be put into it directly.
        message.getData().putString("name", name);
        sendMessage(message);
    }

    @Override
    public final void handleMessage(Message message) {
        String name = message.getData().getString("name");
        int quality = message.arg1;
        Bitmap bitmap = (Bitmap) message.obj;
        if (bitmap != null) {
            // Without a name, the file is named from the current time, on the 24-hour clock.
            String dateTime = new SimpleDateFormat("ddMMyy-HHmmss").format(new Date());
            String fileName;
            if (name == null) {
                fileName = dateTime + ".jpg";
            } else {
                // FileOutputStream truncates, so a later save with the same name replaces the
                // earlier file.
                fileName = name + ".jpg";
            }

            //新建文件存放图片
            File dir = new File(StoragePaths.mpvideoDir);
            // mkdir creates only the last directory level, and its result is ignored; a missing
            // parent makes the open below fail into the catch.
            dir.mkdir();
            File file = new File(dir, fileName);

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream);
                if (!result) {
                    Log.d("Robotium", "Compress/Write failed");
                }

                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                Log.d(
                    "Robotium",
                    "Can't save the screenshot! Requires write permission (android.permission.WRITE_EXTERNAL_STORAGE) in AndroidManifest.xml of the application under test."
                );
                e.printStackTrace();
            }

            // The bitmap is recycled whether or not the write succeeded, so callers must not use
            // it after queueSave.
            bitmap.recycle();
        } else {
            Log.d("Robotium", "NULL BITMAP!!");
        }
    }
}
