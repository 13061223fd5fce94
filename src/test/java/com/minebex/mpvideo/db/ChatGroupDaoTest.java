/*
 * Checks the two DAOs behind call history against the Robolectric application context.
 * ChatGroupDao stores a room with nickname, update time, status and members. The first test reads
 * ids back by room name, lists groups, then renames one, shrinks a member list, moves an update
 * time and deletes a group. ChatGroupDetailDao stores per-call records keyed by a group id, and
 * the second test expects them back filtered by group and newest first.
 */
package com.minebex.mpvideo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.minebex.mpvideo.bean.UserGsonBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatGroupDaoTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * The photo is the literal string "null", a stored text value rather than a Java null.
     */
    private static UserGsonBean member(String mobile, String name) {
        UserGsonBean b = new UserGsonBean();
        b.setMobileB(mobile);
        b.setMobileBname(name);
        b.setMobileBphoto("null");
        return b;
    }

    /**
     * Every group is stored with status callin, and members are appended to the list the bean
     * already holds.
     */
    private static ChatGroup group(String room, String nick, String time, UserGsonBean... members) {
        ChatGroup g = new ChatGroup();
        g.setRoomname(room);
        g.setRoomnickname(nick);
        g.setUpdateTime(time);
        g.setStatus("callin");
        for (UserGsonBean m : members) {
            g.getUserGsonBeans().add(m);
        }
        return g;
    }

    @Test
    public void groupHistoryIsStoredListedRenamedUpdatedAndDeleted() {
        ChatGroupDao dao = new ChatGroupDao(ctx, "multivideo.db");
        dao.insertChatGroup(group("13800000001", "", "2016-01-02 10:00:00", member("13800000002", "Li")));
        // lastInsertId is read right after each insert, since it reports the most recent row.
        int firstId = dao.lastInsertId();
        assertTrue(dao.insertChatGroup(group("13800000003", "Team", "2016-03-01 09:00:00",
                member("13800000004", "Wang"), member("13800000005", "Zhao"))) >= 0);
        int secondId = dao.lastInsertId();
        assertEquals(firstId, dao.queryIdByRoomName("13800000001"));
        assertEquals(secondId, dao.queryIdByRoomName("13800000003"));

        ArrayList<ChatGroup> all = dao.queryAll();
        assertEquals(2, all.size());
        // queryAll is expected to return the most recent update time first, so the March group
        // precedes the January one. A blank nickname is expected to read back as the room name.
        assertEquals("Team", all.get(0).getRoomnickname());
        assertEquals(2, all.get(0).getUserGsonBeans().size());
        assertEquals("13800000001", all.get(1).getRoomnickname());
        assertEquals("Li", dao.queryById(firstId).get(0).getMobileBname());

        dao.updateRoomNickname(firstId, "Friends");
        ArrayList<UserGsonBean> members = dao.queryById(secondId);
        // Removing the first member and writing the rest back replaces the stored list, so two
        // members become one.
        members.remove(0);
        dao.updateFriends(secondId, members);
        dao.updateUpdateTime(firstId, "2016-04-01 08:00:00");
        all = dao.queryAll();
        // Once its update time moves to April, the first group sorts first, now under its new
        // nickname.
        assertEquals("Friends", all.get(0).getRoomnickname());
        assertEquals("2016-04-01 08:00:00", all.get(0).getUpdateTime());
        assertEquals(1, dao.queryById(secondId).size());
        assertEquals("13800000005", dao.queryById(secondId).get(0).getMobileB());

        // deleteById takes the id as a string and returns the number of rows removed.
        assertEquals(1, dao.deleteById(String.valueOf(firstId)));
        all = dao.queryAll();
        assertEquals(1, all.size());
        assertEquals(secondId, all.get(0).getId());
    }

    /**
     * Start and end times are set equal, and extras holds a fixed marker.
     */
    private static ChatGroupDetail detail(int group, String start, String status) {
        ChatGroupDetail d = new ChatGroupDetail();
        d.setRecordid(group);
        d.setCreatetime(start);
        d.setEndtime(start);
        d.setStatus(status);
        d.setExtras("ok");
        return d;
    }

    @Test
    public void callRecordsAreReadBackForTheirGroupNewestFirst() {
        ChatGroupDetailDao dao = new ChatGroupDetailDao(ctx, "multivideo1.db");
        dao.insertDetail(detail(1, "2016-01-01 10:00:00", "1"));
        dao.insertDetail(detail(2, "2016-01-02 10:00:00", "0"));
        dao.insertDetail(detail(1, "2016-01-03 10:00:00", "0"));
        // Only group 1's two records come back, newest createtime first, with group 2's record
        // excluded.
        ArrayList<ChatGroupDetail> records = dao.queryByRecordId(1);
        assertEquals(2, records.size());
        assertEquals("2016-01-03 10:00:00", records.get(0).getCreatetime());
        assertEquals("0", records.get(0).getStatus());
        assertEquals("2016-01-01 10:00:00", records.get(1).getCreatetime());
        assertEquals(1, records.get(1).getRecordid());
        // deleteAll clears the records of every group, so group 2's record is gone as well.
        dao.deleteAll();
        assertEquals(0, dao.queryByRecordId(2).size());
    }
}
