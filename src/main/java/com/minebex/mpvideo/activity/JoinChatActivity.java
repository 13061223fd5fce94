/*
 * Lets the user join an existing group chat room, either by typing a room name that must look like
 * a mobile number or by tapping a room remembered in the local database. The first join attempt
 * builds a WebSocketRTCClient and connects it. When the channel opens, onChannelOpen asks the
 * server for the room's type, and onRoomType hands off to CreateChatActivity or VoiceChatActivity,
 * or closes with a message. The roomName field is shared by these steps, so it must hold the
 * chosen room before the client connects or reports back. Saved nickname and mobile are loaded
 * first because both filtering and the join checks depend on them.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatContactFragment;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.minebex.multivideo.LooperExecutor;
import com.minebex.multivideo.WebSocketRTCClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import unnamed.ChatGroupAdapter;
import unnamed.PrefsUtil;

/**
 * Receives the signaling callbacks of the client it creates, but only the channel open, room type
 * and channel error events do any work here; the rest are empty.
 */
public class JoinChatActivity extends Activity implements WebSocketRTCClient.SignalingEvents {

    private View view;
    private LinearLayout ll_joinchat;
    private Button btn_groupchat_addtochat_fragment_into;
    private ListView lv_record_groupchat;
    /**
     * These fragment fields are declared but never assigned in this class.
     */
    private GroupChatFragment chatFragment;
    private GroupChatContactFragment groupChatContactFragment;
    private FragmentManager fm;
    private FragmentTransaction ft;


    /**
     * Backing list of the adapter; it is changed in place and followed by notifyDataSetChanged so
     * the list view stays in step with it.
     */
    ArrayList<ChatGroup> chatGroupsList = new ArrayList<>();
    ChatGroupDao chatGroupDao;
    ChatGroupAdapter chatGroupAdapter;

    /**
     * Kept so the anonymous listeners can pass the activity itself as the signaling callback
     * target when they build the client.
     */
    JoinChatActivity context;

    AlertDialog alertDialog;
    /**
     * Set just before each join attempt and read again later when the channel opens and when the
     * room type arrives, so a later attempt overwrites the room an earlier pending one would use.
     */
    String roomName;

    /**
     * Stays null until the first join attempt; onDestroy and onChannelError disconnect it and set
     * it back to null, so the next attempt builds and connects a new one.
     */
    WebSocketRTCClient appRtcClient;

    EditText et_groupchat_addtochat;


    /**
     * Loaded by getSharedPreference from the "setting" preferences; sharemobile is null when no
     * mobile has been saved, and every join path refuses to go on in that case.
     */
    String nickname;
    private String password;
    String sharemobile;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_joinchat);
        context = this;

        ll_joinchat= (LinearLayout) findViewById(R.id.ll_joinchat);
        et_groupchat_addtochat= (EditText) findViewById(R.id.et_groupchat_addtochat);
        btn_groupchat_addtochat_fragment_into= (Button) findViewById(R.id.btn_groupchat_addtochat_fragment_into);

        lv_record_groupchat = (ListView) findViewById(R.id.lv_record_groupchat);

        // Must run before getChatGroupFromDB, which uses sharemobile to hide the user's own room
        // from the history list.
        getSharedPreference();

        chatGroupAdapter = new ChatGroupAdapter(this,chatGroupsList);

        lv_record_groupchat.setAdapter(chatGroupAdapter);

        getChatGroupFromDB();

        // A room name passed in the intent pre-fills the input box; blank or single-space values
        // are ignored for the box but still count as non-null for the auto-join below.
        roomName = getIntent().getStringExtra("EXTRA_ROOMNAME");
        if (roomName != null && !roomName.equals("") && !roomName.equals(" ")) {

            et_groupchat_addtochat.setText(roomName);
        }

        // Tapping the outer layout closes the screen.
        ll_joinchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinChatActivity.this.finish();
            }
        });

        /****************************************************/
        // 点击item，加入群聊
        /****************************************************/
        lv_record_groupchat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    // Stored rooms skip the mobile-format check that typed rooms get, since they
                    // are taken straight from the database list.
                    if (sharemobile != null) {

                        // Guards against a stale position if the list was shortened, for example
                        // by a delete, between layout and the click.
                        if (position < chatGroupsList.size() && position >= 0) {

                            roomName = chatGroupsList.get(position).getRoomname();
                            if (roomName != null && !roomName.isEmpty()) {

                                if (!roomName.equals(sharemobile)) {

                                    // When there is no client yet, the room type request cannot be
                                    // sent right away; onChannelOpen sends it once the socket is
                                    // up. When a client already exists, the request goes out on it
                                    // at once.
                                    if (appRtcClient == null) {
                                        appRtcClient = new WebSocketRTCClient(context, new LooperExecutor());
                                        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
                                        MediaConstraints pcConstraints = new MediaConstraints();
                                        MediaConstraints videoConstraints = new MediaConstraints();
                                        appRtcClient.setSignalingParameters(iceServers, pcConstraints, null, videoConstraints);
                                        // The signaling URL comes from the "UrlFile" preferences
                                        // under "signalurl", with the literal shown used when none
                                        // is stored; onRoomType reads the same key to build the
                                        // data URI for the next screen.
                                        appRtcClient.connect(PrefsUtil.getString(JoinChatActivity.this, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
                                    } else {
                                        appRtcClient.sendRoomType(roomName);
                                    }

                                } else {
                                    Toast.makeText(JoinChatActivity.this, "不能加入自己绑定的手机号", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(JoinChatActivity.this, "请输入房间号", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }else{
                        Toast.makeText(JoinChatActivity.this, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                    }

            }
        });
        /****************************************************/
        // 长按item，删除之前的群聊记录
        /****************************************************/
        lv_record_groupchat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The dialog is shown before its window content is replaced, and the buttons are
                // then looked up in that window.
                alertDialog = new AlertDialog.Builder(JoinChatActivity.this).create();
                alertDialog.show();
                alertDialog.getWindow().setContentView(R.layout.deletechatdialog);
                alertDialog.getWindow().findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.getWindow().findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position was captured when the long press happened; the row is taken out
                        // of the list and the adapter first, then its database row is deleted by
                        // the ChatGroup id turned into a string.
                        ChatGroup chatGroup = chatGroupsList.get(position);
                        chatGroupsList.remove(position);
                        chatGroupAdapter.notifyDataSetChanged();

                        int roomId = chatGroup.getId();
                        // The DAO is normally created by getChatGroupFromDB in onCreate; this
                        // re-creates it with the same database name if it is missing.
                        if (chatGroupDao==null)
                            chatGroupDao = new ChatGroupDao(JoinChatActivity.this,"multivideo.db");
                        chatGroupDao.deleteById(Integer.toString(roomId));

                        alertDialog.dismiss();
                    }
                });
                return true;
            }
        });
        btn_groupchat_addtochat_fragment_into.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (sharemobile != null) {

                    // Typed input goes through three checks in order: not empty, matches
                    // isMobileNO, and not the user's own mobile. Only then does the join start the
                    // same way as for a tapped row.
                    roomName = et_groupchat_addtochat.getText().toString();
                    if (roomName != null && !roomName.isEmpty()) {

                        if (isMobileNO(roomName)) {
                            if (!roomName.equals(sharemobile)) {

                                if (appRtcClient == null) {
                                    appRtcClient = new WebSocketRTCClient(context, new LooperExecutor());
                                    LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
                                    MediaConstraints pcConstraints = new MediaConstraints();
                                    MediaConstraints videoConstraints = new MediaConstraints();
                                    appRtcClient.setSignalingParameters(iceServers, pcConstraints, null, videoConstraints);
                                    appRtcClient.connect(PrefsUtil.getString(JoinChatActivity.this, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
                                } else {
                                    appRtcClient.sendRoomType(roomName);
                                }
                            } else {
                                Toast.makeText(JoinChatActivity.this, "不能加入自己绑定的手机号", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            Toast.makeText(JoinChatActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(JoinChatActivity.this, "请输入房间号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JoinChatActivity.this, "请先绑定手机号", 1000).show();
                }
            }
        });
        // A room handed over (from an mpvideo: link) is joined at once
        if (roomName != null) {
            // performClick runs the button handler on the pre-filled text, so a passed-in room
            // goes through the same checks, and its toasts, as a typed one.
            btn_groupchat_addtochat_fragment_into.performClick();
        }
    }

    @Override
    public void onDestroy() {
        // Closing the screen drops the signaling connection, so a room type answer that is still
        // pending is not delivered to this activity any more.
        super.onDestroy();
        if (appRtcClient != null) {
            appRtcClient.disconnect();
            appRtcClient = null;
        }

        AppContext.setInviteShowing(false);
    }
    private void getChatGroupFromDB() {

        // Opens the database as "multivideo.db", the same name the delete path uses.
        chatGroupDao = new ChatGroupDao(this, "multivideo.db");

        chatGroupsList.clear();
        ArrayList<ChatGroup> isReadys = chatGroupDao.queryAll();

        if (isReadys!=null)
        {
            // Removes any stored room whose name equals the user's mobile; i-- re-checks the index
            // after the list shifts. With [A, me, me, B], index 1 is removed, i goes back to 1,
            // and the second "me" is removed too, leaving [A, B].
            for (int i=0;i< isReadys.size();i++)
            {
                if (sharemobile != null && sharemobile.equals(isReadys.get(i).getRoomname()))
                {
                    isReadys.remove(i);
                    i--;
                }
            }
            chatGroupsList.addAll(isReadys);
        }

        // The list view is hidden when nothing remains after filtering, and shown again with a
        // refresh otherwise.
        if (chatGroupsList != null && chatGroupsList.size() != 0) {
            lv_record_groupchat.setVisibility(View.VISIBLE);
            chatGroupAdapter.notifyDataSetChanged();
        } else {
            lv_record_groupchat.setVisibility(View.GONE);
        }
    }
    //*********************************************************************//
    //*****************************视讯回调方法*****************************//
    //*********************************************************************//

    @Override
    public void onChannelOpen(boolean reconnection, boolean create) {
        // Only a first connection asks for the room type; on reconnection nothing is sent again.
        if (!reconnection){
            appRtcClient.sendRoomType(roomName);
        }
    }

    @Override
    public void onRoomType(final String type) {

        // Starting activities and showing toasts are posted to the main thread here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent;
                Uri loginUrl;
                loginUrl=Uri.parse(PrefsUtil.getString(JoinChatActivity.this, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));

                // The server's type string is read as an integer. 0 opens CreateChatActivity, 1
                // opens VoiceChatActivity, and -1 shows that the room does not exist and closes.
                // Any other value only shows a toast and leaves this screen open.
                switch (Integer.valueOf(type)) {
                    case  0:
                        intent = new Intent(JoinChatActivity.this,CreateChatActivity.class);
                        intent.setData(loginUrl);
                        intent.putExtra("EXTRA_ROOMNAME", roomName);
                        // Both targets get the room as EXTRA_ROOMNAME and EXTRA_ISINITIATOR false.
                        // The contact list holds one entry, named with the user's own nickname and
                        // using the room name as its id.
                        intent.putExtra("EXTRA_ISINITIATOR", false);
                        intent.putExtra("EXTRA_BITRATE", 140);
                        intent.putExtra("EXTRA_HWCODEC", true);
                        List<GroupChatContact> callContacts = new ArrayList<GroupChatContact>();
                        GroupChatContact contact = new GroupChatContact();
                        contact.setContactName(nickname);
                        contact.setContactId(roomName);
                        callContacts.add(contact);
                        intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) callContacts);

                        startActivity(intent);
                        JoinChatActivity.this.finish();
                        break;
                    case  1:
                        intent = new Intent(JoinChatActivity.this,VoiceChatActivity.class);
                        intent.setData(loginUrl);
                        intent.putExtra("EXTRA_ROOMNAME", roomName);
                        intent.putExtra("EXTRA_ISINITIATOR", false);
                        intent.putExtra("EXTRA_ROOMNICKNAME",nickname);
                        // VoiceChatActivity also receives the nickname and -1 as
                        // EXTRA_GROUPCHATID; the list itself goes through putExtra as a
                        // Serializable, which ArrayList is.
                        intent.putExtra("EXTRA_GROUPCHATID",-1);
                        List<GroupChatContact> callVoiceContacts = new ArrayList<GroupChatContact>();
                        GroupChatContact contactVoice = new GroupChatContact();
                        contactVoice.setContactName(nickname);
                        contactVoice.setContactId(roomName);
                        callVoiceContacts.add(contactVoice);
                        intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) callVoiceContacts);

                        startActivity(intent);
                        JoinChatActivity.this.finish();
                        break;
                    case -1:
                        Toast.makeText(getApplicationContext(),"群聊房间不存在，请尝试进入其他群聊。",Toast.LENGTH_SHORT).show();
                        JoinChatActivity.this.finish();
                        break;
                    default:
                        Toast.makeText(getApplicationContext(),"不支持的群聊模式，无法进入群聊。",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onChannelClose() {


    }

    @Override
    public void onChannelError(final String errMsg) {
        // Drops the client after a channel error so the next join attempt rebuilds and reconnects
        // it instead of reusing the failed one.
        Toast.makeText(JoinChatActivity.this,"服务器连接异常("+errMsg+")，请重新进入群聊。",Toast.LENGTH_SHORT).show();
        appRtcClient.disconnect();
        appRtcClient = null;
    }

    @Override
    public void onUserStatus(String confId, String userId, String status, String result) {


    }

    @Override
    public void onUserBye(String confId, String userId, String socketId, String result) {


    }

    @Override
    public void onUserLeftOrJoined(String type, String user) {

    }

    @Override
    public void onUsersRefresh() {

    }

    @Override
    public void onRemoteOffer(SessionDescription sdp, String confId, String userId, String socketId, String transaction) {


    }

    @Override
    public void onRemoteAnswer(SessionDescription sdp, String confId, String userId, String socketId) {


    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate, String confId, String userId, String socketId) {

    }

    @Override
    public void onConference(String confId, JSONArray extension) {

    }

    @Override
    public void onChannelStatus(String status) {

    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits that start with 13, 17 or 18 followed by any digit, or with 15
        // followed by a digit other than 4. For example, 15012345678 matches and 15412345678 does
        // not. Any exception from the pattern or matcher is turned into false.
        boolean matches = false;
        try {
            Pattern p = Pattern
                    .compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
            Matcher m = p.matcher(mobiles);
            matches = m.matches();
        } catch (Exception e) {
            matches = false;
        }
        return matches;
    }
    //**************************sharePreference相关****************************

    //清空sharedPreference
    public void clearSharedPreference() {
        // Clears every key in the "setting" file at once, including the ones getSharedPreference
        // reads.
        SharedPreferences sharedPref = getSharedPreferences(
                "setting", MODE_PRIVATE);
        sharedPref.edit().clear().commit();
    }

    //获取保存sharedPreference

    public void getSharedPreference() {
        // Each missing key leaves its field null; only nickname and sharemobile are read again
        // elsewhere in this class.
        SharedPreferences sharedPref = getSharedPreferences(
                "setting", MODE_PRIVATE);
        nickname  = sharedPref.getString("nickname", null);
        sharemobile = sharedPref.getString("mobile", null);
        password     = sharedPref.getString("password", null);
        token     = sharedPref.getString("token", null);
    }


}
