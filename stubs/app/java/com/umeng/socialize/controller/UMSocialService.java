// Stand-in for the umeng social SDK (com.umeng.socialize): shares text to WeChat through Android's send intent.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMSocialService {
    private final SocializeEntity entity = new SocializeEntity();

    public void setShareContent(String content) {
        entity.shareContent = content;
    }

    /** Reports 200 once WeChat got the text; 40000 when the platform is not set up or WeChat is missing. */
    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        listener.onStart();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(UMWXHandler.WEIXIN_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, entity.shareContent);
        if (!UMWXHandler.isAdded(platform)
                || intent.resolveActivity(context.getPackageManager()) == null) {
            listener.onComplete(platform, 40000, entity);
            return;
        }
        // Success is reported as soon as the activity is started, before the user acts, whereas
        // the SDK reports the outcome of the share.
        context.startActivity(intent);
        listener.onComplete(platform, 200, entity);
    }
}
