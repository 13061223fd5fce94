/*
 * Shows one contact's name, number and photo from the intent extras; when the isfriends extra is
 * false it also shows a recommend button that opens RecommendPopupHelper's popup. shareToWeixin,
 * shareToWeixinCircle and sendSms are public entry points that each send the same recommendation
 * text, through the UMeng share service or as an SMS to this contact's number.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import unnamed.ImageDisplay;
import unnamed.RecommendPopupHelper;

public class FriendsDetailActivity extends Activity {
	private String mobile;
	private String name;
	private String photo;
	private boolean isfriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friendsdetail);
		// Needs extras: started without any, getExtras returns null and the next line throws.
		Bundle bundle = getIntent().getExtras();
		mobile = bundle.getString("mobile");
		name = bundle.getString("name");
		photo = bundle.getString("photo");
		isfriends = bundle.getBoolean("isfriends");

		((TextView) findViewById(R.id.tv_friendsdetail_name)).setText(name);
		((TextView) findViewById(R.id.tv_friendsdetail_mobile)).setText(mobile);
		// Skipped when the photo is absent or is the literal text "null", leaving the ImageView as
		// the layout set it.
		if (photo != null && !photo.equals("null")) {
			ImageDisplay.getInstance().display(
					(ImageView) findViewById(R.id.iv_friendsdetail_headphoto),
					photo, R.drawable.setting_gray);
		}

		findViewById(R.id.rl_back_friendsdetail).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FriendsDetailActivity.this.finish();
					}
				});

		View recommend = findViewById(R.id.btn_friendsdetail_recommend);
		// For a friend the button keeps its layout visibility and gets no listener.
		if (!isfriends) {
			recommend.setVisibility(View.VISIBLE);
			recommend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RecommendPopupHelper.showRecommendPopup(
							FriendsDetailActivity.this, v);
				}
			});
		}
	}

	public void shareToWeixin() {
		share(SHARE_MEDIA.WEIXIN);
	}

	public void shareToWeixinCircle() {
		share(SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	private void share(SHARE_MEDIA platform) {
		UMSocialService service = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		service.setShareContent(getString(R.string.contacts_recommend_text));
		service.postShare(this, platform, new ShareListener(this));
	}

	public void sendSms() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ mobile));
		intent.putExtra("sms_body", getString(R.string.contacts_recommend_text));
		startActivity(intent);
	}
}
