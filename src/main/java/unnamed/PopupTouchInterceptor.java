package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchInterceptor implements View.OnTouchListener {

    
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Touches outside close the popup and are consumed; all others pass through.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            RecommendPopupHelper.popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    
}
