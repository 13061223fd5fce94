/*
 * Tests ChangeNameActivity against the ApiServer stub. A rename must reach both the server record
 * and the "setting" preferences and finish with RESULT_OK; a refused rename must keep the old
 * nickname. rename sets up the screen, types the name, clicks rl_back_activity_changename and
 * waits until any toast appears, and the tests read the outcome from that toast.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeNameActivityTest {

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private ChangeNameActivity rename(String name) {
        ChangeNameActivity activity = Robolectric.setupActivity(ChangeNameActivity.class);
        ((EditText) activity.findViewById(R.id.et_name_changename)).setText(name);
        activity.findViewById(R.id.rl_back_activity_changename).performClick();
        // A toast appearing is the test's sign that the server call has returned.
        assertTrue(TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        return activity;
    }

    private String savedNickname() {
        // Returns null when no such user is registered, so the assertion fails instead of
        // throwing.
        return api.user("13800000001") == null ? null : api.user("13800000001").nickname;
    }

    @Test
    public void newNicknameReachesServerAndSetting() {
        TestEnv.bind("13800000001", "pw", "Old");
        ChangeNameActivity activity = rename("New Name");
        assertEquals("\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u6210\u529F!", ShadowToast.getTextOfLatestToast());
        assertEquals("New Name", savedNickname());
        assertEquals("New Name", settings().getString("nickname", null));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedChangeKeepsNickname() {
        TestEnv.bind("13800000001", "pw", "Old");
        // Changing the password on the server makes the bound credentials stale, so the server
        // refuses the rename.
        api.user("13800000001").password = "changed elsewhere";
        rename("Other");
        assertEquals("\u7528\u6237\u4FE1\u606F\u4FEE\u6539\u5931\u8D25", ShadowToast.getTextOfLatestToast());
        assertEquals("Old", savedNickname());

        // rename waits for any non-null toast, so the earlier toast is cleared first; otherwise
        // the wait would end at once.
        ShadowToast.reset();
        // With an unregistered mobile in the preferences, the server answers with a different
        // refusal.
        settings().edit().putString("mobile", "13900000000").commit();
        rename("Other");
        assertEquals("\u8BE5\u7528\u6237\u4E0D\u5B58\u5728", ShadowToast.getTextOfLatestToast());
        assertEquals("Old", settings().getString("nickname", null));
    }

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
