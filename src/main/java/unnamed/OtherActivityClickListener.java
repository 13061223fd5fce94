/*
 * Click handler on the settings fragment that starts OtherActivity from the fragment's host
 * activity, with no extras and no result expected.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.OtherActivity;
import com.minebex.mpvideo.fragment.SettingFragment;

public final class OtherActivityClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public OtherActivityClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), OtherActivity.class);
        this.fragment.startActivity(intent);
    }
}
