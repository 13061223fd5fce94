/*
 * Sends a friend request to a mobile number the user types. The user's own number is read from
 * stored settings at creation. The input is checked for emptiness, format and self-addition, and a
 * valid number is posted to the addFriend endpoint. The response body is compared with two exact
 * JSON strings, and the handler turns a match into a toast, closing the screen only when the
 * request was sent.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StoragePaths;

public class AddFriendsByMobile extends Activity {
	private RelativeLayout rl_ok_addbymobile;
	private RelativeLayout rl_back_addbymobile;
	EditText tv_mobile_addbymobile;

	private SharedPreferences sharedPreferences;

	String mobileA;
	String mobileB;
	String mobileStr;

	/**
	 * Message 110 means the request was sent and closes the activity. Message 111 means the two
	 * are already friends and leaves the screen open for another number.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 110:
				Toast.makeText(AddFriendsByMobile.this, "好友请求发送成功", Toast.LENGTH_SHORT).show();
				AddFriendsByMobile.this.finish();
				break;
			case 111:
				Toast.makeText(AddFriendsByMobile.this, "你们已经是好友了哦!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	private void initView() {
		tv_mobile_addbymobile = (EditText) findViewById(R.id.tv_mobile_addbymobile);

		rl_ok_addbymobile = (RelativeLayout) findViewById(R.id.rl_ok_addbymobile);
		rl_back_addbymobile = (RelativeLayout) findViewById(R.id.rl_back_addbymobile);

	}

	/**
	 * Accepts exactly 11 digits starting with 13, 17 or 18 plus any digit, or 15 plus any digit
	 * except 4. For example, "15012345678" passes, while "15412345678" and "1301234567" fail. A
	 * null argument throws inside matcher and is caught, returning false.
	 */
	public static boolean isMobileNO(String mobiles) {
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

	private void setListener() {
		rl_ok_addbymobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: empty, whitespace-only or the text "null" first, then the
				// format, then equality with the user's own number. Only a number that passes all
				// three is sent.
				mobileB = tv_mobile_addbymobile.getText().toString();
				if (mobileB == null || "".equals(mobileB.trim())
						|| "null".equals(mobileB)) {
					Toast.makeText(getApplicationContext(), "请输入手机号", 1000)
							.show();
				} else {
					if (isMobileNO(mobileB)) {
						if (!mobileB.equals(mobileA)) {
							sendData();
						} else {
							if (mobileB.equals(mobileA)) {
								Toast.makeText(getApplicationContext(),
										"不能添加自己为好友哦~", 1000).show();
							}
						}

					} else {
						Toast.makeText(getApplicationContext(), "请输入正确手机号哦~",
								1000).show();
					}
				}
			}
		});

		rl_back_addbymobile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddFriendsByMobile.this.finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfriendsbymobile);
		sharedPreferences = AppContext.loadSettings();
		// May be null when no mobile number is stored in the settings.
		mobileA = sharedPreferences.getString("mobile", null);
		initView();
		setListener();
	}

	/*
	 * 手机号添加好友
	 */
	public void sendData() {
		// Spaces are stripped into mobileStr, which getParams sends as mobileB.
		mobileStr = mobileB.replaceAll(" ", "");
		String url = StoragePaths.emptyPath + "MongofriendsController"
				+ "/addFriend";
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// The parse only rejects non-JSON bodies by throwing into the catch,
							// and the parsed object is discarded. Matching uses exact string
							// equality, so any other body, including differently spaced JSON,
							// triggers neither message.
							new JSONObject(response);
							if (response.equals("{\"state\":\"success\"}"))
								handler.sendEmptyMessage(110);
							else if (response.equals("{\"state\":\"已经是好友!\"}"))
								handler.sendEmptyMessage(111);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure only shows a retry hint and keeps the screen open.
						Toast.makeText(AddFriendsByMobile.this, "网络连接不畅，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileA", mobileA);
				params.put("mobileB", mobileStr);
				return params;
			}
		};
		AppContext.getInstance().getImageLoader().add(request);
	}

}
