// Stand-in for the umeng social SDK (com.umeng.socialize): sets up the WeChat share platforms.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public class UMWXHandler {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);

    private boolean toCircle;

    /**
     * Context, app id and secret are ignored; nothing is registered with the WeChat API, as the
     * SDK handler does.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        synchronized (added) {
            added.add(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
        }
    }

    public static boolean isAdded(SHARE_MEDIA platform) {
        synchronized (added) {
            return added.contains(platform);
        }
    }
}
