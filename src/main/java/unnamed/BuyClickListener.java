/*
 * Click handler on the settings fragment that builds an ACTION_VIEW intent for the app's own store
 * page, using the package name of the fragment's activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.minebex.mpvideo.fragment.SettingFragment;

/** Opens the app's page in the app store; nothing reports a purchase back to the app. */
public final class BuyClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public BuyClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getActivity() returns null once the fragment is detached, so the click has to arrive
        // while the fragment is attached.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + fragment.getActivity().getPackageName())));
    }
}
