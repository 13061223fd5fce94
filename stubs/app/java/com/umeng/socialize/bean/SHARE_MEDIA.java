// Stand-in for the umeng social SDK (com.umeng.socialize): the share platforms the app sets up.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two platforms exist here, while the SDK enum lists many more.
     */
    WEIXIN, WEIXIN_CIRCLE
}
