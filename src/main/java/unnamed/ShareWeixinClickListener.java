/*
 * Share button handler for the others screen's recommend popup: it calls the activity's WeChat
 * share and then closes the shared popup.
 */
package unnamed;

import android.view.View;

import com.minebex.mpvideo.activity.OtherActivity;

public final class ShareWeixinClickListener implements View.OnClickListener {
    private final OtherActivity activity;

    public ShareWeixinClickListener(OtherActivity activity) {
        this.activity = activity;
    }

    
    @Override
    public final void onClick(View v) {
        this.activity.shareToWeixin();
        // Dismisses whatever popup RecommendPopupHelper last stored in its static field.
        RecommendPopupHelper.popupWindow.dismiss();
    }

    
}
