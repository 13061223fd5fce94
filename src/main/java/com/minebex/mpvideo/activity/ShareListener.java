/*
 * Share result listener that shows a short toast: a share-succeeded message when the status code
 * is 200, and a share-failed message for any other code. onStart does nothing.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
    final Activity activity;

    ShareListener(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode,
                           SocializeEntity entity) {
        if (eCode == 200) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "分享失败!", Toast.LENGTH_SHORT).show();
        }
    }

}
