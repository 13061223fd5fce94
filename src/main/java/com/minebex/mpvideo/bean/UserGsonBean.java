/*
 * A group member as ChatGroup stores it: number, name and photo, plus flag, creation time and
 * uuid.
 */
package com.minebex.mpvideo.bean;

public class UserGsonBean {
    private String mobileB;
    private String mobileBname;
    private String mobileBphoto;
    private String flag;
    private String createdt;
    private String uuid;

    public String getMobileB() {
        return mobileB;
    }

    public void setMobileB(String mobileB) {
        this.mobileB = mobileB;
    }

    public String getMobileBname() {
        return mobileBname;
    }

    public void setMobileBname(String mobileBname) {
        this.mobileBname = mobileBname;
    }

    public String getMobileBphoto() {
        return mobileBphoto;
    }

    public void setMobileBphoto(String mobileBphoto) {
        this.mobileBphoto = mobileBphoto;
    }

    /**
     * flag, createdt and uuid have setters but no getters here, so their values can be reached
     * only by readers that access fields directly, such as Gson.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setCreatedt(String createdt) {
        this.createdt = createdt;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
