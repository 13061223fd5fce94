/*
 * Tests ChangePasswordActivity against the ApiServer stub, with the test user bound under the
 * password old1. change fills the old and new fields, clicks rl_binding_newpassword and waits for
 * the first toast. The right old password must update both the server and the "setting"
 * preferences and close the screen. A wrong one must change neither and keep the screen open.
 */
package com.minebex.mpvideo.activity;

import android.content.Context;
import android.widget.EditText;

import com.cidtech.mpvideoenterprise.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        TestEnv.bind("13800000001", "old1", "Ann");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private ChangePasswordActivity change(String oldPassword, String newPassword) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.et_oldpassword_changepassword)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.et_newpassword_changepassword)).setText(newPassword);
        activity.findViewById(R.id.rl_binding_newpassword).performClick();
        // The toast marks the end of the server round trip, and the assertions that follow rely on
        // that.
        assertTrue(TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        return activity;
    }

    /**
     * Reads the locally stored password so it can be compared with the server's copy.
     */
    private static String savedPassword() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE)
                .getString("password", null);
    }

    @Test
    public void rightOldPasswordChangesIt() {
        ChangePasswordActivity activity = change("old1", "new2");
        assertEquals("\u4FEE\u6539\u6210\u529F", ShadowToast.getTextOfLatestToast());
        assertEquals("new2", api.user("13800000001").password);
        assertEquals("new2", savedPassword());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOldPasswordChangesNothing() {
        ChangePasswordActivity activity = change("nope", "new2");
        assertEquals("\u65E7\u5BC6\u7801\u8F93\u5165\u9519\u8BEF", ShadowToast.getTextOfLatestToast());
        // Both copies must still hold old1 after a refusal.
        assertEquals("old1", api.user("13800000001").password);
        assertEquals("old1", savedPassword());
        assertFalse(activity.isFinishing());
    }
}
