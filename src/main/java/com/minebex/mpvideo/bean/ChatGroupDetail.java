/*
 * Data holder for one chat group detail row: its own id, a recordid, start and end times, status
 * and an extras string.
 */
package com.minebex.mpvideo.bean;

public class ChatGroupDetail {
    private int id;
    private int recordid;
    /**
     * Both times are kept as the strings given; nothing here parses or compares them.
     */
    private String createtime;
    private String endtime;
    private String status;
    /**
     * extras is an opaque string that this class neither builds nor reads.
     */
    private String extras;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}
