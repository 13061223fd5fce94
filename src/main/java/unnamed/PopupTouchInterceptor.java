package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchInterceptor implements View.OnTouchListener {

    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE. Touches outside close the popup and are consumed; all
        // others pass through.
        if (event.getAction() == 4) {
            RecommendPopupHelper.popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    
}
