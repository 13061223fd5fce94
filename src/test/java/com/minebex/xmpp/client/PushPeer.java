/*
 * Logs a second user in to the local push server over XMPP and queues the body of every message it
 * receives. Tests then read the app's answers one at a time as JSON.
 */
package com.minebex.xmpp.client;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;

import java.util.concurrent.LinkedBlockingQueue;

import testsupport.TestEnv;

import static org.junit.Assert.assertTrue;

/** Another user, logged in to the push server by the test itself; it keeps the push messages it gets. */
class PushPeer {
    final XMPPTCPConnection connection;
    /**
     * Filled by Smack's listener thread and drained by the test thread, hence a thread-safe queue.
     */
    private final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    PushPeer(String mobile, String password) throws Exception {
        // Plain TCP without TLS. The push server's host serves as both XMPP domain and host name.
        connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(TestEnv.push.host()).setHost(TestEnv.push.host()).setPort(TestEnv.push.port())
                .setUsernameAndPassword(mobile, password)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        // The listener is added before connecting and logging in, so no message sent right after
        // login is missed.
        connection.addAsyncStanzaListener(s -> messages.add(((Message) s).getBody()), StanzaTypeFilter.MESSAGE);
        connection.connect().login();
    }

    /** The next push message, within 10 s, while the app's main looper runs. */
    JSONObject next() throws Exception {
        assertTrue("no push message", TestEnv.waitFor(() -> !messages.isEmpty()));
        // The queue was checked as non-empty just before, and only this method takes from it, so
        // poll returns a message.
        return new JSONObject(messages.poll());
    }
}
