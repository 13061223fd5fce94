/*
 * Handles the server's answer to the voice-call validation request for the group chat fragment. An
 * exact "yes" body closes the progress dialog and hands the "yuyin" mode to checkMeetingManager.
 * Any other body sends message 201 to the fragment's click handler, closes the dialog and clears
 * the settings.
 */
package unnamed;

import android.os.Message;

import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.android.volley.Response;

/**
 * Response.Listener is used raw, so onResponse receives an Object and casts it; a response that is
 * not a String throws ClassCastException.
 */
public final class VoiceCallValidateListener implements Response.Listener {
    final GroupChatFragment fragment;

    public VoiceCallValidateListener(GroupChatFragment groupChatFragment) {
        this.fragment = groupChatFragment;
    }

    
    @Override
    public final void onResponse(Object response) {
        // Exact text match; any other body fails.
        if (((String) response).equals("{\"state\":\"yes\"}")) {
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            // On success the "yuyin" mode is passed to checkMeetingManager instead of opening the
            // invite screen.
            this.fragment.checkMeetingManager("yuyin");
        } else {
            Message msg = new Message();
            // Failure mirrors the invite listeners: code 201, close loading, clear settings.
            msg.what = 201;
            GroupChatFragment.getClickHandler(this.fragment).sendMessage(msg);
            GroupChatFragment.getProgressDialog(this.fragment).dismiss();
            this.fragment.clearSettings();
        }
    }

}
