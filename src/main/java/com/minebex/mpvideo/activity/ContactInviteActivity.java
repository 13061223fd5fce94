/*
 * Hosts a single ContactInviteFragment in the fl_contact_invite container.
 */
package com.minebex.mpvideo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

public class ContactInviteActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_invite);
		// On recreation the fragment manager restores the earlier fragment, so adding only when
		// there is no saved state avoids a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_contact_invite, new ContactInviteFragment()).commit();
		}
	}
}
