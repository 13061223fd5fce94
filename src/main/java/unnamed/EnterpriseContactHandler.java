/*
 * Applies delete results posted by the request listeners on the looper of the thread that builds
 * it. Code 133 dismisses the progress dialog, shows a success toast and refreshes the adapter;
 * code 134 dismisses it and shows a failure toast. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

public final class EnterpriseContactHandler extends Handler {
	final EnterpriseContactFragment fragment;

	public EnterpriseContactHandler(EnterpriseContactFragment fragment) {
		super();
		this.fragment = fragment;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 133:
			// There is no null check here, so a progress dialog must exist when 133 or 134
			// arrives.
			EnterpriseContactFragment.getProgressDialog(fragment).dismiss();
			Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			EnterpriseContactFragment.getAdapter(fragment).notifyDataSetChanged();
			break;
		case 134:
			EnterpriseContactFragment.getProgressDialog(fragment).dismiss();
			Toast.makeText(fragment.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
