/*
 * Routes the settings binding entry by whether a mobile number is bound. A non-empty number opens
 * the personal data screen with that number; otherwise the binding screen opens. Each uses its own
 * request code.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.minebex.mpvideo.activity.BindingActivity;
import com.minebex.mpvideo.activity.PersonalDataActivity;
import com.minebex.mpvideo.fragment.SettingFragment;

public final class SettingBindingClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public SettingBindingClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    
    @Override
    public final void onClick(View v) {
        // Null and "" both count as unbound. For example, a stored number goes to
        // PersonalDataActivity with request code 112, and an empty one goes to BindingActivity
        // with 111.
        if (SettingFragment.getMobile(this.fragment) != null && !SettingFragment.getMobile(this.fragment).equals("")) {
            Intent intent = new Intent(this.fragment.getActivity(), PersonalDataActivity.class);
            Bundle bundle = new Bundle();
            // The number is passed under the "mobile" key of a Bundle attached to the intent.
            bundle.putString("mobile", SettingFragment.getMobile(this.fragment));
            intent.putExtras(bundle);
            this.fragment.startActivityForResult(intent, 112);
        } else {
            Intent intent = new Intent(this.fragment.getActivity(), BindingActivity.class);
            this.fragment.startActivityForResult(intent, 111);
        }


    }
}
