/*
 * Settings click handler that starts FunctionIntroduceActivity from the fragment's activity;
 * getActivity must be non-null, so the fragment has to be attached when the click arrives.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.FunctionIntroduceActivity;
import com.minebex.mpvideo.fragment.SettingFragment;

/** Opens the instructions: the app's help page, which FunctionIntroduceActivity shows. */
public final class InstructionClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    public InstructionClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), FunctionIntroduceActivity.class));
    }
}
