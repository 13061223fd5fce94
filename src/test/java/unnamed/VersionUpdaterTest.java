/*
 * Checks the update flow end to end. VersionUpdater asks the local API server for the latest
 * version and, when it is newer, shows a prompt through PromptDialogManager. Confirming starts
 * DownloadApkFileService, which shows a notification while downloading. When the download finishes
 * it starts the package installer on the saved file and clears the notification. A failed download
 * ends in a toast, and an equal version shows no prompt. PromptDialogManager is shared between
 * tests, so its dialog is dismissed before each one.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.CheckVersion;
import com.minebex.mpvideo.common.DownloadApkFileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import testsupport.TestEnv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdaterTest {
    /**
     * The exact bytes the server serves as the APK. The installed file must contain the same
     * bytes.
     */
    private final byte[] apk = "apk bytes".getBytes();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        // The dialog manager is a shared instance, so a prompt from an earlier test is dismissed.
        // theSameVersionOffersNothing relies on getDialog() then being null.
        PromptDialogManager.getInstance().dismiss();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // External storage is reported as mounted for the download service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        // The description holds two parts separated by "|".
        TestEnv.api.setVersion("1.12", "faster calls | new contacts", apk);
        VersionUpdater.getInstance().checkVersion(activity, false, 480);
        assertTrue(TestEnv.waitFor(() -> PromptDialogManager.getInstance().getDialog() != null));
        ViewGroup content = (ViewGroup) PromptDialogManager.getInstance().getDialog().findViewById(R.id.check_version_config_update_rl_content);
        // The two parts show up as two children of the content's first child.
        assertEquals(2, ((ViewGroup) content.getChildAt(0)).getChildCount());

        PromptDialogManager.getInstance().getDialog().findViewById(R.id.check_version_config_update_bt_confirm).performClick();
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadApkFileService.class.getName(), start.getComponent().getClassName());
        // The service receives the CheckVersion as a serializable extra, with AppUrl pointing at
        // the served APK.
        assertEquals(TestEnv.api.baseUrl() + "apk/mpvideo.apk", ((CheckVersion) start.getSerializableExtra("mUpdate")).AppUrl);

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and started directly.
        Robolectric.buildService(DownloadApkFileService.class, start).create().startCommand(0, 1);
        // One notification is shown while downloading, and it must be gone once the installer
        // intent is started.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(TestEnv.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at the saved file, and its bytes must equal those the server
        // served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aLongDescriptionScrollsAndTheButtonsStayShown() {
        // Forty parts give a description longer than the dialog.
        TestEnv.api.setVersion("1.12", String.join("|", Collections.nCopies(40, "faster calls")), apk);
        VersionUpdater.getInstance().checkVersion(activity, false, 480);
        assertTrue(TestEnv.waitFor(() -> PromptDialogManager.getInstance().getDialog() != null));
        // Lets the dialog's layout pass run before sizes are measured.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = PromptDialogManager.getInstance().getDialog();
        // The content can scroll further down, so not all of it fits.
        assertTrue(dialog.findViewById(R.id.check_version_config_update_rl_content).canScrollVertically(1));
        for (int id : new int[] {R.id.check_version_config_update_bt_cancle, R.id.check_version_config_update_bt_confirm}) {
            View button = dialog.findViewById(id);
            Rect shown = new Rect();
            assertTrue(button.getGlobalVisibleRect(shown));
            assertTrue(button.getHeight() > 0);
            // A visible height equal to the full height means neither button is cut off by the
            // long content.
            assertEquals(button.getHeight(), shown.height());
        }
    }

    @Test
    public void aFailedDownloadShowsTheToast() {
        CheckVersion missing = new CheckVersion();
        // This test never calls setVersion, so the server was not given an APK for this URL and
        // the download fails.
        missing.AppUrl = TestEnv.api.baseUrl() + "apk/mpvideo.apk";
        Intent start = new Intent(activity, DownloadApkFileService.class).putExtra("mUpdate", missing);
        Robolectric.buildService(DownloadApkFileService.class, start).create().startCommand(0, 1);
        assertTrue(TestEnv.waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        TestEnv.api.setVersion("1.0", "nothing new", apk);
        VersionUpdater.getInstance().checkVersion(activity, false, 480);
        // The check has finished once versionInfo holds the served description. Only then is the
        // missing dialog meaningful.
        assertTrue(TestEnv.waitFor(() -> "nothing new".equals(VersionUpdater.getInstance().versionInfo.AppDesc)));
        assertNull(PromptDialogManager.getInstance().getDialog());
    }

    @Test
    public void versionsCompareByTheirNumbersPartByPart() {
        assertTrue(VersionUpdater.versionToNumber("1.12.0".split("\\.")) > VersionUpdater.versionToNumber("1.2.0".split("\\.")));
        assertTrue(VersionUpdater.versionToNumber("1.10".split("\\.")) > VersionUpdater.versionToNumber("1.1.9".split("\\.")));
        assertTrue(VersionUpdater.versionToNumber("2.0".split("\\.")) > VersionUpdater.versionToNumber("1.99.99".split("\\.")));
        assertTrue(VersionUpdater.versionToNumber("10.0".split("\\.")) > VersionUpdater.versionToNumber("2.0".split("\\.")));
        // Parts compare as numbers rather than text, so 1.12 is newer than 1.2 and 1.10 newer than
        // 1.1.9. A missing trailing zero part gives the same value.
        assertEquals(VersionUpdater.versionToNumber("1.0".split("\\.")), VersionUpdater.versionToNumber("1.0.0".split("\\.")));
    }
}
