/*
 * Handles a click on the setting screen: with no bound mobile number it shows a toast prompt,
 * otherwise it asks that screen to send an "addadmin" power request.
 */
package com.minebex.mpvideo.activity;

import android.view.View;
import android.widget.Toast;

class AddAdminClickListener implements View.OnClickListener
{
    /**
     * Read for its mobile field and called through sendPowerData on each click.
     */
    final SettingActivity settingActivity;

    AddAdminClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        //判断是否有手机后才可以提权
        if(settingActivity.mobile == null || "".equals(settingActivity.mobile)){
            Toast toast=Toast.makeText(settingActivity, "请绑定手机后执行此操作",1000);
            toast.show();
        }else{
            // Reached only when mobile is non-null and non-empty.
            settingActivity.sendPowerData("addadmin");
        }
    }

}
