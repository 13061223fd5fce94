package com.minebex.mpvideo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cidtech.mpvideoenterprise.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.activity.PersonalDataActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    static final String M = "13800000003";
    ApiServer api;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /** Opens the binding screen that the host started, types the fields, and binds. */
    public static BindingActivity typeAndBind(IntentForResult req, String nick, String mobile, String pw) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setDeviceId("imei-1");
        assertEquals(BindingActivity.class.getName(), req.intent.getComponent().getClassName());
        ShadowToast.reset();
        BindingActivity b = Robolectric.buildActivity(BindingActivity.class, req.intent).setup().get();
        ((EditText) b.findViewById(R.id.tv_nicheng)).setText(nick);
        ((EditText) b.findViewById(R.id.tv_phone)).setText(mobile);
        ((EditText) b.findViewById(R.id.tv_password)).setText(pw);
        b.findViewById(R.id.tv_binding_activity_telephone).performClick();
        TestEnv.waitFor(() -> b.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return b;
    }

    @Test
    public void showsTheRowsOfTheTab_aNewMobileRegistersAndBinds() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(s.findViewById(R.id.rl_back_activity_setting).isShown());
        assertEquals("点击这里绑定手机号", text(s, R.id.tv_nickname_activity_setting));

        s.findViewById(R.id.rl_binding_setup).performClick();
        IntentForResult req = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(111, req.requestCode);
        BindingActivity b = typeAndBind(req, "Bob", M, "pw");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Bob", api.user(M).nickname);
        assertEquals("pw", api.user(M).password);
        assertEquals("imei-1", api.user(M).token);
        shadowOf(s).receiveResult(req.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals("Bob", text(s, R.id.tv_nickname_activity_setting));
        assertEquals(M, text(s, R.id.iv_phonenumber_setting));
        s.findViewById(R.id.rl_back_activity_setting).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void adminRowsNeedABindingAndTheRefusedCheck_theScreensBehindItOpen() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rl_addadmin).performClick();
        assertEquals("请绑定手机后执行此操作", ShadowToast.getTextOfLatestToast());

        TestEnv.bind(M, "pw", "Bob");
        final SettingActivity bound = Robolectric.buildActivity(SettingActivity.class).setup().get();
        bound.findViewById(R.id.rl_replace).performClick();
        assertTrue(TestEnv.waitFor(() -> "您的帐号已过期，请重新开通".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(bound).getNextStartedActivity());

        for (Class<? extends Activity> c : new Class[] {AddAdminActivity.class, ReplacePower.class}) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertEquals(c == ReplacePower.class ? "替换管理权限帐号" : "添加管理员", text(a, R.id.tv_title_back));
            a.findViewById(R.id.ll_back_title).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void othersSharesToWeixinThroughTheStandIn() {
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
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_weixin_recommend).performClick();
        assertFalse(popup.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent shared = shadowOf(o).getNextStartedActivity();
        assertEquals(o.getString(R.string.settings_share_text), shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
