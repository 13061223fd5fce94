/*
 * Click handler that calls the fragment's checkManager with "replace" when a non-empty mobile
 * number is bound; otherwise it toasts a request to bind a phone first.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class ReplacePowerClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public ReplacePowerClickListener(SettingFragment settingFragment) {
        this.fragment = settingFragment;
    }

    @Override
    public final void onClick(View view) {
        if (SettingFragment.getMobile(this.fragment) != null && !""
                .equals(SettingFragment.getMobile(this.fragment))) {
            this.fragment.checkManager("replace");
        } else {
            Toast.makeText(this.fragment.getActivity(), "请绑定手机后执行此操作", 1000).show();
        }
    }
}
