package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.toolbox.StringRequest;
import unnamed.StoragePaths;

/**
 * 更改名称 
 *
 */
public class ChangeNameActivity extends Activity {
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
		this.getSharedPreference();
	}

	/*
	 * 定义一个方法,用于过滤字符串的空格
	 */
	public static String StringFilter(String str) {
		Pattern p = Pattern.compile("\\s");
		Matcher m = p.matcher(str);
		String s = m.replaceAll("");

		return s.trim();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		rl_back_activity_changename.setOnClickListener(new ChangeNameActivity$2(this));
	}

	/*
	 * 修改SharedPreference的值
	 */
	public void setSharedPreference() {
		SharedPreferences prefs = getSharedPreferences("setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (et_name_changename.getText().toString() != null && !StringFilter(et_name_changename.getText().toString()).equals("")) {
			editor.putString("nickname", et_name_changename.getText().toString());
		} else {
			editor.putString("nickname",nickname);
		}
		editor.commit();
	}

	/**
	 * 发送交互数据
	 */
	public void sendData() {
		String url = StoragePaths.emptyPath + "userRegistController/updateRegistedUserNickNameByMobile";
		StringRequest request = new ChangeNameActivity$5(this, 1, url,
				new ChangeNameActivity$3(this), new ChangeNameActivity$4(this));
		AppContext.getInstance().getImageLoader().add(request); // 发送请求

	}

	/*
	 * 异步消息处理 
	 */
	Handler handler = new ChangeNameActivity$1(this);
}
