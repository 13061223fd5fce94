/*
 * Lists every friend stored by FriendsListDao through MobileContactAdapter; the list is read once
 * in onCreate and is not reloaded here on return from AddFriendsByMobile.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.db.FriendsListDao;

import unnamed.MobileContactAdapter;

public class MyFriends extends Activity {
	private ListView lv_myfriends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfriends);
		lv_myfriends = (ListView) findViewById(R.id.lv_myfriends);
		lv_myfriends.setAdapter(new MobileContactAdapter(this, new FriendsListDao(this,
				"MPVideoEnterprise.db").queryAll()));

		findViewById(R.id.rl_back_myfriends).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyFriends.this.finish();
					}
				});

		// Opens AddFriendsByMobile on top, leaving this screen in the back stack.
		findViewById(R.id.rl_add_myfriends).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(MyFriends.this,
								AddFriendsByMobile.class));
					}
				});
	}
}
