/*
 * Dialog button handler that cancels the dialog and then disconnects the activity for any button,
 * since which is not read.
 */
package com.minebex.mpvideo.activity;

import android.content.DialogInterface;

class DisconnectDialogListener implements DialogInterface.OnClickListener {
    final CreateChatActivity activity;

    DisconnectDialogListener(CreateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.disconnect();
    }
}
