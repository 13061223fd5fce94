package com.minebex.mpvideo.activity;

import android.os.Handler;
import android.os.Message;

import com.cidtech.mpvideoenterprise.R;

public class SettingActivity$UpdateHandler extends Handler
{
    final SettingActivity settingActivity;


    public SettingActivity$UpdateHandler(SettingActivity settingActivity) {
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
