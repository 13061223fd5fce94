/*
 * Click handler that opens FunctionIntroduceActivity, using the fragment's host activity as the
 * intent context and starting it through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.minebex.mpvideo.activity.FunctionIntroduceActivity;
import com.minebex.mpvideo.fragment.SettingFragment;

public final class FunctionIntroduceClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	public FunctionIntroduceClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				FunctionIntroduceActivity.class);
		fragment.startActivity(intent);
	}
}
