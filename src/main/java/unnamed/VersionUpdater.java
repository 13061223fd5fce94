/*
 * Runs the in-app update check from one shared instance. checkVersion records the context and the
 * installed version name, then queues a Volley string request whose reply goes to
 * VersionResponseHandler. That handler compares versions with versionToNumber and, when the server
 * is newer, calls showUpdateDialog, whose buttons lead to UpdateCancelListener or
 * UpdateConfirmListener and the download service. Fields such as context, versionInfo,
 * dialogHolder and downloadUrl are package-visible because those helper classes read and write
 * them.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.CheckVersion;
import com.minebex.mpvideo.common.AppContext;

import java.lang.reflect.InvocationTargetException;

public final class VersionUpdater {
	private static VersionUpdater instance;
	private boolean checking;
	Context context;
	String currentVersion;
	private String descText;
	private String versionText;
	String urlText;
	DialogHolder dialog;
	ProgressBar progressBar;
	TextView titleView;
	int progress;
	private boolean cancelled;
	/**
	 * Created empty in the constructor and filled in place by VersionResponseHandler;
	 * UpdateConfirmListener then hands it to the download service.
	 */
	CheckVersion versionInfo;
	String latestVersion;
	String latestDesc;
	String downloadUrl;
	PromptDialogManager dialogHolder;
	private Handler handler;
	int flags;

	public VersionUpdater() {
		this.currentVersion = "";
		this.versionInfo = new CheckVersion();
		this.downloadUrl = "";
		this.versionText = "";
		this.descText = "";
		this.urlText = "";
		this.handler = new UpdateHandler(this);
	}

	/**
	 * Created lazily, without synchronization; every call also resets checking to false, even on
	 * an existing instance.
	 */
	public static VersionUpdater getInstance() {
		if (instance == null) {
			instance = new VersionUpdater();
		}

		instance.checking = false;
		return instance;
	}

	public final void checkVersion(Context context, boolean isFirstStart, int flags) {
		this.context = context;
		this.cancelled = false;
		this.flags = flags;

		try {
			// If the package name is not found, the previous currentVersion stays, which is "" on
			// first use.
			this.currentVersion = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		// The request is queued only when StoragePaths.emptyPath is not empty. The reply handler
		// gets manual set to false, so a check started here never dismisses a dialog or shows the
		// up-to-date toast.
		if (!"".equals(StoragePaths.emptyPath)) {
            RequestQueue queue = AppContext.getInstance().getImageLoader();
            String url = PrefsUtil.getString(context, "UrlFile", "versionurl", "http://203.0.113.10:9081/videomeeting/versionController/returnVerSionInfoEnterprise?appType=Andriod");
            StringRequest request = new StringRequest(url, new VersionResponseHandler(this, false), new VersionErrorHandler(this));
            queue.add(request);
            queue.start();
        }
	}

	/**
	 * 将版本号的各段补零后相加，得到可比较的数值
	 */
	static int versionToNumber(String[] parts) {
		StringBuffer vg1 = new StringBuffer();
		StringBuffer vg2 = new StringBuffer();
		StringBuffer vg3 = new StringBuffer();

		// Only the first three parts are read; extra parts are ignored and missing ones count as
		// 0. For example, "2.3.4" gives 2000000 + 3000 + 4 = 2003004, and "1.2" gives 1002000.
		for (int i = 0; i < parts.length; ++i) {
			switch (i) {
			case 0:
				vg1.append(parts[i]);
				padVersionPart(vg1, "hundreds");
				break;
			case 1:
				vg2.append(parts[i]);
				padVersionPart(vg2, "decade");
				break;
			case 2:
				vg3.append(parts[i]);
				padVersionPart(vg3, "units");
				break;
			}
		}

		// Integer.parseInt throws NumberFormatException for a non-numeric part such as "3-beta",
		// and also for a major part above 2147, whose padded form no longer fits in an int.
		int vg1Int = Integer.parseInt(vg1.toString().equals("") ? "0" : vg1.toString());
		int vg2Int = Integer.parseInt(vg2.toString().equals("") ? "0" : vg2.toString());
		return Integer.parseInt(vg3.toString().equals("") ? "0" : vg3.toString()) + (vg1Int + vg2Int);
	}

	static StringBuffer padVersionPart(StringBuffer buffer, String text) {
		// The major part is counted in millions and the minor part in thousands, whatever their digits.
		if ("hundreds".equals(text)) {
			buffer.append("000000");
		} else if ("decade".equals(text)) {
			buffer.append("000");
		}

		return buffer;
	}

	/**
	 * 显示版本更新对话框，列出更新说明
	 */
	static void showUpdateDialog(VersionUpdater owner) {
		// The dialog comes from the shared PromptDialogManager, and its buttons and scroll area
		// are looked up only after show.
		owner.dialogHolder = PromptDialogManager.getInstance();
		owner.dialogHolder.show(owner.context);
		Dialog updateDialog = owner.dialogHolder.getDialog();
		Button cancel = (Button) updateDialog.findViewById(R.id.check_version_config_update_bt_cancle);
		Button confirm = (Button) updateDialog.findViewById(R.id.check_version_config_update_bt_confirm);
		ScrollView scrollView = (ScrollView) updateDialog.findViewById(R.id.check_version_config_update_rl_content);
		LinearLayout recipient = new LinearLayout(owner.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		recipient.setOrientation(LinearLayout.VERTICAL);
		recipient.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		iconParams.setMargins(0, 20, 0, 0);
		// Over-scroll is turned off through reflection; any failure is only printed, and the
		// dialog still opens.
		try {
			Class scrollViewClass = android.widget.ScrollView.class;
			java.lang.reflect.Method setOverScrollMode = scrollViewClass.getMethod("setOverScrollMode", Integer.TYPE);
			setOverScrollMode.invoke(scrollView, View.OVER_SCROLL_NEVER);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// The description is split on "|", and each trimmed piece becomes a row with an icon; for
		// example, "Fix crash| Faster login" yields two rows.
		String[] splitString = owner.versionInfo.AppDesc.split("\\|");
		for (int i = 0; i < splitString.length; ++i) {
			LinearLayout row = new LinearLayout(owner.context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setLayoutParams(layoutParams);
			ImageView icon = new ImageView(owner.context);
			TextView title = new TextView(owner.context);
			// One iconParams object is shared by every icon, so all icons get the same top margin
			// of 20.
			icon.setLayoutParams(iconParams);
			icon.setBackgroundResource(R.drawable.update_version_version_desc_icon);
			title.setPadding(10, 0, 0, 0);
			title.setTextSize(17);
			title.setTextColor(owner.context.getResources().getColor(R.color.textcolor_lightblack));
			title.setText(splitString[i].trim());
			row.addView(icon);
			row.addView(title);
			recipient.addView(row);
		}
		scrollView.addView(recipient);
		scrollView.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new UpdateCancelListener(owner));
		confirm.setOnClickListener(new UpdateConfirmListener(owner));
		// Key events on the dialog go to BackKeyListener, with the updater as owner.
		updateDialog.setOnKeyListener(new BackKeyListener(owner));
	}
}
