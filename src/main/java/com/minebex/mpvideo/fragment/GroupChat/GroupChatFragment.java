/*
 * Shows the user's stored group-chat rooms and the entry points for voice, video, joining,
 * settings and room creation. onCreateView reads mobile, nickname, token and password from
 * AppContext.loadSettings(), then builds the views through initViews. initViews fills chatGroups
 * from the ChatGroupDao database, binds the list to a ChatGroupAdapter and wires every clickable
 * view to onClick. Each call or create action first checks that a mobile is stored, shows a
 * ProgressDialog and sends a GET to the ifLogining endpoint with mobile and token; the response
 * and error listeners, built with this fragment, carry out the next step. The static getters and
 * setters expose the private fields to code outside the class. onResume rereads mobile and token,
 * reloads the list and, if a room name was passed to the constructor, opens JoinChatActivity once.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.JoinChatActivity;
import com.minebex.mpvideo.activity.SelectIPbyCity;
import com.minebex.mpvideo.activity.SettingActivity;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.StoragePaths;
import unnamed.ChatGroupAdapter;
import unnamed.ChatGroupItemClickListener;
import unnamed.VoiceCallValidateErrorListener;
import unnamed.VideoCallValidateListener;
import unnamed.VideoCallValidateErrorListener;
import unnamed.JoinChatValidateListener;
import unnamed.JoinChatValidateErrorListener;
import unnamed.InviteStateResponseListener;
import unnamed.NetworkErrorLogListener;
import unnamed.CheckManagerRequest;
import unnamed.DialogConfirmListener;
import unnamed.DialogDismissClickListener;
import unnamed.BitmapUtils;
import unnamed.ImageStorePaths;
import unnamed.PrefsUtil;
import unnamed.GroupChatItemLongClickListener;
import unnamed.AddIconInviteResponseListener;
import unnamed.AddIconInviteErrorListener;
import unnamed.AddCornerInviteResponseListener;
import unnamed.AddCornerInviteErrorListener;
import unnamed.CreateButtonInviteResponseListener;
import unnamed.CreateButtonInviteErrorListener;
import unnamed.VoiceCallValidateListener;
import unnamed.GroupChatHandler;
import unnamed.ServiceManager;

public class GroupChatFragment extends Fragment
  implements View.OnClickListener
{
  private ImageView addGroupChatImage;
  private RelativeLayout addGroupChatLayout;
  private LinearLayout voiceLayout;
  private LinearLayout videoLayout;
  private LinearLayout joinLayout;
  private LinearLayout settingLayout;
  private View rootView;
  private ListView recordListView;
  /**
   * Set only in onActivityResult and recycled in onDestroy, so it stays null until some activity
   * result has arrived.
   */
  private Bitmap headBitmap;
  private ImageView firstIntoImage;
  private String nickname;
  private String mobile;
  private String token;
  private String password;
  /**
   * Built once, when the fragment is constructed, from the image cache directory plus a fixed
   * relative file path.
   */
  private String headImagePath = ImageStorePaths.getImageCacheDir() + "userHead/headlogo.jpg";
  /**
   * The one list the adapter is built over; loadChatGroups clears and refills it in place, so the
   * adapter keeps seeing the same object, and assigning a new list here would leave the adapter
   * showing the old one.
   */
  private ArrayList<ChatGroup> chatGroups = new ArrayList();
  private RelativeLayout naviLayout;
  private Button createChatButton;
  private FragmentManager fragmentManager;
  private FragmentTransaction transaction;
  private GroupChatContactFragment contactFragment;
  private ChatGroupAdapter adapter;
  private ChatGroupDao chatGroupDao;
  private String roomName;
  private SharedPreferences preferences;
  private AlertDialog alertDialog;
  /**
   * Created with this fragment when the fragment is constructed and handed out through
   * getClickHandler.
   */
  private GroupChatHandler clickHandler = new GroupChatHandler(this);
  /**
   * Holds the dialog most recently opened by onClick and is handed out through getProgressDialog;
   * each click that shows a dialog replaces the reference.
   */
  private ProgressDialog progressDialog;

  public GroupChatFragment()
  {
  }

  /**
   * The room name is kept until the first onResume, which opens the join screen for it and then
   * sets the field back to null.
   */
  public GroupChatFragment(String roomName)
  {
    this.roomName = roomName;
  }

  /**
   * Creates an empty AlertDialog, shows it, then swaps its window content to dialog_nopower;
   * setContentView comes after show() because AlertDialog installs its own layout when first shown
   * and would replace a layout set earlier.
   */
  public static void showNoPowerDialog(GroupChatFragment paramGroupChatFragment)
  {
    AlertDialog localAlertDialog = new AlertDialog.Builder(paramGroupChatFragment.getActivity()).create();
    localAlertDialog.show();
    localAlertDialog.getWindow().setContentView(R.layout.dialog_nopower);
    // Both buttons get listeners built with the fragment and this dialog, so each listener can act
    // on the fragment and close this particular dialog.
    localAlertDialog.getWindow().findViewById(R.id.positiveButton).setOnClickListener(new DialogConfirmListener(paramGroupChatFragment, localAlertDialog));
    localAlertDialog.getWindow().findViewById(R.id.negativeButton).setOnClickListener(new DialogDismissClickListener(paramGroupChatFragment, localAlertDialog));
  }

  public static void setTransaction(GroupChatFragment fragment, FragmentTransaction transaction)
  {
    fragment.transaction = transaction;
  }

  public static void setAlertDialog(GroupChatFragment paramGroupChatFragment, AlertDialog paramAlertDialog)
  {
    paramGroupChatFragment.alertDialog = paramAlertDialog;
  }

  public static void setChatGroupDao(GroupChatFragment paramGroupChatFragment, ChatGroupDao paramChatGroupDao)
  {
    paramGroupChatFragment.chatGroupDao = paramChatGroupDao;
  }

  public static void setContactFragment(GroupChatFragment paramGroupChatFragment, GroupChatContactFragment paramGroupChatContactFragment)
  {
    paramGroupChatFragment.contactFragment = paramGroupChatContactFragment;
  }

  public static void setFragmentManager(GroupChatFragment fragment, FragmentManager fragmentManager)
  {
    fragment.fragmentManager = fragmentManager;
  }

  public static ArrayList<ChatGroup> getChatGroups(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.chatGroups;
  }

  /**
   * Looks every view up in rootView, so it must run after onCreateView has inflated it. It runs
   * from both onCreateView and onResume, and each run makes a fresh adapter over the same
   * chatGroups list.
   */
  private void initViews()
  {
    this.addGroupChatImage = ((ImageView)this.rootView.findViewById(R.id.iv_addgroupchat_groupchat));
    this.addGroupChatLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_addgroupchat_groupchat));
    this.voiceLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_yuyin));
    this.videoLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_shipin));
    this.joinLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_jiaru));
    this.settingLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_shezhi));
    this.firstIntoImage = ((ImageView)this.rootView.findViewById(R.id.iv_firstinto_fragment));
    this.naviLayout = ((RelativeLayout)this.rootView.findViewById(R.id.rl_navi_groupchat));
    this.createChatButton = ((Button)this.rootView.findViewById(R.id.btn_createchat_groupchat));
    this.recordListView = ((ListView)this.rootView.findViewById(R.id.lv_record_groupchat));
    BitmapUtils.decodeBitmapFile(this.headImagePath);
    // With no stored mobile the first-entry image is shown over the screen; once a mobile exists
    // it is hidden.
    if (this.mobile == null)
      this.firstIntoImage.setVisibility(View.VISIBLE);
    else
      this.firstIntoImage.setVisibility(View.GONE);
    this.adapter = new ChatGroupAdapter(getActivity(), this.chatGroups);
    this.recordListView.setAdapter(this.adapter);
    loadChatGroups();
  }

  /**
   * Opens a new ChatGroupDao on "multivideo.db" on every call, empties chatGroups and copies in
   * every stored row; a null from queryAll counts as no rows. For example, 3 stored rows make the
   * list visible and notify the adapter, while 0 rows hide the list and return before any notify.
   */
  private void loadChatGroups()
  {
    this.chatGroupDao = new ChatGroupDao(getActivity(), "multivideo.db");
    this.chatGroups.clear();
    ArrayList<ChatGroup> storedGroups = this.chatGroupDao.queryAll();
    if (storedGroups != null)
      this.chatGroups.addAll(storedGroups);
    if ((this.chatGroups == null) || (this.chatGroups.size() == 0))
    {
      this.recordListView.setVisibility(View.GONE);
      this.naviLayout.setVisibility(View.GONE);
      return;
    }
    this.recordListView.setVisibility(View.VISIBLE);
    this.naviLayout.setVisibility(View.GONE);
    // The adapter is told about the change because chatGroups was edited in place rather than
    // replaced.
    this.adapter.notifyDataSetChanged();
  }

  public static FragmentManager getFragmentManager(GroupChatFragment fragment)
  {
    return fragment.fragmentManager;
  }

  public static FragmentTransaction getTransaction(GroupChatFragment fragment)
  {
    return fragment.transaction;
  }

  public static GroupChatContactFragment getContactFragment(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.contactFragment;
  }

  public static AlertDialog getAlertDialog(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.alertDialog;
  }

  public static ChatGroupAdapter getAdapter(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.adapter;
  }

  public static ChatGroupDao getChatGroupDao(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.chatGroupDao;
  }

  public static ProgressDialog getProgressDialog(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.progressDialog;
  }

  public static GroupChatHandler getClickHandler(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.clickHandler;
  }

  public static String getMobile(GroupChatFragment paramGroupChatFragment)
  {
    return paramGroupChatFragment.mobile;
  }

  /**
   * commit() writes synchronously, so the "setting" preferences are already empty when this
   * returns.
   */
  public final void clearSettings()
  {
    getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().clear().commit();
  }

  /**
   * Posts to StoragePaths.emptyPath plus "meetingManager/checkManager"; method code 1 is POST in
   * Volley. The argument goes to InviteStateResponseListener for use on success, and failures go
   * to NetworkErrorLogListener.
   */
  public final void checkMeetingManager(String paramString)
  {
    String str = StoragePaths.emptyPath + "meetingManager/checkManager";
    CheckManagerRequest localCheckManagerRequest = new CheckManagerRequest(this, 1, str, new InviteStateResponseListener(this, paramString), new NetworkErrorLogListener(this));
    // Every request in this class is queued through the object returned by AppContext's
    // getImageLoader().
    AppContext.getInstance().getImageLoader().add(localCheckManagerRequest);
  }

  /**
   * Runs for any result, whatever the request or result code, reloading the head bitmap and the
   * settings so changes made in another screen are picked up.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    this.headBitmap = BitmapUtils.decodeBitmapFile(this.headImagePath);
    this.preferences = AppContext.loadSettings();
  }

  /**
   * Dispatches on the clicked view's id; an id with no case returns without doing anything.
   */
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    // The corner area opens a loading dialog that a touch outside can cancel, and leaves it open
    // while the login check runs. With mobile "m1" and token "t1" the URL is emptyPath +
    // "userRegistController/ifLogining?mobile=m1&token=t1".
    case R.id.rl_addgroupchat_groupchat:
      this.progressDialog = ProgressDialog.show(getActivity(), "", "列表加载中");
      this.progressDialog.setCanceledOnTouchOutside(true);
      if (this.mobile != null)
      {
        String loginUrl = StoragePaths.emptyPath + "userRegistController/ifLogining";
        String query = "?mobile=" + this.mobile + "&token=" + this.token;
        String url = loginUrl + query;
        StringRequest request = new StringRequest(Request.Method.GET, url, new AddCornerInviteResponseListener(this), new AddCornerInviteErrorListener(this));
        AppContext.getInstance().getImageLoader().add(request);
        return;
      }
      // Without a stored mobile a toast asks the user to bind a phone, and the dialog opened just
      // above is closed again.
      Toast.makeText(getActivity(), "您还没有绑定手机", Toast.LENGTH_SHORT).show();
      this.progressDialog.dismiss();
      return;
    // Same login check as the corner area but with the icon's own listener pair, a null title, and
    // no setCanceledOnTouchOutside call.
    case R.id.iv_addgroupchat_groupchat:
      this.progressDialog = ProgressDialog.show(getActivity(), null, "列表加载中");
      if (this.mobile != null)
      {
        String loginUrl = StoragePaths.emptyPath + "userRegistController/ifLogining";
        String query = "?mobile=" + this.mobile + "&token=" + this.token;
        String url = loginUrl + query;
        StringRequest request = new StringRequest(Request.Method.GET, url, new AddIconInviteResponseListener(this), new AddIconInviteErrorListener(this));
        AppContext.getInstance().getImageLoader().add(request);
        return;
      }
      Toast.makeText(getActivity(), "您还没有绑定手机", Toast.LENGTH_SHORT).show();
      this.progressDialog.dismiss();
      return;
    // Voice, video and join open their checking dialog only after a mobile is confirmed, so their
    // no-mobile branch has no dialog to dismiss.
    case R.id.ll_yuyin:
      if (this.mobile != null)
      {
        this.progressDialog = ProgressDialog.show(getActivity(), "", "校验中，请稍后");
        this.progressDialog.setCanceledOnTouchOutside(true);
        String loginUrl = StoragePaths.emptyPath + "userRegistController/ifLogining";
        String query = "?mobile=" + this.mobile + "&token=" + this.token;
        String url = loginUrl + query;
        // The voice listener pair decides what follows the login check for a voice call.
        StringRequest request = new StringRequest(Request.Method.GET, url, new VoiceCallValidateListener(this), new VoiceCallValidateErrorListener(this));
        AppContext.getInstance().getImageLoader().add(request);
        return;
      }
      Toast.makeText(getActivity(), "您还没有绑定手机", Toast.LENGTH_SHORT).show();
      return;
    case R.id.ll_shipin:
      if (this.mobile != null)
      {
        this.progressDialog = ProgressDialog.show(getActivity(), "", "校验中，请稍后");
        this.progressDialog.setCanceledOnTouchOutside(true);
        String loginUrl = StoragePaths.emptyPath + "userRegistController/ifLogining";
        String query = "?mobile=" + this.mobile + "&token=" + this.token;
        String url = loginUrl + query;
        // Same check as voice; only the video listener pair differs.
        StringRequest request = new StringRequest(Request.Method.GET, url, new VideoCallValidateListener(this), new VideoCallValidateErrorListener(this));
        AppContext.getInstance().getImageLoader().add(request);
        return;
      }
      Toast.makeText(getActivity(), "您还没有绑定手机", Toast.LENGTH_SHORT).show();
      return;
    case R.id.ll_jiaru:
      if (this.mobile != null)
      {
        this.progressDialog = ProgressDialog.show(getActivity(), "", "校验中，请稍后");
        this.progressDialog.setCanceledOnTouchOutside(true);
        String loginUrl = StoragePaths.emptyPath + "userRegistController/ifLogining";
        String query = "?mobile=" + this.mobile + "&token=" + this.token;
        String url = loginUrl + query;
        // Same check again; the join listener pair takes over after the response.
        StringRequest request = new StringRequest(Request.Method.GET, url, new JoinChatValidateListener(this), new JoinChatValidateErrorListener(this));
        AppContext.getInstance().getImageLoader().add(request);
        return;
      }
      Toast.makeText(getActivity(), "您还没有绑定手机", Toast.LENGTH_SHORT).show();
      return;
    case R.id.ll_shezhi:
      // Settings opens straight away, with no login check and no dialog.
      startActivity(new Intent(getActivity(), SettingActivity.class));
      return;
    // This case has no statements, so a tap on the create button leaves the switch and runs the
    // code after it; every other case returns before reaching that code.
    case R.id.btn_createchat_groupchat:
    }
    this.progressDialog = ProgressDialog.show(getActivity(), "", "列表加载中");
    this.progressDialog.setCanceledOnTouchOutside(true);
    if (this.mobile != null)
    {
      String loginUrl = StoragePaths.emptyPath + "userRegistController/ifLogining";
      String query = "?mobile=" + this.mobile + "&token=" + this.token;
      String url = loginUrl + query;
      // The create-button listener pair receives the result of the same ifLogining check.
      StringRequest request = new StringRequest(Request.Method.GET, url, new CreateButtonInviteResponseListener(this), new CreateButtonInviteErrorListener(this));
      AppContext.getInstance().getImageLoader().add(request);
      return;
    }
    Toast.makeText(getActivity(), "您还没有绑定手机", Toast.LENGTH_SHORT).show();
    this.progressDialog.dismiss();
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated with no parent, so the container's layout parameters are not applied to the root
    // view.
    this.rootView = inflater.inflate(R.layout.groupchat_fragment_layout, null);
    getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
    // Keeps the settings object in a field because onResume rereads mobile and token from it;
    // onCreateView runs before onResume, so it is already set there.
    this.preferences = AppContext.loadSettings();
    this.mobile = this.preferences.getString("mobile", null);
    this.nickname = this.preferences.getString("nickname", null);
    this.token = this.preferences.getString("token", null);
    this.password = this.preferences.getString("password", null);
    initViews();
    this.addGroupChatImage.setOnClickListener(this);
    this.addGroupChatLayout.setOnClickListener(this);
    this.createChatButton.setOnClickListener(this);
    this.voiceLayout.setOnClickListener(this);
    this.videoLayout.setOnClickListener(this);
    this.joinLayout.setOnClickListener(this);
    this.settingLayout.setOnClickListener(this);
    // The item click and long-click listeners are built with this fragment and work on the list
    // that initViews just filled.
    this.recordListView.setOnItemClickListener(new ChatGroupItemClickListener(this));
    this.recordListView.setOnItemLongClickListener(new GroupChatItemLongClickListener(this));
    // No stored base URL yet: use the default server and let the user pick one
    if (PrefsUtil.getString(getActivity(), "UrlFile", "baseurl") == null)
    {
      StoragePaths.emptyPath = "http://" + PrefsUtil.getString(getActivity(), "UrlFile", "defaultserver", "203.0.113.35:9081") + "/videomeeting/";
      Intent localIntent = new Intent(getActivity(), SelectIPbyCity.class);
      // The "isfirst" extra tells SelectIPbyCity it was opened because no base URL was stored.
      localIntent.putExtra("isfirst", true);
      startActivity(localIntent);
    }
    return this.rootView;
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Only a bitmap decoded by onActivityResult is recycled; when none was decoded there is
    // nothing to release.
    if (this.headBitmap != null)
      this.headBitmap.recycle();
  }

  public void onResume()
  {
    super.onResume();
    // Mobile and token are reread on every resume so a login or phone binding done in another
    // screen takes effect before the next click.
    this.mobile = this.preferences.getString("mobile", null);
    this.token = this.preferences.getString("token", null);
    initViews();
    loadChatGroups();
    ServiceManager serviceManager = AppContext.getInstance().getServiceManager();
    // Each resume sets the shared ServiceManager's title icon to the gray settings drawable and
    // asks it to refresh.
    serviceManager.setTitleIcon(R.drawable.setting_gray);
    serviceManager.refresh();
    // The room of an mpvideo: link is joined once, on the join screen
    if (this.roomName != null)
    {
      // The room name travels to JoinChatActivity under the "EXTRA_ROOMNAME" extra.
      startActivity(new Intent(getActivity(), JoinChatActivity.class).putExtra("EXTRA_ROOMNAME", this.roomName));
      this.roomName = null;
    }
  }
}
