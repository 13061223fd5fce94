// Stands in for the app's HTTP API server (under /videomeeting/), with its help page, version record, APK and user photos.
package stubs.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * An in-memory HTTP server on the loopback address that serves a help page, an APK, user photos
 * and JSON API answers under videomeeting/. handle merges query and form-body parameters into one
 * map, then routes by path while holding the instance lock; api switches on the operation name and
 * reads or changes the users and rooms maps. Operations that notify another user go through push
 * to whatever PushListener setPushListener installed. An account exists only after register, and
 * most operations look up the caller by mobile or mobileA and answer state fail when it is
 * unknown.
 */
public class ApiServer {

    /** Receives each push message that an action causes: the user (mobile) it is for and the JSON text. */
    public interface PushListener {
        void push(String mobile, String json);
    }

    /**
     * One account, keyed by mobile in users; the LinkedHashSets keep insertion order and drop
     * duplicates, so a repeated request or follow is stored once.
     */
    public static final class User {
        public final String mobile;
        public String password, nickname, token;
        public byte[] photo;
        public final Map<String, String> info = new HashMap<String, String>();
        public final Set<String> friends = new LinkedHashSet<String>();
        public final Set<String> requests = new LinkedHashSet<String>();
        public final Set<String> follows = new LinkedHashSet<String>();
        /**
         * A list, unlike the sets above, so each sendScreaming from the same caller is kept again.
         */
        public final List<String> screams = new ArrayList<String>();

        User(String mobile) {
            this.mobile = mobile;
        }
    }

    public static final String HELP_PATH = "Portal/WebContent/helps/helpsinfor.html";
    public static final String VERSION_PATH = "versionController/returnVerSionInfoEnterprise";
    /**
     * Profile keys that updateUserDisInfo stores and getUserDetailInfoByMobile returns, as an
     * empty string when never set.
     */
    static final String[] INFO = {"sex", "city", "sexOrientation", "selfDeprecation", "profession", "enjoy", "notEnjoy"};
    /**
     * Answers sent under the key "1" by the nickname and password operations.
     */
    static final String NAME_FAIL = "\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u5931\u8D25!";
    static final String NO_USER = "\u8BE5\u7528\u6237\u4E0D\u5B58\u5728!";
    static final String NAME_OK = "\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u6210\u529F!";
    static final String OLD_PWD_WRONG = "\u65E7\u5BC6\u7801\u8F93\u5165\u9519\u8BEF!";

    private final HttpServer server;
    /**
     * Both maps are touched only inside synchronized methods or the synchronized block in handle,
     * so they share one lock.
     */
    private final Map<String, User> users = new HashMap<String, User>();
    /**
     * Room name to the inviter's mobile, filled by inviteGroupChat and emptied by destroyRoom.
     */
    private final Map<String, String> rooms = new HashMap<String, String>();
    /**
     * Volatile because push reads it without the lock.
     */
    private volatile PushListener pushListener;
    private String helpPage, appVer, appDesc;
    private byte[] apk;

    public ApiServer(int port) throws IOException {
        // Backlog 0 asks for the system default; the single "/" context receives every path and
        // handle does the routing.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String root() {
        // The port is read back from the bound address, so a server created with port 0 reports
        // the port the system chose.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String baseUrl() {
        return root() + "videomeeting/";
    }

    public String helpUrl() {
        return root() + HELP_PATH;
    }

    public String versionUrl() {
        return baseUrl() + VERSION_PATH + "?appType=Andriod";
    }

    public void setPushListener(PushListener listener) {
        pushListener = listener;
    }

    /**
     * Synchronized so handle, which reads these fields under the same lock, sees the new values.
     */
    public synchronized void setHelpPage(String html) {
        helpPage = html;
    }

    public synchronized void setVersion(String version, String description, byte[] apkFile) {
        appVer = version;
        appDesc = description;
        apk = apkFile;
    }

    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    /** The inviter of an open call room (inviteGroupChat until destroyRoom), or null. */
    public synchronized String room(String roomName) {
        return rooms.get(roomName);
    }

    /** userRegist: registers a new mobile, or binds an existing one to the token when the password matches. */
    public synchronized String register(String mobile, String password, String nickname, String token) {
        // The mobile must be 1 followed by ten digits: "13800000000" passes, "2380000000" fails;
        // this error uses the key "1" rather than state.
        if (mobile == null || !mobile.matches("1\\d{10}"))
            return obj("1", "请输入正确的手机号码!").toString();
        if (empty(password) || empty(nickname) || empty(token))
            return state("fail");
        // For a known mobile with the right password the stored nickname is kept and the one sent
        // is ignored; only the token changes.
        User u = users.get(mobile);
        if (u == null) {
            users.put(mobile, u = new User(mobile));
            u.password = password;
            u.nickname = nickname;
        } else if (!u.password.equals(password)) {
            return state("密码输入错误!");
        }
        // The old token is replaced, so ifLogining with it then answers no.
        u.token = token;
        JsonObject o = obj("state", "success");
        o.add("data", obj("mobile", mobile, "nickname", u.nickname, "photo", photoUrl(u)));
        return o.toString();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Drops the leading slash so paths compare with HELP_PATH and the videomeeting/
            // prefixes.
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
            // Body parameters overwrite query parameters of the same name.
            p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            byte[] body = null;
            String type = "application/json; charset=UTF-8";
            // Routing and every api call run under the instance lock, one request at a time
            // against users and rooms.
            synchronized (this) {
                if (path.equals(HELP_PATH) && helpPage != null) {
                    body = helpPage.getBytes(UTF_8);
                    type = "text/html; charset=UTF-8";
                } else if (path.equals("videomeeting/apk/mpvideo.apk") && apk != null) {
                    body = apk;
                    type = "application/vnd.android.package-archive";
                } else if (path.startsWith("videomeeting/photo/")) {
                    // "videomeeting/photo/" is 19 characters, so
                    // "videomeeting/photo/13800000000.jpg" yields the key "13800000000"; an
                    // unknown user or missing photo gives 404.
                    User u = users.get(path.substring(19).replace(".jpg", ""));
                    body = u == null ? null : u.photo;
                    type = "image/jpeg";
                } else if (path.startsWith("videomeeting/")) {
                    // Strips the 13-character "videomeeting/"; an unknown operation returns null
                    // and so 404.
                    String s = api(path.substring(13), p);
                    body = s == null ? null : s.getBytes(UTF_8);
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            // A length of -1 sends no body, as used for 404.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                ex.getResponseBody().write(body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private String api(String op, Map<String, String> p) {
        // The caller comes from mobile, or from mobileA when mobile is absent; with neither, the
        // lookup of null gives no user.
        User u = users.get(p.containsKey("mobile") ? p.get("mobile") : p.get("mobileA"));
        switch (op) {
        case "userRegistController/userRegist":
            return register(p.get("mobile"), p.get("password"), p.get("nickname"), p.get("token"));
        case "userRegistController/updateEscpPushInfo":
            // Rebinding the push token needs the account's current password and a non-blank token.
            if (u == null || !u.password.equals(p.get("password")) || empty(p.get("token")))
                return state("fail");
            u.token = p.get("token");
            return state("success");
        case "userRegistController/ifLogining":
            // yes only when a token is bound and equals the one sent.
            return state(u != null && u.token != null && u.token.equals(p.get("token")) ? "yes" : "no");
        case "userRegistController/userRegistOut":
            if (u == null)
                return state("fail");
            u.token = null;
            return state("success");
        case "userRegistController/updateRegistedUserNickNameByMobile":
            if (u == null)
                return obj("1", NO_USER).toString();
            // Needs password, token and a non-blank nickname; Objects.equals lets a logged-out
            // account (null token) match a request with no token.
            if (!u.password.equals(p.get("password")) || !Objects.equals(p.get("token"), u.token) || empty(p.get("nickname")))
                return obj("1", NAME_FAIL).toString();
            u.nickname = p.get("nickname");
            return obj("1", NAME_OK).toString();
        case "userRegistController/updateRegistedUserPwd":
            if (u == null)
                return obj("1", NO_USER).toString();
            // A wrong old password and a blank new one both give the same old-password answer.
            if (!u.password.equals(p.get("oldPwd")) || empty(p.get("newPwd")))
                return obj("1", OLD_PWD_WRONG).toString();
            u.password = p.get("newPwd");
            return obj("1", "success").toString();
        case "userRegistController/updateUserPhotoByMobileAndroid":
            if (u == null || empty(p.get("file")))
                return state("fail");
            // The file parameter carries the photo as hex text, decoded to the raw JPEG bytes
            // served under photo/.
            u.photo = HexFormat.of().parseHex(p.get("file"));
            return state("success");
        case "DiscoverfocusController/getUserDetailInfoByMobile": {
            if (u == null)
                return state("fail");
            // PersonalDataActivity reads "data", VoiceChatActivity reads the whole body: both are served
            JsonObject data = obj("mobile", u.mobile, "nickname", u.nickname, "photo", photoUrl(u));
            for (String k : INFO)
                data.addProperty(k, u.info.containsKey(k) ? u.info.get(k) : "");
            // The fields appear both at the top level, with state added, and as a separate copy
            // under data.
            JsonObject o = data.deepCopy();
            o.addProperty("state", "success");
            o.add("data", data);
            return o.toString();
        }
        case "DiscoverfocusController/updateUserDisInfo":
            if (u == null)
                return state("fail");
            // Only keys listed in INFO are stored; any other parameter is ignored.
            for (String k : INFO)
                if (p.containsKey(k))
                    u.info.put(k, p.get(k));
            return state("success");
        case "DiscoverfocusController/addAndupdateFocusInfo": {
            User a = users.get(p.get("attention"));
            if (a == null || empty(p.get("beAttention")))
                return state("fail");
            // exist when attention already follows beAttention; the followed mobile need not be
            // registered.
            return state(a.follows.add(p.get("beAttention")) ? "success" : "exist");
        }
        case "DiscoverfocusController/sendScreaming": {
            User callee = users.get(p.get("screamingCallee"));
            // Both sides must be registered; the callee collects the caller's mobile.
            if (callee == null || !users.containsKey(p.get("screamingCaller")))
                return state("fail");
            callee.screams.add(p.get("screamingCaller"));
            return state("success");
        }
        case "MongofriendsController/addFriend": {
            User b = users.get(p.get("mobileB"));
            // Asking oneself is refused.
            if (u == null || b == null || u == b)
                return state("fail");
            if (u.friends.contains(b.mobile))
                return state("已经是好友!");
            // The request is stored on the receiver as the requester's mobile; updateFriendRel
            // later consumes it with mobileA still the requester and mobileB the receiver.
            b.requests.add(u.mobile);
            push(b.mobile, obj("type", "addFriend", "mobileA", u.mobile, "mobileB", b.mobile,
                    "nickname", u.nickname, "photo", photoUrl(u)));
            return state("success");
        }
        case "MongofriendsController/updateFriendRel": {
            User b = users.get(p.get("mobileB"));
            // The pending request is removed whether or not it is accepted, so a refused request
            // can be sent again.
            if (u == null || b == null || !b.requests.remove(u.mobile))
                return state("fail");
            // Only ifAgree "1" accepts; any other value or none refuses, and friendship is added
            // on both sides.
            boolean agree = "1".equals(p.get("ifAgree"));
            if (agree) {
                u.friends.add(b.mobile);
                b.friends.add(u.mobile);
            }
            // The answer goes to the requester, naming the receiver's nickname.
            push(u.mobile, obj("type", "updateFriendRel",
                    "msg", b.nickname + (agree ? "接受了您的好友请求" : "拒绝了您的好友请求")));
            return state("success");
        }
        case "MongofriendsController/inviteGroupChat": {
            // With userinfo the room is named after its mobile field, otherwise roomName is used;
            // either way it must be a registered mobile.
            JsonObject info = p.containsKey("userinfo") ? JsonParser.parseString(p.get("userinfo")).getAsJsonObject() : null;
            String room = info != null ? info.get("mobile").getAsString() : p.get("roomName");
            User inviter = users.get(room);
            if (inviter == null || p.get("mobiles") == null)
                return state("fail");
            String nickname = info != null && info.has("nickname") ? info.get("nickname").getAsString() : inviter.nickname;
            // A repeated invite for the same room overwrites the entry.
            rooms.put(room, inviter.mobile);
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // For mobiles "a,b,c" each registered entry other than the inviter gets a push;
            // unknown mobiles are skipped silently.
            for (String m : p.get("mobiles").split(","))
                if (users.containsKey(m) && !m.equals(inviter.mobile))
                    push(m, obj("type", "inviteGroupChat", "roomName", room, "nickname", nickname,
                            "photo", photoUrl(inviter), "createdt", now));
            return state("success");
        }
        case "MongofriendsController/rejectInvite":
        case "MongofriendsController/rejectInbusy": {
            // Both answers need an open room; rejectInvite's message uses the rejecter's nickname,
            // or the mobile when unregistered.
            String room = p.get("roomName"), inviter = rooms.get(room);
            if (inviter == null || p.get("mobile") == null)
                return state("fail");
            if (op.endsWith("rejectInvite"))
                push(inviter, obj("type", "rejectInvite", "roomName", room, "mobile", p.get("mobile"),
                        "msg", (u != null ? u.nickname : p.get("mobile")) + "拒绝了您的邀请"));
            else
                push(inviter, obj("type", "rejectInbusy", "roomName", room, "mobile", p.get("mobile")));
            return state("success");
        }
        case "appointmentMongoController/destroyRoom":
            // fail when the room was never opened or is already destroyed.
            return state(rooms.remove(p.get("roomName")) != null ? "success" : "fail");
        case "addressBook/getAddressBook": {
            if (u == null)
                return state("fail");
            JsonArray data = new JsonArray();
            for (String m : u.friends)
                data.add(obj("mobile", m, "name", users.get(m).nickname, "photo", photoUrl(users.get(m))));
            JsonObject o = obj("state", "success");
            o.add("data", data);
            return o.toString();
        }
        case "addressBook/deleteAddressBook":
            if (u == null || p.get("mobiles") == null)
                return state("fail");
            // Removal is one-sided: the other account still lists the caller.
            for (String m : p.get("mobiles").split(","))
                u.friends.remove(m);
            return state("success");
        case "meetingManager/checkManager":
            // the account check stays in force: a known account is expired, any other has no right
            return u == null ? state("fail") : obj("state", "success", "overTime", "0").toString();
        case VERSION_PATH:
            // null, and so 404, until setVersion has supplied a version.
            return appVer == null ? null
                    : obj("appVer", appVer, "url", baseUrl() + "apk/mpvideo.apk", "appDesc", appDesc).toString();
        default:
            return null;
        }
    }

    private void push(String mobile, JsonObject message) {
        // Reads the volatile field once so a concurrent setPushListener(null) cannot clear it
        // between the check and the call.
        PushListener listener = pushListener;
        if (listener != null)
            listener.push(mobile, message.toString());
    }

    private String photoUrl(User u) {
        // Empty string when no photo was uploaded; otherwise the photo/ URL that handle serves.
        return u.photo == null ? "" : baseUrl() + "photo/" + u.mobile + ".jpg";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String state(String state) {
        return obj("state", state).toString();
    }

    /**
     * Arguments alternate key and value: obj("state", "fail") gives {"state":"fail"}.
     */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /**
     * Parses "a=1&b&c=%20" into a to "1", b to "" and c to " "; empty pairs are skipped and a
     * repeated name keeps its last value.
     */
    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<String, String>();
        if (form != null)
            for (String pair : form.split("&"))
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
        return map;
    }

    /** Runs the server by itself: PORT [HELP_HTML_FILE [VERSION DESCRIPTION APK_FILE]]. */
    public static void main(String[] args) throws IOException {
        // The port is the one required argument.
        ApiServer server = new ApiServer(Integer.parseInt(args[0]));
        if (args.length > 1)
            server.setHelpPage(new String(Files.readAllBytes(Paths.get(args[1])), UTF_8));
        // A version is set only when all of VERSION, DESCRIPTION and APK_FILE follow the help
        // page.
        if (args.length > 4)
            server.setVersion(args[2], args[3], Files.readAllBytes(Paths.get(args[4])));
        server.start();
        System.out.println("API at " + server.baseUrl() + ", help page at " + server.helpUrl());
    }
}
