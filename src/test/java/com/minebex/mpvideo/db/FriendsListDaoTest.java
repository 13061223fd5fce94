/*
 * Checks FriendsListDao as a contact cache. The test clears it, inserts three contacts and deletes
 * one by number. It then reads the remaining two back in insertion order with name, number and
 * photo URL intact.
 */
package com.minebex.mpvideo.db;

import static org.junit.Assert.assertEquals;

import com.minebex.mpvideo.bean.MobileContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FriendsListDaoTest {

    /**
     * The photo URL is built from the number, so each row's photo can be matched to its contact.
     */
    private static void store(FriendsListDao dao, String name, String num) {
        MobileContact c = new MobileContact();
        c.setMobileContactName(name);
        c.setMobileContactNum(num);
        c.setMobileContactPhoto("http://127.0.0.1/" + num + ".jpg");
        dao.insertContact(c);
    }

    @Test
    public void enterpriseContactCacheIsReplacedReadAndOneDeleted() {
        FriendsListDao dao = new FriendsListDao(RuntimeEnvironment.getApplication(), "MPVideoEnterprise.db");
        store(dao, "Old", "13900000000");
        // deleteAll before the real rows are stored shows that an earlier entry does not survive a
        // refresh.
        dao.deleteAll();
        store(dao, "张三", "13800000001");
        store(dao, "Li", "13800000002");
        store(dao, "Wang", "13800000003");

        // Deleting by number returns 1 for the single matching row and leaves the other two.
        assertEquals(1, dao.deleteByFriendNum("13800000002"));
        ArrayList<MobileContact> all = dao.queryAll();
        assertEquals(2, all.size());
        assertEquals("张三", all.get(0).getMobileContactName());
        assertEquals("13800000001", all.get(0).getMobileContactNum());
        assertEquals("http://127.0.0.1/13800000001.jpg", all.get(0).getMobileContactPhoto());
        assertEquals("13800000003", all.get(1).getMobileContactNum());
    }
}
