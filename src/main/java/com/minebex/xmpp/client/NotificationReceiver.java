/*
 * Parses the NOTIFICATION_MESSAGE of each SHOW_NOTIFICATION broadcast as JSON and acts on its type
 * field. addFriend starts AddFriends with the two mobiles, the nickname and the photo, and
 * updateFriendRel toasts its msg. inviteGroupChat opens NotificationDetailsActivity, unless
 * AppContext reports a call or an invite already showing, in which case it posts a busy reject to
 * the server. rejectInvite and rejectInbusy post runnables to the main looper, and unknown types
 * do nothing.
 */
package com.minebex.xmpp.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.Request;
import com.minebex.mpvideo.activity.AddFriends;
import com.minebex.mpvideo.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StoragePaths;
import unnamed.TagUtil;
import unnamed.RejectInboxRunnable;
import unnamed.BusyRejectRunnable;
import unnamed.BusyResponseListener;
import unnamed.BusyErrorListener;
import unnamed.BusyRejectRequest;

/**
 * @description
 * 服务器端推送消息到达时的广播接收器
 * 
 * 接收各个推送消息并解析，包括添加朋友，更新朋友关系，群聊邀请，拒接群聊等。
 * 
 */
public final class NotificationReceiver extends BroadcastReceiver {

	private static final String TAG = TagUtil.getTag(NotificationReceiver.class);
	/**
	 * Used only on the busy-reject path, where it supplies the local mobile number.
	 */
	private SharedPreferences sharedPreferences;
	private Handler handler;
	private Boolean bBusy = Boolean.valueOf(false);

	@Override
	public final void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		// Broadcasts with any other action are ignored.
		if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) {
			String message = intent.getStringExtra("NOTIFICATION_MESSAGE");

			try {
				JSONObject jsonObject = new JSONObject(message);
				// A missing type, or any field read below that is missing, throws JSONException;
				// handling of this message then ends at the catch.
				String type = jsonObject.getString("type");
				// 处理添加朋友推送信息
				if ("addFriend".equals(type)) {
					
					String mobileA = jsonObject.getString("mobileA");
					String mobileB = jsonObject.getString("mobileB");
					String nickname = jsonObject.getString("nickname");
					String photo = jsonObject.getString("photo");
					Intent friendIntent = new Intent();
					friendIntent.putExtra("mobileA", mobileA);
					friendIntent.putExtra("mobileB", mobileB);
					friendIntent.putExtra("nickname", nickname);
					friendIntent.putExtra("photo", photo);
					friendIntent.setClass(context, AddFriends.class);
					// A receiver's context has no task of its own, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					friendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(friendIntent);
				}
				
				
				// 处理更新朋友关系推送
				if ("updateFriendRel".equals(type)) {
					String msg = jsonObject.getString("msg");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}

				// 处理会话邀请推送
				if ("inviteGroupChat".equals(type)) {

					String roomName = jsonObject.getString("roomName");
					String nickname = jsonObject.getString("nickname");
					String photo = jsonObject.getString("photo");
					String createTime = jsonObject.getString("createdt");

					Boolean inCall = AppContext.isInCall();
					Boolean inviteShowing = AppContext.isInviteShowing();
					// If the app is in a call or showing an invite, the invite is rejected to the server and no
					// screen is shown. inviteShowing is true while NotificationDetailsActivity exists.
					if (inCall || inviteShowing) {
						// The mobile number is null when the setting is absent.
						sharedPreferences = AppContext.loadSettings();
						String mobile = sharedPreferences.getString(
								"mobile", null);
						String url = StoragePaths.emptyPath
								+ "MongofriendsController/rejectInbusy";
						// Sends the busy reject as a POST on the shared Volley queue, passing this
						// receiver to the request and to both of its listeners.
						AppContext
								.getInstance()
								.getImageLoader()
								.add(new BusyRejectRequest(this, Request.Method.POST, url,
										new BusyResponseListener(this),
										new BusyErrorListener(this), roomName, mobile));

					} else {
						// Only the invitation screen needs the screen on and the keyguard off; it
						// turns both back when it closes.
						AppContext.getInstance().setKeepScreenOn(true);
						// The extras use the keys that NotificationDetailsActivity.onCreate reads;
						// the createdt field is forwarded under the key createTime.
						Intent inviteIntent = new Intent();
						inviteIntent.putExtra("roomName", roomName);
						inviteIntent.putExtra("nickname", nickname);
						inviteIntent.putExtra("photo", photo);
						inviteIntent.putExtra("createTime", createTime);
						inviteIntent.setClass(context,
								NotificationDetailsActivity.class);
						inviteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(inviteIntent);
					}
				}

				// 处理拒绝会话邀请推送

				if ("rejectInvite".equals(type)) {

					String roomName = jsonObject.getString("roomName");
					String mobile = jsonObject.getString("mobile");
					String msg = jsonObject.getString("msg");

					// Posting to the main looper runs the runnable on the main thread after
					// onReceive returns, with the message text it was given.
					this.handler = new Handler(Looper.getMainLooper());

					this.handler.post(new RejectInboxRunnable(this, context,
							msg));

				}

				// 处理忙碌推送

				if ("rejectInbusy".equals(type)) {

					// This is the same main-thread hand-off as rejectInvite, but no fields are
					// read from the message.
					this.handler = new Handler(Looper.getMainLooper());

					this.handler.post(new BusyRejectRunnable(this, context));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
