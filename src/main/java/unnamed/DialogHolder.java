/*
 * Holds one Dialog reference; dismiss and isDialogShowing act only when that reference is non-null
 * and the dialog is currently showing.
 */
package unnamed;

import android.app.Dialog;

public final class DialogHolder {
    private static DialogHolder instance = null;
    private Dialog dialog;

    
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

    }

    public final boolean isDialogShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }
}
