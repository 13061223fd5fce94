/*
 * Builds the settings screen by reading nickname, mobile, password and token from the "setting"
 * preferences, showing the cached avatar and app version, and giving each row its own click
 * listener. The camera default checkbox is set from the same preferences before its listener is
 * attached. checkManager shows a progress dialog and queues a request on the app's shared queue,
 * with response and error listeners built around this fragment. onActivityResult reloads the
 * preferences and refreshes the screen when request code 111 or 112 returns. Static accessors
 * expose the avatar view, bitmap, paths, dialog and share text, and onDestroy recycles the avatar
 * bitmap.
 */
package com.minebex.mpvideo.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.xmpp.client.NotificationService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import unnamed.BitmapUtils;
import unnamed.CheckManagerRequest;
import unnamed.CityIpClickListener;
import unnamed.FeedbackClickListener;
import android.support.v4.app.Fragment;
import unnamed.HttpDownloader;
import unnamed.ImageStorePaths;
import unnamed.NotificationHelper;
import unnamed.OtherActivityClickListener;
import unnamed.PermissionResponseListener;
import unnamed.VersionCheckClickListener;
import unnamed.EmptyClickListener;
import unnamed.CameraDefaultCheckListener;
import unnamed.FunctionIntroduceClickListener;
import unnamed.InstructionClickListener;
import unnamed.AddAdminClickListener;
import unnamed.BuyClickListener;
import unnamed.ReplacePowerClickListener;
import unnamed.SettingAvatarHandler;
import unnamed.SettingBindingClickListener;
import unnamed.StoragePaths;
import unnamed.ServiceManager;
import unnamed.ValidationErrorListener;
import unnamed.VerifyResultRunnable;

public class SettingFragment extends Fragment {
    private View rootView;

    private SettingFragment settingFragment;

    private LinearLayout backLayout;

    private RelativeLayout bindingLayout;

    private RelativeLayout sendLayout;

    private RelativeLayout versionLayout;

    private RelativeLayout recommendLayout;

    private RelativeLayout funcIntroLayout;

    private RelativeLayout instructionLayout;

    private RelativeLayout addAdminLayout;

    private RelativeLayout buyLayout;

    private RelativeLayout replaceLayout;

    private RelativeLayout changeIpLayout;

    private RelativeLayout othersLayout;

    private String versionName;

    private TextView nicknameView;

    private TextView phoneView;

    private TextView versionView;

    private ImageView logoView;

    private CheckBox cameraSwitch;

    private Boolean cameraDefault;

    private SettingAvatarHandler helper;

    private String nickname;

    private String mobile;

    private String password;

    private String token;

    private ProgressDialog progressDialog;

    private UMWXHandler wechatHandler;

    private UMWXHandler wechatCircleHandler;

    /**
     * headDirPath followed by headLogoName gives exactly headLogoPath, so writing the avatar into
     * that directory under that name produces the file loadHeadImage reads.
     */
    private String headLogoPath = ImageStorePaths.getImageCacheDir()
            + "userHead/headlogo.jpg";

    private String headDirPath = ImageStorePaths.getImageCacheDir()
            + "userHead/";

    private Bitmap headBitmap;

    private String headLogoName = "headlogo.jpg";

    /**
     * The same id and key are passed to both WeChat handlers in onCreateView.
     */
    private String wechatAppId = "YOUR_WECHAT_APP_ID";

    private String wechatAppKey = "YOUR_WECHAT_APP_SECRET";

    private String meetingUrl = "http://203.0.113.10:8081/videomeeting/media/multivideoMeeting.html";

    /**
     * Built once at construction by appending meetingUrl; exposed through getShareText.
     */
    private String shareText = "移动会议，多视首选。下载地址：" + meetingUrl;

    /**
     * 装载 Preferences
     */
    private void loadPreferences() {
        // Missing keys give a prompt string as the nickname and null for mobile, password and
        // token; a null mobile keeps the gray default avatar in onCreateView.
        SharedPreferences preferences = getActivity()
                .getSharedPreferences("setting", Context.MODE_PRIVATE);
        nickname = preferences.getString("nickname", "点击这里绑定手机号");
        mobile = preferences.getString("mobile", null);
        password = preferences.getString("password", null);
        token = preferences.getString("token", null);
    }

    public final void loadHeadImage() {
        // onCreateView and the 112 result branch test headBitmap against null to choose between
        // this picture and the gray default.
        headBitmap = BitmapUtils.decodeBitmapFile(this.headLogoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_setting, null);
        settingFragment = this;
        // A new avatar handler is made for each view, bound to this fragment and exposed through
        // getHelper.
        this.helper = new SettingAvatarHandler(this);

        /** 返回activity */
        backLayout = (LinearLayout) rootView
                .findViewById(R.id.rl_back_activity_setting);
        backLayout.setVisibility(View.GONE);
        /** 昵称 */
        nicknameView = (TextView) rootView
                .findViewById(R.id.tv_nickname_activity_setting);
        /** 绑定手机号 */
        bindingLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_binding_setup);
        /** 用户头像 */
        logoView = (ImageView) rootView
                .findViewById(R.id.iv_logo_setting);
        /** 手机号 */
        phoneView = (TextView) rootView
                .findViewById(R.id.iv_phonenumber_setting);
        /** 意见反馈 */
        sendLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_send_setup);
        /** 版本更新 */
        versionLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_version_setup);

        versionView = (TextView) rootView.findViewById(R.id.tv_version);
        /** 推荐 */
        recommendLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_recommend_activity_setting);
        /** 功能介绍 */
        funcIntroLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_funcintro_setup);

        /** 使用说明 */
        instructionLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_instruction_setup);

        /** 其他 */
        othersLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_others);
        /** 默认前后摄像头 */
        cameraSwitch = (CheckBox) rootView
                .findViewById(R.id.cb_switchcamera_setting);
        /** 添加管理员 */
        addAdminLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_addadmin);

        /** 购买 */
        buyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_buy);

        /** 替换管理权限帐号 */
        replaceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_replace);

        /** 设置默认ip */
        changeIpLayout=(RelativeLayout)rootView.findViewById(R.id.rl_changeip);
        // The camera flag defaults to true when the key is absent. setChecked runs before the
        // listener is attached further down, so the initial value does not trigger
        // CameraDefaultCheckListener.
        SharedPreferences pref = getActivity()
                .getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (pref != null) {
            // 读取摄像头配置信息
            cameraDefault = pref.getBoolean("camera_default", true);
            cameraSwitch.setChecked(cameraDefault);
        }

        loadPreferences();
        loadHeadImage();

        // 昵称
        nicknameView.setText(nickname);
        // 手机
        phoneView.setText(mobile);
        // 头像
        if (mobile != null && headBitmap != null) {
            // The picture is shown only when a mobile number is saved and the file decoded. For
            // example, after clearSettings the gray drawable is used even if an old headlogo.jpg
            // still exists.
            logoView.setImageBitmap(headBitmap);
        } else {
            logoView.setImageResource(R.drawable.setting_gray);
        }
        // 版本号
        try {
            // Reads the versionName of this package; on NameNotFoundException the stack trace is
            // printed and the version text keeps its layout value.
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionView.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Two handlers share one id and key; the second is switched to circle mode before it is
        // registered, so the social SDK gets both targets.
        wechatHandler = new UMWXHandler(getActivity(), wechatAppId,
                wechatAppKey);
        wechatHandler.addToSocialSDK();

        wechatCircleHandler = new UMWXHandler(getActivity(), wechatAppId,
                wechatAppKey);
        wechatCircleHandler.setToCircle(true);
        wechatCircleHandler.addToSocialSDK();

        // Each row's listener is built with this fragment and can use the static accessors below.
        bindingLayout.setOnClickListener(new SettingBindingClickListener(this));

        sendLayout.setOnClickListener(new FeedbackClickListener(this));

        versionLayout.setOnClickListener(new VersionCheckClickListener(this));

        recommendLayout.setOnClickListener(new EmptyClickListener(this));

        cameraSwitch.setOnCheckedChangeListener(new CameraDefaultCheckListener(this));

        funcIntroLayout
                .setOnClickListener(new FunctionIntroduceClickListener(this));
        instructionLayout
                .setOnClickListener(new InstructionClickListener(this));
        addAdminLayout.setOnClickListener(new AddAdminClickListener(this));
        buyLayout.setOnClickListener(new BuyClickListener(this));
        replaceLayout.setOnClickListener(new ReplacePowerClickListener(this));
        changeIpLayout.setOnClickListener(new CityIpClickListener(this));
        othersLayout.setOnClickListener(new OtherActivityClickListener(this));
        return rootView;
    }

    public final void checkManager(final String action) {
        // Touching outside dismisses the dialog, so the request can still finish after the user
        // closed it; the dialog stays stored and reachable through getProgressDialog.
        progressDialog = ProgressDialog.show(getActivity(), "", "校验中，请稍后");
        progressDialog.setCanceledOnTouchOutside(true);
        String checkManager = StoragePaths.emptyPath
                + "meetingManager/checkManager";
        // The action string goes to the success listener, and failures go to
        // ValidationErrorListener.
        AppContext
                .getInstance()
                .getImageLoader()
                .add(new CheckManagerRequest(this, 1,
                        checkManager, new PermissionResponseListener(this, action), new ValidationErrorListener(this)));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored.
        switch (requestCode) {
            case 111: {
                loadPreferences();
                nicknameView.setText(nickname);
                phoneView.setText(mobile);
                // The intent may be null. photoUrl is used only when it is non-null, non-empty and
                // not the literal text "null"; for example, "null" skips the download, but the
                // texts, notification and service below are still refreshed.
                String headUrl = data == null ? null : data.getStringExtra("photoUrl");
                if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")) {
                    HttpDownloader httpDownloader = new HttpDownloader();
                    // The download runs on a new thread; this branch itself does not change the
                    // avatar view.
                    new Thread(new VerifyResultRunnable(this, httpDownloader, headUrl)).start();
                }

                // After the texts are refreshed, a notification is shown, and the app's
                // ServiceManager is given the gray title icon, refreshed and started, in that
                // order.
                NotificationHelper helper = new NotificationHelper(
                        new NotificationService());
                helper.show();

                ServiceManager manager = AppContext.getInstance()
                        .getServiceManager();
                manager.setTitleIcon(R.drawable.setting_gray);
                manager.refresh();
                manager.start();
                break;
            }
            case 112:
                // Unlike onCreateView, this branch shows the avatar whenever the file decodes,
                // without requiring a saved mobile number.
                loadPreferences();
                loadHeadImage();
                nicknameView.setText(nickname);
                phoneView.setText(mobile);
                if (headBitmap != null) {
                    logoView.setImageBitmap(headBitmap);
                } else {
                    logoView.setImageResource(R.drawable.setting_gray);
                }
                break;
        }

    }

    /**
     * Static accessors let classes holding the fragment read its private fields; each returns the
     * live field.
     */
    public static ImageView getLogoView(
            SettingFragment settingFragment) {
        return settingFragment.logoView;
    }

    public static Bitmap getHeadBitmap(
            SettingFragment settingFragment) {
        return settingFragment.headBitmap;
    }

    public static String getMobile(SettingFragment settingFragment) {
        return settingFragment.mobile;
    }

    public static ProgressDialog getProgressDialog(
            SettingFragment settingFragment) {
        return settingFragment.progressDialog;
    }

    public static String getHeadDirPath(
            SettingFragment settingFragment) {
        return settingFragment.headDirPath;
    }

    public static SettingAvatarHandler getHelper(
            SettingFragment settingFragment) {
        return settingFragment.helper;
    }

    public static String getHeadLogoName(
            SettingFragment settingFragment) {
        return settingFragment.headLogoName;
    }

    public static String getShareText(SettingFragment settingFragment) {
        return settingFragment.shareText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy follows onDestroyView, so the ImageView holding this bitmap is no longer
        // shown; the isRecycled check skips a bitmap already recycled elsewhere.
        if (headBitmap != null) {
            if (!headBitmap.isRecycled()) {
                headBitmap.recycle();
            }
        }
    }

}
