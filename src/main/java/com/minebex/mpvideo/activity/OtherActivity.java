/*
 * Screen with a back row that finishes it and a recommend row that opens the recommend popup.
 * shareToWeixin posts share text from SettingFragment.getShareText to WeChat through the UMeng
 * social service and reports the outcome to a ShareListener. WeChat is the platform that
 * SettingActivity registers with addToSocialSDK.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.SettingFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import unnamed.RecommendPopupHelper;

/** The settings' "others" screen: recommends the app to WeChat friends through the share popup. */
public class OtherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        findViewById(R.id.ll_back_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_recommend_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row is passed as the view the popup is anchored to.
                RecommendPopupHelper.showRecommendPopup(OtherActivity.this, v);
            }
        });
    }

    public void shareToWeixin() {
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        // A new SettingFragment is created only to serve as getShareText's argument; it is not
        // added to any screen here.
        controller.setShareContent(SettingFragment.getShareText(new SettingFragment()));
        controller.postShare(this, SHARE_MEDIA.WEIXIN, new ShareListener(this));
    }
}
