/*
 * Shows an incoming group-chat invite built from the intent extras roomName, nickname, photo and
 * createTime, and rings a loaded sound. Accept, reject and back are handled through listener
 * classes that are built with this activity. While the screen exists,
 * AppContext.setInviteShowing(true) makes NotificationReceiver busy-reject new invites; onDestroy
 * clears the flag and disconnects any WebSocketRTCClient. The static get and set methods let code
 * outside the class reach the room data, the sound pool and id, and the RTC client. An open,
 * unregistered channel asks for the room type, and the reply runs a RoomTypeRunnable on the UI
 * thread.
 */
package com.minebex.xmpp.client;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.widget.CircularImage;
import com.minebex.multivideo.WebSocketRTCClient;
import com.minebex.multivideo.WebSocketRTCClient.SignalingEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import unnamed.StoragePaths;
import unnamed.ImageLoaderCache;
import unnamed.ReceiveClickListener;
import unnamed.BackClickListener;
import unnamed.RejectClickListener;
import unnamed.SoundLoadListener;
import unnamed.RejectInviteRequest;
import unnamed.RejectResponseListener;
import unnamed.RejectErrorListener;
import unnamed.RoomTypeRunnable;

/**
 * Screen for an incoming group-chat invite, built from intent extras. It plays a ring sound, and
 * while it exists it marks the app busy through AppContext.setInviteShowing. Of the SignalingEvents
 * callbacks, only channel open, error and room type do anything.
 */
public class NotificationDetailsActivity extends Activity implements
		SignalingEvents {

	private RelativeLayout returnLayout;
	private CircularImage avatarView;
	private TextView nameView, mobileView, createTimeView;
	private Button receiveButton, rejectButton;
	private ImageLoader imageLoader;
	private WebSocketRTCClient rtcClient;
	/**
	 * Static accessors let code outside the class, given an instance, read or replace its private
	 * fields; soundPool stays null until onCreate runs.
	 */
	public static SoundPool getSoundPool(
			com.minebex.xmpp.client.NotificationDetailsActivity activity) {
		return activity.soundPool;
	}

	public static void setRtcClient(
			com.minebex.xmpp.client.NotificationDetailsActivity activity,
			WebSocketRTCClient client) {
		activity.rtcClient = client;
	}
	/**
	 * Created in onCreate and released in onBackPressed, after which the pool must not be used
	 * again.
	 */
	private SoundPool soundPool;
	private int soundId;
	private String roomName, nickname, photo, createTime;
	private int retryCount = 0;

	public static int getSoundId(
			com.minebex.xmpp.client.NotificationDetailsActivity activity) {
		return activity.soundId;
	}

	public static void setSoundId(
			com.minebex.xmpp.client.NotificationDetailsActivity activity,
			int soundId) {
		activity.soundId = soundId;
	}

	public static com.minebex.multivideo.WebSocketRTCClient getRtcClient(
			com.minebex.xmpp.client.NotificationDetailsActivity activity) {
		return activity.rtcClient;
	}

	/**
	 * Static entry to postRequest, so code outside the class can send a reject for a room and
	 * mobile number.
	 */
	public static void postInvite(
			com.minebex.xmpp.client.NotificationDetailsActivity activity,
			String url, String roomName, String mobile) {
		activity.postRequest(url,
				roomName, mobile);
	}

	// This method is called to initiate a push to the server regarding to the rejection of the chat invite.
	private void postRequest(String url, String roomName,
			String mobile) {
		// Queues a RejectInviteRequest on the shared Volley RequestQueue that
		// AppContext.getImageLoader returns. The request runs asynchronously, and its outcome goes
		// to RejectResponseListener or RejectErrorListener, both bound to this activity.
		AppContext
				.getInstance()
				.getImageLoader()
				.add(new RejectInviteRequest(this, Request.Method.POST, url,
						new RejectResponseListener(this),
						new RejectErrorListener(this), roomName,
						mobile));
	}

	public static java.lang.String getRoomName(
			com.minebex.xmpp.client.NotificationDetailsActivity activity) {
		return activity.roomName;
	}

	public static java.lang.String getNickname(
			com.minebex.xmpp.client.NotificationDetailsActivity activity) {
		return activity.nickname;
	}

	public static java.lang.String getPhoto(
			com.minebex.xmpp.client.NotificationDetailsActivity activity) {
		return activity.photo;
	}

	@Override
	public void onBackPressed() {
			// Back is handled as a reject: the ring is stopped, unloaded and the pool released
			// before the request goes out. super.onBackPressed is not called, so this method by
			// itself does not finish the activity.
			this.soundPool.stop(this.soundId);
			this.soundPool.unload(this.soundId);
			this.soundPool.release();
			String url = StoragePaths.emptyPath + "MongofriendsController/rejectInvite";
		 	// When no mobile setting is stored, the default number is sent instead.
		 	String mobile = AppContext.loadSettings().getString("mobile",
					"10000000000");
			postRequest(url, this.roomName, mobile);
	}
	
	// This method is called when the socket closes.
	@Override
	public void onChannelClose() {

	}

	
	// This method is called to inform that error in socket occurs, then disconnect the client.
	@Override
	public void onChannelError(String error) {
		Toast.makeText(getApplicationContext(),
				"服务器连接异常(" + error + ")，请重新尝试进入群聊。",
				Toast.LENGTH_SHORT).show();

		// The field is cleared after disconnecting so that onDestroy does not disconnect the same
		// client a second time.
		this.rtcClient.disconnect();
		this.rtcClient = null;

	}

	
	// This method is called when the server connection is open.
	@Override
	public void onChannelOpen(boolean isRegistered, boolean isOnline) {
		// Only an unregistered channel asks for the room type; the server's answer comes back
		// through onRoomType.
		if (!isRegistered)
			rtcClient.sendRoomType(roomName);
	}
	
	@Override
	public void onChannelStatus(String status) {
	}

	@Override
	public void onConference(String message,
			JSONArray users) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatinvite);

		// 检查网络状态,是否在WIFI环境下
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// The hint is shown when Wi-Fi is not connected.
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected()) {

		} else {
			Toast.makeText(this, "建议您在WIFI环境下使用", Toast.LENGTH_SHORT)
					.show();
		}

		// 将图片管理实例load到ImageLoader中去
		RequestQueue requestQueue = AppContext.getInstance().getImageLoader();
		// Avatar loading goes through a Volley ImageLoader on the shared queue, with
		// ImageLoaderCache as its cache.
		this.imageLoader = new ImageLoader(requestQueue,
				new ImageLoaderCache(this));

		// 获取传来的聊天邀请者的信息的包结构
		this.roomName = getIntent().getStringExtra("roomName");
		this.nickname = getIntent().getStringExtra("nickname");
		this.photo = getIntent().getStringExtra("photo");
		this.createTime = getIntent().getStringExtra("createTime");

		// 获取ChatInvite Activity的layout view ID
		this.returnLayout = ((RelativeLayout) findViewById(R.id.rl_return_chatinvite));
		this.avatarView = ((CircularImage) findViewById(R.id.iv_logo_chatinvite));
		this.nameView = ((TextView) findViewById(R.id.tv_name_chatinvite));
		this.mobileView = ((TextView) findViewById(R.id.tv_mobile_chatinvite));
		this.createTimeView = ((TextView) findViewById(R.id.tv_createdtime));

		// 获取 receive 和 reject 的按钮 layout view ID
		this.receiveButton = ((Button) findViewById(R.id.btn_receive_chatinvite));
		this.rejectButton = ((Button) findViewById(R.id.btn_reject_chatinvite));


		// 显示头像
		if ((this.photo != null) && (!"null".equals(this.photo))) {
			// The text "null" is handled like a missing photo, so the gray default shows. The same
			// drawable is used while loading and on error.
			ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(
					this.avatarView, R.drawable.setting_gray,
					R.drawable.setting_gray);

			this.imageLoader.get(this.photo, imageListener);
		} else {
			this.avatarView.setImageResource(R.drawable.setting_gray);
		}

		// 显示其他资料

		this.nameView.setText(this.nickname);
		// The mobile field on this screen shows the room name.
		this.mobileView.setText(this.roomName);

		// 显示时间信息

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		
		// Formatting now and parsing it back through the same pattern cuts it to whole seconds,
		// the precision of createTime.
		String now = dateFormat.format(new Date());

		// A createTime that does not match yyyy-MM-dd HH:mm:ss raises ParseException, which leaves
		// the time view with its layout text.
		try {
			// 计算差值时间
			long diffSeconds = (dateFormat.parse(now).getTime() - dateFormat
					.parse(this.createTime).getTime()) / 1000L;
			long diffMinutes = (dateFormat.parse(now).getTime() - dateFormat
					.parse(this.createTime).getTime()) / 60000L;
			long diffHours = (dateFormat.parse(now).getTime() - dateFormat
					.parse(this.createTime).getTime()) / 3600000L;
			long diffDays = (dateFormat.parse(now).getTime() - dateFormat
					.parse(this.createTime).getTime()) / 86400000L;

			int minutes = (int) diffMinutes;
			int hours = (int) diffHours;
			int days = (int) diffDays;
			int seconds = (int) diffSeconds;

			// The branches pick the coarsest unit that fits. For example, 150 s gives minutes 2,
			// shown as "2分钟前", and 5400 s gives minutes 90 and hours 1, shown as "1小时前". Thirty
			// hours gives days 1, shown as "1天前", and a createTime in the future gives negative
			// values, shown as "刚刚".
			if (seconds < 60)
				this.createTimeView.setText("刚刚");
			else if (minutes < 60)
				this.createTimeView.setText("" + minutes + "" + "分钟前");
			else if (minutes == 60)
				this.createTimeView.setText("1小时前");
			else if (hours < 24)
				this.createTimeView.setText("" + hours + "" + "小时前");
			else if (days >= 1)
				this.createTimeView.setText("" + days + "" + "天前");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 为 返回，接受会话,拒绝会话 添加监听

		this.returnLayout.setOnClickListener(new BackClickListener(this));
		this.receiveButton.setOnClickListener(new ReceiveClickListener(this));
		this.rejectButton.setOnClickListener(new RejectClickListener(this));
		// The pool holds up to 5 streams at quality 0. Loading is asynchronous, and soundId stays 0
		// until setSoundId assigns it.
		this.soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
		// SoundLoadListener, registered on the next line, receives the completion of this load.
		this.soundPool.load(this, R.raw.ring, 1);
		this.soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		// This is set last, once the screen is built; NotificationReceiver reads the flag to
		// busy-reject any further invites.
		AppContext.setInviteShowing(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// rtcClient is null when no client was set, or after onChannelError cleared it.
		if (this.rtcClient != null) {
			this.rtcClient.disconnect();
			this.rtcClient = null;
		}

		// Both flags are undone here however the screen closes, so invites can show again and the
		// keep-screen-on that NotificationReceiver set before launch is turned off.
		AppContext.setInviteShowing(false);
		AppContext.getInstance().setKeepScreenOn(false);
	}

	@Override
	public void onRemoteAnswer(SessionDescription sessionDescription,
			String from,
			String to, String room) {
	}

	@Override
	public void onRemoteIceCandidate(IceCandidate iceCandidate, String from,
			String to, String room) {
	}

	@Override
	public void onRemoteOffer(SessionDescription sessionDescription,
			String from, String to,
			String room, String type) {

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public void onRoomType(final String roomType) {
		// runOnUiThread runs the RoomTypeRunnable at once when already on the UI thread and
		// otherwise posts it there, so its work happens on the UI thread.
		runOnUiThread(new RoomTypeRunnable(this, roomType));		
	}

	@Override
	public void onUserBye(String from, String to,
			String room, String reason) {
	}

	@Override
	public void onUserLeftOrJoined(String user,
			String state) {
	}
	
	@Override
	public void onUserStatus(String user, String status,
			String room, String extra) {
	}

	@Override
	public void onUsersRefresh() {

	}

}
