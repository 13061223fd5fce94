/*
 * Popup button that calls the activity's sendSms and then dismisses the shared popup in
 * RecommendPopupHelper, so the popup closes only after sendSms returns.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.FriendsDetailActivity;

public final class FriendsDetailSmsListener implements View.OnClickListener {
    private final FriendsDetailActivity activity;

    public FriendsDetailSmsListener(FriendsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.sendSms();
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
