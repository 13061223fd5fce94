package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.db.ChatGroupDao;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.net.URI;

import testsupport.TestEnv;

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
    public static WebSocketClient openRoom(String room, String type) throws Exception {
        WebSocketClient client = new WebSocketClient(new URI(TestEnv.signal.url())) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                if (message.contains("welcome"))
                    send("{\"type\":\"hello\",\"room\":\"" + room + "\",\"initiator\":true,\"roomType\":\"" + type + "\"}");
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        client.connectBlocking();
        assertTrue(TestEnv.waitFor(() -> type.equals(TestEnv.signal.roomType(room))));
        return client;
    }

    public static void storeRoom(String room) {
        ChatGroup group = new ChatGroup();
        group.setRoomname(room);
        group.setUpdateTime("2024-05-01 10:00:00");
        new ChatGroupDao(RuntimeEnvironment.getApplication(), "multivideo.db").insertChatGroup(group);
    }

    private static void type(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.et_groupchat_addtochat)).setText(number);
        activity.findViewById(R.id.btn_groupchat_addtochat_fragment_into).performClick();
    }

    public static Intent started(Activity activity) {
        assertTrue(TestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void emptyMalformedOwnAndUnboundNumbersAreRefused() {
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        type(activity, "");
        assertEquals("请输入房间号", ShadowToast.getTextOfLatestToast());
        type(activity, "12345");
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(activity, "13800000001");
        assertEquals("不能加入自己绑定的手机号", ShadowToast.getTextOfLatestToast());

        storeRoom("13900000002");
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
        Intent call = started(activity);
        assertEquals(CreateChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000002", call.getStringExtra("EXTRA_ROOMNAME"));
        assertFalse(call.getBooleanExtra("EXTRA_ISINITIATOR", true));
        assertTrue(activity.isFinishing());

        openRoom("13900000003", "1");
        storeRoom("13900000003");
        activity = Robolectric.setupActivity(JoinChatActivity.class);
        ((ListView) activity.findViewById(R.id.lv_record_groupchat)).performItemClick(null, 0, 0);
        call = started(activity);
        assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000003", call.getStringExtra("EXTRA_ROOMNAME"));
        assertEquals(-1, call.getIntExtra("EXTRA_GROUPCHATID", 0));
    }

    @Test
    public void aMissingRoomIsReported() {
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        type(activity, "13900000004");
        assertTrue(TestEnv.waitFor(() -> "群聊房间不存在，请尝试进入其他群聊。".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyLeavesOutOwnRoomsAndRowsCanBeDeleted() {
        storeRoom("13800000001");
        storeRoom("13800000001");
        storeRoom("13900000002");
        Activity activity = Robolectric.setupActivity(JoinChatActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_record_groupchat);
        assertEquals(1, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.positiveButton).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(2, new ChatGroupDao(activity, "multivideo.db").queryAll().size());
    }
}
