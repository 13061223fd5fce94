/*
 * Handles clicks on a contact row's icon area by opening a custom dialog, which it stores in the
 * adapter's dialog field. It gives the dialog's cancel, video and audio views listeners built from
 * the same adapter, and the last two also get the row position.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;

final class ContactItemClickListener implements View.OnClickListener {
	private final int position;
	final MobileContactAdapter adapter;

	ContactItemClickListener(MobileContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		adapter.dialog = new AlertDialog.Builder(adapter.context).create();
		// show() runs before setContentView, so the custom layout is set on a dialog that already
		// exists; the findViewById calls below depend on that layout.
		adapter.dialog.show();
		adapter.dialog.getWindow().setContentView(R.layout.dialog_contactmode);
		adapter.dialog.getWindow()
				.findViewById(R.id.rl_selectcancle)
				.setOnClickListener(new DismissClickListener(adapter));
		adapter.dialog
				.getWindow()
				.findViewById(R.id.tv_selectvideo)
				.setOnClickListener(new CreateChatClickListener(adapter, position));
		adapter.dialog
				.getWindow()
				.findViewById(R.id.tv_selectaudio)
				.setOnClickListener(new VoiceChatClickListener(adapter, position));
	}
}
