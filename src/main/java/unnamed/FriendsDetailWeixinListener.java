/*
 * Popup button that calls the activity's shareToWeixin and then dismisses RecommendPopupHelper's
 * shared popup, closing it after the share call returns.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.FriendsDetailActivity;

public final class FriendsDetailWeixinListener implements View.OnClickListener {
    private final FriendsDetailActivity activity;

    public FriendsDetailWeixinListener(FriendsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.shareToWeixin();
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
