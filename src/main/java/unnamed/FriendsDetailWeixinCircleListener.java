/*
 * Popup button that calls the activity's shareToWeixinCircle and then dismisses the shared popup
 * in RecommendPopupHelper, so the popup closes after the share call returns.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.FriendsDetailActivity;

public final class FriendsDetailWeixinCircleListener implements View.OnClickListener {
    private final FriendsDetailActivity activity;

    public FriendsDetailWeixinCircleListener(FriendsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.shareToWeixinCircle();
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
