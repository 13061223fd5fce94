/*
 * Tests joining a group chat by typed room number or from the history list, against a stub API and
 * signalling server, with 13800000001 bound as Ann. openRoom has another peer create a room and
 * waits until the signalling stub reports the room's type. type fills the number field and presses
 * join. The cases cover refused input, routing to the video or voice screen by room type, a
 * missing room, and filtering and deleting history rows.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.db.ChatGroupDao;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.started;
import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.clickDialog;
import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.storeGroup;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JoinChatActivityTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.startSignal();
        TestEnv.bind("13800000001", "pw", "Ann");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** Another user opens a room of type "0" (video) or "1" (voice). */
    public static void openRoom(String room, String type) {
        // Only the constructor's effect is used; the peer object is not kept.
        new CallPeer(TestEnv.signal.url(), room, room, true, type);
        // Without this wait, a join could run before the stub knows the room and would take the
        // missing-room path.
        assertTrue(TestEnv.waitFor(() -> type.equals(TestEnv.signal.roomType(room))));
    }

    private static void type(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.et_groupchat_addtochat)).setText(number);
        activity.findViewById(R.id.btn_groupchat_addtochat_fragment_into).performClick();
    }

    @Test
    public void emptyMalformedOwnAndUnboundNumbersAreRefused() {
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        // Empty, too short and own bound number each produce their own toast. The own number
        // matches the one bound in setUp.
        type(activity, "");
        assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
        type(activity, "12345");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(activity, "13800000001");
        assertEquals("不能加入自己绑定的手机号", ShadowToast.getTextOfLatestToast());

        // The history row is stored first, then the settings are cleared so no number is bound.
        // The activity is recreated after the clear so it reads the empty settings. Clicking the
        // row must then ask the user to bind first.
        storeGroup("13900000002", null);
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear().commit();
        activity = Robolectric.setupActivity(JoinChatActivity.class);
        ((ListView) activity.findViewById(R.id.lv_record_groupchat)).performItemClick(null, 0, 0);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoRoomOpensTheVideoCallScreenAVoiceRoomsRowTheVoiceCallScreen() throws Exception {
        openRoom("13900000002", "0");
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        type(activity, "13900000002");
        Intent call = started();
        assertEquals(CreateChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000002", call.getStringExtra("EXTRA_ROOMNAME"));
        // Joining an existing room never makes this side the initiator.
        assertFalse(call.getBooleanExtra("EXTRA_ISINITIATOR", true));
        assertTrue(activity.isFinishing());

        openRoom("13900000003", "1");
        // The history row for a type "1" room opens the voice screen. The group id is expected to
        // be -1, which differs from the default of 0 passed here.
        storeGroup("13900000003", null);
        activity = Robolectric.setupActivity(JoinChatActivity.class);
        ((ListView) activity.findViewById(R.id.lv_record_groupchat)).performItemClick(null, 0, 0);
        call = started();
        assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000003", call.getStringExtra("EXTRA_ROOMNAME"));
        assertEquals(-1, call.getIntExtra("EXTRA_GROUPCHATID", 0));
    }

    @Test
    public void aMissingRoomIsReported() {
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        type(activity, "13900000004");
        // The missing-room toast can arrive after the click returns, so the test waits for it. The
        // screen must then finish without starting a call.
        assertTrue(TestEnv.waitFor(() -> "群聊房间不存在，请尝试进入其他群聊。".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyLeavesOutOwnRoomsAndRowsCanBeDeleted() {
        // Two rows use the own number and one uses another number. Only the foreign row is listed,
        // so the count is 1.
        storeGroup("13800000001", null);
        storeGroup("13800000001", null);
        storeGroup("13900000002", null);
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_record_groupchat);
        assertEquals(1, list.getAdapter().getCount());
        // Deleting through the long-press dialog removes the listed row from the adapter and from
        // the database. 3 stored minus 1 leaves 2, so the own-room rows stay.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickDialog(R.id.positiveButton);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(2, new ChatGroupDao(activity, "multivideo.db").queryAll().size());
    }
}
