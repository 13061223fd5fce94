/*
 * Robolectric tests for JoinChatFragment, which joins a room either from a typed number or from a
 * row of stored groups. setUp also starts the signalling stub, and openRoom from
 * JoinChatActivityTest opens rooms there with a type. The tests check that type 0 rooms start
 * CreateChatActivity and type 1 rooms start VoiceChatActivity.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.content.Intent;
import android.widget.*;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestEnv;

import static com.minebex.mpvideo.activity.JoinChatActivityTest.openRoom;
import static com.minebex.mpvideo.fragment.ContactsHost.started;
import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JoinChatFragmentTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.startSignal();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private static void type(JoinChatFragment fragment, String number) {
        ((EditText) fragment.getView().findViewById(R.id.et_groupchat_addtochat)).setText(number);
        fragment.getView().findViewById(R.id.btn_groupchat_addtochat_fragment_into).performClick();
    }

    @Test
    public void typedNumbersAndHistoryRowsJoinByTheRoomsType() throws Exception {
        openRoom("13900000002", "0");
        openRoom("13900000003", "1");
        // Two stored groups with no members: one for another number's room and one for this
        // account's own room.
        storeGroup("13900000003", null);
        storeGroup("13800000001", null);
        JoinChatFragment unbound = new JoinChatFragment();
        host(unbound);
        ListView list = (ListView) unbound.getView().findViewById(R.id.lv_record_groupchat);
        // While unbound, both rows are shown and a click only asks for a bind.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        TestEnv.bind("13800000001", "pw", "Ann");
        JoinChatFragment fragment = new JoinChatFragment();
        host(fragment);
        list = (ListView) fragment.getView().findViewById(R.id.lv_record_groupchat);
        // Once bound, one row remains; it is 13900000003, as the later click shows, so the own
        // room 13800000001 is not listed.
        assertEquals(1, list.getAdapter().getCount());
        type(fragment, "13900000002");
        Intent call = started();
        assertEquals(CreateChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000002", call.getStringExtra("EXTRA_ROOMNAME"));

        // Row 0 is room 13900000003, opened with type 1, so the voice screen starts.
        list.performItemClick(null, 0, 0);
        call = started();
        assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000003", call.getStringExtra("EXTRA_ROOMNAME"));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickDialog(R.id.positiveButton);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void withNoStoredSignallingAddressTheCallScreenGetsTheOneTheJoinScreenGives() {
        TestEnv.bind("13800000001", "pw", "Ann");
        // Removes the stored signalling address, so both screens must take it from elsewhere.
        RuntimeEnvironment.getApplication().getSharedPreferences("UrlFile", 0).edit().remove("signalurl").commit();
        Robolectric.setupActivity(JoinChatActivity.class).onRoomType("1");
        Intent expected = started();
        JoinChatFragment fragment = new JoinChatFragment();
        host(fragment);
        fragment.onRoomType("1");
        // The fragment's call intent must carry the same data as the one the join activity starts
        // for the same room type.
        assertEquals(expected.getData(), started().getData());
    }
}
