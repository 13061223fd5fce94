/*
 * Popup button that calls InviteFriendsActivity's sendSms and then dismisses
 * RecommendPopupHelper's shared popup, so the popup closes after sendSms returns.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.InviteFriendsActivity;

public final class InviteFriendsSmsListener implements View.OnClickListener {
    private final InviteFriendsActivity activity;

    public InviteFriendsSmsListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.sendSms();
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
