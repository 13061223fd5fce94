/*
 * Lets the user join a group-chat room typed by name or picked from the stored room list, and
 * learns the room's type over the signaling WebSocket before opening the matching call screen.
 * onCreateView reads identity values from the "setting" preferences, loads stored rooms from
 * ChatGroupDao without the user's own room, prefills the room field and attaches listeners built
 * with this fragment. As a WebSocketRTCClient.SignalingEvents receiver it sends the room name once
 * the channel first opens, and onRoomType then starts CreateChatActivity or VoiceChatActivity or
 * shows a toast. webSocketClient is assigned only through setWebSocketClient and is disconnected
 * and cleared on a channel error or when the fragment is destroyed.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.CreateChatActivity;
import com.minebex.mpvideo.activity.VoiceChatActivity;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.multivideo.WebSocketRTCClient;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.ChatGroupAdapter;
import unnamed.JoinChatBackClickListener;
import unnamed.JoinChatItemClickListener;
import unnamed.JoinChatItemLongClickListener;
import unnamed.JoinChatConfirmListener;
import unnamed.PrefsUtil;

public class JoinChatFragment extends Fragment
  implements WebSocketRTCClient.SignalingEvents
{
  private ListView recordListView;
  private View rootView;
  private JoinChatFragment self;
  private LinearLayout joinChatLayout;
  private EditText roomEditText;
  /**
   * Set through setRoomName. It prefills the room field, is sent to ask for the room type, and
   * becomes both the room extra and the contact id of the launched call.
   */
  private String roomName;
  private Button joinButton;
  private String nickname;
  private String mobile;
  private String token;
  private String password;
  private FragmentTransaction transaction;
  /**
   * Bound to the adapter in onCreateView and filled once there, after the user's own room has been
   * removed.
   */
  private ArrayList<ChatGroup> chatGroups = new ArrayList();
  private ChatGroupAdapter adapter;
  private FragmentManager fragmentManager;
  private ChatGroupDao chatGroupDao;
  private AlertDialog alertDialog;
  private GroupChatFragment groupChatFragment;
  /**
   * Assigned only through setWebSocketClient; onChannelOpen and onChannelError dereference it, so
   * it must be set before channel events arrive.
   */
  private WebSocketRTCClient webSocketClient;

  public static FragmentManager getFragmentManager(JoinChatFragment fragment)
  {
    return fragment.fragmentManager;
  }

  public static void setTransaction(JoinChatFragment fragment, FragmentTransaction transaction)
  {
    fragment.transaction = transaction;
  }

  public static void setAlertDialog(JoinChatFragment paramJoinChatFragment, AlertDialog paramAlertDialog)
  {
    paramJoinChatFragment.alertDialog = paramAlertDialog;
  }

  public static void setChatGroupDao(JoinChatFragment paramJoinChatFragment, ChatGroupDao paramChatGroupDao)
  {
    paramJoinChatFragment.chatGroupDao = paramChatGroupDao;
  }

  public static void setGroupChatFragment(JoinChatFragment paramJoinChatFragment, GroupChatFragment paramGroupChatFragment)
  {
    paramJoinChatFragment.groupChatFragment = paramGroupChatFragment;
  }

  /**
   * Accepts exactly 11 digits beginning 13, 15 (third digit not 4), 17 or 18. For example
   * "13912345678" matches, while "15412345678" and the 10-digit "1391234567" do not. A null number
   * makes matcher throw, which is caught and gives false.
   */
  public static boolean isValidPhone(String number)
  {
    try
    {
      return Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$").matcher(number).matches();
    }
    catch (Exception e)
    {
    }
    return false;
  }

  public static void setRoomName(JoinChatFragment paramJoinChatFragment, String paramString)
  {
    paramJoinChatFragment.roomName = paramString;
  }

  public static void setFragmentManager(JoinChatFragment fragment, FragmentManager fragmentManager)
  {
    fragment.fragmentManager = fragmentManager;
  }

  public static FragmentTransaction getTransaction(JoinChatFragment fragment)
  {
    return fragment.transaction;
  }

  public static GroupChatFragment getGroupChatFragment(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.groupChatFragment;
  }

  public static String getMobile(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.mobile;
  }

  public static ArrayList<ChatGroup> getChatGroups(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.chatGroups;
  }

  public static String getRoomName(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.roomName;
  }

  public static WebSocketRTCClient getWebSocketClient(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.webSocketClient;
  }

  public static void setWebSocketClient(JoinChatFragment paramJoinChatFragment, WebSocketRTCClient paramWebSocketRTCClient)
  {
    paramJoinChatFragment.webSocketClient = paramWebSocketRTCClient;
  }

  public static AlertDialog getAlertDialog(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.alertDialog;
  }

  public static ChatGroupAdapter getAdapter(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.adapter;
  }

  public static ChatGroupDao getChatGroupDao(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.chatGroupDao;
  }

  public static EditText getRoomEditText(JoinChatFragment paramJoinChatFragment)
  {
    return paramJoinChatFragment.roomEditText;
  }

  public void onChannelClose()
  {
  }

  public void onChannelError(String description)
  {
    // The toast includes the server's error description and tells the user to enter the group chat
    // again.
    Toast.makeText(getActivity(), "服务器连接异常(" + description + ")，请重新进入群聊。", Toast.LENGTH_SHORT).show();
    this.webSocketClient.disconnect();
    // Cleared after disconnecting, so onDestroy does not disconnect the same client a second time
    // and a new client has to be set before another attempt.
    this.webSocketClient = null;
  }

  public void onChannelOpen(boolean reconnection, boolean opened)
  {
    // Only the first open asks for the room type; a reconnection skips it, so onRoomType does not
    // start a second call screen.
    if (!reconnection)
      this.webSocketClient.sendRoomType(this.roomName);
  }

  public void onChannelStatus(String paramString)
  {
  }

  public void onConference(String paramString, JSONArray paramJSONArray)
  {
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Stores a reference to this fragment in the self field.
    this.self = this;
    this.rootView = inflater.inflate(R.layout.fragment_groupchat_addtochat, null);
    this.joinChatLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_joinchat));
    this.roomEditText = ((EditText)this.rootView.findViewById(R.id.et_groupchat_addtochat));
    this.joinButton = ((Button)this.rootView.findViewById(R.id.btn_groupchat_addtochat_fragment_into));
    this.recordListView = ((ListView)this.rootView.findViewById(R.id.lv_record_groupchat));
    // Reads the same "setting" preferences file that clearSettings in GroupChatFragment empties,
    // so after that call all four values come back null.
    SharedPreferences localSharedPreferences = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
    this.nickname = localSharedPreferences.getString("nickname", null);
    this.mobile = localSharedPreferences.getString("mobile", null);
    this.password = localSharedPreferences.getString("password", null);
    this.token = localSharedPreferences.getString("token", null);
    this.adapter = new ChatGroupAdapter(getActivity(), this.chatGroups);
    this.recordListView.setAdapter(this.adapter);
    // Uses the same "multivideo.db" database as GroupChatFragment, so both screens list the same
    // stored rooms.
    this.chatGroupDao = new ChatGroupDao(getActivity(), "multivideo.db");
    this.chatGroups.clear();
    ArrayList localArrayList = this.chatGroupDao.queryAll();
    if (localArrayList != null)
    {
      // Leave out the user's own room
      for (int i = 0; i < localArrayList.size(); i++)
        if ((this.mobile != null) && this.mobile.equals(((ChatGroup)localArrayList.get(i)).getRoomname()))
        {
          localArrayList.remove(i);
          // Stepping i back after a removal keeps the next element from being skipped. With rooms
          // [A, M, M, B] and mobile M, removing index 1 gives [A, M, B]; i goes back to 0 and then
          // to 1, so the second M is removed as well.
          i--;
        }
      this.chatGroups.addAll(localArrayList);
    }
    if ((this.chatGroups == null) || (this.chatGroups.size() == 0))
    {
      // An empty room list hides the list view and skips notifying the adapter.
      this.recordListView.setVisibility(View.GONE);
    }
    else
    {
      this.recordListView.setVisibility(View.VISIBLE);
      this.adapter.notifyDataSetChanged();
    }
    // Prefills the room field only when a name was set and is neither empty nor a single space.
    if ((this.roomName != null) && (!this.roomName.equals("")) && (!this.roomName.equals(" ")))
      this.roomEditText.setText(this.roomName);
    this.joinChatLayout.setOnClickListener(new JoinChatBackClickListener(this));
    this.recordListView.setOnItemClickListener(new JoinChatItemClickListener(this));
    this.recordListView.setOnItemLongClickListener(new JoinChatItemLongClickListener(this));
    // The join button and list items use listeners built with this fragment.
    this.joinButton.setOnClickListener(new JoinChatConfirmListener(this));
    return this.rootView;
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (this.webSocketClient != null)
    {
      this.webSocketClient.disconnect();
      this.webSocketClient = null;
    }
    // Also resets AppContext's invite-showing flag to false, whether or not a client was
    // connected.
    AppContext.setInviteShowing(false);
  }

  public void onRemoteAnswer(SessionDescription paramSessionDescription, String paramString1, String paramString2, String paramString3)
  {
  }

  public void onRemoteIceCandidate(IceCandidate paramIceCandidate, String paramString1, String paramString2, String paramString3)
  {
  }

  public void onRemoteOffer(SessionDescription paramSessionDescription, String paramString1, String paramString2, String paramString3, String paramString4)
  {
  }

  /**
   * Takes the signaling URI from "signalurl" in "UrlFile", or a built-in default when none is
   * stored. roomType is parsed as an integer, and a non-numeric value throws NumberFormatException
   * because nothing here catches it.
   */
  public void onRoomType(String roomType)
  {
    Uri signalUri = Uri.parse(PrefsUtil.getString(AppContext.getInstance(), "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
    // -1 means the room does not exist, 0 opens CreateChatActivity, 1 opens VoiceChatActivity, and
    // any other value shows a toast saying the group-chat mode is unsupported.
    switch (Integer.valueOf(roomType).intValue())
    {
    default:
      Toast.makeText(getActivity(), "不支持的群聊模式，无法进入群聊。", Toast.LENGTH_SHORT).show();
      return;
    case -1:
      Toast.makeText(getActivity(), "群聊房间不存在，请尝试进入其他群聊。", Toast.LENGTH_SHORT).show();
      return;
    case 0:
      // Joins as a non-initiator with bitrate 140 and hardware codec on. The contact list holds
      // one entry, named by the user's nickname with the room name as its id.
      Intent intent = new Intent(getActivity(), CreateChatActivity.class);
      intent.setData(signalUri);
      intent.putExtra("EXTRA_ROOMNAME", this.roomName);
      intent.putExtra("EXTRA_ISINITIATOR", false);
      intent.putExtra("EXTRA_BITRATE", 140);
      intent.putExtra("EXTRA_HWCODEC", true);
      ArrayList<GroupChatContact> callContacts = new ArrayList<GroupChatContact>();
      GroupChatContact contact = new GroupChatContact();
      contact.setContactName(this.nickname);
      contact.setContactId(this.roomName);
      callContacts.add(contact);
      intent.putExtra("EXTRA_CALLCONTACTS", callContacts);
      startActivity(intent);
      return;
    // This case has no statements, so type 1 leaves the switch and reaches the voice-chat launch
    // below it.
    case 1:
    }
    Intent intent = new Intent(getActivity(), VoiceChatActivity.class);
    intent.setData(signalUri);
    intent.putExtra("EXTRA_ROOMNAME", this.roomName);
    intent.putExtra("EXTRA_ISINITIATOR", false);
    intent.putExtra("EXTRA_ROOMNICKNAME", this.nickname);
    // The voice screen also gets the user's nickname as the room nickname and a group-chat id of
    // -1.
    intent.putExtra("EXTRA_GROUPCHATID", -1);
    ArrayList<GroupChatContact> callContacts = new ArrayList<GroupChatContact>();
    GroupChatContact contact = new GroupChatContact();
    contact.setContactName(this.nickname);
    contact.setContactId(this.roomName);
    callContacts.add(contact);
    intent.putExtra("EXTRA_CALLCONTACTS", callContacts);
    startActivity(intent);
  }

  public void onUserBye(String paramString1, String paramString2, String paramString3, String paramString4)
  {
  }

  public void onUserLeftOrJoined(String paramString1, String paramString2)
  {
  }

  public void onUserStatus(String paramString1, String paramString2, String paramString3, String paramString4)
  {
  }

  public void onUsersRefresh()
  {
  }
}
