/*
 * Shows and edits the stored user's profile. onCreate builds the screen from the "setting" and
 * "location" preferences, then fetches profile details over HTTP and passes them to UIHandler to
 * fill the text fields. Row clicks open pickers, dialogs or other activities; their answers come
 * back through onActivityResult by request code, and the save button posts the visible field
 * values to the server. Avatar changes go from the chooser popup to a crop intent that writes
 * headImgPath; that file is then decoded and uploaded, and mHandler shows the outcome. Unbinding
 * deletes local settings, the head image and three local tables before finishing.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.UserInfo;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;
import com.minebex.mpvideo.db.FriendsListDao;
import com.minebex.mpvideo.widget.CircularImage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.BitmapUtils;
import unnamed.CameraClickListener;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import unnamed.GalleryClickListener;
import unnamed.ImageStorePaths;
import unnamed.PopupDismissListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import unnamed.StoragePaths;

/**
 * Results from child screens are routed by request code. Codes 1, 2 and 3 drive the avatar crop
 * and upload, and codes 100 to 107 refresh single fields. Network callbacks leave UI work to
 * UIHandler or mHandler.
 */
public class PersonalDataActivity extends Activity{

	Context mContext; 
	CircularImage iv_logo_personaldata;
	private LinearLayout ll_return_personldata;
	private RelativeLayout rl_head_personaldata;
	private RelativeLayout rl_name_personaldata;
	private RelativeLayout rl_password_personaldata;
	private RelativeLayout rl_skill_personaldata;
	private RelativeLayout rl_introduction_personaldata;
	private RelativeLayout rl_sex_personaldata;
	private RelativeLayout rl_orientation_personaldata;
	private RelativeLayout rl_vocation_personaldata;
	private RelativeLayout rl_hobby_personaldata;
	private RelativeLayout rl_dislike_personaldata;
	private RelativeLayout rl_RegistOut_activity_personaldata;
	TextView tv_vocation_personaldata;
	TextView tv_sex_personaldata;
	TextView tv_hobby_personaldata;
	TextView tv_dislike_personaldata;
	TextView tv_introduction_personaldata;
	TextView tv_orientation_personaldata;
	private TextView tv_name_personaldata;
	private TextView tv_city_personaldata;
	public String city;
	private Button btn_save_personal;
	AlertDialog alertDialog;
	private TextView tv_juezhao_personaldata;
	private TextView tv_returnpassword_personaldata;
	

	/**
	 * One path serves the avatar throughout: the crop intent writes to it, getLogoImage and result
	 * code 3 decode it, and unbinding deletes it.
	 */
	private String headImgPath = ImageStorePaths.getImageCacheDir() + "userHead/headlogo.jpg";
	String mobile;
	private String token;
	private String headPhoto;
	/**
	 * Read only by request code 1 in onActivityResult; that branch does nothing while this is
	 * null.
	 */
	public String tokeImg;

	private String nickName;
	private String password;
	private AlertDialog dialog;

	String sex;
	String sexOrientation;
	String profession;

	public String sexOrientationn;

	public String selfDeprecation;
	private String introduce;
	public String enjoyy;
	public String unenjoy;
	public String sexx;
	String urlselfDeprecation;

	/**
	 * Assigned in onCreate after initView has already queued the profile request. The response
	 * callback uses it, so it must be set before that response is handled.
	 */
	UIHandler handler;
	Gson gson = new Gson();
	UserInfo userInfo;
	/**
	 * Decoded avatar shared by the logo view, the upload body and onDestroy, which recycles it.
	 */
	Bitmap logoBitmap;
	/**
	 * 接收数据
	 */
	private void sendData(){
		// Reads the mobile number from AppContext.loadSettings(), falling back to a fixed number
		// when none is stored, and appends it to the query string as is.
		SharedPreferences spf = AppContext.loadSettings();
		String url =StoragePaths.emptyPath+"DiscoverfocusController/getUserDetailInfoByMobile?mobile="+spf.getString("mobile", "10000000000");
		Response.Listener<String> rListener = new Response.Listener<String>(){

			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					String state = json.getString("state");
					// Any state other than "success" is dropped without feedback, as is a JSON
					// parse failure.
					if("success".equals(state)){
						JSONObject jsonData = json.getJSONObject("data");
						String data = jsonData.toString();
						userInfo = gson.fromJson(data, UserInfo.class);
						// These three fields are re-read with getString after Gson has mapped the
						// object. A missing key throws JSONException and nothing is shown, while a
						// JSON null becomes the text "null".
						userInfo.selfDeprecation = jsonData.getString("selfDeprecation");
						userInfo.sex = jsonData.getString("sex");
						
						userInfo.sexOrientation = jsonData.getString("sexOrientation");
						if(userInfo != null && !userInfo.equals("null")){
							// The message carries no what code; UIHandler treats every message as
							// a profile payload.
							Message msg = new Message();
							Bundle bd = new Bundle();
							bd.putSerializable("userinfo", userInfo);
							msg.setData(bd);
							handler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		ErrorListener errorListener = new ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {

			}};
			// The GET is queued on the shared queue from AppContext, and the listener above runs
			// later, after onCreate has assigned handler.
			AppContext.getInstance().getImageLoader().add(new StringRequest(url, rListener, errorListener));

	}

	//获取logo图片
	public void getLogoImage(){
		// initView treats a null result as having no avatar.
		logoBitmap = BitmapUtils.decodeBitmapFile(headImgPath);
	}

	public void getSharedPreference(){
		// Reads the "setting" preferences that setSharedPreference clears on unbinding; each value
		// is null when nothing is stored.
		SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		mobile = settings.getString("mobile", null);
		nickName = settings.getString("nickname", null);
		token = settings.getString("token", null);
		password = settings.getString("password", null);
	}

	public void initView() {
		// Must run before the logo check below, which needs mobile.
		getSharedPreference();
		ll_return_personldata = (LinearLayout) this.findViewById(R.id.ll_return_personldata);
		rl_head_personaldata = (RelativeLayout) this.findViewById(R.id.rl_head_personaldata);
		rl_name_personaldata = (RelativeLayout) this.findViewById(R.id.rl_name_personaldata);
		rl_password_personaldata = (RelativeLayout) this.findViewById(R.id.rl_password_personaldata);
		rl_skill_personaldata = (RelativeLayout) this.findViewById(R.id.rl_skill_personaldata);
		rl_introduction_personaldata = (RelativeLayout) this.findViewById(R.id.rl_introduction_personaldata);
		rl_sex_personaldata = (RelativeLayout) this.findViewById(R.id.rl_sex_personaldata);
		rl_orientation_personaldata = (RelativeLayout) this.findViewById(R.id.rl_orientation_personaldata);
		rl_vocation_personaldata = (RelativeLayout) this.findViewById(R.id.rl_vocation_personaldata);
		rl_hobby_personaldata = (RelativeLayout) this.findViewById(R.id.rl_hobby_personaldata);
		rl_dislike_personaldata = (RelativeLayout) this.findViewById(R.id.rl_dislike_personaldata);
		tv_vocation_personaldata = (TextView) this.findViewById(R.id.tv_vocation_personaldata);
		tv_name_personaldata = (TextView) this.findViewById(R.id.tv_name_personaldata);
		tv_sex_personaldata = (TextView) this.findViewById(R.id.tv_sex_personaldata);
		btn_save_personal = (Button) this.findViewById(R.id.btn_save_personal);
		tv_orientation_personaldata = (TextView) this.findViewById(R.id.tv_orientation_personaldata);
		tv_introduction_personaldata = (TextView) this.findViewById(R.id.tv_introduction_personaldata);
		tv_hobby_personaldata = (TextView) this.findViewById(R.id.tv_hobby_personaldata);
		tv_dislike_personaldata = (TextView) this.findViewById(R.id.tv_dislike_personaldata);
		tv_city_personaldata = (TextView) this.findViewById(R.id.tv_city_personaldata);
		iv_logo_personaldata = (CircularImage) this.findViewById(R.id.iv_logo_personaldata);
		rl_RegistOut_activity_personaldata = (RelativeLayout) this.findViewById(R.id.rl_RegistOut_activity_personaldata);
		tv_returnpassword_personaldata = (TextView) this.findViewById(R.id.tv_returnpassword_personaldata);
		tv_juezhao_personaldata = (TextView) this.findViewById(R.id.tv_juezhao_personaldata);
		String juezhao = AppContext.loadSettings().getString("juezhao", null);
		// A stored value is shown only if it is non-empty and not the literal "null". Otherwise
		// the intent's "tag" extra is shown, which may itself be null.
		if(juezhao != null && !"".equals(juezhao) && !"null".equals(juezhao)){
			tv_juezhao_personaldata.setText(juezhao);
		}else{
			String tag = getIntent().getStringExtra("tag");
			tv_juezhao_personaldata.setText(tag);
		}

		getLogoImage();
		// The avatar file is shown only while a mobile number is stored. When there is none, or
		// when decoding gave null, the gray placeholder drawable is used.
		if(logoBitmap != null&& mobile!=null){
			iv_logo_personaldata.setImageBitmap(logoBitmap);
		}else{
			iv_logo_personaldata.setImageResource(R.drawable.setting_gray);
		}

		tv_name_personaldata.setText(nickName);
		SharedPreferences location = getSharedPreferences("location", Context.MODE_PRIVATE);
		// Falls back to a fixed default city when "location" has no desLocation entry.
		city = location.getString("desLocation", "北京市");
		tv_city_personaldata.setText(city);


		// The profile fields fill in later, when the request answers; until then they keep their
		// layout text.
		sendData();

	}


	/**
	 * Each request code maps to one child screen or intent, and any code not listed is ignored.
	 * Codes 1 and 2 feed startPhotoZoom, whose crop comes back as code 3.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 1:
			// Code 1 needs RESULT_OK and a non-null tokeImg; the file at that path goes to the
			// cropper as a file URI.
			if (resultCode != RESULT_OK) {
				return;
			} else if (resultCode == RESULT_OK) {
				if(tokeImg != null){
					startPhotoZoom(Uri.fromFile(new File(tokeImg)));
				}
			}
			break;
		case 2:
			// Code 2 checks only that data is present, not resultCode, and crops the URI it
			// carries.
			if (data == null) {
				return;
			} else {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 3:
			if (resultCode != RESULT_OK) break;
			// The cropper wrote its output to headImgPath, so the bitmap is decoded from there
			// rather than from data, and then uploaded.
			logoBitmap = BitmapUtils.decodeBitmapFile(headImgPath);
			sendHeadImg();
			break; // 从剪切图片返回的数据 

		case 100:
			// Re-reads the nickname from the "setting" preferences rather than from the result
			// intent.
			getSharedPreference();
			tv_name_personaldata.setText(nickName);
			break; 

		case 101:
			Bundle extras = data == null ? null : data.getExtras();
			if(extras != null){
				// An empty string keeps the current text. For example, returning "" leaves the old
				// introduction shown.
				if(!extras.getString("introduce").equals("")){
					introduce = extras.getString("introduce");
					tv_introduction_personaldata.setText(introduce);
				}
			}
			break;
		case 104:
			Bundle extras4 = data == null ? null : data.getExtras();
			if(extras4 != null){
				if(!extras4.getString("profession").equals("")){
					profession = extras4.getString("profession");
					tv_vocation_personaldata.setText(profession);
				}
			}
			break;
		case 105:
			Bundle extras5 = data == null ? null : data.getExtras();
			if(extras5 != null){
				if(!extras5.getString("enjoy").equals("")){
					enjoyy = extras5.getString("enjoy");
					tv_hobby_personaldata.setText(enjoyy);
				}
			}
			break;
		case 106:
			Bundle extras6 = data == null ? null : data.getExtras();
			if(extras6 != null){
				if(!extras6.getString("unenjoy").equals("")){
					unenjoy = extras6.getString("unenjoy");
					tv_dislike_personaldata.setText(unenjoy);
				}
			}
			break;
		case 107:
			// Same non-empty, non-"null" rule as in initView; otherwise the current text stays.
			String juezhao = AppContext.loadSettings().getString("juezhao", null);
			if(juezhao != null && !"".equals(juezhao) && !"null".equals(juezhao)){
				tv_juezhao_personaldata.setText(juezhao);
			}
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personaldata);
		mContext = this;
		// initView looks up the views and starts the profile request. setListener needs those
		// views, so both calls follow setContentView.
		this.initView();	
		handler = new UIHandler(this);
		this.setListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check prevents recycling the bitmap twice.
		if(logoBitmap!= null && !logoBitmap.isRecycled()){
			logoBitmap.recycle();
		}
	}


	public void registOut(){
		// The mobile value loaded by getSharedPreference is appended to the URL, and a GET on a
		// new request queue performs the unbinding.
		String url = StoragePaths.emptyPath+"userRegistController/userRegistOut"+"?mobile="+mobile;
		Response.Listener<String> rListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Any response counts as success; its body is not inspected. The local wipe then
				// runs in order: preferences and avatar file, the three DAO tables, then RESULT_OK
				// and finish.
				Toast.makeText(getApplicationContext(), "解除绑定成功", Toast.LENGTH_SHORT).show();
				setSharedPreference();
				ChatGroupDao groupDao = new ChatGroupDao(PersonalDataActivity.this, "multivideo.db");
				groupDao.deleteAll();
				ChatGroupDetailDao detailDao = new ChatGroupDetailDao(PersonalDataActivity.this, "multivideo1.db");
				detailDao.deleteAll();
				FriendsListDao friendsListDao = new FriendsListDao(PersonalDataActivity.this, "MPVideoEnterprise.db");
				friendsListDao.deleteAll();
				setResult(RESULT_OK);
				finish();
			}
		};

		ErrorListener eErrorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(), "解除绑定失败", Toast.LENGTH_SHORT).show();
			}
		};
		// A null stack lets Volley choose its default HTTP stack for this new queue.
		Volley.newRequestQueue(mContext, null).add(new StringRequest(Request.Method.GET, url, rListener, eErrorListener));
	}


	/**
	 * Turns the numeric codes posted from network callbacks into UI feedback: 135 and 136 for the
	 * profile save, 146 and 147 for the avatar upload.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 135:
				Toast.makeText(getApplicationContext(), "保存成功", 1000).show();
				break;
			case 136:
				Toast.makeText(getApplicationContext(), "保存失败", 1000).show();
				break;
			case 146:
				// Posted only after an upload reply while logoBitmap is non-null, so the view
				// shows the newly cropped avatar.
				iv_logo_personaldata.setImageBitmap(logoBitmap);
				break;
			case 147:
				Toast.makeText(getApplicationContext(), "上传头像失败", 1000).show();
			default:
				break;
			}
		};
	};

	public void sendHeadImg() {
		String url = StoragePaths.emptyPath + "userRegistController/updateUserPhotoByMobileAndroid";
		Response.Listener<String> rListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The body has no state check, so any server reply is taken as an accepted upload.
				if(logoBitmap!= null){
					mHandler.sendEmptyMessage(146);
				}
			}
		};
		ErrorListener eErrorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mHandler.sendEmptyMessage(147);
			}
		};
		AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.POST, url, rListener, eErrorListener){

			// Volley calls this while building the request body, so it reads mobile and logoBitmap
			// as they are at send time. BitmapUtils encodes the bitmap as a hex string.
			@Override
			protected Map<String, String> getParams(){ //把参数传给服务器
				Map<String,String> params = new HashMap<String,String>();
				params.put("mobile", mobile);
				params.put("file", BitmapUtils.bitmapToHexString(logoBitmap));
				return params;
			}	
		});
	}


	public void setListener() {

		ll_return_personldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		btn_save_personal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The city is re-read from "location" when saving; an absent or empty value
				// becomes the fixed default city.
				SharedPreferences spf = getSharedPreferences("location", Context.MODE_PRIVATE);
				city = spf.getString("desLocation", "北京市");
				if (city.equals("")) {
					city = "北京市";
				} 
				// Values are taken from what the text views show now, so edits from dialogs and
				// child screens are all sent, whatever the fields held before.
				selfDeprecation = tv_introduction_personaldata.getText().toString();
				profession = tv_vocation_personaldata.getText().toString();
				enjoyy = tv_hobby_personaldata.getText().toString();
				unenjoy = tv_dislike_personaldata.getText().toString();
				sex =  tv_sex_personaldata.getText().toString();
				sexOrientation = tv_orientation_personaldata.getText().toString();

				tv_sex_personaldata.getText().toString();
				tv_orientation_personaldata.getText().toString();

				System.out.println("");
				// The listeners only post codes to mHandler; the reply body is not checked.
				String url = StoragePaths.emptyPath + "DiscoverfocusController/updateUserDisInfo";
				Response.Listener<String> rListener = new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						mHandler.sendEmptyMessage(135);
					}
				};
				ErrorListener eErrorListener = new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mHandler.sendEmptyMessage(136);
					}
				};
				AppContext.getInstance().getImageLoader().add(new StringRequest(Request.Method.POST, url, rListener, eErrorListener){

					// Builds the form body from the values collected above; hobby and dislike are
					// sent as "enjoy" and "notEnjoy".
					@Override
					protected Map<String, String> getParams(){ //把参数传给服务器
						Map<String,String> params = new HashMap<String,String>();
						params.put("mobile", mobile);
						params.put("sex", sex);
						params.put("city", city);
						params.put("sexOrientation", sexOrientation);
						params.put("selfDeprecation", selfDeprecation);
						params.put("profession", profession);
						params.put("enjoy", enjoyy);
						params.put("notEnjoy", unenjoy);
						return params;
					}
				});


			}
		});

		rl_head_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mContext was set to this activity in onCreate, so the cast holds.
				PersonalDataActivity activity = (PersonalDataActivity)mContext;
				LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View contentView = layoutInflater.inflate(R.layout.select_pic_popupwindow, null, false);
				//窗口的宽度  
				final int mPopupWindowWidth = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

				//窗口高度  
				final int mPopupWindowHeight = android.view.ViewGroup.LayoutParams.MATCH_PARENT;  
				// Full-screen, focusable popup with a transparent background, shown before its
				// buttons are wired. All three listeners receive the popup, and the camera and
				// gallery ones also receive this activity.
				final PopupWindow popupwindow = new PopupWindow(contentView,mPopupWindowWidth,mPopupWindowHeight);  
				popupwindow.setOutsideTouchable(true);
				popupwindow.setFocusable(true);  
				popupwindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));  
				popupwindow.setTouchable(true);  
				popupwindow.setContentView(contentView);  
				// 设置好参数之后再show  
				popupwindow.showAtLocation(v, Gravity.LEFT|Gravity.CENTER_VERTICAL, 0, 0);

				contentView.findViewById(R.id.add_cancle).setOnClickListener(new PopupDismissListener(popupwindow));
				contentView.findViewById(R.id.open_camera).setOnClickListener(new CameraClickListener(activity, popupwindow));
				contentView.findViewById(R.id.open_imgfiels).setOnClickListener(new GalleryClickListener(activity, popupwindow));

			}
		});

		rl_name_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), ChangeNameActivity.class);
				// Code 100 makes onActivityResult reload the nickname.
				startActivityForResult(mIntent, 100);
			}
		});

		rl_password_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
				// Started without a result, so nothing on this screen refreshes after a password
				// change.
				startActivity(mIntent);
			}
		});

		rl_introduction_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), IntroductionActivity.class);
				// Passes the current text so the editor starts from it; the edited text comes back
				// under "introduce" with code 101.
				mIntent.putExtra("introduction", tv_introduction_personaldata.getText().toString());
				startActivityForResult(mIntent, 101);
			}
		});

		rl_sex_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDataActivity.this);
				builder.setTitle("性别");
				// The listener gets the tapped index: which 0 picks the first entry and which 1
				// the second. The pick is written straight into the sex text view, and the next
				// save sends it.
				final String[] sexItems = { "女","男"};
				// 设置一个单项选择下拉框
				builder.setItems(sexItems, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						tv_sex_personaldata.setText(sexItems[which]);

					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			}
		});

		rl_orientation_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PersonalDataActivity.this);
				builder.setTitle("性取向");
				// Four fixed choices. The chosen label, not its index, is what the save button
				// later sends as sexOrientation.
				final String[] sexOriItems = { "同性", "异性", "双性", "保密"};
				// 设置一个单项选择下拉框
				builder.setItems(sexOriItems, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String orientation= sexOriItems[which];
						tv_orientation_personaldata.setText(orientation);
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

		rl_vocation_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(getApplicationContext(), ProfessionActivity.class);
				// The trimmed current text seeds the profession screen, and its answer comes back
				// as code 104.
				mIntent.putExtra("profession", tv_vocation_personaldata.getText().toString().trim());
				startActivityForResult(mIntent, 104);
			}
		});
		rl_RegistOut_activity_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept in the alertDialog field so the button listeners can dismiss it.
				alertDialog = new AlertDialog.Builder(mContext).create();
				alertDialog.show();
				// Set after show(), because showing an AlertDialog installs its own layout, which
				// would replace any content set earlier.
				alertDialog.getWindow().setContentView(R.layout.registoutdialog);
				alertDialog.getWindow().findViewById(R.id.negativeButton).setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

				alertDialog.getWindow().findViewById(R.id.positiveButton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {		
						// registOut only queues the request. The dialog closes at once, and the
						// outcome appears later as a toast.
						registOut();
						alertDialog.dismiss();

					}
				});

			}
		});


		tv_returnpassword_personaldata.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ReturnPasswordActivity.class);
				startActivity(intent);
			}
		});
	}


	/**
	 * Holds the activity given in onCreate and copies six profile fields from a "userinfo" bundle
	 * into its text views. Name and city keep the values initView set.
	 */
	public class UIHandler extends Handler{
		final PersonalDataActivity activity;

		public UIHandler(PersonalDataActivity activity){
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			// Assumes the bundle holds a UserInfo; a message without one gives null here.
			UserInfo userInfo =(UserInfo) msg.getData().getSerializable("userinfo");
			activity.tv_introduction_personaldata.setText(userInfo.selfDeprecation);
			activity.tv_sex_personaldata.setText(userInfo.sex);
			String userSex = userInfo.sexOrientation;
			activity.tv_orientation_personaldata.setText(userSex);
			activity.tv_vocation_personaldata.setText(userInfo.profession);
			activity.tv_hobby_personaldata.setText(userInfo.enjoy);
			activity.tv_dislike_personaldata.setText(userInfo.notEnjoy);
		}

	}

	//清除配置文件里面的数据
	public void setSharedPreference(){
		// Writing null for a key through a SharedPreferences editor removes it, so later getString
		// calls return their defaults. commit writes synchronously before the avatar file and the
		// group flag are reset.
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString("nickname", null);
		editor.putString("mobile", null);
		editor.putString("password", null);
		editor.putString("token", null);
		editor.putString("headPhoto", null);
		editor.commit();
		File file = new File(headImgPath);
		// Deletes the cropped avatar, so getLogoImage finds no image afterwards.
		file.delete();
		SharedPreferences groupSPF = getSharedPreferences("golist", MODE_PRIVATE);
		Editor groupEditor = groupSPF.edit();
		// Sets isGo to false in the "golist" preferences as part of the unbinding wipe.
		groupEditor.putBoolean("isGo", false);
		groupEditor.commit();
	}

	//裁剪头像返回数据  
	public void startPhotoZoom(Uri uri) {
		// The output file and its parent folder are created before cropping, so the crop activity
		// has a target at headImgPath to write to.
		File file = new File(headImgPath);
		if(!file.exists()){
			File pFile = file.getParentFile();
			if(!pFile.exists()){
				pFile.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Asks for a square crop: aspect 1 to 1, scaled to 300 by 300 pixels, written as JPEG to
		// headImgPath. The result comes back under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁  
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例  
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高  
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.fromFile(new File(headImgPath)));
		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, 3);
	}


}
