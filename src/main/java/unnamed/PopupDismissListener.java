/*
 * Click listener that dismisses the single PopupWindow it was constructed with.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements View.OnClickListener {
    private final PopupWindow window;

    public PopupDismissListener(PopupWindow window) {
        this.window = window;
    }

    
    @Override
    public final void onClick(View v) {
        this.window.dismiss();
    }


}
