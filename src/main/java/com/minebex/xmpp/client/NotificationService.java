/*
 * Keeps an XMPP connection open for the stored user and turns each incoming message into a
 * broadcast inside the app. onCreate builds the connection from saved preferences, registers the
 * message listener and starts a thread that retries the first connect and login every 10 seconds;
 * automatic reconnection covers later drops. onDestroy clears the shared connection field, which
 * stops the retry loop and marks that connection as discarded.
 */
package com.minebex.xmpp.client;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import unnamed.PrefsUtil;
import unnamed.StoragePaths;

public class NotificationService extends Service {

    private volatile XMPPTCPConnection connection;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it runs only when started.
        return null;
    }

    // While a phone is bound, the service keeps a connection to the push server as that user.
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
        String mobile = settings.getString("mobile", null);
        // With no saved mobile the service stays idle and has no connection.
        if (mobile == null)
            return;
        // The same host serves as both the XMPP domain and the address to connect to. Both host
        // and port come from the "UrlFile" preferences.
        String host = PrefsUtil.getString(this, "UrlFile", "pushhost", Uri.parse(StoragePaths.emptyPath).getHost());
        String port = PrefsUtil.getString(this, "UrlFile", "pushport", "5222");
        try {
            connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(host).setHost(host).setPort(Integer.parseInt(port))
                    .setUsernameAndPassword(mobile, settings.getString("password", ""))
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        connection.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processStanza(Stanza stanza) {
                // One broadcast per message stanza, limited to this app's package. A message
                // without a body puts a null extra.
                Intent intent = new Intent("org.androidpn.client.SHOW_NOTIFICATION");
                intent.setPackage(getPackageName());
                intent.putExtra("NOTIFICATION_MESSAGE", ((Message) stanza).getBody());
                sendBroadcast(intent);
            }
        }, StanzaTypeFilter.MESSAGE);
        ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
        // The local copy is compared with the volatile field; the two differ once onDestroy sets
        // the field to null.
        final XMPPTCPConnection login = connection;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // retried until the first login; later drops are the ReconnectionManager's
                while (login == connection) {
                    try {
                        login.connect().login();
                        break;
                    } catch (Exception e) {
                        // Disconnect before the next try, so every attempt starts from a closed
                        // connection.
                        login.disconnect();
                        SystemClock.sleep(10000);
                    }
                }
                // If onDestroy ran during the last attempt, the login may have reopened the
                // connection after onDestroy's own disconnect, so it is closed again.
                if (login != connection)
                    login.disconnect();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        XMPPTCPConnection stopped = connection;
        // The field is cleared before disconnecting so the login thread stops. It notices on its
        // next check, which can be up to 10 seconds later while it sleeps.
        connection = null;
        if (stopped != null)
            stopped.disconnect();
        super.onDestroy();
    }
}
