/*
 * One phone-book contact: name, number, photo and a sort key, plus public isfriends and checked
 * flags that callers read and set directly.
 */
package com.minebex.mpvideo.bean;

public class MobileContact {
    private String mobileContactName;
    private String mobileContactNum;
    private String mobileContactPhoto;
    /**
     * Only stored here; whoever builds the list computes it and sets it with setSortLetters.
     */
    private String sortLetters;
    /**
     * Both flags are false on a new instance.
     */
    public boolean isfriends;
    public boolean checked;

    public String getMobileContactName() {
        return mobileContactName;
    }

    public void setMobileContactName(String mobileContactName) {
        this.mobileContactName = mobileContactName;
    }

    public String getMobileContactNum() {
        return mobileContactNum;
    }

    public void setMobileContactNum(String mobileContactNum) {
        this.mobileContactNum = mobileContactNum;
    }

    public String getMobileContactPhoto() {
        return mobileContactPhoto;
    }

    public void setMobileContactPhoto(String mobileContactPhoto) {
        this.mobileContactPhoto = mobileContactPhoto;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
