/*
 * Lets the user answer an incoming friend request. The launching intent supplies both mobile
 * numbers, a nickname and a photo, which fill the screen. The agree and refuse buttons post the
 * same form to the updateFriendRel endpoint, with ifAgree set to 1 or 0. A successful response
 * posts message 148 or 149 to the handler, which shows a toast and closes the screen. The back row
 * closes it without sending anything.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.widget.CircularImage;

import java.util.HashMap;
import java.util.Map;

import unnamed.ImageDisplay;
import unnamed.StoragePaths;

public class AddFriends extends Activity {
	private Button iv_addfriends_agree;
	private Button iv_addfriends_refuse;

	private TextView tv_addfriends_mobile;
	private TextView tv_addfriends_nickname;
	private CircularImage iv_addfriends_headphoto;

	private LinearLayout rl_back_addfriends;

	/**
	 * Filled from intent extras in onCreate before initView reads photo, so that order must be
	 * kept.
	 */
	private String photo = null;
	private String nickname = null;
	
	String mobileA;
	String mobileB;

	/**
	 * Created with the no-argument constructor while the activity is constructed, so messages are
	 * handled on that thread's looper. Message 148 follows an accepted request and 149 a refused
	 * one; both end the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 148:
				Toast.makeText(getApplicationContext(), "您接受了对方的好友请求",
						1000).show();
				AddFriends.this.finish();
				break;
			case 149:
				Toast.makeText(getApplicationContext(), "您拒绝了对方的好友请求",
						1000).show();
				AddFriends.this.finish();
				break;
			}
		};
	};

	private void initView() {
		tv_addfriends_nickname = (TextView) findViewById(R.id.tv_addfriends_nickname);
		tv_addfriends_mobile = (TextView) findViewById(R.id.tv_addfriends_mobile);
		iv_addfriends_headphoto = (CircularImage) findViewById(R.id.iv_addfriends_headphoto);

		iv_addfriends_agree = (Button) findViewById(R.id.iv_addfriends_agree);
		iv_addfriends_refuse = (Button) findViewById(R.id.iv_addfriends_refuse);

		rl_back_addfriends = (LinearLayout) findViewById(R.id.rl_back_addfriends);

		// The literal text "null" is treated like a missing photo, so the head photo view keeps
		// its layout image unless a real path is given.
		if (photo != null && !photo.equals("null")) {
			ImageDisplay.getInstance().display(iv_addfriends_headphoto, photo,
					R.drawable.setting_gray);
		}

	}

	private void setListener() {
		iv_addfriends_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendDataAgree();
			}
		});

		iv_addfriends_refuse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendDataRefuse();
			}
		});

		rl_back_addfriends.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddFriends.this.finish();
			}
		});
	}

	/**
	 * Overwrites mobileA with the "mobile" value from the private "setting" preferences, replacing
	 * the value taken from the intent.
	 */
	public void getSharedPreference() {
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		mobileA = settings.getString("mobile", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriends);
		// getExtras() must be non-null here. All four values come from the launching intent, and
		// mobileA is the one shown as the mobile number.
		mobileA = this.getIntent().getExtras().getString("mobileA");
		mobileB = this.getIntent().getExtras().getString("mobileB");
		nickname = this.getIntent().getExtras().getString("nickname");
		photo = this.getIntent().getExtras().getString("photo");
		// initView must run before setListener and the setText calls, which use the views it looks
		// up.
		initView();
		setListener();
		tv_addfriends_mobile.setText(mobileA);
		tv_addfriends_nickname.setText(nickname);

	}

	/*
	 * 请求是否成为好友
	 */
	public void sendDataAgree() {
		
		// Same endpoint and same parameters as sendDataRefuse; only ifAgree differs.
		String url = StoragePaths.emptyPath + "MongofriendsController"
				+ "/updateFriendRel";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Any successful response counts as acceptance and the body is not
						// inspected. The error listener does nothing, so a failed request leaves
						// the screen open.
						handler.sendEmptyMessage(148);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the POST body, so mobileA and mobileB are
				// read at send time, not when the request is created.
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileA", mobileA);
				params.put("mobileB", mobileB);
				params.put("ifAgree", "1");
				return params;
			}
		};
		// The request is queued on the shared object returned by getImageLoader, which sends it
		// asynchronously.
		AppContext.getInstance().getImageLoader().add(request);
	}
	/*
	 * 请求是否成为好友
	 */
	public void sendDataRefuse() {
		
		String url = StoragePaths.emptyPath + "MongofriendsController"
				+ "/updateFriendRel";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Refusal is handled the same way: any successful response produces
						// message 149.
						handler.sendEmptyMessage(149);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileA", mobileA);
				params.put("mobileB", mobileB);
				// "0" marks refusal, against "1" in sendDataAgree.
				params.put("ifAgree", "0");
				return params;
			}
		};
		AppContext.getInstance().getImageLoader().add(request);
	}
}
