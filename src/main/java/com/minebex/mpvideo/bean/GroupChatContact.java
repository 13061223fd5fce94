/*
 * A contact offered for a group chat, with a selected flag set through setSelected.
 * ChatGroup.addMember copies its id, name and photo into a new member.
 */
package com.minebex.mpvideo.bean;

import java.io.Serializable;

public class GroupChatContact implements Serializable {
    private String contactId;
    private String contactName;
    private String contactPhoto;
    private boolean selected;
    /**
     * status and contactPhoto can be given only through the full constructor. The no-argument
     * constructor leaves every field null and selected false.
     */
    private String status;

    public GroupChatContact() {
    }

    public GroupChatContact(String contactId, String contactName, String contactPhoto, boolean selected, String status) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactPhoto = contactPhoto;
        this.selected = selected;
        this.status = status;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhoto() {
        return contactPhoto;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
