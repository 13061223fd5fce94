// Stands in for the XMPP push server: the users of stubs.http.ApiServer log in, and each push its actions cause reaches the user as a message.
package stubs.push;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import stubs.http.ApiServer;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Only the XMPP a client needs: SASL PLAIN, resource binding, and messages from the server to a user. */
public class PushServer {

    private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

    private final ApiServer api;
    private final ServerSocket socket;
    private final List<Session> sessions = new ArrayList<Session>();

    public PushServer(ApiServer api, int port) throws IOException {
        this.api = api;
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        api.setPushListener(this::push);
    }

    public String host() {
        return "127.0.0.1";
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void start() {
        Thread acceptor = new Thread(() -> {
            try {
                while (true) {
                    Socket client = socket.accept();
                    new Thread(new Session(client)::run, "push-session").start();
                }
            } catch (IOException closed) {
            }
        }, "push-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
        }
        for (Session session : online())
            session.close();
    }

    /** The users logged in now, one entry per connection. */
    public synchronized List<String> users() {
        List<String> users = new ArrayList<String>();
        for (Session session : sessions)
            users.add(session.user);
        return users;
    }

    /** Delivers a message with the JSON as its body to every connection of the user; none when offline. */
    public void push(String mobile, String json) {
        for (Session session : online())
            if (session.user.equals(mobile))
                session.send("<message id='" + UUID.randomUUID() + "' from='" + session.domain + "' to='" + session.jid + "'><body>"
                        + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body></message>");
    }

    private synchronized List<Session> online() {
        return new ArrayList<Session>(sessions);
    }

    private final class Session {
        final Socket socket;
        OutputStream out;
        String domain, user, authenticated, jid;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                XMLStreamReader in = XMLInputFactory.newInstance()
                        .createXMLStreamReader(new InputStreamReader(socket.getInputStream(), UTF_8));
                while (in.hasNext()) {
                    int event = in.next();
                    if (event == XMLStreamReader.END_ELEMENT && "stream".equals(in.getLocalName()))
                        break;
                    if (event != XMLStreamReader.START_ELEMENT)
                        continue;
                    String name = in.getLocalName();
                    if ("stream".equals(name)) {
                        domain = in.getAttributeValue(null, "to");
                        send("<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream="
                                + "'http://etherx.jabber.org/streams' id='" + UUID.randomUUID() + "' from='" + domain
                                + "' version='1.0'><stream:features>" + (authenticated == null
                                ? "<mechanisms xmlns='" + SASL + "'><mechanism>PLAIN</mechanism></mechanisms>"
                                : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>") + "</stream:features>");
                    } else if ("auth".equals(name)) {
                        // The decoded PLAIN message holds an authorization id, a user name and a
                        // password separated by NUL characters; this stub ignores the
                        // authorization id and checks only the name and password against the users
                        // of the API server.
                        String[] plain = new String(Base64.getDecoder().decode(in.getElementText().trim()), UTF_8)
                                .split("\0", -1);
                        ApiServer.User user = plain.length == 3 ? api.user(plain[1]) : null;
                        if (user != null && user.password.equals(plain[2])) {
                            authenticated = user.mobile;
                            send("<success xmlns='" + SASL + "'/>");
                        } else {
                            send("<failure xmlns='" + SASL + "'><not-authorized/></failure>");
                        }
                    } else if ("iq".equals(name)) {
                        iq(in);
                    } else {
                        // Presence, message and any other stanza a client sends are read to their
                        // end and dropped, where an XMPP server would route them; this stub only
                        // sends messages out to clients.
                        skip(in);
                    }
                }
                send("</stream:stream>");
            } catch (IOException | XMLStreamException | RuntimeException gone) {
            }
            close();
        }

        private void iq(XMLStreamReader in) throws XMLStreamException {
            String id = in.getAttributeValue(null, "id"), type = in.getAttributeValue(null, "type");
            String child = null, resource = null;
            for (int depth = 1; depth > 0; ) {
                int event = in.next();
                if (event == XMLStreamReader.START_ELEMENT) {
                    depth++;
                    if (child == null)
                        child = in.getLocalName();
                    else if ("resource".equals(in.getLocalName()))
                        resource = in.getElementText().trim();
                    if (in.isEndElement())
                        depth--;
                } else if (event == XMLStreamReader.END_ELEMENT) {
                    depth--;
                }
            }
            if ("bind".equals(child) && authenticated != null) {
                user = authenticated;
                jid = user + "@" + domain + "/" + (resource != null ? resource : UUID.randomUUID());
                send("<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>" + jid
                        + "</jid></bind></iq>");
                synchronized (PushServer.this) {
                    sessions.add(this);
                }
            } else if ("get".equals(type) || "set".equals(type)) {
                send("<iq type='error' id='" + id + "'><error type='cancel'><service-unavailable "
                        + "xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
            }
        }

        private void skip(XMLStreamReader in) throws XMLStreamException {
            for (int depth = 1; depth > 0; ) {
                int event = in.next();
                if (event == XMLStreamReader.START_ELEMENT)
                    depth++;
                else if (event == XMLStreamReader.END_ELEMENT)
                    depth--;
            }
        }

        synchronized void send(String xml) {
            try {
                out.write(xml.getBytes(UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            synchronized (PushServer.this) {
                sessions.remove(this);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /** Runs the API server and this push server by themselves: API_PORT PUSH_PORT. */
    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]));
        api.start();
        PushServer push = new PushServer(api, Integer.parseInt(args[1]));
        push.start();
        System.out.println("API at " + api.baseUrl() + ", push (XMPP) at " + push.host() + ":" + push.port());
    }
}
