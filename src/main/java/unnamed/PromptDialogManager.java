/*
 * Process-wide holder for one bottom-anchored prompt dialog. show builds and displays it at full
 * width, getDialog exposes the current instance, and dismiss closes it and drops the reference.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public final class PromptDialogManager {
    private Dialog dialog;
    private static PromptDialogManager instance = null;

    private PromptDialogManager() {
    }

    /**
     * The instance is created lazily on the first call, and every later call returns that same
     * object.
     */
    public static PromptDialogManager getInstance() {
        if (instance == null) {
            instance = new PromptDialogManager();
        }

        return instance;
    }

    public final void show(Context context) {
        // Every call builds a new Dialog and overwrites the field, so getDialog returns the most
        // recently shown one.
        this.dialog = new Dialog(context, com.cidtech.mpvideoenterprise.R.style.Dialog);
        this.dialog.setContentView(com.cidtech.mpvideoenterprise.R.layout.second_prompt_dialog);
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Touches outside do not close it; it ends only through dismiss or code holding getDialog.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
        // The width is changed after show(): the window's attributes are read, width is set to
        // MATCH_PARENT and they are written back.
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.dialog.getWindow().setAttributes(attr);
    }

    public final Dialog getDialog() {
        return this.dialog;
    }

    /**
     * The reference is cleared only when the dialog was showing, so afterwards getDialog returns
     * null. A dialog that was never shown stays referenced.
     */
    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }

    }
}
