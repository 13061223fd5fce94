/*
 * Exercises the account-binding screen and the share path reached from settings under Robolectric.
 * typeAndBind is a reusable helper: it grants the phone-state permission and gives the telephony
 * shadow a device id. It then opens BindingActivity from a captured start request, fills nickname,
 * mobile and password, presses bind, and polls until the screen finishes or a toast appears. One
 * test points StoragePaths.emptyPath at a throwaway JDK HTTP server to return a reply that is not
 * a binding. The other registers a resolvable send target and walks through settings, the others
 * screen and its share popup.
 */
package com.minebex.mpvideo.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cidtech.mpvideoenterprise.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import testsupport.TestEnv;
import unnamed.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    /** Opens the binding screen that the host started, types the fields, and binds. */
    public static BindingActivity typeAndBind(IntentForResult req, String nick, String mobile, String pw) {
        // The permission and the device id are in place before the screen is built, so it is
        // created with both already set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setDeviceId("imei-1");
        // The start request must target BindingActivity, or the helper fails before building
        // anything.
        assertEquals(BindingActivity.class.getName(), req.intent.getComponent().getClassName());
        // Reset so that a toast left by an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        BindingActivity b = Robolectric.buildActivity(BindingActivity.class, req.intent).setup().get();
        ((EditText) b.findViewById(R.id.tv_nicheng)).setText(nick);
        ((EditText) b.findViewById(R.id.tv_phone)).setText(mobile);
        ((EditText) b.findViewById(R.id.tv_password)).setText(pw);
        b.findViewById(R.id.tv_binding_activity_telephone).performClick();
        // Binding answers asynchronously, and the wait ends on either outcome, so callers must
        // check which one happened: finishing or a toast.
        TestEnv.waitFor(() -> b.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return b;
    }

    @Test
    public void aReplyThatIsNoBindingIsShownAsAFailure() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress() to build
        // the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path answers 200 with a well-formed JSON body whose state field the test
            // expects to be treated as a failed binding.
            byte[] body = "{\"state\":\"busy\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // The previous base URL is saved here, and the finally block restores it and stops the
        // server, so later tests are not left pointing at a dead port.
        String base = StoragePaths.emptyPath;
        StoragePaths.emptyPath = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            BindingActivity b = typeAndBind(new IntentForResult(new Intent(app, BindingActivity.class), 0), "Ann", "13800000001", "pw");
            assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
            assertFalse(b.isFinishing());
            // On failure the setting preferences get no mobile value and the screen stays open.
            assertNull(app.getSharedPreferences("setting", 0).getString("mobile", null));
        } finally {
            StoragePaths.emptyPath = base;
            server.stop(0);
        }
    }

    @Test
    public void othersSharesToWeixinThroughTheStandIn() {
        // The send intent is pinned to one package, and the package manager shadow is given a
        // matching ResolveInfo so a share to that package resolves.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "com.tencent.mm.ShareUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, weixin);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rl_others).performClick();
        OtherActivity o = Robolectric.buildActivity(OtherActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        o.findViewById(R.id.rl_recommend_other).performClick();
        // The share popup is found through the application shadow's most recent popup window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_weixin_recommend).performClick();
        // Pressing the button must dismiss the popup, show the success toast, and start a send
        // intent whose EXTRA_TEXT carries the download link.
        assertFalse(popup.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent shared = shadowOf(o).getNextStartedActivity();
        assertEquals("移动会议，多视首选。下载地址：http://203.0.113.10:8081/videomeeting/media/multivideoMeeting.html",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
