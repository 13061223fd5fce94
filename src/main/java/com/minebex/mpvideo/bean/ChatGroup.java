/*
 * Data holder for a chat room: id, name, display nickname, update time, status and member list.
 * Members are UserGsonBean entries, and addMember turns a chosen GroupChatContact into one.
 */
package com.minebex.mpvideo.bean;

import java.util.ArrayList;

public class ChatGroup {
    private int id;
    private String roomname;
    private String roomnickname;
    /**
     * Starts empty so addMember works on a new group; setUserGsonBeans replaces the list object
     * itself.
     */
    private ArrayList<UserGsonBean> userGsonBeans = new ArrayList<UserGsonBean>();
    private String updateTime;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomnickname() {
        return roomnickname;
    }

    public void setRoomnickname(String roomnickname) {
        this.roomnickname = roomnickname;
    }

    public ArrayList<UserGsonBean> getUserGsonBeans() {
        return userGsonBeans;
    }

    public void setUserGsonBeans(ArrayList<UserGsonBean> userGsonBeans) {
        this.userGsonBeans = userGsonBeans;
    }

    /** Adds a called contact to the group's members. */
    public void addMember(GroupChatContact contact) {
        // Copies the contact's id to mobileB, name to mobileBname and photo to mobileBphoto; flag,
        // createdt and uuid stay unset. Nothing checks for an existing member, so adding the same
        // contact twice gives two entries.
        UserGsonBean member = new UserGsonBean();
        member.setMobileB(contact.getContactId());
        member.setMobileBname(contact.getContactName());
        member.setMobileBphoto(contact.getContactPhoto());
        userGsonBeans.add(member);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
