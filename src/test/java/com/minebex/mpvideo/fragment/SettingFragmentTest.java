/*
 * Drives the settings screen inside MainActivity and checks what it shows for a bound and an
 * unbound user. Each test may bind a user or write the cached avatar with TestEnv and writeJpeg,
 * then call open(), which builds MainActivity and switches to SettingFragment. After that, the
 * helpers read views back by id. Rows that start other screens are checked through the intents
 * Robolectric records. Binding is driven through BindingActivity, and its result is handed back to
 * MainActivity by hand. The avatar is told apart only by bitmap width, so each test writes files
 * of a known width.
 */
package com.minebex.mpvideo.fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.AddAdminActivity;
import com.minebex.mpvideo.activity.BindingActivity;
import com.minebex.mpvideo.activity.FunctionIntroduceActivity;
import com.minebex.mpvideo.activity.MainActivity;
import com.minebex.mpvideo.activity.OtherActivity;
import com.minebex.mpvideo.activity.ReplacePower;
import com.minebex.mpvideo.activity.SelectIPbyCity;
import com.minebex.mpvideo.activity.SendFeedbackActivity;
import com.minebex.mpvideo.activity.SettingActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubs.http.ApiServer;
import testsupport.TestEnv;
import unnamed.HttpDownloader;
import unnamed.ImageStorePaths;
import unnamed.VerifyResultRunnable;

import static com.minebex.mpvideo.activity.PersonalDataActivityTest.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingFragmentTest {
    /**
     * Mobile number used both for the server account and for the binding.
     */
    static final String M = "13800000004";
    /**
     * Cached avatar file that the screen loads. Tests write JPEGs 20 or 30 pixels wide here, so
     * logoWidth() can tell which file ended up on screen.
     */
    static final String HEAD = ImageStorePaths.getImageCacheDir() + "userHead/headlogo.jpg";
    ApiServer api;
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        // Written before any activity is built, so every MainActivity in these tests starts with
        // isNavi true.
        app.getSharedPreferences("setting", 0).edit().putBoolean("isNavi", true).commit();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets 3 s of simulated main-looper time pass, so callbacks MainActivity posts with a
        // delay run before the settings row is clicked.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(3000));
        main.findViewById(R.id.main_setting_rl).performClick();
        shadowOf(main.getMainLooper()).idle();
        // Later lookups by view id rely on the main frame holding SettingFragment at this point.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SettingFragment);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 when the logo still shows the setting_gray resource, otherwise the bitmap width.
     * A result of 20 or 30 tells which written file was decoded.
     */
    int logoWidth() {
        ImageView logo = (ImageView) main.findViewById(R.id.iv_logo_setting);
        return shadowOf(logo.getDrawable()).getCreatedFromResId() == R.drawable.setting_gray ? -1
                : ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsTheBoundUserAndVersion_andSavesTheCameraSwitch() throws Exception {
        // The binding is stored before open(), so the fragment reads the bound user when it is
        // created.
        TestEnv.bind(M, "pw", "Ann");
        writeJpeg(HEAD, 20);
        open();
        assertEquals("Ann", text(R.id.tv_nickname_activity_setting));
        assertEquals(M, text(R.id.iv_phonenumber_setting));
        // 20 is the width written to HEAD just above, so the cached file was shown.
        assertEquals(20, logoWidth());
        assertEquals("1.0", text(R.id.tv_version));
        assertFalse(main.findViewById(R.id.rl_back_activity_setting).isShown());

        CheckBox camera = (CheckBox) main.findViewById(R.id.cb_switchcamera_setting);
        assertTrue(camera.isChecked());
        camera.performClick();
        // The box starts checked. One click must store camera_default as false, and the default of
        // true in the read makes a missing key fail the assertion.
        assertFalse(app.getSharedPreferences("setting", 0).getBoolean("camera_default", true));
    }

    /**
     * Clicks the binding row and takes the intent it started for a result, so a test can build
     * BindingActivity from it and return the result to MainActivity.
     */
    IntentForResult bindingRow() {
        main.findViewById(R.id.rl_binding_setup).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void unbound_backWithoutTyping_wrongPassword_thenBindingFetchesTheAvatar() throws Exception {
        writeJpeg(HEAD, 20);
        open();
        // Without a binding, the prompt replaces the name, the number stays empty and the default
        // logo shows, even though a 20-pixel file exists at HEAD.
        assertEquals("点击这里绑定手机号", text(R.id.tv_nickname_activity_setting));
        assertEquals("", text(R.id.iv_phonenumber_setting));
        assertEquals(-1, logoWidth());

        IntentForResult req = bindingRow();
        BindingActivity b = Robolectric.buildActivity(BindingActivity.class, req.intent).setup().get();
        b.onBackPressed();
        // Robolectric does not pass results between activities, so BindingActivity's result code
        // and intent are handed to MainActivity here.
        shadowOf(main).receiveResult(req.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals("点击这里绑定手机号", text(R.id.tv_nickname_activity_setting));

        // The server photo becomes a 30-pixel JPEG while the local file goes back to 20 pixels.
        // Seeing width 30 later proves the avatar was downloaded after binding.
        api.register(M, "pw", "Ann", "old-device");
        writeJpeg(HEAD, 30);
        api.user(M).photo = Files.readAllBytes(Paths.get(HEAD));
        writeJpeg(HEAD, 20);
        req = bindingRow();
        b = SettingActivityTest.typeAndBind(req, "Ann", M, "wrong");
        assertEquals("您输入的用户名或密码错误!", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        // A wrong password keeps BindingActivity open and stores no mobile in the setting
        // preferences.
        assertNull(app.getSharedPreferences("setting", 0).getString("mobile", null));
        b = SettingActivityTest.typeAndBind(req, "Ann", M, "pw");
        shadowOf(main).receiveResult(req.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals("Ann", text(R.id.tv_nickname_activity_setting));
        assertEquals(M, text(R.id.iv_phonenumber_setting));
        // The avatar arrives on another thread, so the check polls for up to 10 s until the logo
        // shows the 30-pixel download.
        assertTrue(TestEnv.waitFor(() -> logoWidth() == 30));
    }

    @Test
    public void aFailedAvatarDownloadKeepsTheOldAvatarAndShowsTheDefault() throws Exception {
        TestEnv.bind(M, "pw", "Ann");
        writeJpeg(HEAD, 20);
        open();
        assertEquals(20, logoWidth());
        SettingFragment fragment = (SettingFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // Runs the avatar download directly against a photo URL for which no test registered a
        // photo, so the download fails.
        new VerifyResultRunnable(fragment, new HttpDownloader(), api.baseUrl() + "photo/nobody.jpg").run();
        assertTrue(TestEnv.waitFor(() -> logoWidth() == -1));
        // After the failure the logo falls back to the default, but the 20-pixel file on disk is
        // left as it was.
        assertEquals(20, BitmapFactory.decodeFile(HEAD).getWidth());
    }

    @Test
    public void adminRowsNeedABindingAndThePermissionCheckRefuses() {
        open();
        main.findViewById(R.id.rl_addadmin).performClick();
        assertEquals("请绑定手机后执行此操作", ShadowToast.getTextOfLatestToast());

        TestEnv.bind(M, "pw", "Ann");
        // A new MainActivity is opened, so the settings screen reads the binding made just before.
        open();
        main.findViewById(R.id.rl_addadmin).performClick();
        // The admin row shows a progress dialog while the account is checked. The dialog must be
        // gone once the expiry toast appears, and no screen may start.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(TestEnv.waitFor(() -> "您的帐号已过期，请重新开通".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The screens behind the check
        for (Class<? extends Activity> c : new Class[] {AddAdminActivity.class, ReplacePower.class}) {
            // Each screen is built directly, skipping the refused check. Only the title differs,
            // and tapping the back row must finish it.
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertEquals(c == ReplacePower.class ? "替换管理权限帐号" : "添加管理员",
                    ((TextView) a.findViewById(R.id.tv_title_back)).getText().toString());
            a.findViewById(R.id.ll_back_title).performClick();
            assertTrue(a.isFinishing());
        }
    }

    /**
     * Clicks a row and pops the next started intent. When screen is null the class check is
     * skipped, so the caller can inspect other parts of the intent.
     */
    Intent rowOpens(int row, Class<? extends Activity> screen) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (screen != null)
            assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        open();
        rowOpens(R.id.rl_send_setup, SendFeedbackActivity.class);
        rowOpens(R.id.rl_others, OtherActivity.class);
        rowOpens(R.id.rl_funcintro_setup, FunctionIntroduceActivity.class);
        rowOpens(R.id.rl_instruction_setup, FunctionIntroduceActivity.class);
        // The buy row opens a market URI for this package rather than a class of the app.
        Intent buy = rowOpens(R.id.rl_buy, null);
        assertEquals("market://details?id=" + app.getPackageName(), buy.getDataString());
        // The default true means a missing isfirst extra would fail. The change-IP row must pass
        // false.
        assertFalse(rowOpens(R.id.rl_changeip, SelectIPbyCity.class).getBooleanExtra("isfirst", true));
    }
}
