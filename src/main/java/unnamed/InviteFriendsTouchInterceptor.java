package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class InviteFriendsTouchInterceptor implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            RecommendPopupHelper.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
