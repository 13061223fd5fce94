/*
 * Closes the popup held in RecommendPopupHelper's static popupWindow field and does nothing else.
 */
package unnamed;

import android.view.View;

public final class InviteFriendsCancelListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        RecommendPopupHelper.popupWindow.dismiss();
    }
}
