/*
 * Popup button that calls InviteFriendsActivity's shareToWeixinCircle and then dismisses
 * RecommendPopupHelper's shared popup after the share call returns.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.InviteFriendsActivity;

public final class InviteFriendsWeixinCircleListener implements View.OnClickListener {
    private final InviteFriendsActivity activity;

    public InviteFriendsWeixinCircleListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.shareToWeixinCircle();
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
