/*
 * Drives the server-address chooser under Robolectric. With no stored base URL and isNavi set, the
 * main screen is expected to open the city list as a first run. Either a pick from that list or a
 * host typed into the change-IP screen must then write the base URL to both the UrlFile
 * preferences and the static StoragePaths.emptyPath. setUp starts the stub API server through
 * TestEnv and tearDown stops it, so api.baseUrl() is the address every assertion compares against.
 */
package com.minebex.mpvideo.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.http.ApiServer;
import testsupport.TestEnv;
import unnamed.PrefsUtil;
import unnamed.StoragePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectIPbyCityTest {
    /**
     * Stub API server returned by TestEnv.start(); its baseUrl() is the address the tests expect
     * to see stored.
     */
    ApiServer api;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        // Removing baseurl makes every test begin as a first run, and isNavi is set to true before
        // any activity is built.
        app.getSharedPreferences("UrlFile", 0).edit().remove("baseurl").commit();
        app.getSharedPreferences("setting", 0).edit().putBoolean("isNavi", true).commit();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Builds and sets up MainActivity, advances its main looper by three seconds so delayed posts
     * run, then returns the next activity it started, or null when it started none.
     */
    Intent firstTabStarts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheCityList_aChoiceStoresTheBaseUrl() {
        Intent started = firstTabStarts();
        assertEquals(SelectIPbyCity.class.getName(), started.getComponent().getClassName());
        // The isfirst extra marks the launch as the first-run path.
        assertTrue(started.getBooleanExtra("isfirst", false));

        // Cleared first so the equality below proves this click wrote the value, not an earlier
        // test.
        StoragePaths.emptyPath = "";
        SelectIPbyCity s = Robolectric.buildActivity(SelectIPbyCity.class, started).setup().get();
        // Clicking row 0 is expected to store the address and finish the list screen.
        shadowOf((ListView) s.findViewById(R.id.lv_selectip)).performItemClick(0);
        assertTrue(s.isFinishing());
        assertEquals(api.baseUrl(), PrefsUtil.getString(app, "UrlFile", "baseurl"));
        assertEquals(api.baseUrl(), StoragePaths.emptyPath);
        // With baseurl now stored, a second launch of the main screen starts no activity.
        assertNull(firstTabStarts());
    }

    @Test
    public void anotherAddressIsTypedInChangeIP_anEmptyOneIsRefused() {
        // Built without an intent, so this screen has no isfirst extra.
        SelectIPbyCity s = Robolectric.buildActivity(SelectIPbyCity.class).setup().get();
        s.findViewById(R.id.tv_otherip_selectip).performClick();
        Intent started = shadowOf(s).getNextStartedActivity();
        ChangeIPActivity c = Robolectric.buildActivity(ChangeIPActivity.class, started).setup().get();
        EditText ip = (EditText) c.findViewById(R.id.et_setip);
        String host = api.baseUrl().substring(7, api.baseUrl().length() - "/videomeeting/".length());

        StoragePaths.emptyPath = "";
        // A whitespace-only entry must be refused silently: no toast appears and nothing is
        // stored.
        ip.setText("  ");
        c.findViewById(R.id.tv_changeip_ok).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(PrefsUtil.getString(app, "UrlFile", "baseurl"));

        // The padding spaces are expected to be trimmed, so the stored ipString equals host and
        // the rebuilt base URL equals api.baseUrl().
        ip.setText(" " + host + " ");
        c.findViewById(R.id.tv_changeip_ok).performClick();
        assertEquals("IP地址设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(api.baseUrl(), PrefsUtil.getString(app, "UrlFile", "baseurl"));
        assertEquals(host, PrefsUtil.getString(app, "UrlFile", "ipString"));
        assertEquals(api.baseUrl(), StoragePaths.emptyPath);
    }
}
