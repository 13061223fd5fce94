/*
 * Profile data for one user, with public fields for the profile texts and a head image.
 */
package com.minebex.mpvideo.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String mobile;
    public String nickname;
    public String photo;
    public String selfDeprecation;
    public String sex;
    public String sexOrientation;
    public String profession;
    public String enjoy;
    public String notEnjoy;
    /**
     * transient keeps the bitmap out of Java serialization, so a deserialized copy has logo null.
     */
    public transient Bitmap logo;

    public UserInfo() {
    }

    public UserInfo(String mobile, String nickname, Bitmap logo) {
        this.mobile = mobile;
        this.nickname = nickname;
        this.logo = logo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
