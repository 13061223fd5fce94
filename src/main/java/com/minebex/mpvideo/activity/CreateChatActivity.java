/*
 * Runs a group video call: onCreate builds a pool of hidden remote renders plus a local preview,
 * then connects WebSocketRTCClient to the signaling URL in the intent data. Signaling callbacks
 * arrive through the SignalingEvents methods and are mostly handed to runnables posted with
 * runOnUiThread, which drive PeerConnectionClient pc. doCall moves a free render from remoteRender
 * into useRender for each new peer, and updateVideoView lays out whatever useRender holds. Leaving
 * goes through a two-press exit, then disconnect, which tells the server, stores the call record
 * and finishes; onDestroy then says bye to every peer and closes pc, audio and the socket.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;
import com.minebex.multivideo.AppRTCAudioManager;
import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.PeerConnectionClient;
import com.minebex.multivideo.UnhandledExceptionHandler;
import com.minebex.multivideo.WebSocketRTCClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoRendererGui;

import unnamed.FocusUpdater;
import unnamed.StoragePaths;

/**
 * The video group call: up to StoragePaths.maxVideoCallMembers peers in a 2x2 grid, one of them in
 * the big view after a tap on its tile.
 */
public class CreateChatActivity extends Activity implements PeerConnectionClient.PeerConnectionEvents,
        WebSocketRTCClient.SignalingEvents {

    /**
     * Static, so the pending second-press state of exit is shared by every instance of this
     * activity.
     */
    static Boolean isExit = false;
    static int isChannelOpen;
    /**
     * Static timestamp shared by all callers of isFastDoubleClick.
     */
    private static long lastClickTime;
    Context mContext;
    /**
     * mobile is this user's own number from the "setting" preferences; the two context menu
     * requests send it as follower and as caller.
     */
    String roomName, mobile;
    private String roomNickName;
    /**
     * Start of the call as yyyy-MM-dd HH:mm:ss, set once in onCreate; disconnect stores it as the
     * record's start and as the group's update time.
     */
    private String beginTime;
    /**
     * Sent with every local offer; only an initiator's ICE connection sets it, to its own
     * signaling id, and it is unchanged for a non-initiator.
     */
    private String conferenceId = "";
    boolean isInitiator, isSwitch;
    boolean isVideo = true;
    int startBitrate;
    /**
     * Saved group the call record belongs to; -1 means none, which disconnect fills in for an
     * invitee.
     */
    private int groupChatId;
    TextView tv_channel_status;
    ImageView iv_video_createchat;
    private Toast logToast;
    /**
     * fullRender is the render shown alone; null means the grid layout.
     */
    VideoRenderer.Callbacks localRender, fullRender;
    /**
     * remoteRender is the pool of free, hidden renders; doCall moves one into useRender per peer,
     * and a render's index in useRender is its grid slot (0 top left, 1 top right, 2 bottom left,
     * 3 bottom right).
     */
    List<VideoRenderer.Callbacks> remoteRender = new ArrayList<VideoRenderer.Callbacks>();
    List<VideoRenderer.Callbacks> useRender = new ArrayList<VideoRenderer.Callbacks>();
    /**
     * Peer ids whose ICE has connected, each once, in connection order; the whole list is what
     * gets sent as the conference.
     */
    ArrayList<String> conferences = new ArrayList<String>();
    /**
     * Contacts handed in by the caller; used only when an invitee's call needs a new stored group.
     */
    List<GroupChatContact> callContactsRecord = new ArrayList<GroupChatContact>();
    PeerConnectionClient pc;
    WebSocketRTCClient appRtcClient;
    private AppRTCAudioManager audioManager;
    Handler uiHandler = new Handler();
    private ToastHandler toastHandler = new ToastHandler(this);
    private ExitResetHandler exitHandler = new ExitResetHandler(this);

    /**
     * Reports a call less than 1000 ms after the previous one, e.g. 5600 after 5000 is fast, 6200
     * after 5000 is not; every call moves lastClickTime, so a run of taps 900 ms apart keeps
     * counting as fast.
     */
    static boolean isFastDoubleClick() {
        long time = SystemClock.uptimeMillis();
        boolean fast = time - lastClickTime < 1000;
        lastClickTime = time;
        return fast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createchat);
        if (!AppContext.isEnabled()) {
            // The WebRTC globals are set up only while AppContext reports them disabled, and the
            // result is stored there; VideoRendererGui's EGL context is passed so the factory and
            // the renders share it.
            AppContext.setEnabled(PeerConnectionFactory.initializeAndroidGlobals(this, true, true, true,
                    VideoRendererGui.getEGLContext()));
        }
        mContext = this;
        isChannelOpen = 0;
        // Keeps the screen on while this window shows the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        Uri url = intent.getData();
        roomName = intent.getStringExtra("EXTRA_ROOMNAME");
        roomNickName = intent.getStringExtra("EXTRA_ROOMNICKNAME");
        // Without these extras the device counts as the initiator, with bitrate 0 and no saved
        // group.
        isInitiator = intent.getBooleanExtra("EXTRA_ISINITIATOR", true);
        startBitrate = intent.getIntExtra("EXTRA_BITRATE", 0);
        groupChatId = intent.getIntExtra("EXTRA_GROUPCHATID", -1);
        // Without the extra callContactsRecord stays an empty list, so an invitee group stored in
        // disconnect then has no members.
        if (intent.hasExtra("EXTRA_CALLCONTACTS")) {
            callContactsRecord = (List<GroupChatContact>) intent.getSerializableExtra("EXTRA_CALLCONTACTS");
        }
        beginTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Replaces the process-wide default handler, so from here on an uncaught exception on any
        // thread goes to UnhandledExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(this));
        mobile = getSharedPreferences("setting", MODE_PRIVATE).getString("mobile", null);

        findViewById(R.id.iv_back_createchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        ((TextView) findViewById(R.id.tv_groupchat_title)).setText(roomNickName == null ? "视频群聊" : roomNickName);
        // A long press on the title photo opens the menu built in onCreateContextMenu.
        registerForContextMenu(findViewById(R.id.iv_titlephoto));
        tv_channel_status = (TextView) findViewById(R.id.tv_channel_status);
        iv_video_createchat = (ImageView) findViewById(R.id.iv_video_createchat);
        iv_video_createchat.setOnClickListener(new VideoToggleClickListener(this));
        findViewById(R.id.btn_switchcamera).setOnClickListener(new SwitchCameraClickListener(this));
        findViewById(R.id.btn_hangup).setOnClickListener(new HangUpClickListener(this));
        findViewById(R.id.btn_hangup_slot1).setOnClickListener(new RenderSlot1ClickListener(this));
        findViewById(R.id.btn_hangup_slot2).setOnClickListener(new RenderSlot2ClickListener(this));
        findViewById(R.id.btn_hangup_slot3).setOnClickListener(new RenderSlot3ClickListener(this));
        findViewById(R.id.btn_share_createchat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
                service.setShareContent(getString(R.string.calls_share_text) + roomName);
                service.postShare(CreateChatActivity.this, SHARE_MEDIA.WEIXIN, new ShareListener(CreateChatActivity.this));
            }
        });

        // A tap picks the tile under it for the big view; a tap on the big view restores the grid.
        GLSurfaceView videoView = (GLSurfaceView) findViewById(R.id.glview_createchat);
        VideoRendererGui.setView(videoView, null);
        // Every render starts hidden at size 0; the pool size caps how many peers doCall will
        // accept.
        for (int i = 0; i < StoragePaths.maxVideoCallMembers; i++) {
            remoteRender.add(VideoRendererGui.create(0, 0, 0, 0, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false));
        }
        // The local preview starts full screen and mirrored (last argument true), the layout kept
        // until a peer is added.
        localRender = VideoRendererGui.create(0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, true);
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Tap position in percent of the view, e.g. x 300 in a 400 px wide view gives
                    // 75.
                    updateVideoView((int) (event.getX() * 100 / v.getWidth()), (int) (event.getY() * 100 / v.getHeight()), true);
                }
                // Consumes every event so the view keeps receiving the gesture through to its
                // ACTION_UP.
                return true;
            }
        });
        // First layout: with useRender empty the local preview fills the view.
        updateVideoView(-1, -1, false);

        // Must exist before the URL check: onDestroy closes it without a null check and still runs
        // after the early finish below.
        audioManager = AppRTCAudioManager.create(this);
        // The intent data is the signaling URL; without it, or without a room name, there is
        // nothing to join.
        if (url == null || roomName == null || roomName.equals("")) {
            logAndToast(getString(R.string.missing_url));
            finish();
            return;
        }
        appRtcClient = new WebSocketRTCClient(this, new LooperExecutor());
        MediaConstraints pcConstraints = new MediaConstraints();
        // Asks for DTLS-SRTP key agreement on the peer connections.
        pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        appRtcClient.setSignalingParameters(new LinkedList<PeerConnection.IceServer>(), pcConstraints, null, new MediaConstraints());
        // init runs only once the check has passed, while onDestroy's close runs either way.
        audioManager.init();
        appRtcClient.connect(url.toString());
        // Cleared again in onDestroy.
        AppContext.setInCall(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pc != null) {
            // A bye goes to each open call only while the socket is connected; the initiator marks
            // its byes with HOST.
            if (appRtcClient.getWebsocketState() == WebSocketRTCClient.ConnectionState.CONNECTED) {
                for (int i = 0; i < pc.peerCalls.size(); i++) {
                    appRtcClient.sendBye(pc.peerCalls.get(i).getId(), isInitiator ? "HOST" : null);
                }
            }
            // pc and appRtcClient stay set, closed, for the calls of runnables still queued.
            pc.close();
        }
        audioManager.close();
        // Null when onCreate returned early for a missing URL or room name.
        if (appRtcClient != null) {
            appRtcClient.disconnect();
        }
        AppContext.setInCall(false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("群聊操作");
        // Item id 0 follows the room and id 1 posts sendScreaming; onContextItemSelected tells
        // them apart by id alone.
        menu.add(1, 0, 0, "关注群聊");
        menu.add(1, 1, 0, "群呼");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any id other than 0 goes to postScreaming.
        if (item.getItemId() == 0) {
            // mobile goes in as the follower and roomName as the one followed; the callback's flag
            // picks one of two toasts.
            new FocusUpdater().execute(StoragePaths.emptyPath + "DiscoverfocusController/addAndupdateFocusInfo?attention="
                    + mobile + "&beAttention=" + roomName, new FocusUpdater.FocusCallback() {
                @Override
                public void onFocus(boolean isFocus) {
                    logAndToast(isFocus ? "关注群聊成功!" : "关注失败！群聊用户已存在!");
                }
            });
        } else {
            postScreaming();
        }
        return true;
    }

    /**
     * The server's answer picks the ToastHandler message: 129 sent, 128 refused, 130 no network.
     */
    private void postScreaming() {
        // Queued on the request queue AppContext.getImageLoader returns, like the other server
        // calls here.
        AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.POST,
                StoragePaths.emptyPath + "DiscoverfocusController/sendScreaming", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only this exact body counts as success; any other text, even the same JSON with
                // other spacing, shows the refused message.
                toastHandler.sendEmptyMessage(response.equals("{\"state\":\"success\"}") ? 129 : 128);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                toastHandler.sendEmptyMessage(130);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("screamingCaller", mobile);
                map.put("screamingCallee", roomName);
                return map;
            }
        });
    }

    /**
     * Joins the contacts' ids with commas, e.g. ids a, b, c give "a,b,c" and an empty list an
     * empty builder, and posts them to url in an InviteGroupRequest with EmptyResponseListener and
     * EmptyErrorListener as callbacks.
     */
    void sendGroupChat(String url, List<GroupChatContact> contacts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(contacts.get(i).getContactId());
        }
        AppContext.getInstance().getImageLoader().add(new InviteGroupRequest(this, Request.Method.POST, url,
                new EmptyResponseListener(this), new EmptyErrorListener(this), sb));
    }

    /**
     * The first call shows a prompt and posts message 0 to exitHandler, due in 2000 ms; while
     * isExit stays true, a later call disconnects.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(mContext, "再按一次退出群聊", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            disconnect();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same two-press exit instead of finishing at once.
        exit();
    }

    /**
     * The initiator destroys the room; a call started from a saved group, or an invitee's call, adds a call record.
     */
    final void disconnect() {
        // Only the initiator destroys the room on the server; the response is not looked at.
        if (isInitiator) {
            AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.POST,
                    StoragePaths.emptyPath + "appointmentMongoController/destroyRoom",
                    new EmptyResponseListener(this), new EmptyErrorListener(this)) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("roomName", roomName);
                    return map;
                }
            });
        }
        // An invitee's call is kept as the room's "callin" group, found by room name or stored now.
        if (groupChatId < 0 && !isInitiator) {
            ChatGroupDao chatGroupDao = new ChatGroupDao(this, "multivideo.db");
            groupChatId = chatGroupDao.queryIdByRoomName(roomName);
            if (groupChatId < 0) {
                ChatGroup record = new ChatGroup();
                record.setRoomname(roomName);
                record.setRoomnickname(roomNickName);
                for (GroupChatContact contact : callContactsRecord) {
                    record.addMember(contact);
                }
                record.setUpdateTime(beginTime);
                record.setStatus("callin");
                groupChatId = (int) chatGroupDao.insertChatGroup(record);
            } else {
                chatGroupDao.updateUpdateTime(groupChatId, beginTime);
            }
        }
        // An initiator's call without a saved group writes no record.
        if (groupChatId >= 0) {
            ChatGroupDetail detail = new ChatGroupDetail();
            detail.setRecordid(groupChatId);
            // 1 marks a call this device started, 0 one it joined.
            detail.setStatus(isInitiator ? "1" : "0");
            detail.setCreatetime(beginTime);
            detail.setEndtime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            detail.setExtras("通话成功");
            // Details go to a different database file from the groups.
            new ChatGroupDetailDao(this, "multivideo1.db").insertDetail(detail);
        }
        // Peer byes and the closing of pc and the socket happen in onDestroy after this finish.
        finish();
    }

    final void logAndToast(String msg) {
        // Cancelling the previous toast makes a new message replace it at once instead of waiting
        // its turn.
        if (logToast != null) {
            logToast.cancel();
        }
        logToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        logToast.show();
    }

    /**
     * Lays out the renders in use: a 2x2 grid, or the full render alone. With select, the tap at
     * x,y (percent of the view) picks the tile for the big view, or leaves the big view.
     */
    void updateVideoView(int x, int y, boolean select) {
        // Any tap while one render is full, or the full render no longer being in use, returns to
        // the grid.
        if (fullRender != null && (select || !useRender.contains(fullRender))) {
            fullRender = null;
        } else if (select) {
            // Quadrant of the tap: x 75, y 20 gives 0 + 1 = slot 1 (top right); x 30, y 80 gives
            // slot 2. A slot with no render, such as slot 3 with three peers, leaves the grid as
            // it is.
            int slot = (y < 50 ? 0 : 2) + (x < 50 ? 0 : 1);
            if (slot < useRender.size()) {
                fullRender = useRender.get(slot);
            }
        }
        for (int i = 0; i < useRender.size(); i++) {
            if (fullRender == null) {
                // Grid position of index i: i = 3 gives left 50, top 50.
                VideoRendererGui.update(useRender.get(i), (i % 2) * 50, (i / 2) * 50, 50, 50,
                        VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
            } else if (useRender.get(i).equals(fullRender)) {
                VideoRendererGui.update(fullRender, 0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
            } else {
                // Other renders shrink to size 0 while one is full.
                VideoRendererGui.update(useRender.get(i), 0, 0, 0, 0, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
            }
        }
        // Free renders in the pool always stay hidden.
        for (int i = 0; i < remoteRender.size(); i++) {
            VideoRendererGui.update(remoteRender.get(i), 0, 0, 0, 0, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, false);
        }
        if (useRender.isEmpty()) {
            VideoRendererGui.update(localRender, 0, 0, 100, 100, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, true);
        } else {
            // With peers the preview becomes an inset at 72,72 of size 25, reaching 97 percent on
            // both axes, also over the big view.
            VideoRendererGui.update(localRender, 72, 72, 25, 25, VideoRendererGui.ScalingType.SCALE_ASPECT_FILL, true);
        }
    }

    /**
     * Offers to targetId (sdp null) or answers its offer, and gives the new call a free render.
     */
    public void doCall(String targetId, SessionDescription sdp, String extra) {
        // A call starts only for a non-null peer other than this device that has no call yet, and
        // only while a free render is left; anything else is dropped without a reply, e.g. a peer
        // beyond the pool size.
        if (targetId != null && !targetId.equals(appRtcClient.id) && pc.findTargetCall(targetId) < 0
                && remoteRender.size() > 0) {
            if (sdp == null) {
                pc.createOffer(targetId, extra);
            } else {
                pc.setRemoteDescription(targetId, sdp);
                pc.createAnswer(targetId, null);
            }
            // Needs createOffer or setRemoteDescription to have added the call for targetId by
            // now, since its index is looked up again here.
            PeerConnectionClient.PeerCall call = pc.peerCalls.get(pc.findTargetCall(targetId));
            // Takes the first free render, so the new tile goes at the end of the grid.
            call.remoteRender = remoteRender.remove(0);
            useRender.add(call.remoteRender);
            updateVideoView(-1, -1, false);
        }
    }

    @Override
    public void onChannelOpen(boolean reconnection, final boolean localChannelOpen) {
        // The connect work runs on the UI thread, like the other runnables that touch pc and the
        // renders.
        if (localChannelOpen) {
            runOnUiThread(new ConnectRunnable(this, reconnection, true));
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "通道打开失败,请重试\nOpening channel failed, please try again",
                            Toast.LENGTH_SHORT).show();
                    // Finishes without disconnect, so no call record is written.
                    finish();
                }
            });
        }
    }

    @Override
    public void onChannelClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A close while still online is ignored here; only a lost network ends the call,
                // through disconnect so the record is kept.
                if (!AppContext.isOnline(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "网络连接出现问题,请检查\nNetwork problem occurs, please check",
                            Toast.LENGTH_SHORT).show();
                    disconnect();
                }
            }
        });
    }

    @Override
    public void onChannelError(final String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancelable, so the dialog closes only through its button and
                // DisconnectDialogListener.
                new AlertDialog.Builder(CreateChatActivity.this)
                        .setTitle(getText(R.string.channel_error_title))
                        .setMessage(description)
                        .setCancelable(false)
                        .setNeutralButton(R.string.ok, new DisconnectDialogListener(CreateChatActivity.this))
                        .create().show();
            }
        });
    }

    @Override
    public void onChannelStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logAndToast(status);
            }
        });
    }

    @Override
    public void onRoomType(String roomType) {
    }

    @Override
    public void onRemoteOffer(SessionDescription sdp, String room, String user, String peerId, String conferenceChannel) {
        // room, user and conferenceChannel are not used; the answer is keyed by peerId alone.
        runOnUiThread(new AnswerCallRunnable(this, peerId, sdp));
    }

    @Override
    public void onRemoteAnswer(SessionDescription sdp, String room, String user, String peerId) {
        runOnUiThread(new SetRemoteDescriptionRunnable(this, peerId, sdp));
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate, String room, String user, final String peerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pc.addRemoteIceCandidate(peerId, candidate);
            }
        });
    }

    @Override
    public void onUserBye(String reason, String from, String to, String displayName) {
        // ByeRunnable takes the leaving peer first, then the reason and the receiver.
        runOnUiThread(new ByeRunnable(this, from, reason, to));
    }

    @Override
    public void onUserLeftOrJoined(String type, String id) {
        runOnUiThread(new UserJoinLeaveRunnable(this, type, id));
    }

    @Override
    public void onUserStatus(String id, String displayName, String photo, String status) {
        // Only the display name is passed on; photo and status are dropped.
        runOnUiThread(new PeerDisplayNameRunnable(this, id, displayName));
    }

    @Override
    public void onUsersRefresh() {
        runOnUiThread(new PruneUsersRunnable(this));
    }

    @Override
    public void onConference(String conferenceChannel, JSONArray arr) {
        runOnUiThread(new ConferenceCallRunnable(this, arr));
    }

    @Override
    public void onLocalDescription(String peerId, SessionDescription sdp) {
        // An answer goes back to its peer as is; an offer also carries conferenceId.
        if (sdp.type == SessionDescription.Type.ANSWER) {
            appRtcClient.sendAnswerSdp(peerId, sdp);
        } else {
            appRtcClient.sendOfferSdp(peerId, sdp, conferenceId);
        }
    }

    @Override
    public void onIceCandidate(String peerId, IceCandidate candidate) {
        appRtcClient.sendLocalIceCandidate(peerId, candidate);
    }

    @Override
    public void onIceConnected(String peerId) {
        // A repeated ICE connect of the same peer changes nothing.
        if (conferences.indexOf(peerId) == -1) {
            conferences.add(peerId);
            if (isInitiator) {
                conferenceId = appRtcClient.id;
            }
            // Sent from the second connected peer on, with the whole list each time: initiator A
            // connects B and sends nothing, then C and sends its own id with [B, C].
            if (conferences.size() > 1) {
                appRtcClient.sendConference(conferenceId, conferences);
            }
        }
    }

    @Override
    public void onIceDisconnected(String peerId) {
    }

    @Override
    public void onPeerConnectionError(String peerId, String description) {
        // Errors without a peer id are ignored here.
        if (peerId != null) {
            // Drops that peer as a plain hang-up would.
            runOnUiThread(new ByeRunnable(this, peerId, null, appRtcClient.id));
        }
    }
}
