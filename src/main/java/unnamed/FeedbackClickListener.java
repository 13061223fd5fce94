/*
 * Click handler on the settings fragment that opens SendFeedbackActivity from the fragment's host
 * activity and does not wait for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.SendFeedbackActivity;
import com.minebex.mpvideo.fragment.SettingFragment;

public final class FeedbackClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public FeedbackClickListener(SettingFragment settingFragment) {
        fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), SendFeedbackActivity.class);
        fragment.startActivity(intent);
    }
}
