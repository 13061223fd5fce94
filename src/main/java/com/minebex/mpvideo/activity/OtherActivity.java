package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cidtech.mpvideoenterprise.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import unnamed.PopupDismissListener;
import unnamed.RecommendPopupHelper;
import unnamed.ShareWeixinClickListener;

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
                showRecommendPopup(v);
            }
        });
    }

    private void showRecommendPopup(View parent) {
        View window = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.select_recommend_popupwindow, null);
        PopupWindow popupWindow = new PopupWindow(window, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        RecommendPopupHelper.popupWindow = popupWindow;
        popupWindow.showAtLocation(parent, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
        window.findViewById(R.id.btn_weixin_recommend).setOnClickListener(new ShareWeixinClickListener(this));
        window.findViewById(R.id.btn_cancel_recommend).setOnClickListener(new PopupDismissListener(popupWindow));
        window.findViewById(R.id.btn_weixincircle_recommend).setVisibility(View.GONE);
        window.findViewById(R.id.btn_duanxin_recommend).setVisibility(View.GONE);
    }

    public void shareToWeixin() {
        UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        controller.setShareContent(getString(R.string.settings_share_text));
        controller.postShare(this, SHARE_MEDIA.WEIXIN, new ShareListener(this));
    }
}
