/*
 * Runs one group voice call. The intent's data URI and room name open a WebSocket signaling
 * connection, and once the local channel opens a PeerConnectionClient is created and a hello for
 * the room is sent. The host (isInitiator) offers a connection to each user who joins, up to
 * MAX_PEERCONNECTION, and sends out the list of ICE-connected peer ids; other members answer the
 * offers they receive. Callbacks driven by signaling messages move their work to the UI thread
 * with runOnUiThread before they change pc.peerCalls, conferences or usersList, and the
 * participant grid shows usersList through the adapter. Leaving goes through disconnect(), which
 * asks the server to destroy the host's room, writes call history to the local databases and
 * finishes; onDestroy then sends bye to each peer and closes the audio, peer and signaling clients
 * in that order.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.bean.UserGsonBean;
import com.minebex.mpvideo.bean.UserInfo;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;
import com.minebex.multivideo.AppRTCAudioManager;
import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.PeerConnectionClient;
import com.minebex.multivideo.UnhandledExceptionHandler;
import com.minebex.multivideo.WebSocketRTCClient;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.VideoRendererGui;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import unnamed.StoragePaths;
import unnamed.GroupChatUserAdapter;
import unnamed.BitmapUtils;
import unnamed.ImageStorePaths;
import unnamed.FocusUpdater;

/**
 * Implements both event interfaces: PeerConnectionClient reports per-peer ICE and SDP events, and
 * WebSocketRTCClient reports room, user and channel events, so this activity is the glue between
 * them.
 */
public class VoiceChatActivity extends Activity implements PeerConnectionClient.PeerConnectionEvents,
        WebSocketRTCClient.SignalingEvents {

    /**
     * What mHandler receives after getUserDetailData changes usersList, so the grid is refreshed
     * through the handler.
     */
    private static final int MSG_UPDATE_LIST = 1002;

    private static final String TAG = "VoiceChatActivity";
    public static final String AUDIO_TRACK_ID = "ARDAMSa0";
    /**
     * The host answers a join with bye "FULL" once pc.peerCalls already holds this many calls, for
     * example 24 existing calls.
     */
    private static int MAX_PEERCONNECTION = 24;
    // 定义返回键标识
    static Boolean isExit = false;
    Context mContext;
    String roomName,mobile,nickName;
    private String roomNickName;
    private Uri url;
    /**
     * Flipped by the call icon's click listener, which swaps the icon between video_chat and
     * voice_chat to match.
     */
    Boolean isVoice=true;
    private Bitmap logoBitmap;
    ImageView iv_title_photo,iv_voice_groupchat;
    private ImageView iv_back_voicechat;
    private GridView gv_users_list;
    GroupChatUserAdapter chatVoiceAdapter;
    TextView tv_groupchat_title,tv_channel_status;
    ArrayList<UserInfo> usersList;
    private Toast logToast;
    private boolean activityRunning;
    /**
     * 0 until the local channel first opens, then 1; it makes the host send its invitation only
     * once and decides whether a failed destroyRoom request shows the channel error dialog.
     * onDestroy resets it to 0.
     */
    int isChannelOpen;
    /**
     * -2 means no call history is written; any other negative value means disconnect() must find
     * or create the group record; zero or more is an existing record id.
     */
    int groupChatId = -2;
    /**
     * Stays empty until the host's first ICE connection, when it becomes the host's signaling id;
     * every outgoing offer carries it.
     */
    private String conferenceId;
    /**
     * Ids of peers whose ICE connection completed, each held once; entries are dropped when a peer
     * errors, leaves or is removed by the host.
     */
    ArrayList<String> conferences;
    private HeadsetPlugReceiver headsetPlugReceiver;
    AppRTCAudioManager audioManager = null;
    PeerConnectionClient pc;
    WebSocketRTCClient appRtcClient;
    /**
     * isInitiator defaults to true when the intent does not carry EXTRA_ISINITIATOR.
     */
    boolean isError,isInitiator;
    Gson gson = new Gson();
    private ChatGroupDao chatGroupDao;

    private Date beginDate;
    private String beginTime;
    /**
     * Contacts invited to the call; an intent extra replaces this default list, and it feeds the
     * room title, the invitation request and the saved group record.
     */
    List<GroupChatContact> callContactsRecord= new ArrayList<GroupChatContact>();

    /**
     * Calls disconnect() first, so the activity is already finishing when the RuntimeException is
     * thrown.
     */
    private void abortUnless(boolean condition, String msg) {
        if (!condition) {
            disconnect();
            throw new RuntimeException(msg);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        // Group 1 items come from the title photo's menu and act on the room as a whole; every
        // other group comes from the participant grid and acts on the tapped user.
        if(item.getGroupId()==1){
            switch (item.getItemId())  {
                case 0:
                    // Follows the room itself: attention is the own mobile and beAttention is
                    // roomName.
                    String url = StoragePaths.emptyPath + "DiscoverfocusController/addAndupdateFocusInfo?attention="
                            + mobile + "&beAttention=" + roomName;
                    FocusUpdater focusUpdater = new FocusUpdater();
                    focusUpdater.execute(url, isFocus -> {
                        if (isFocus) {
                            Toast.makeText(getApplicationContext(), "关注群聊成功!", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "关注失败！群聊用户已存在!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    handled = true;
                    break;

                case 1:
                    // Sends the group call notification with the room name as callee.
                    postScreaming(mobile,roomName);
                    handled = true;
                    break;
                default:
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }else{
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            // Re-checks the position because usersList can shrink between opening the menu and
            // picking an item.
            if(info.position<usersList.size()){
                // Only the host's menu has item 2, so only the host can remove a participant.
                if(isInitiator){
                    switch (item.getItemId()){
                        case 0:
                            String url = StoragePaths.emptyPath + "DiscoverfocusController/addAndupdateFocusInfo?attention="
                                    + mobile + "&beAttention=" + usersList.get(info.position).mobile;
                            FocusUpdater focusUpdater = new FocusUpdater();
                            focusUpdater.execute(url, isFocus -> {
                                if (isFocus) {
                                    Toast.makeText(getApplicationContext(), "关注联系人成功!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "关注失败！联系人已存在!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            handled = true;
                            break;

                        case 1:
                            postScreaming(mobile,usersList.get(info.position).mobile);
                            handled = true;
                            break;

                        case 2:
                            // Finds the peer call whose mobilePhone matches the tapped user, tells
                            // that peer "HOST" has said bye, disposes the call and drops it from
                            // conferences, peerCalls and the grid. The break stops the loop right
                            // after the removal, so the shifted index is never reused; if no call
                            // matches, nothing changes but the item still counts as handled.
                            for (int i = 0;i < pc.peerCalls.size();i++){
                                if(pc.peerCalls.get(i).mobilePhone.equals(usersList.get(info.position).mobile)){
                                    appRtcClient.sendBye(pc.peerCalls.get(i).getId(), "HOST");
                                    pc.peerCalls.get(i).dispose();
                                    // The call's id must be read for conferences before the call
                                    // is removed from peerCalls on the next line.
                                    conferences.remove(pc.peerCalls.get(i).getId());
                                    pc.peerCalls.remove(i);
                                    usersList.remove(info.position);
                                    chatVoiceAdapter.setUsers(usersList);
                                    break;
                                }
                            }
                            handled = true;
                            break;
                        default:
                            handled = super.onContextItemSelected(item);
                            break;
                    }
                }else{
                    switch (item.getItemId())  {
                        case 0:
                            String url = StoragePaths.emptyPath + "DiscoverfocusController/addAndupdateFocusInfo?attention="
                                    + mobile + "&beAttention=" + usersList.get(info.position).mobile;
                            FocusUpdater focusUpdater = new FocusUpdater();
                            focusUpdater.execute(url, isFocus -> {
                                if (isFocus) {
                                    Toast.makeText(getApplicationContext(), "关注联系人成功!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "关注失败！联系人已存在!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            handled = true;
                            break;

                        case 1:
                            postScreaming(mobile,usersList.get(info.position).mobile);
                            handled = true;
                            break;

                        default:
                            handled = super.onContextItemSelected(item);
                            break;
                    }
                }

            }

        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupchat_voice);

        // The WebRTC globals are set up once per process; AppContext keeps the flag, and a failed
        // setup ends the activity through abortUnless before any other state exists.
        if (!AppContext.isEnabled()) {
            boolean enabled = PeerConnectionFactory.initializeAndroidGlobals(
                    this,  // Context
                    true,  // Audio Enabled
                    true,  // Video Enabled
                    true,  // Hardware Acceleration Enabled
                    VideoRendererGui.getEGLContext());

            AppContext.setEnabled(enabled);
            abortUnless(enabled, "Failed to initializeAndroidGlobals");
        }

        // Registered before anything else; onDestroy unregisters it and ignores the error if it is
        // already gone.
        registerHeadsetPlugReceiver();

        mContext = this;
        isChannelOpen = 0;

        final Intent intent = getIntent();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        url = intent.getData();

        roomName = intent.getStringExtra("EXTRA_ROOMNAME");
        roomNickName = intent.getStringExtra("EXTRA_ROOMNICKNAME");
        isInitiator = intent.getBooleanExtra("EXTRA_ISINITIATOR",true);
        // Using -2 when the extra is absent tells disconnect() to skip call history, as the field
        // default does for a start aborted before this point.
        groupChatId = intent.getIntExtra("EXTRA_GROUPCHATID",-2);
        // An extra replaces the default empty list, so later code iterates the passed-in contacts.
        if(intent.hasExtra("EXTRA_CALLCONTACTS")){
            callContactsRecord = (List<GroupChatContact>) intent.getSerializableExtra("EXTRA_CALLCONTACTS");
        }
        // Builds the room title when none was given: contacts named A and B give "A,B", and no
        // contacts give "语音会议 ".
        if(roomNickName==null||roomNickName.isEmpty()){
            if(callContactsRecord==null||callContactsRecord.size()==0){
                roomNickName = "语音会议 ";
            }else{
                roomNickName = "";
                for(int i=0;i<callContactsRecord.size();i++){
                    if(i>0){
                        roomNickName +=",";
                    }
                    roomNickName += callContactsRecord.get(i).getContactName();
                }
            }
        }
        // beginTime is taken once here and later serves as the record's update time and the
        // detail's create time.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        beginDate = new Date();
        beginTime = sdf.format(beginDate);

        conferences = new ArrayList<String>();
        usersList = new ArrayList<UserInfo>();

        // Replaces the default uncaught exception handler for every thread of the process, not
        // only this activity.
        Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(this));

        // Both values may be null when the settings hold no nickname or mobile; the host title
        // photo then falls back to the gray icon.
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
        nickName = settings.getString("nickname",null);
        mobile = settings.getString("mobile",null);

        iv_back_voicechat = (ImageView)findViewById(R.id.iv_back_voicechat);
        iv_back_voicechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        iv_title_photo = (ImageView)findViewById(R.id.iv_titlephoto);
        tv_groupchat_title = (TextView)findViewById(R.id.tv_groupchat_title);
        // The host sees its own cached head logo and nickname; other members see a generic icon
        // and the "语音群聊" title.
        if(isInitiator){
            logoBitmap = BitmapUtils.decodeBitmapFile(ImageStorePaths.getImageCacheDir() + "userHead/" + "headlogo" + ".jpg");
            if (logoBitmap == null || mobile == null) {
                iv_title_photo.setImageResource(R.drawable.setting_gray);
            } else {
                iv_title_photo.setImageBitmap(logoBitmap);
            }
            tv_groupchat_title.setText(nickName);
        }else{
            iv_title_photo.setImageResource(R.drawable.setting_gray);
            tv_groupchat_title.setText("语音群聊");
        }

        iv_title_photo.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("群聊操作");
                // Group id 1 here is what onContextItemSelected uses to tell room actions from
                // participant actions.
                menu.add(1,0, 0, "关注群聊");
                menu.add(1,1, 0, "群呼");
            }
        });

        gv_users_list = (GridView)findViewById(R.id.gv_users_list);
        gv_users_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_users_list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("操作");

                AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
                // Menu items are added only for positions inside usersList, and "移出群聊" only for
                // the host.
                if(adapterMenuInfo.position < usersList.size()){
                    if(isInitiator){
                        menu.add(0,0, 0, "关注联系人");
                        menu.add(0,1, 0, "私聊");
                        menu.add(0,2, 0, "移出群聊");
                    }else{
                        menu.add(0,0, 0, "关注联系人");
                        menu.add(0,1, 0, "私聊");
                    }
                }
            }
        });

        chatVoiceAdapter = new GroupChatUserAdapter(VoiceChatActivity.this,usersList);

        gv_users_list.setAdapter(chatVoiceAdapter);

        iv_voice_groupchat = (ImageView)findViewById(R.id.iv_voice_createchat);
        iv_voice_groupchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isVoice){
                    isVoice = false;
                    iv_voice_groupchat.setImageResource(R.drawable.video_chat);
                }else{
                    isVoice = true;
                    iv_voice_groupchat.setImageResource(R.drawable.voice_chat);
                }
            }
        });

        tv_channel_status = (TextView)findViewById(R.id.tv_channel_status);

        audioManager = AppRTCAudioManager.create(this);

        conferenceId = "";

        // Both a data URI and a non-empty room name are required; otherwise the activity finishes
        // with RESULT_CANCELED. finish() does not return early, so setInCall(true) below still
        // runs, and onDestroy sets it back.
        if (url != null) {
            if (roomName != null && !roomName.equals("")) {
                if (appRtcClient == null) {
                    // Signaling is set up with an empty ICE server list and a DTLS constraint,
                    // which is added as optional "true" because the data channel flag is false.
                    appRtcClient = new WebSocketRTCClient(VoiceChatActivity.this, new LooperExecutor());
                    LinkedList<PeerConnection.IceServer> iceServers =new LinkedList<PeerConnection.IceServer> ();
                    MediaConstraints pcConstraints = new MediaConstraints();
                    addDTLSConstraintIfMissing(pcConstraints, false);
                    MediaConstraints sdpMediaConstraints = new MediaConstraints();
                    appRtcClient.setSignalingParameters(iceServers, pcConstraints,null,sdpMediaConstraints);
                }
                if (audioManager != null) {
                    Log.d(TAG, "Initializing the audio manager...");
                    audioManager.init();
                }
                // connect() is called before the signaling listener is attached, and the
                // channel-open callback later creates the peer connection client.
                appRtcClient.connect(url.toString());
                appRtcClient.setSignalingEvent(this);
            } else {
                logAndToast("Empty or missing room name!");
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            logAndToast(getString(R.string.missing_url));
            Log.e(TAG, "Didn't get any URL in intent!");
            setResult(RESULT_CANCELED);
            finish();
        }

        AppContext.setInCall(true);
    }

    /**
     * Leaves the constraints untouched if DtlsSrtpKeyAgreement is already in the mandatory or
     * optional list; otherwise it adds it as optional, "false" with a data channel and "true"
     * without one.
     */
    final void addDTLSConstraintIfMissing(
            MediaConstraints constraints, boolean isDataChannelOn) {
        for (MediaConstraints.KeyValuePair keyValuePair :
                constraints.mandatory) {
            if (keyValuePair.getKey().equals("DtlsSrtpKeyAgreement")) {
                return;
            }
        }
        for (MediaConstraints.KeyValuePair keyValuePair :
                constraints.optional) {
            if (keyValuePair.getKey().equals("DtlsSrtpKeyAgreement")) {
                return;
            }
        }
        if (isDataChannelOn) {
            constraints.optional.add(
                    new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "false"));
        } else {
            constraints.optional.add(
                    new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bye goes out only while the WebSocket is still CONNECTED, tagged "HOST" by the host and
        // null for members. The peer client is closed before the signaling client disconnects.
        if (pc != null) {
            if (appRtcClient.getWebsocketState() ==
                    WebSocketRTCClient.ConnectionState.CONNECTED) {
                for(int i = 0;i < pc.peerCalls.size();i++){
                    appRtcClient.sendBye(pc.peerCalls.get(i).getId(), isInitiator?"HOST":null);
                }
            }

            pc.close();
            pc = null;
        }

        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }

        if (appRtcClient != null) {
            appRtcClient.disconnect();
            appRtcClient = null;
        }

        // Lists are cleared and isChannelOpen reset after the clients are gone, so no callback
        // that checks pc finds stale peers.
        usersList.clear();
        conferences.clear();
        isChannelOpen = 0;
        if(logoBitmap!=null&& !logoBitmap.isRecycled()){
            logoBitmap.recycle();
        }

        AppContext.setInCall(false);
        // The same receiver was registered twice in registerHeadsetPlugReceiver; one unregister
        // removes it, and a second removal would throw IllegalArgumentException, which is ignored.
        try{
            unregisterReceiver(headsetPlugReceiver);
        }catch (IllegalArgumentException e){
            //ignore duplicate removal
        }
    }

    final void disconnect() {
        // Only the host asks the server to destroy the room; the request is asynchronous and
        // finish() below does not wait for it.
        if(isInitiator){
            exitRoom(roomName);
        }

        // With groupChatId at -2, no history is written and the call only finishes.
        if (groupChatId > -2) {
            SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate= new Date();
            String endTime = sdf.format(endDate);

            // Save the chat group record if needed, then the detail record of this call
            if(groupChatId<0){
                chatGroupDao = new ChatGroupDao(VoiceChatActivity.this,"multivideo.db");
                if(!isInitiator){
                    groupChatId = chatGroupDao.queryIdByRoomName(roomName);
                }
                if(groupChatId<0){
                    ChatGroup record = new ChatGroup();
                    record.setRoomname(roomName);
                    record.setRoomnickname(roomNickName);
                    ArrayList<UserGsonBean> userGsonBeans = new ArrayList<UserGsonBean>();
                    for(int i=0;i<callContactsRecord.size();i++){
                        UserGsonBean user = new UserGsonBean();
                        user.setMobileB(callContactsRecord.get(i).getContactId());
                        user.setMobileBname(callContactsRecord.get(i).getContactName());
                        user.setMobileBphoto(callContactsRecord.get(i).getContactPhoto());

                        userGsonBeans.add(user);
                    }
                    record.setUserGsonBeans(userGsonBeans);
                    record.setUpdateTime(beginTime);
                    String status = isInitiator?"callout":"callin";
                    record.setStatus(status);
                    // The new id is taken from lastInsertId only when the insert returns zero or
                    // more; otherwise groupChatId stays negative and no detail is written.
                    if (chatGroupDao.insertChatGroup(record) >= 0) {
                        groupChatId = chatGroupDao.lastInsertId();
                    }
                }else{
                    chatGroupDao.updateUpdateTime(groupChatId,beginTime);
                }
            }

            // A positive id passed in through the intent skips the record step and gets only a
            // detail row, with status "1" for the host and "0" for a member.
            if(groupChatId>=0){
                ChatGroupDetailDao chatGroupDetailDao = new ChatGroupDetailDao(VoiceChatActivity.this,"multivideo1.db");
                ChatGroupDetail detail = new ChatGroupDetail();
                detail.setRecordid(groupChatId);
                detail.setStatus(isInitiator?"1":"0");
                detail.setCreatetime(beginTime);
                detail.setEndtime(endTime);
                detail.setExtras("通话成功");

                chatGroupDetailDao.insertDetail(detail);
            }
        }

        finish();
    }

    /**
     * When activityRunning is false the call ends at once; otherwise a non-cancelable dialog ends
     * it when OK is pressed.
     */
    final void disconnectWithErrorMessage(final String errorMessage) {
        if (!activityRunning) {
            Log.e(TAG, "Critical error: " + errorMessage);
            disconnect();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getText(R.string.channel_error_title))
                    .setMessage(errorMessage)
                    .setCancelable(false)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            disconnect();
                        }
                    }).create().show();
        }
    }

    @Override
    public void onIceCandidate(final String peerId,final IceCandidate candidate) {
        // Local candidates are sent to the peer they belong to; after onDestroy has cleared
        // appRtcClient they are dropped.
        if (appRtcClient != null) {
            appRtcClient.sendLocalIceCandidate(peerId,candidate);
        }

    }

    @Override
    public void onIceDisconnected(final String peerId) {
    }

    @Override
    public void onIceConnected(final String peerId) {
        // Each peer is counted once. The host marks the conference with its own signaling id, and
        // the list goes out only from the second peer on: the first connection sends nothing, and
        // the second sends both ids.
        if(conferences.indexOf(peerId)==-1){
            conferences.add(peerId);
            if (isInitiator) {
                conferenceId = appRtcClient.id;
            }
            if (conferences.size() > 1) {
                appRtcClient.sendConference(conferenceId, conferences);
            }
        }
    }

    @Override
    public void onLocalDescription(final String peerId, final SessionDescription sdp) {
        if (appRtcClient != null) {
            // Answers are sent as they are; offers also carry conferenceId so peers can group the
            // calls.
            if (sdp.type == SessionDescription.Type.ANSWER) {
                appRtcClient.sendAnswerSdp(peerId, sdp);
            } else {
                appRtcClient.sendOfferSdp(peerId, sdp, conferenceId);
            }
        }
    }

    @Override
    public void onPeerConnectionError(String peerId,final String description) {
        // Errors without a peer id are ignored. A peer whose mobile equals roomName is treated as
        // the room's creator, so losing it ends the whole call; any other peer is only removed
        // from the grid and from peerCalls.
        if(peerId!=null){
            Log.e(TAG,"++++++++++++++++++++++++++++"+description);
            conferences.remove(peerId);
            final int target = pc.findTargetCall(peerId);
            if(target>=0) {
                final String peerMobile = pc.peerCalls.get(target).mobilePhone;
                if(peerMobile.equals(roomName)){
                    logAndToast("与群聊建立者的连接出现异常，无法进行群聊，您将退出该群聊！");
                    disconnect();
                }else {
                    removeUser(peerMobile, null);
                    pc.peerCalls.get(target).dispose();
                    pc.peerCalls.remove(target);
                }
            }
        }

    }

    /**
     * Removes only the first tile whose mobile matches, and shows "nickname extra" when extra is
     * non-empty; an empty mobile does nothing.
     */
    final void removeUser(final String mobilePhone,final String extra) {
        if (!mobilePhone.isEmpty()) {
            for (int i = 0; i < usersList.size(); i++) {
                if(usersList.get(i).mobile.equals(mobilePhone)){
                    if(extra!=null&& !extra.isEmpty()){
                        logAndToast(usersList.get(i).nickname+" "+extra);
                    }
                    usersList.remove(i);
                    // The adapter is refreshed with the same list instance after every removal.
                    chatVoiceAdapter.setUsers(usersList);
                    return;
                }
            }
        }
    }


    @Override
    public void onUserBye(final String message,final String roomId, String room, final String opts) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // opts carries the leaving user's mobile and message the text shown with the
                // nickname.
                removeUser(opts, message);
            }
        });
    }

    @Override
    public void onChannelClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A closed channel ends the call only when the device is offline; while online the
                // close is ignored here.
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
                Toast.makeText(getApplicationContext(),description,Toast.LENGTH_LONG).show();
                // The dialog lets the user choose: OK ends the call through disconnect(), while
                // the other button only dismisses and keeps the call running.
                final Dialog dialog = new Dialog(VoiceChatActivity.this);
                dialog.setContentView(R.layout.customdialog);
                dialog.setTitle("通讯网络故障");
                ((TextView)dialog.findViewById(R.id.dialog_message)).setText(description);

                ((Button)dialog.findViewById(R.id.dialog_ok_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        disconnect();
                    }
                });
                ((Button)dialog.findViewById(R.id.dialog_no_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();

            }
        });

    }

    @Override
     public void onChannelOpen(boolean success,final boolean localChannelOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a local open while offline, a member goes through onChannelClose, which
                // re-checks connectivity and disconnects; the host stays. Online, the peer client
                // is created only the first time, and status and hello are sent on every open.
                if (localChannelOpen) {

                    if (!AppContext.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "网络连接出现问题,请检查\nNetwork problem occurs, please check",
                                Toast.LENGTH_SHORT).show();
                        if (!isInitiator) {
                            onChannelClose();
                        }
                    } else {
                        if (pc == null) {
                            pc = new PeerConnectionClient(null, appRtcClient.signalingParameters,
                                    VoiceChatActivity.this, 0, false, false, true, true, true);
                        }
                        appRtcClient.sendStatus(mobile == null ? "" : mobile, null, "android phone user.");
                        appRtcClient.sendHello(roomName, isInitiator, "1");
                        if (isInitiator) {
                            usersList.add(new UserInfo("HOST","群聊创建者",logoBitmap));
                            chatVoiceAdapter.setUsers(usersList);
                            // Because isChannelOpen is set to 1 right after, the invitation goes
                            // out on the first open only, even if the channel reopens.
                            if (isChannelOpen == 0) {
                                sendGroupChat(StoragePaths.emptyPath + "MongofriendsController/inviteGroupChat", callContactsRecord);
                            }
                            isChannelOpen = 1;
                        } else {
                            isChannelOpen = 1;
                        }
                    }
                } else
                {

                    // A failed open only finishes the activity without disconnect(), so no call
                    // history is written for it.
                    if (!AppContext.isOnline(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "通道打开失败,请检查网络\nOpening channel failed, please check",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "通道打开失败,请重试\nOpening channel failed, please try again",
                                Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }

            }
        });
    }

    @Override
    public void onChannelStatus(final String status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),status,Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public void onRemoteOffer(final SessionDescription sdp, final String room, final String user, final String peerId, final String extra) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setRemoteDescription must run before findTargetCall, whose index is used
                // directly to tag the call with the sender's mobile; the profile fetch then adds
                // the sender's tile, and the answer is created last.
                if (pc != null) {
                    pc.setRemoteDescription(peerId,sdp);
                    pc.peerCalls.get(pc.findTargetCall(peerId)).mobilePhone = user;
                    getUserDetailData(user);
                    pc.createAnswer(peerId,null);
                }
            }
        });
    }

    @Override
    public void onRemoteAnswer(final SessionDescription sdp, final String room, final String user, final String peerId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as an offer but with no answer, since this side created the offer.
                if (pc != null) {
                    pc.setRemoteDescription(peerId,sdp);
                    pc.peerCalls.get(pc.findTargetCall(peerId)).mobilePhone = user;
                    getUserDetailData(user);
                }
            }
        });
    }

    /**
     * Skips a null target, this client's own signaling id and any target that already has a call.
     * The offer, or the answer when an SDP is given, is created on a new thread; the only caller
     * here passes null, so it always offers.
     */
    public void doCall(final String targetId,final SessionDescription sdp, final String extra) {
        if (targetId != null) {
            if(!targetId.equals(appRtcClient.id)) {
                if (pc.findTargetCall(targetId) < 0) {
                    Thread callThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if(sdp==null) {
                                pc.createOffer(targetId, extra);
                            }else{
                                pc.createAnswer(targetId,null);
                            }
                        }
                    });
                    callThread.start();
                }
            }
        }
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate, final String room, final String user, final String userId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Candidates that arrive before the peer client exists are dropped.
                if (pc != null) {
                    pc.addRemoteIceCandidate(userId,candidate);
                }
            }
        });
    }

    @Override
    public void onRoomType(final String roomType) {
    }


    @Override
    public void onUserLeftOrJoined(final String opts, final String toMobile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pc == null) return;
                // For a member, losing the call at index 0 ends the whole call; any other call is
                // removed, reading its mobile and id before it leaves peerCalls.
                if (opts.equals("Left")) {
                    int target = pc.findTargetCall(toMobile);
                    if (target >= 0 && target < pc.peerCalls.size()) {
                        if(target==0&& !isInitiator){
                            disconnect();
                        }else {
                            removeUser(pc.peerCalls.get(target).mobilePhone, getString(R.string.message_bye_default));
                            pc.peerCalls.get(target).dispose();
                            conferences.remove(pc.peerCalls.get(target).getId());
                            pc.peerCalls.remove(target);
                        }
                    }
                } else if (isInitiator) {
                    if(pc.findTargetCall(toMobile)==-1) {
                        if(pc.peerCalls.size()<MAX_PEERCONNECTION) {
                            doCall(toMobile, null, "offer");
                        }else{
                            appRtcClient.sendBye( toMobile, "FULL");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onUserStatus(String status, String statusMessage, String statusPhoto, String statusphotoHash) {
    }

    @Override
    public void onUsersRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refreshing fetches the profile for roomName, which replaces that tile through
                // getUserDetailData.
                getUserDetailData(roomName);
            }
        });

    }

    @Override
    public void onConference(final String conferenceChannel, final JSONArray arr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pc != null) {
                        // Each non-null array entry supplies a candidate_id that is attached to
                        // the conference channel; a malformed entry stops the loop and is only
                        // logged.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject arrObject = (JSONObject) arr.opt(i);
                            if (!arrObject.toString().equals("null")) {
                                String candidate_id = arrObject.get("candidate_id")
                                        .toString();
                                pc.setConferenceChannels(conferenceChannel, candidate_id);
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Created during field setup on the activity's thread, so handleMessage runs there and can
     * touch the adapter.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    chatVoiceAdapter.setUsers(usersList);
                    break;

                default:
                    break;
            }
        }

    };

    public void sendGroupChat(String groupChatUsers,List<GroupChatContact> contacts) {
        StringBuilder sb = new StringBuilder();
        // Joins contact ids with commas and drops the trailing one at the last entry: ids 111 and
        // 222 give "111,222". An empty list gives an empty string.
        for(int i = 0;i < contacts.size();i++){
            sb.append(contacts.get(i).getContactId());
            sb.append(",");
            if(i==contacts.size()-1){
                sb.deleteCharAt(sb.length()-1);
            }
        }

        AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.POST,groupChatUsers,
                     response -> {
                         logAndToast("发送群聊通知成功，但有用户不在线！");
                     }, error -> {
                         logAndToast("群聊通知发送成功！");
                     }){

            // The POST form carries the joined ids and the caller's mobile and nickname as
            // UserInfo JSON; each outcome only shows a toast.
            @Override
            protected Map<String, String> getParams() {
                Gson gson = new Gson();
                Map<String, String> map = new HashMap<String, String>();
                String mobiles = sb.toString();
                UserInfo userInfo = new UserInfo();
                userInfo.setMobile(mobile);
                userInfo.setNickname(nickName);
                map.put("mobiles", mobiles);
                map.put("userinfo", gson.toJson(userInfo,UserInfo.class));
                return map;
            }
        });
    }

    private void exit() {
        // Needs two back presses within 2000 ms: the first sets isExit and schedules exitHandler
        // to clear it, and the second calls disconnect().
        if (!isExit) {
            isExit = true;
            Toast.makeText(mContext, "再按一次退出群聊", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            disconnect();
        }
    }

    Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }

    };

    @Override
    public void onBackPressed() {
        exit();
    }

    public void exitRoom(final String roomId) {

        // Asks the server to destroy the room by name. Success is ignored; a failure shows the
        // channel error dialog only if the channel never opened.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,StoragePaths.emptyPath + "appointmentMongoController/destroyRoom",
                response -> {
                }, error -> {
                    if(isChannelOpen==0){
                        onChannelError("网络连接出现问题,请检查");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("roomName", roomId);
                return map;
            }
        };


        AppContext.getInstance().getImageLoader().add(stringRequest);

    }

    final void logAndToast(String msg) {
        // The previous toast is cancelled first, so quick messages replace each other instead of
        // queuing.
        if (logToast != null) {
            logToast.cancel();
        }
        logToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        logToast.show();
    }

    private void postScreaming(final String mobile,final String screamingCallee) {
        String url = StoragePaths.emptyPath + "DiscoverfocusController/sendScreaming";
        // POSTs screamingCaller and screamingCallee; each response only shows a toast.
        AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.POST, url, response -> {
            Toast.makeText(getApplicationContext(), "群呼通知失败!", Toast.LENGTH_SHORT).show();
        }, error -> {
            Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("screamingCaller", mobile);
                map.put("screamingCallee", screamingCallee);
                return map;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();

        // The same receiver is registered for wired headset plugs and for Bluetooth headset
        // connection changes; onReceive only acts on the wired action.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        this.registerReceiver(headsetPlugReceiver, filter);
        filter = new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        this.registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * This is called with roomName and with each peer's mobile. A response replaces that user's
     * earlier tile.
     */
    final void getUserDetailData(String userMobile) {
        // The mobile values are appended to the query string without encoding.
        String url = StoragePaths.emptyPath + "DiscoverfocusController/getUserDetailInfoByMobile?mobile=" + userMobile
                + "&myMobile=" + mobile;
        AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.GET, url, response -> {
            UserInfo userInfo = gson.fromJson(response.toString(), UserInfo.class);
            // removeUser runs before the add, so a repeated fetch for one mobile leaves a single
            // tile.
            removeUser(userInfo.mobile, null);
            usersList.add(userInfo);
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }, error -> {
            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
        }));
    }

    /**
     * Acts only while the shared AppContext media player is playing. On unplug (state 0) it
     * rebuilds the ringing player on the voice-call stream, or on the music stream when the audio
     * manager is on speaker; on plug-in (state 1) it rebuilds it on the voice-call stream. It then
     * restarts playback.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state") && AppContext.getMediaPlayer() != null && AppContext.getMediaPlayer().isPlaying()) {
                    // A missing state reads as -1 and matches neither branch.
                    if (intent.getIntExtra("state", -1) == 0) {
                        //not using headphone,use loudspeaker
                        synchronized (AppContext.getMediaPlayer()) {
                            if (!audioManager.isOnSpeaker) {
                                if (AppContext.getMediaPlayer() != null && AppContext.getMediaPlayer().isPlaying()) {
                                    AppContext.getMediaPlayer().stop();
                                    AppContext.getMediaPlayer().release();
                                    // The old player is stopped and released, and a fresh ringing
                                    // player replaces it in AppContext instead of changing the
                                    // stream of the running one.
                                    AppContext.setMediaPlayer(MediaPlayer.create(VoiceChatActivity.this, R.raw.ringing));
                                    AppContext.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                                }
                            } else {
                                if (AppContext.getMediaPlayer() != null && AppContext.getMediaPlayer().isPlaying()) {
                                    AppContext.getMediaPlayer().stop();
                                    AppContext.getMediaPlayer().release();
                                    AppContext.setMediaPlayer(MediaPlayer.create(VoiceChatActivity.this, R.raw.ringing));
                                    AppContext.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_MUSIC);
                                }
                            }
                            AppContext.getMediaPlayer().start();
                        }
                    } else if (intent.getIntExtra("state", -1) == 1) {
                        //headset has been plugged in, set audio to voice call ringer
                        synchronized (AppContext.getMediaPlayer()) {
                            if (AppContext.getMediaPlayer() != null && AppContext.getMediaPlayer().isPlaying()) {
                                AppContext.getMediaPlayer().stop();
                                AppContext.getMediaPlayer().release();
                                AppContext.setMediaPlayer(MediaPlayer.create(VoiceChatActivity.this, R.raw.ringing));
                                AppContext.getMediaPlayer().setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
                            }
                            AppContext.getMediaPlayer().start();
                        }
                    }
                }

            }
        }
    }

}
