/*
 * Calls downloadFile with the action, the fragment's head directory path and logo name. It then
 * sends the returned int as the what of an empty message to the fragment's helper handler, so the
 * handler's thread processes the result.
 */
package unnamed;

import com.minebex.mpvideo.fragment.SettingFragment;

public final class VerifyResultRunnable implements Runnable {
    final SettingFragment fragment;
    private final HttpDownloader verifier;
    private final String action;

    public VerifyResultRunnable(SettingFragment settingFragment, HttpDownloader downloader, String action) {
        this.fragment = settingFragment;
        this.verifier = downloader;
        this.action = action;
    }

    @Override
    public final void run() {
        int result = this.verifier.downloadFile(this.action, SettingFragment.getHeadDirPath(this.fragment), SettingFragment.getHeadLogoName(this.fragment));
        SettingFragment.getHelper(this.fragment).sendEmptyMessage(result);
    }
}
