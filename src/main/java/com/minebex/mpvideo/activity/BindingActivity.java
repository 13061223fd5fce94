/*
 * Collects a nickname, phone number and password, posts them with the device id to the server's
 * registration endpoint, and reports the outcome back to the calling screen. The bind button
 * checks that all three fields are non-blank before sendData runs. Volley's response listener
 * sorts the reply by exact string match and posts a numeric code to the Handler, which shows a
 * toast, dismisses the progress dialog and, on success, returns the photo URL as the activity
 * result. On success the listener also saves the entered values locally and fires a second post to
 * the push-info endpoint.
 */
package com.minebex.mpvideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.StringRequest;
import unnamed.ImageStorePaths;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import unnamed.StoragePaths;

public class BindingActivity extends Activity {


    private RelativeLayout backLayout;
    private RelativeLayout bindLayout;
    private RelativeLayout nicknameRelativeLayout;
    private RelativeLayout teleRelativeLayout;
    private RelativeLayout passwordRelativeLayout;
    private Button bindingButton;
    private TextView tv_returnpassword_binding;
    /**
     * Filled from TelephonyManager in onCreate, sent as the token parameter of both posts and
     * saved under the same key.
     */
    String deviceId = null ;
    EditText nicknameText,teleText,passwordText;
    /**
     * Set only when a success reply parses with a data.photo string, so it stays null until a bind
     * succeeds.
     */
    String photoUrl;
    private String headImgPath = ImageStorePaths.getImageCacheDir() + "userHead/headlogo.jpg";
    //   定义进度框
    ProgressDialog progressDialog;
    //    定义上下文
    private Context mContext;

    /**
     * 用Handler把网络请求的结果传回Activity
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 118 to 121 are posted only by sendData's listeners, and the Handler was
            // created on the main thread, so the toasts and dialog calls below run there.
            switch (msg.what) {
                case 118:
                    //手机号格式错误！
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 119:
                    //密码输入错误！
                    Toast.makeText(getApplicationContext(), "您输入的用户名或密码错误!", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 120:
                    //绑定
                    Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The result intent carries photoUrl so the caller can pick up the new head
                    // photo, and setResult comes before finish so the result is delivered.
                    Intent intent = new Intent(BindingActivity.this,SettingActivity.class);
                    if (photoUrl != null) {
                        intent.putExtra("photoUrl",photoUrl);
                    }
                    setResult(RESULT_OK, intent );
                    finish();

                    break;
                case 121:
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                default:
                    break;

            }
        }
    };




    // 初始化相关的组件
    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back_activity_telephone);
        nicknameText = (EditText) findViewById(R.id.tv_nicheng);
        teleText = (EditText) findViewById(R.id.tv_phone);
        passwordText = (EditText) findViewById(R.id.tv_password);
        bindingButton = (Button) findViewById(R.id.tv_binding_activity_telephone);
        tv_returnpassword_binding = (TextView) findViewById(R.id.tv_returnpassword_binding);



        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both text fields empty means nothing was entered, so the screen closes without a
                // result; otherwise RESULT_OK is returned with photoUrl, which is still null if no
                // bind succeeded.
                if (nicknameText.getText().toString().equals("") && teleText.getText().toString().equals("")){
                    finish();
                }else {
                    Intent intent = new Intent(BindingActivity.this,SettingActivity.class);
                    intent.putExtra("photoUrl",photoUrl);
                    setResult(RESULT_OK, intent );
                    finish();
                }

            }
        });

        nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is turned on only when the field is tapped, so it takes keyboard input
                // after the first tap.
                nicknameText.setFocusable(true);
                nicknameText.setFocusableInTouchMode(true);
            }
        });

        teleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teleText.setFocusable(true);
                teleText.setFocusableInTouchMode(true);
            }
        });
        passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordText.setFocusable(true);
                passwordText.setFocusableInTouchMode(true);
            }
        });

        bindingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order nickname, phone, password, so only the first blank field
                // is reported; because of trim, input made only of whitespace counts as empty.
                if (nicknameText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),"请输入昵称",Toast.LENGTH_SHORT).show();
                } else if (teleText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),"请输入手机号",Toast.LENGTH_SHORT).show();
                } else if (passwordText.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(),"请输入密码",Toast.LENGTH_SHORT).show();
                }else {
                    sendData();
                }

                
            }
        });

        tv_returnpassword_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ReturnPasswordActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * 程序中牵涉到的网络访问都写成一个方法
     */
    final void sendData() {
        // The dialog is kept in a field so the Handler and the error listener can dismiss it; a
        // touch outside also closes it, but the request keeps running.
        progressDialog = ProgressDialog.show(BindingActivity.this, "",
                "绑定中，请稍候");
        progressDialog.setCanceledOnTouchOutside(true);
        // The base URL is read from the static StoragePaths.emptyPath on each call, so an address
        // saved in ChangeIPActivity applies to the next bind.
        String url = StoragePaths.emptyPath + "userRegistController/userRegist";

        RequestQueue queue = AppContext.getInstance().getImageLoader();
        // 1 表示 POST 请求
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String content) {
                        Log.i("--------------------------", content);
                        // Replies are compared as exact strings, so any change in key, wording or
                        // spacing falls through to the success branch, where JSON parsing decides.
                        if (content.equals("{\"1\":\"请输入正确的手机号码!\"}")) {// 手机号格式错误返回码
                            handler.sendEmptyMessage(118);
                        } else if (content.equals("{\"state\":\"密码输入错误!\"}")) {// 密码输入错误返回码
                            handler.sendEmptyMessage(119);
                        } else if (content.equals("{\"state\":\"fail\"}")) {// 错误返回
                            handler.sendEmptyMessage(121);
                        } else {// 绑定成功

                            // 获取data数据
                            try {
                                // A reply with a data object holding a photo string passes; one
                                // without data or photo throws and is reported as code 121, which
                                // skips the local save and the push update.
                                JSONObject jsonObject = new JSONObject(content);
                                JSONObject data = jsonObject.getJSONObject("data");
                                photoUrl = data.getString("photo");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(121);
                                return;
                            }

                            // The preferences are written and the push update is queued before
                            // message 120 finishes the activity, because both read the EditTexts.
                            setSharedPreference();
                            sendUpdateData();
                            handler.sendEmptyMessage(120);

                        }

                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("-------------", error.toString());
                // Network errors and timeouts arrive here once the retry policy is used up; the
                // dialog is dismissed here and again by the 121 case if it is still showing.
                handler.sendEmptyMessage(121);
                if (progressDialog.isShowing() && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields in the POST body and reads them from the
                // EditTexts when it builds that body, not when sendData is called.
                Map<String, String> params = new HashMap<String, String>();
                params.put("nickname", nicknameText.getText().toString().trim());
                params.put("mobile", teleText.getText().toString().trim());
                params.put("password", passwordText.getText().toString().trim());
                params.put("token", deviceId);
                // device 传当前客户端设备类型，安卓为0
                params.put("device", "0");
                return params;
            }
        };

        queue.add(request);
        // The first attempt waits 10,000 ms; the single retry grows that by 10,000 × 1.0 to 20,000
        // ms, so a server that does not answer is reported after about 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

    }
    /**
     * 程序中跟新推送的网络访问都写成一个方法
     */
    final void sendUpdateData() {
        // Posts the same five fields to the push-info endpoint; both listeners are empty, so its
        // result is never shown and may arrive after the activity has finished.
        String url = StoragePaths.emptyPath + "userRegistController/updateEscpPushInfo";
        RequestQueue queue = AppContext.getInstance().getImageLoader();
        // 1 表示 POST 请求
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String content) {
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nickname", nicknameText.getText().toString().trim());
                params.put("mobile", teleText.getText().toString().trim());
                params.put("password", passwordText.getText().toString().trim());
                params.put("token", deviceId);
                // device 传当前客户端设备类型，安卓为0
                params.put("device", "0");
                return params;
            }
        };

        queue.add(request);
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

    }

    /**
     *
     * 功能描述: 绑定成功后，添加到SharedPreferences保存在本地
     */
    final void setSharedPreference() {
        // Writes to the private "setting" file and replaces earlier values under the same keys;
        // commit writes at once on this thread, so the values are stored before message 120 ends
        // the screen.
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("nickname", nicknameText.getText().toString().trim());
        editor.putString("mobile", teleText.getText().toString().trim());
        editor.putString("password", passwordText.getText().toString().trim());
        editor.putString("token", deviceId);
        // Stores the photo URL just parsed from the reply.
        editor.putString("headPhoto", photoUrl);

        editor.commit();

    }

    @Override
    public void onBackPressed() {
        // Same rule as the back button in initView, so the system back key and the on-screen one
        // give the same result.
        if (nicknameText.getText().toString().equals("") && teleText.getText().toString().equals("")){
            finish();
        }else {
            Intent intent = new Intent(BindingActivity.this,SettingActivity.class);
            intent.putExtra("photoUrl",photoUrl);
            setResult(RESULT_OK, intent );
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone);
        mContext = this;
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // Runs before initView, so the id is already set when any request or save reads it.
        deviceId = telephonyManager.getDeviceId();
        initView();
    }
}
