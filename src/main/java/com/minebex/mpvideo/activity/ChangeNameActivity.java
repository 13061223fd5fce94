/*
 * Lets the user edit their nickname, sends the change to the server, and saves it locally only
 * after the server confirms. onCreate loads the stored nickname, mobile, password and token from
 * the "setting" preferences. The back bar either closes the screen at once when the field is blank
 * or posts a NicknameRequest. The response or error listener turns the reply into a message code,
 * and ResultHandler turns that code into a toast and, on success, a RESULT_OK finish.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.StoragePaths;

/**
 * 更改名称 
 *
 */
public class ChangeNameActivity extends Activity {
	/**
	 * The back bar is also the save trigger; see BackClickListener.
	 */
	private RelativeLayout rl_back_activity_changename;//返回更改名称界面
	EditText et_name_changename;//更改名称

	String nickname;// 昵称
	String mobile;// 手机号
	String password;// 密码
	String token;// 登录凭证

	Context mContext;

	/*
	 * 取出SharedPreference的值
	 */
	public void getSharedPreference() {
		// Each field is null when its key is absent from the "setting" file, and getParams sends
		// it as it is.
		SharedPreferences prefs = getSharedPreferences("setting",
				MODE_PRIVATE);
		nickname = prefs.getString("nickname", null);
		mobile = prefs.getString("mobile", null);
		password = prefs.getString("password", null);
		token = prefs.getString("token", null);
		
	}

	/*
	 * 初始化
	 */
	public void initView() {
		rl_back_activity_changename = (RelativeLayout) findViewById(R.id.rl_back_activity_changename);//返回更改名称界面
		et_name_changename = (EditText) findViewById(R.id.et_name_changename);//更改名称
		// setListener runs after initView, so nickname, mobile, password and token are loaded
		// before any click can reach sendData.
		this.getSharedPreference();
	}

	/*
	 * 定义一个方法,用于过滤字符串的空格
	 */
	public static String removeWhitespace(String str) {
		// \s matches space, tab, newline, vertical tab, form feed and carriage return anywhere in
		// the string, so " a b\t" becomes "ab". trim then drops any other leading or trailing
		// control characters. In this class the result is only used to test for blank input.
		Pattern p = Pattern.compile("\\s");
		Matcher m = p.matcher(str);
		String filtered = m.replaceAll("");

		return filtered.trim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, or findViewById returns null for both views.
		setContentView(R.layout.activity_changename);
		mContext = this;
		this.initView();
		this.setListener();

	}

	/**
	 * 1.修改SP值
	 * 2.销毁当前页面
	 */
	public void setListener() {
		rl_back_activity_changename.setOnClickListener(new BackClickListener(this));
	}

	/*
	 * 修改SharedPreference的值
	 */
	public void setSharedPreference() {
		SharedPreferences prefs = getSharedPreferences("setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The raw text is saved, not the stripped one, so "  Tom " is stored with its spaces,
		// matching what getParams sent. A blank field writes the previously loaded nickname back
		// unchanged.
		if (et_name_changename.getText().toString() != null && !removeWhitespace(et_name_changename.getText().toString()).equals("")) {
			editor.putString("nickname", et_name_changename.getText().toString());
		} else {
			editor.putString("nickname",nickname);
		}
		// commit writes synchronously, so the new nickname is stored before message 124 finishes
		// the activity.
		editor.commit();
	}

	/**
	 * 发送交互数据
	 */
	public void sendData() {
		String url = StoragePaths.emptyPath + "userRegistController/updateRegistedUserNickNameByMobile";
		StringRequest request = new NicknameRequest(this, Request.Method.POST, url,
				new NicknameResponseListener(this), new NicknameErrorListener(this));
		// Volley runs the response or error listener on the main thread once the request
		// completes.
		AppContext.getInstance().getImageLoader().add(request); // 发送请求

	}

	/*
	 * 异步消息处理 
	 */
	Handler handler = new ResultHandler(this);

	/**
	 * Maps the listeners' codes to feedback: 122 is failure, 123 is unknown user, 124 is success,
	 * and other codes are ignored. The handler is created during field initialisation, so it is
	 * bound to the looper of the thread that constructs the activity.
	 */
	static class ResultHandler extends Handler
	{

		@Override
		public void handleMessage(Message message)
		{
			switch(message.what)
			{
			case 122:
				Toast.makeText(activity.mContext, "\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u5931\u8D25", Toast.LENGTH_SHORT).show();
				break;

			case 123:
				Toast.makeText(activity.mContext, "\u8BE5\u7528\u6237\u4E0D\u5B58\u5728", Toast.LENGTH_SHORT).show();
				break;

			case 124:
				// RESULT_OK is set before finish so the launching activity can tell the nickname
				// changed.
				activity.setResult(RESULT_OK);
				Toast.makeText(activity.mContext, "\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u6210\u529F!", Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
		}

		ResultHandler(ChangeNameActivity activity)
		{
			this.activity = activity;
		}

		final ChangeNameActivity activity;
	}

	static class BackClickListener
		implements android.view.View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			// Any non-whitespace character sends the request and keeps the screen open until the
			// reply arrives. An empty or all-whitespace field closes the screen without contacting
			// the server.
			if(!activity.et_name_changename.getText().toString().trim().equals("") || !ChangeNameActivity.removeWhitespace(activity.et_name_changename.getText().toString()).equals(""))
				activity.sendData();
			else
				activity.finish();
		}

		BackClickListener(ChangeNameActivity activity)
		{
			this.activity = activity;
		}

		final ChangeNameActivity activity;
	}

	static class NicknameResponseListener
		implements Response.Listener<String>
	{

		@Override
		public void onResponse(String response)
		{
			// The body must equal one of three fixed JSON strings exactly. Any other body, even
			// one that differs only in spacing or key order, matches none, so no message is sent
			// and the screen stays open.
			if(response.equals("{\"1\":\"\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u5931\u8D25!\"}"))
				activity.handler.sendEmptyMessage(122);
			else
			if(response.equals("{\"1\":\"\u8BE5\u7528\u6237\u4E0D\u5B58\u5728!\"}"))
				activity.handler.sendEmptyMessage(123);
			else
			if(response.equals("{\"1\":\"\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u6210\u529F!\"}"))
			{
				// Preferences are updated before the success code is queued, so the saved nickname
				// is in place when the handler finishes the activity.
				activity.setSharedPreference();
				activity.handler.sendEmptyMessage(124);
			}
		}

		NicknameResponseListener(ChangeNameActivity activity)
		{
			this.activity = activity;
		}

		final ChangeNameActivity activity;
	}

	static class NicknameErrorListener
		implements ErrorListener
	{

		@Override
		public void onErrorResponse(VolleyError error)
		{
			// Network and server errors reuse code 122, so the user sees the same toast as for an
			// explicit failure reply.
			activity.handler.sendEmptyMessage(122);
		}

		NicknameErrorListener(ChangeNameActivity activity)
		{
			this.activity = activity;
		}

		final ChangeNameActivity activity;
	}

	static class NicknameRequest extends StringRequest
	{

		/**
		 * 提交的参数包括：手机号、昵称、密码、登录凭证
		 */
		@Override
		protected Map<String, String> getParams()
		{
			Map<String, String> map = new HashMap<String, String>();
			// Uses the same blank rule as setSharedPreference: non-blank field text is sent as
			// typed, otherwise the stored nickname is sent again.
			if(activity.et_name_changename.getText().toString() != null && !ChangeNameActivity.removeWhitespace(activity.et_name_changename.getText().toString()).equals(""))
				map.put("nickname", activity.et_name_changename.getText().toString());
			else
				map.put("nickname", activity.nickname);
			map.put("mobile", activity.mobile);
			map.put("password", activity.password);
			map.put("token", activity.token);
			return map;
		}

		NicknameRequest(ChangeNameActivity activity, int method, String url, Response.Listener<String> listener, ErrorListener errorListener)
		{
			super(method, url, listener, errorListener);
			this.activity = activity;
		}

		final ChangeNameActivity activity;
	}
}
