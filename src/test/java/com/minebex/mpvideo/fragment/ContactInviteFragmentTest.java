/*
 * Tests the invite screen's list of device contacts. PhoneBook is a fake content provider
 * registered under the contacts authority. Each test fills its static rows, opens
 * ContactInviteActivity and waits until the list shows the expected names. The static helpers
 * imported from ContactsHost bind data and look up views, with TestEnv supplying the stub server
 * and the bound account. The tests cover ordering, friend marking, number normalising, search
 * filtering, navigation to details and my-friends screens, and the letter index with recycled
 * rows.
 */
package com.minebex.mpvideo.fragment;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.view.View;
import android.widget.*;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.*;
import com.minebex.mpvideo.bean.MobileContact;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactInviteFragmentTest {

    /** The device's phone book, one row per number. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Static so the provider instance sees what tests add, and cleared in setUp so each test
         * starts with an empty phone book.
         */
        static final List<String[]> rows = new ArrayList<String[]>();

        /**
         * Ignores projection, selection and sort, and returns every row under the display_name and
         * data1 columns.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
            for (String[] row : rows)
                cursor.addRow(row);
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.bind(ME, "pw", "Me");
        PhoneBook.rows.clear();
        // Registered after the rows are cleared, under the contacts authority, so the screen reads
        // this provider.
        Robolectric.buildContentProvider(PhoneBook.class).create("com.android.contacts");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Contacts appear asynchronously, so this waits until the list exists and its names equal
     * expected before returning the window's root view.
     */
    private static View showPhoneBook(List<String> expected) {
        View root = Robolectric.buildActivity(ContactInviteActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(TestEnv.waitFor(() -> list(root) != null && names(list(root)).equals(expected)));
        return root;
    }

    @Test
    public void deviceContactsAreListedWithFriendsMarkedFilteredAndOpenDetailsAndMyFriends() {
        // One device contact is also placed in the friend cache, so its row should be marked as a
        // friend.
        cache("李四", "13800000003");
        PhoneBook.rows.add(new String[] {"张三", "138 0000 0002"});
        PhoneBook.rows.add(new String[] {"李四", "13800000003"});
        PhoneBook.rows.add(new String[] {"Bob", "13911112222"});
        // The expected order differs from the provider's row order, so the screen must sort the
        // names itself.
        View root = showPhoneBook(Arrays.asList("Bob", "李四", "张三"));
        ListView list = list(root);
        MobileContact zhang = (MobileContact) list.getAdapter().getItem(2);
        // The spaces in the device number are expected to be stripped.
        assertEquals("13800000002", zhang.getMobileContactNum());
        assertFalse(zhang.isfriends);
        assertTrue(((MobileContact) list.getAdapter().getItem(1)).isfriends);
        // The friend's row shows the contact icon.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_contact_icon).getVisibility());

        EditText search = (EditText) root.findViewById(R.id.filter_edit);
        // Typing "zh" keeps only 张三, so the search matches something beyond the name's characters;
        // clearing the text restores all three.
        search.setText("zh");
        assertEquals(Arrays.asList("张三"), names(list));
        search.setText("");
        assertEquals(3, list.getAdapter().getCount());

        // Clicking the non-friend opens the details screen with the normalised number and
        // isfriends set to false.
        list.performItemClick(null, 2, 2);
        Intent detail = started();
        assertEquals(FriendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("13800000002", detail.getStringExtra("mobile"));
        assertFalse(detail.getBooleanExtra("isfriends", true));

        root.findViewById(R.id.rl_myfriends).performClick();
        Intent my = started();
        assertEquals(MyFriends.class.getName(), my.getComponent().getClassName());
        MyFriends friends = Robolectric.buildActivity(MyFriends.class, my).setup().get();
        // The my-friends list shows only the cached friend, and its add control opens the
        // add-by-mobile screen.
        assertEquals(Arrays.asList("李四"), names((ListView) friends.findViewById(R.id.lv_myfriends)));
        friends.findViewById(R.id.rl_add_myfriends).performClick();
        assertEquals(AddFriendsByMobile.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void letterIndexJumpsToItsSectionAndScrollingKeepsEachRowKind() {
        // Every third contact (index 0, 3, 6 and so on) is cached as a friend, so friend and
        // non-friend rows follow a known pattern.
        List<String> names = alphabet();
        for (int i = 0; i < names.size(); i++) {
            PhoneBook.rows.add(new String[] {names.get(i), String.valueOf(13900000100L + i)});
            if (i % 3 == 0)
                cache(names.get(i), String.valueOf(13900000100L + i));
        }
        ListView list = list(showPhoneBook(names));
        // Touching M in the letter index is expected to bring position 36 to the top of the list.
        touchLetter(list.getRootView(), 'M');
        assertEquals(36, list.getFirstVisiblePosition());

        // Scrolling by six row heights moves past the jump point and makes the list recycle row
        // views.
        for (int k = 0; k < 6; k++)
            list.scrollListBy(list.getChildAt(0).getHeight());
        int first = list.getFirstVisiblePosition();
        assertTrue(first > 36);
        // Each visible row must have the icon view exactly when its contact is a friend, so a
        // recycled view never keeps the other kind's layout.
        for (int k = 0; k < list.getChildCount(); k++)
            assertEquals(((MobileContact) list.getItemAtPosition(first + k)).isfriends,
                    list.getChildAt(k).findViewById(R.id.item_contact_icon) != null);
    }
}
