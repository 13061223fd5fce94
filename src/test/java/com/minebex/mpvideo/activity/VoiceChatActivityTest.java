/*
 * Runs voice-call scenarios for VoiceChatActivity against the stub HTTP API and a stub signalling
 * server started by TestEnv, with CallPeer objects acting as remote participants. setUp binds HOST
 * as the local account and registers BOB and CAROL. It also records every push the API sends as
 * the mobile followed by the JSON. Tests build the activity from callIntent, wait on
 * TestEnv.waitFor for asynchronous effects, locate participant tiles by nickname with tile, and
 * drive the grid's context menu with select. After a call ends, they read the group and
 * call-record tables to check the stored status.
 */
package com.minebex.mpvideo.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;
import com.minebex.multivideo.PeerConnectionClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.http.ApiServer;
import stubs.signal.SignalServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.storeGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceChatActivityTest {
    /**
     * Mobile numbers that serve as account ids and, for the caller, as room names.
     */
    static final String HOST = "13800000001", BOB = "13800000002", CAROL = "13800000003";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list because the push listener adds from server threads while the test
     * thread reads sizes and entries.
     */
    final List<String> pushes = new CopyOnWriteArrayList<String>();
    ApiServer api;
    SignalServer signal;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        signal = TestEnv.startSignal();
        TestEnv.bind(HOST, "pw", "Host");
        api.register(BOB, "pw", "Bob", "t2");
        api.register(CAROL, "pw", "Carol", "t3");
        api.setPushListener((mobile, json) -> pushes.add(mobile + json));
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Builds the launch intent the call screen reads. It carries the signalling URL as data, the
     * room name, whether this side created the call, and the stored group id as given. It also
     * carries one GroupChatContact per mobile, whose nickname is "n" plus the mobile.
     */
    static Intent callIntent(Class<?> screen, String url, String room, boolean initiator, int groupId, String... contacts) {
        ArrayList<GroupChatContact> list = new ArrayList<GroupChatContact>();
        for (String contact : contacts) {
            list.add(new GroupChatContact(contact, "n" + contact, "", true, ""));
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen).setData(Uri.parse(url))
                .putExtra("EXTRA_ROOMNAME", room).putExtra("EXTRA_ISINITIATOR", initiator)
                .putExtra("EXTRA_GROUPCHATID", groupId).putExtra("EXTRA_CALLCONTACTS", list);
    }

    /**
     * Linear search of usersList by nickname that returns the tile index, or -1 when no tile has
     * that nickname; the tests use -1 to detect removal.
     */
    private int tile(VoiceChatActivity activity, String nickname) {
        for (int i = 0; i < activity.usersList.size(); i++) {
            if (nickname.equals(activity.usersList.get(i).nickname)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Simulates choosing a context-menu entry: the anonymous RoboMenuItem reports the grid and the
     * given position as its menu info, and the group and item ids choose the action inside
     * onContextItemSelected.
     */
    private void select(VoiceChatActivity activity, int group, int item, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gv_users_list);
        RoboMenuItem menuItem = new RoboMenuItem(item) {
            @Override
            public AdapterView.AdapterContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(grid, position, position);
            }
        };
        menuItem.setGroupId(group);
        activity.onContextItemSelected(menuItem);
    }

    @Test
    public void hostCallsJoinersRemovesOneAndHangsUpWithRecord() {
        // storeGroup saves a group for HOST and returns its id, which is passed in the intent and
        // later used to look up the call record.
        int groupId = storeGroup(HOST, null);
        ActivityController<VoiceChatActivity> controller = Robolectric.buildActivity(VoiceChatActivity.class,
                callIntent(VoiceChatActivity.class, signal.url(), HOST, true, groupId, BOB, CAROL)).setup();
        VoiceChatActivity activity = controller.get();
        // Room type "1" on the signalling server and two pushes, one per invited contact, show
        // that the host opened the room and invited both.
        assertTrue(TestEnv.waitFor(() -> signal.roomType(HOST).equals("1")));
        assertTrue(TestEnv.waitFor(() -> pushes.size() == 2));
        assertTrue(pushes.get(0).contains("\"roomName\":\"" + HOST + "\""));
        assertEquals(HOST, api.room(HOST));

        // Both joiners connect to HOST's room as non-initiators; requiring each tile index to be
        // above 0 means neither lands on the first tile.
        CallPeer bob = new CallPeer(signal.url(), BOB, HOST, false, "1");
        CallPeer carol = new CallPeer(signal.url(), CAROL, HOST, false, "1");
        bob.await("connected:");
        carol.await("connected:");
        assertTrue(TestEnv.waitFor(() -> activity.conferences.size() == 2 && tile(activity, "Carol") > 0
                && tile(activity, "Bob") > 0));
        // Once both are in, BOB is expected to receive a conference message listing candidates.
        bob.await("conference:[{\"candidate_id\"");

        // A remote leave must remove the tile and show the default bye text prefixed with the
        // nickname.
        carol.leave();
        assertTrue(TestEnv.waitFor(() -> tile(activity, "Carol") < 0));
        assertEquals("Carol " + activity.getString(R.string.message_bye_default), ShadowToast.getTextOfLatestToast());

        // Menu group 0, item 2 on BOB's tile removes him: BOB receives a bye from HOST, his tile
        // goes, and no peer calls remain.
        select(activity, 0, 2, tile(activity, "Bob"));
        bob.await("bye:HOST:" + HOST);
        assertEquals(-1, tile(activity, "Bob"));
        assertEquals(0, activity.pc.peerCalls.size());

        // The back control is clicked twice before the screen reports finishing; the callout test
        // presses back twice in the same way.
        activity.findViewById(R.id.iv_back_voicechat).performClick();
        activity.findViewById(R.id.iv_back_voicechat).performClick();
        assertTrue(activity.isFinishing());
        // After destroy, the test waits for the signalling room type to become -1 and for the API
        // to hold no room for HOST.
        controller.pause().stop().destroy();
        assertTrue(TestEnv.waitFor(() -> signal.roomType(HOST).equals("-1") && api.room(HOST) == null));
        // Exactly one call record with status "1" is expected for the host's stored group.
        List<ChatGroupDetail> records = new ChatGroupDetailDao(app, "multivideo1.db").queryByRecordId(groupId);
        assertEquals(1, records.size());
        assertEquals("1", records.get(0).getStatus());
    }

    @Test
    public void participantMenuFollowsScreamsAndLeavesWithHost() throws Exception {
        // Here BOB owns the room, and the activity joins as a non-initiator with no stored group
        // (-1).
        CallPeer bob = new CallPeer(signal.url(), BOB, BOB, true, "1");
        VoiceChatActivity activity = Robolectric.buildActivity(VoiceChatActivity.class,
                callIntent(VoiceChatActivity.class, signal.url(), BOB, false, -1, BOB)).setup().get();
        bob.await("connected:");
        assertTrue(TestEnv.waitFor(() -> tile(activity, "Bob") >= 0));
        // BOB sends a conference message naming the activity's client; reflection reads
        // PeerConnectionClient's private conferenceChannels map so the test can wait until it maps
        // the activity's id to BOB's id.
        bob.client.sendConference(bob.client.id, Collections.singletonList(activity.appRtcClient.id));
        Field channels = PeerConnectionClient.class.getDeclaredField("conferenceChannels");
        channels.setAccessible(true);
        Map<?, ?> byPeer = (Map<?, ?>) channels.get(activity.pc);
        assertTrue(TestEnv.waitFor(() -> bob.client.id.equals(byPeer.get(activity.appRtcClient.id))));

        // Group 0, item 0 on BOB's tile follows the contact. Repeating it from group 1 at position
        // 0 is refused with an already-exists toast, and the API then shows HOST following BOB.
        select(activity, 0, 0, tile(activity, "Bob"));
        assertTrue(TestEnv.waitFor(() -> "关注联系人成功!".equals(ShadowToast.getTextOfLatestToast())));
        select(activity, 1, 0, 0);
        assertTrue(TestEnv.waitFor(() -> "关注失败！群聊用户已存在!".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(api.user(HOST).follows.contains(BOB));

        // Group 1, item 1 is checked through the screams list on BOB's API record, which must gain
        // HOST.
        select(activity, 1, 1, 0);
        assertTrue(TestEnv.waitFor(() -> api.user(BOB).screams.contains(HOST)));

        // When the room owner leaves, the participant screen finishes by itself. The call is
        // stored under BOB's room name with status callin, and its record has status "0".
        bob.leave();
        assertTrue(TestEnv.waitFor(activity::isFinishing));
        ChatGroupDao groups = new ChatGroupDao(app, "multivideo.db");
        int groupId = groups.queryIdByRoomName(BOB);
        assertEquals("callin", groups.queryAll().get(0).getStatus());
        assertEquals("0", new ChatGroupDetailDao(app, "multivideo1.db").queryByRecordId(groupId).get(0).getStatus());
    }

    @Test
    public void hostWithoutSavedGroupKeepsTheCallAsCallout() {
        // Here HOST calls with group id -1, so no group exists yet. After the call, the group
        // table is expected to hold a callout entry whose record has status "1".
        VoiceChatActivity activity = Robolectric.buildActivity(VoiceChatActivity.class,
                callIntent(VoiceChatActivity.class, signal.url(), HOST, true, -1, BOB)).setup().get();
        assertTrue(TestEnv.waitFor(() -> signal.roomType(HOST).equals("1")));
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Idling the main looper for two seconds lets work posted after finishing run before the
        // databases are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ChatGroupDao groups = new ChatGroupDao(app, "multivideo.db");
        assertEquals("callout", groups.queryAll().get(0).getStatus());
        assertEquals("1", new ChatGroupDetailDao(app, "multivideo1.db").queryByRecordId(groups.queryIdByRoomName(HOST)).get(0).getStatus());
    }

    @Test
    public void lostSignallingShowsNetworkMessage() throws Exception {
        VoiceChatActivity activity = Robolectric.buildActivity(VoiceChatActivity.class,
                callIntent(VoiceChatActivity.class, signal.url(), HOST, true, -2)).setup().get();
        assertTrue(TestEnv.waitFor(() -> signal.roomType(HOST).equals("1")));
        // The active network is cleared before the signalling server stops, and the screen is then
        // expected to finish with the bilingual network-problem toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signal.stop(1000);
        assertTrue(TestEnv.waitFor(activity::isFinishing));
        assertEquals("网络连接出现问题,请检查\nNetwork problem occurs, please check", ShadowToast.getTextOfLatestToast());
    }
}
