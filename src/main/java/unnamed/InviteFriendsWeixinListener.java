/*
 * Popup button that calls InviteFriendsActivity's shareToWeixin and then dismisses
 * RecommendPopupHelper's shared popup once the share call returns.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.InviteFriendsActivity;

public final class InviteFriendsWeixinListener implements View.OnClickListener {
    private final InviteFriendsActivity activity;

    public InviteFriendsWeixinListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.shareToWeixin();
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
