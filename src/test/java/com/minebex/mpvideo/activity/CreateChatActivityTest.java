/*
 * Tests the video call screen, CreateChatActivity, against the signalling and API stubs, reusing
 * VoiceChatActivityTest's setup and its recorded pushes. Other participants are CallPeer instances
 * on the same signalling server. The tests drive the screen with clicks and taps, read its fields,
 * and reach private engine fields through reflection. The cases are a host with a full room and
 * in-call controls, a participant whose host leaves, a full or missing room, and an unreachable
 * server.
 */
package com.minebex.mpvideo.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.signal.SignalServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.activity.VoiceChatActivityTest.BOB;
import static com.minebex.mpvideo.activity.VoiceChatActivityTest.HOST;
import static com.minebex.mpvideo.activity.VoiceChatActivityTest.callIntent;
import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.storeGroup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateChatActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * VoiceChatActivityTest's setUp is called directly, and signal and pushes are taken from that
     * instance.
     */
    final VoiceChatActivityTest voice = new VoiceChatActivityTest();
    final List<String> pushes = voice.pushes;
    SignalServer signal;

    @Before
    public void setUp() throws Exception {
        voice.setUp();
        signal = voice.signal;
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Builds the screen from VoiceChatActivityTest.callIntent for the given room, initiator flag
     * and group id, with BOB passed last.
     */
    private CreateChatActivity start(String room, boolean initiator, int groupId) {
        return Robolectric.buildActivity(CreateChatActivity.class,
                callIntent(CreateChatActivity.class, signal.url(), room, initiator, groupId, BOB)).setup().get();
    }

    /** A field of the engine stand-in, to see what the screen did to the camera and the local video. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not inherited.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void tap(View view, float xPercent, float yPercent) {
        // Sends a single ACTION_UP at a percentage of the view's size; for example, 75, 25 on a
        // 400 by 400 view lands at (300, 100).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                view.getWidth() * xPercent / 100, view.getHeight() * yPercent / 100, 0));
    }

    @Test
    public void hostCallsFourRefusesFifthAndControlsTheCall() throws Exception {
        int groupId = storeGroup(HOST, null);
        CreateChatActivity activity = start(HOST, true, groupId);
        assertTrue(TestEnv.waitFor(() -> signal.roomType(HOST).equals("0")));
        assertTrue(TestEnv.waitFor(() -> pushes.size() == 1));
        // The one recorded push starts with BOB and carries roomName HOST.
        assertTrue(pushes.get(0).startsWith(BOB) && pushes.get(0).contains("\"roomName\":\"" + HOST + "\""));

        List<CallPeer> peers = new ArrayList<CallPeer>();
        for (int i = 0; i < 5; i++) {
            peers.add(new CallPeer(signal.url(), "1390000000" + i, HOST, false, "0"));
            // The first four peers are awaited one by one, so each is connected before the next is
            // created; the fifth is not awaited here.
            if (i < 4) {
                peers.get(i).await("connected:");
            }
        }
        // The fifth participant is turned away with bye FULL, so the room holds at most four
        // remote participants.
        peers.get(4).await("bye:FULL:" + HOST);
        assertTrue(TestEnv.waitFor(() -> activity.conferences.size() == 4));
        peers.get(0).await("conference:[\"");
        // All four remote streams are shown, which leaves no spare renderer in remoteRender.
        assertEquals(4, activity.useRender.size());
        assertEquals(0, activity.remoteRender.size());

        Object capturer = field(activity.pc, "videoCapturer");
        View switchCamera = activity.findViewById(R.id.btn_switchcamera);
        // A click right after another does not switch the camera: the first click after the wait
        // flips frontFacing to false, the immediate second click leaves it false, and a click
        // after another second flips it back.
        SystemClock.sleep(1000);
        switchCamera.performClick();
        assertEquals(false, field(capturer, "frontFacing"));
        switchCamera.performClick();
        assertEquals(false, field(capturer, "frontFacing"));
        SystemClock.sleep(1000);
        switchCamera.performClick();
        assertEquals(true, field(capturer, "frontFacing"));

        Object track = field(activity.pc, "localVideoTrack");
        activity.iv_video_createchat.performClick();
        // The flag and the icon change at once, while the track is seen disabled only after the
        // main looper has run.
        assertFalse(activity.isVideo);
        assertEquals(R.drawable.video_white, shadowOf(activity.iv_video_createchat.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(false, field(track, "enabled"));
        activity.iv_video_createchat.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(true, field(track, "enabled"));

        View video = activity.findViewById(R.id.glview_createchat);
        // Tap positions map to a two by two grid: 75, 75 (bottom right) puts useRender[3] full
        // screen, a tap while full screen returns to the grid, and 75, 25 (top right) picks
        // useRender[1].
        tap(video, 75, 75);
        assertSame(activity.useRender.get(3), activity.fullRender);
        tap(video, 10, 10);
        assertNull(activity.fullRender);
        tap(video, 75, 25);
        Object slot1 = activity.fullRender;
        assertSame(activity.useRender.get(1), slot1);
        // With a renderer full screen, hang-up ends only that participant. Peer 1 gets bye HOST,
        // one call is dropped, its renderer returns to remoteRender and the full view closes,
        // while peers 0, 2 and 3 get no bye.
        activity.findViewById(R.id.btn_hangup).performClick();
        peers.get(1).await("bye:HOST:" + HOST);
        assertEquals(3, activity.pc.peerCalls.size());
        assertFalse(activity.useRender.contains(slot1));
        assertTrue(activity.remoteRender.contains(slot1));
        assertNull(activity.fullRender);
        for (int i : new int[] {0, 2, 3}) {
            assertFalse(peers.get(i).has("bye:"));
        }

        // The screen only reports finishing after the second back press.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(TestEnv.waitFor(() -> TestEnv.api.room(HOST) == null));
        // After leaving, the stored group's detail record must have status "1".
        assertEquals("1", new ChatGroupDetailDao(app, "multivideo1.db").queryByRecordId(groupId).get(0).getStatus());
    }

    @Test
    public void participantAnswersHostAndLeavesWhenHostLeaves() {
        // Bob hosts his own room, so the screen joins as a non-initiator and answers Bob's offer.
        CallPeer bob = new CallPeer(signal.url(), BOB, BOB, true, "0");
        CreateChatActivity activity = start(BOB, false, -1);
        bob.await("connected:");
        assertTrue(TestEnv.waitFor(() -> activity.conferences.size() == 1));
        assertSame(activity.useRender.get(0), activity.pc.peerCalls.get(0).remoteRender);
        // When the host leaves, the screen finishes by itself and records the call as "callin"
        // with detail status "0".
        bob.leave();
        assertTrue(TestEnv.waitFor(activity::isFinishing));
        ChatGroupDao groups = new ChatGroupDao(app, "multivideo.db");
        assertEquals("callin", groups.queryAll().get(0).getStatus());
        assertEquals("0", new ChatGroupDetailDao(app, "multivideo1.db").queryByRecordId(groups.queryIdByRoomName(BOB)).get(0).getStatus());
    }

    @Test
    public void participantLeavesOnFullOrMissingRoom() {
        CallPeer bob = new CallPeer(signal.url(), BOB, BOB, true, "0");
        CreateChatActivity activity = start(BOB, false, -1);
        bob.await("connected:");
        // A bye with reason FULL sent to the screen's client id makes it finish with the
        // conference_full toast.
        bob.client.sendBye(activity.appRtcClient.id, "FULL");
        assertTrue(TestEnv.waitFor(activity::isFinishing));
        assertEquals(activity.getString(R.string.conference_full), ShadowToast.getTextOfLatestToast());

        // No one hosts this room, so joining it ends with the conference_empty toast.
        CreateChatActivity late = start("13900000009", false, -1);
        assertTrue(TestEnv.waitFor(late::isFinishing));
        assertEquals(late.getString(R.string.conference_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnreachableSignallingServerIsReportedAndOkLeaves() throws Exception {
        // The signal stub is stopped before the screen starts, so connecting fails and must raise
        // the channel error dialog, whose neutral button closes the screen.
        signal.stop(1000);
        CreateChatActivity activity = start(BOB, false, -1);
        assertTrue(TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.channel_error_title), shadowOf(error).getTitle());
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(TestEnv.waitFor(activity::isFinishing));
    }
}
