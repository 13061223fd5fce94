/*
 * Click handler on the settings fragment that opens SelectIPbyCity with "isfirst" set to false,
 * launched for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.SelectIPbyCity;
import com.minebex.mpvideo.fragment.SettingFragment;

public final class CityIpClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public CityIpClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), SelectIPbyCity.class);
        intent.putExtra("isfirst", false);
        this.fragment.startActivityForResult(intent, FINISH_SELECT_CITY);
    }

    /**
     * Request code sent with the launch; the result comes back to the fragment tagged with it.
     */
    private static final int FINISH_SELECT_CITY = 112;
}
