package com.minebex.multivideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The signalling rules of WebSocketRTCClient against the SignalServer; each callback is recorded as text. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketRTCClientTest {
    private final List<WebSocketRTCClient> clients = new ArrayList<WebSocketRTCClient>();
    private final List<BlockingQueue<String>> queues = new ArrayList<BlockingQueue<String>>();

    @Before
    public void setUp() {
        TestEnv.startSignal();
    }

    @After
    public void tearDown() {
        for (WebSocketRTCClient c : clients) {
            c.disconnect();
        }
        TestEnv.stop();
    }

    private WebSocketRTCClient client(String url) {
        final BlockingQueue<String> q = new LinkedBlockingQueue<String>();
        WebSocketRTCClient c = new WebSocketRTCClient((WebSocketRTCClient.SignalingEvents) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{WebSocketRTCClient.SignalingEvents.class}, (p, m, args) -> {
                    Object[] a = args == null ? new Object[0] : args.clone();
                    for (int i = 0; i < a.length; i++) {
                        if (a[i] instanceof SessionDescription)
                            a[i] = ((SessionDescription) a[i]).type + ":" + ((SessionDescription) a[i]).description;
                        if (a[i] instanceof IceCandidate)
                            a[i] = ((IceCandidate) a[i]).sdpMid + ":" + ((IceCandidate) a[i]).sdp;
                    }
                    q.add(m.getName() + " " + Arrays.toString(a));
                    return null;
                }), new LooperExecutor());
        clients.add(c);
        queues.add(q);
        c.connect(url);
        return c;
    }

    /** A client in the room: connected, status sent, hello sent. */
    private WebSocketRTCClient member(String name, String room, boolean initiator, String type) throws Exception {
        WebSocketRTCClient c = client(TestEnv.signal.url());
        assertEquals("onChannelOpen [false, true]", next(c, "onChannelOpen"));
        c.sendStatus(name, null, "android phone user.");
        c.sendHello(room, initiator, type);
        return c;
    }

    /** The client's next callback of this name; only roster and presence callbacks may come before it. */
    private String next(WebSocketRTCClient c, String method) throws InterruptedException {
        while (true) {
            String e = queues.get(clients.indexOf(c)).poll(5, TimeUnit.SECONDS);
            assertNotNull("no " + method, e);
            if (e.startsWith(method + " "))
                return e;
            assertTrue("unexpected " + e, e.matches("onUser(sRefresh|LeftOrJoined|Status) .*"));
        }
    }

    @Test
    public void roomTypeComesFromTheHostsHelloAndEndsWithTheHost() throws Exception {
        WebSocketRTCClient guest = member("139", "none", false, "1");
        assertEquals("onUserBye [EMPTY, " + guest.id + ", " + guest.id + ", 139]", next(guest, "onUserBye"));
        guest.sendRoomType("138");
        assertEquals("onRoomType [-1]", next(guest, "onRoomType"));

        WebSocketRTCClient host = member("138", "138", true, "1");
        next(host, "onUsersRefresh");
        guest.sendRoomType("138");
        assertEquals("onRoomType [1]", next(guest, "onRoomType"));
        member("137", "138", true, "0");
        assertTrue(next(clients.get(2), "onChannelStatus").contains("138"));

        guest.sendHello("138", false, "1");
        assertEquals("onUserLeftOrJoined [Joined, " + guest.id + "]", next(host, "onUserLeftOrJoined"));
        host.disconnect();
        queues.get(1).clear();
        assertEquals("onUserLeftOrJoined [Left, " + host.id + "]", next(guest, "onUserLeftOrJoined"));
        guest.sendRoomType("138");
        assertEquals("onRoomType [-1]", next(guest, "onRoomType"));
        assertNull(queues.get(1).poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void relaysReachOnlyTheirPeerAndConferenceListsFollowTheRoomType() throws Exception {
        WebSocketRTCClient a = member("a", "v", true, "0");
        next(a, "onUsersRefresh");
        WebSocketRTCClient b = member("b", "v", false, "0");
        next(b, "onUsersRefresh");
        WebSocketRTCClient c = member("c", "v", false, "0");
        next(c, "onUsersRefresh");
        assertEquals("onUserLeftOrJoined [Joined, " + b.id + "]", next(a, "onUserLeftOrJoined"));
        assertEquals("onUserLeftOrJoined [Joined, " + c.id + "]", next(a, "onUserLeftOrJoined"));
        next(a, "onUsersRefresh");
        assertEquals(3, a.getUsersList().size());
        assertEquals("c", a.getUsersList().get(2).displayName);

        a.sendOfferSdp(b.id, new SessionDescription(SessionDescription.Type.OFFER, "o"), a.id);
        assertEquals("onRemoteOffer [OFFER:o, v, a, " + a.id + ", " + a.id + "]", next(b, "onRemoteOffer"));
        b.sendAnswerSdp(a.id, new SessionDescription(SessionDescription.Type.ANSWER, "x"));
        assertEquals("onRemoteAnswer [ANSWER:x, v, b, " + b.id + "]", next(a, "onRemoteAnswer"));
        b.sendLocalIceCandidate(a.id, new IceCandidate("audio", 0, "cand"));
        assertEquals("onRemoteIceCandidate [audio:cand, v, b, " + b.id + "]", next(a, "onRemoteIceCandidate"));
        a.sendConference(a.id, Arrays.asList(b.id, c.id));
        assertEquals("onConference [" + a.id + ", [\"" + b.id + "\",\"" + c.id + "\"]]", next(c, "onConference"));
        b.sendBye(a.id, null);
        assertEquals("onUserBye [null, " + b.id + ", " + a.id + ", b]", next(a, "onUserBye"));

        WebSocketRTCClient d = member("d", "w", true, "1");
        next(d, "onUsersRefresh");
        WebSocketRTCClient e = member("e", "w", false, "1");
        assertEquals("onUserLeftOrJoined [Joined, " + e.id + "]", next(d, "onUserLeftOrJoined"));
        d.sendConference(d.id, Arrays.asList(e.id));
        assertEquals("onConference [" + d.id + ", [{\"candidate_id\":\"" + e.id + "\"}]]", next(e, "onConference"));
    }

    @Test
    public void channelErrorsAndClosesAreReportedButNothingAfterOwnDisconnect() throws Exception {
        WebSocketRTCClient lost = client("ws://127.0.0.1:1/ws");
        assertTrue(next(lost, "onChannelError").startsWith("onChannelError"));

        WebSocketRTCClient a = member("a", "v", true, "0");
        next(a, "onUsersRefresh");
        WebSocketRTCClient b = member("b", "v", false, "0");
        next(b, "onUsersRefresh");
        a.disconnect();
        queues.get(1).clear();
        TestEnv.signal.stop(1000);
        assertEquals("onChannelClose []", next(b, "onChannelClose"));
        assertEquals(WebSocketRTCClient.ConnectionState.CLOSED, b.getWebsocketState());
        b.sendBye(a.id, null);
        assertNull(queues.get(1).poll(300, TimeUnit.MILLISECONDS));
    }
}
