/*
 * Settings screen that shows the bound user's nickname, number and head image, read from the
 * "setting" preferences and the cached head file. Every row tap goes through onClick. Child
 * screens return to onActivityResult, which acts on the request code: 111 (binding) reloads the
 * user and downloads a new head image on a worker thread that reports to UpdateHandler, and 112
 * rereads the cached head file. The replace row must first pass sendPowerData's server-side
 * permission check.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BitmapUtils;
import unnamed.CheckManagerRequest;
import unnamed.HttpDownloader;
import unnamed.ImageStorePaths;
import unnamed.ServiceManager;
import unnamed.StoragePaths;
import unnamed.VersionUpdater;

/** The settings screen as an activity: the rows of SettingFragment, with a back row. */
public class SettingActivity extends Activity implements View.OnClickListener {
    /**
     * Bound phone number from preferences. Null or empty means no phone is bound, which picks the
     * binding row's target and blocks the replace row.
     */
    String mobile;
    Bitmap logoBitmap;
    ImageView iv_logo_setting;
    private TextView tv_nickname;
    private TextView tv_phonenumber;
    private ProgressDialog progressDialog;
    private UpdateHandler handler;
    /**
     * onActivityResult downloads headlogo.jpg into this folder, the same file that getLogoImage
     * decodes.
     */
    private String headDirPath = ImageStorePaths.getImageCacheDir() + "userHead/";
    private String headImgPath = headDirPath + "headlogo.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Created on the main thread, so messages from the download thread are handled on the
        // thread where views may be touched.
        handler = new UpdateHandler(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname_activity_setting);
        tv_phonenumber = (TextView) findViewById(R.id.iv_phonenumber_setting);
        iv_logo_setting = (ImageView) findViewById(R.id.iv_logo_setting);
        loadUser();
        getLogoImage();
        // loadUser and getLogoImage set the two fields tested here; unless both are present, the
        // gray default is shown.
        if (mobile != null && logoBitmap != null) {
            iv_logo_setting.setImageBitmap(logoBitmap);
        } else {
            iv_logo_setting.setImageResource(R.drawable.setting_gray);
        }
        // Looks up the app's own package, so the catch exists only to satisfy the checked
        // exception.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Registers WeChat, and with setToCircle WeChat Moments, with the UMeng SDK;
        // OtherActivity's shareToWeixin posts to WeChat.
        UMWXHandler wechatHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wechatHandler.addToSocialSDK();
        UMWXHandler wechatCircleHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        wechatCircleHandler.setToCircle(true);
        wechatCircleHandler.addToSocialSDK();

        CheckBox cameraSwitch = (CheckBox) findViewById(R.id.cb_switchcamera_setting);
        // A key that was never stored reads as checked. Each toggle is saved immediately with a
        // synchronous commit.
        cameraSwitch.setChecked(getSharedPreferences("setting", MODE_PRIVATE).getBoolean("camera_default", true));
        cameraSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("camera_default", isChecked).commit();
            }
        });
        findViewById(R.id.rl_addadmin).setOnClickListener(new AddAdminClickListener(this));
        int[] rows = {R.id.rl_back_activity_setting, R.id.rl_binding_setup, R.id.rl_send_setup,
                R.id.rl_version_setup, R.id.rl_funcintro_setup, R.id.rl_instruction_setup, R.id.rl_others,
                R.id.rl_buy, R.id.rl_replace, R.id.rl_changeip};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
    }

    /**
     * The nickname falls back to a prompt asking the user to bind a phone.
     */
    private void loadUser() {
        SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
        mobile = preferences.getString("mobile", null);
        tv_nickname.setText(preferences.getString("nickname", "点击这里绑定手机号"));
        tv_phonenumber.setText(mobile);
    }

    /**
     * Replaces logoBitmap with the decoded head file; callers treat null as no head image and show
     * the gray icon.
     */
    public void getLogoImage() {
        logoBitmap = BitmapUtils.decodeBitmapFile(headImgPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back_activity_setting:
                finish();
                break;
            case R.id.rl_binding_setup:
                // If a phone is bound, opens the profile screen under 112, which rereads the head
                // file on return. Otherwise opens binding under 111, which also fetches the
                // returned photo.
                if (mobile != null && !mobile.equals("")) {
                    startActivityForResult(new Intent(this, PersonalDataActivity.class).putExtra("mobile", mobile), 112);
                } else {
                    startActivityForResult(new Intent(this, BindingActivity.class), 111);
                }
                break;
            case R.id.rl_send_setup:
                startActivity(new Intent(this, SendFeedbackActivity.class));
                break;
            case R.id.rl_version_setup:
                VersionUpdater.getInstance().checkVersion(this, false, getWindowManager().getDefaultDisplay().getWidth());
                break;
            case R.id.rl_funcintro_setup:
            case R.id.rl_instruction_setup:
                startActivity(new Intent(this, FunctionIntroduceActivity.class));
                break;
            case R.id.rl_others:
                startActivity(new Intent(this, OtherActivity.class));
                break;
            case R.id.rl_buy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                break;
            case R.id.rl_replace:
                // A bound phone is required before the permission check is even sent.
                if (mobile == null || "".equals(mobile)) {
                    Toast.makeText(this, "请绑定手机后执行此操作", Toast.LENGTH_SHORT).show();
                } else {
                    sendPowerData("replace");
                }
                break;
            case R.id.rl_changeip:
                // Shares 112 with the profile screen, so coming back reloads the user and head
                // image. SelectIPbyCity sets no result, which does not matter here because
                // resultCode is not read.
                startActivityForResult(new Intent(this, SelectIPbyCity.class).putExtra("isfirst", false), 112);
                break;
        }
    }

    /** The permission check (meetingManager/checkManager) before the admin screens. */
    public void sendPowerData(final String action) {
        // Both listeners dismiss the dialog first, so it closes whatever the outcome.
        progressDialog = ProgressDialog.show(this, "", "校验中，请稍后");
        progressDialog.setCanceledOnTouchOutside(true);
        // The request is handed to the object returned by AppContext's getImageLoader. Its URL
        // starts from StoragePaths.emptyPath, the base that SelectIPbyCity stores.
        AppContext.getInstance().getImageLoader().add(new CheckManagerRequest(this, 1,
                StoragePaths.emptyPath + "meetingManager/checkManager", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    String state = json.getString("state");
                    // Only state success, overTime 1 and no ifCompany key open a screen:
                    // AddAdminActivity for action addadmin, ReplacePower for any other action. For
                    // example, {"state":"success","overTime":"1"} with replace opens ReplacePower.
                    // overTime 0 shows the expired-account toast and any other value shows the
                    // retry toast. ifCompany blocks by its presence alone, whatever its value.
                    if ("success".equals(state)) {
                        String overTime = json.getString("overTime");
                        if (!"1".equals(overTime)) {
                            Toast.makeText(SettingActivity.this, "0".equals(overTime) ? "您的帐号已过期，请重新开通"
                                    : "未知错误，请稍候重试", Toast.LENGTH_SHORT).show();
                        } else if (json.has("ifCompany")) {
                            Toast.makeText(SettingActivity.this, "您未开通企业账户，无法进行此操作", Toast.LENGTH_SHORT).show();
                        } else {
                            startActivity(new Intent(SettingActivity.this,
                                    "addadmin".equals(action) ? AddAdminActivity.class : ReplacePower.class));
                        }
                    } else {
                        // fail means no permission and any other state gets the retry toast. A
                        // reply without state or overTime throws JSONException and shows nothing.
                        Toast.makeText(SettingActivity.this, "fail".equals(state) ? "您没有此权限"
                                : "未知错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(SettingActivity.this, "校验失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code alone, so a cancelled child screen reloads the same way as a
        // completed one.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                loadUser();
                // data is null when the child closes without a result. An empty photoUrl or the
                // text null also means no new head image.
                final String headUrl = data == null ? null : data.getStringExtra("photoUrl");
                if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // downloadFile's return value becomes the message code: UpdateHandler
                            // shows the new head image on 0 and the gray icon on -1.
                            handler.sendEmptyMessage(new HttpDownloader().downloadFile(headUrl, headDirPath, "headlogo.jpg"));
                        }
                    }).start();
                }
                // These calls run immediately, not after the download finishes.
                ServiceManager manager = AppContext.getInstance().getServiceManager();
                manager.setTitleIcon(R.drawable.setting_gray);
                manager.refresh();
                manager.start();
                break;
            case 112:
                loadUser();
                getLogoImage();
                // Unlike onCreate, this does not check mobile before showing the head image.
                if (logoBitmap != null) {
                    iv_logo_setting.setImageBitmap(logoBitmap);
                } else {
                    iv_logo_setting.setImageResource(R.drawable.setting_gray);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UpdateHandler checks isRecycled because a download may finish after this point.
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
        }
    }

    /**
     * Carries download results back to the activity given at construction, reading and setting
     * that activity's logo fields directly.
     */
    static class UpdateHandler extends Handler
    {
        final SettingActivity settingActivity;


        public UpdateHandler(SettingActivity settingActivity) {
            this.settingActivity = settingActivity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes other than 0 and -1 are ignored.
            switch (msg.what) {
                case 0:
                    settingActivity.getLogoImage();
                    // A null or recycled logo is skipped, since drawing a recycled bitmap throws; the
                    // view keeps its current image.
                    if (settingActivity.logoBitmap != null && !settingActivity.logoBitmap.isRecycled()) {
                        settingActivity.iv_logo_setting.setImageBitmap(settingActivity.logoBitmap);
                    }
                    break;
                case -1:
                    settingActivity.iv_logo_setting.setImageResource(R.drawable.setting_gray);
                    break;
            }
        }
    }
}
