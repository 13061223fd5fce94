/*
 * Checks how the bound app handles push messages from the local push server. users() binds one
 * number to the app, starts NotificationService for it and logs a second number in as a PushPeer.
 * post() then plays the other user's app by calling the API server, which sends the push. The
 * screens the app starts are caught from the application's started intents. The push peer receives
 * the app's answers as JSON, such as accepting a friend or rejecting an invitation. Servers, the
 * peer and the service are all torn down after each test.
 */
package com.minebex.xmpp.client;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.AddFriends;
import com.minebex.mpvideo.activity.VoiceChatActivity;
import com.minebex.mpvideo.common.AppContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import testsupport.TestEnv;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    /**
     * ANN and BOB swap roles between tests: the first pair of arguments to users() is the bound
     * user.
     */
    private static final String ANN = "13800000001", BOB = "13800000002";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> service;
    private PushPeer peer;

    @Before
    public void setUp() throws Exception {
        // Both flags are set through static calls, so they are cleared before every test. The busy
        // test shows that a showing invitation changes how the next one is handled.
        AppContext.setInCall(false);
        AppContext.setInviteShowing(false);
        TestEnv.start();
        // The push server is created from TestEnv.api, so start() must come first.
        TestEnv.startPush();
    }

    @After
    public void tearDown() throws Exception {
        // The peer and the service are closed before the servers stop. Either may be null when a
        // test never called users().
        if (peer != null)
            peer.connection.disconnect();
        if (service != null)
            service.destroy();
        TestEnv.stop();
    }

    /** The app is bound to `app` and connected to the push server; the test logs in as `other`. */
    private void users(String mine, String mineName, String other, String otherName) throws Exception {
        // The other user only gets an account, with password "pw-" plus its number, so that
        // PushPeer can log in. Only the first user is bound to the app.
        TestEnv.api.register(other, "pw-" + other, otherName, "t");
        TestEnv.bind(mine, "pw-" + mine, mineName);
        service = Robolectric.buildService(NotificationService.class).create();
        // Waits until the push server lists the bound number, so later pushes reach
        // NotificationService.
        assertTrue(TestEnv.waitFor(() -> TestEnv.push.users().contains(mine)));
        peer = new PushPeer(other, "pw-" + other);
    }

    /** A request of another user's app to the API server. */
    private static void post(String path, String form) throws Exception {
        // Sends the form as a raw POST body and requires HTTP 200. The response stream is closed
        // so the request completes.
        HttpURLConnection c = (HttpURLConnection) new URL(TestEnv.api.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private void annInvitesBob() throws Exception {
        // An invitation from ANN's room to BOB, with isMeeting set to 1.
        post("MongofriendsController/inviteGroupChat", "roomName=" + ANN + "&mobiles=" + BOB + "&isMeeting=1");
    }

    private Intent nextScreen() {
        // The push is handled off the test thread, so the check polls with peek, which leaves the
        // intent in place, then consumes it with get.
        assertTrue(TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks that the push opened NotificationDetailsActivity, then builds that screen from the
     * same intent.
     */
    private ActivityController<NotificationDetailsActivity> invitation() {
        Intent intent = nextScreen();
        assertEquals(NotificationDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup();
    }

    private static String text(NotificationDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendRequestOpensAddFriendsAndTheAcceptanceReachesTheRequester() throws Exception {
        users(BOB, "Bob", ANN, "Ann");
        // Giving Ann a photo makes the friend-request intent carry her photo URL, checked below.
        TestEnv.api.user(ANN).photo = new byte[] {1};
        post("MongofriendsController/addFriend", "mobileA=" + ANN + "&mobileB=" + BOB);
        Intent intent = nextScreen();
        assertEquals(AddFriends.class.getName(), intent.getComponent().getClassName());
        // Takes a new keyguard lock from the shadow service and requires it to be enabled after
        // the friend-request screen opened.
        assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(((KeyguardManager) app
                .getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test"))).isEnabled());
        assertEquals(ANN, intent.getStringExtra("mobileA"));
        assertEquals(BOB, intent.getStringExtra("mobileB"));
        assertEquals("Ann", intent.getStringExtra("nickname"));
        assertEquals(TestEnv.api.baseUrl() + "photo/" + ANN + ".jpg", intent.getStringExtra("photo"));

        // Agreeing on the AddFriends screen must send Ann an updateFriendRel push whose text names
        // Bob.
        Robolectric.buildActivity(AddFriends.class, intent).setup().get().findViewById(R.id.iv_addfriends_agree).performClick();
        JSONObject answer = peer.next();
        assertEquals("updateFriendRel", answer.getString("type"));
        assertEquals("Bob接受了您的好友请求", answer.getString("msg"));
    }

    @Test
    public void anAcceptedInvitationRingsAndOpensTheCallScreenOfTheRoomsType() throws Exception {
        users(BOB, "Bob", ANN, "Ann");
        TestEnv.startSignal();
        // Plays Ann's side of a call on the signalling server. After the welcome message it
        // announces room ANN as initiator with room type "1".
        WebSocketClient host = new WebSocketClient(new URI(TestEnv.signal.url())) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                if (message.contains("welcome"))
                    send("{\"type\":\"hello\",\"room\":\"" + ANN + "\",\"initiator\":true,\"roomType\":\"1\"}");
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        host.connectBlocking();
        // Waits until the server has recorded the room type, so the invitation that follows finds
        // the room.
        assertTrue(TestEnv.waitFor(() -> "1".equals(TestEnv.signal.roomType(ANN))));
        annInvitesBob();
        NotificationDetailsActivity screen = invitation().get();
        assertEquals("Ann", text(screen, R.id.tv_name_chatinvite));
        assertEquals(ANN, text(screen, R.id.tv_mobile_chatinvite));
        // "刚刚" is the text for an invitation created just now.
        assertEquals("刚刚", text(screen, R.id.tv_createdtime));
        // The ring only plays after its sound is reported as loaded, so the load is completed
        // through the SoundPool shadow first.
        shadowOf(NotificationDetailsActivity.getSoundPool(screen)).notifyResourceLoaded(R.raw.ring, true);
        assertTrue(shadowOf(NotificationDetailsActivity.getSoundPool(screen)).wasResourcePlayed(R.raw.ring));

        // Accepting starts VoiceChatActivity for Ann's room as the non-initiator and finishes the
        // invitation screen.
        screen.findViewById(R.id.btn_receive_chatinvite).performClick();
        Intent call = nextScreen();
        assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(ANN, call.getStringExtra("EXTRA_ROOMNAME"));
        assertFalse(call.getBooleanExtra("EXTRA_ISINITIATOR", true));
        assertTrue(screen.isFinishing());
        host.closeBlocking();
    }

    @Test
    public void rejectOrBackTellsTheInviterAndTheScreenReleasesWakeLockAndKeyguard() throws Exception {
        users(BOB, "Bob", ANN, "Ann");
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
        // Runs once with the reject button and once with the return row, with a fresh invitation
        // each time.
        for (int button : new int[] {R.id.btn_reject_chatinvite, R.id.rl_return_chatinvite}) {
            annInvitesBob();
            ActivityController<NotificationDetailsActivity> screen = invitation();
            // While the invitation screen is open it holds a wake lock and has the keyguard lock
            // disabled.
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
            assertFalse(lock.isEnabled());
            screen.get().findViewById(button).performClick();
            JSONObject answer = peer.next();
            assertEquals("rejectInvite", answer.getString("type"));
            assertEquals("Bob拒绝了您的邀请", answer.getString("msg"));
            assertTrue(TestEnv.waitFor(() -> screen.get().isFinishing()));
            screen.destroy();
            // The keyguard lock is enabled again once the screen is destroyed.
            assertTrue(lock.isEnabled());
        }
        // The wake lock is only checked after 11 s of simulated looper time have passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void anInviteeOnTheInvitationScreenAnswersBusyByItself() throws Exception {
        users(BOB, "Bob", ANN, "Ann");
        annInvitesBob();
        // The first invitation screen is built and left open.
        invitation();
        annInvitesBob();
        // A second invitation while that screen shows is answered with rejectInbusy by the app
        // itself, and no second screen starts.
        assertEquals("rejectInbusy", peer.next().getString("type"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theInviterIsToldOfRejections() throws Exception {
        // Here Ann is bound and Bob is the peer, so the toasts appear in the inviter's app.
        users(ANN, "Ann", BOB, "Bob");
        annInvitesBob();
        // The same invitation also reaches Bob's peer as an inviteGroupChat push.
        assertEquals("inviteGroupChat", peer.next().getString("type"));
        post("MongofriendsController/rejectInvite", "roomName=" + ANN + "&mobile=" + BOB);
        assertTrue(TestEnv.waitFor(() -> "Bob拒绝了您的邀请".equals(ShadowToast.getTextOfLatestToast())));
        post("MongofriendsController/rejectInbusy", "roomName=" + ANN + "&mobile=" + BOB);
        assertTrue(TestEnv.waitFor(() -> "对方正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void anInvitationScreenOpenedWithoutThePushClosesWithoutError() {
        // An intent shaped like the push intent, but no invitation was pushed first.
        Intent intent = new Intent().putExtra("roomName", ANN).putExtra("nickname", "Ann").putExtra("photo", "null")
                .putExtra("createTime", "20150101");
        Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().destroy();
        // Destroying the screen must leave the invitation flag cleared.
        assertFalse(AppContext.isInviteShowing());
    }

    @Test
    public void aDayOldInvitationSaysSoAndAShortTimeLeavesTheTimeOut() {
        // Thirty hours before now, in yyyy-MM-dd HH:mm:ss form, must show "1天前". The
        // eight-character "20150101" must leave the time text empty.
        String dayAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 30 * 3600 * 1000L));
        for (String[] c : new String[][] {{dayAgo, "1天前"}, {"20150101", ""}}) {
            Intent intent = new Intent().putExtra("roomName", ANN).putExtra("nickname", "Ann").putExtra("photo", "null")
                    .putExtra("createTime", c[0]);
            NotificationDetailsActivity screen = Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
            assertEquals(c[1], text(screen, R.id.tv_createdtime));
        }
    }
}
