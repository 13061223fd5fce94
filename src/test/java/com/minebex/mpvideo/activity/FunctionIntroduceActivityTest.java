/*
 * Verifies that the help screen's web view first loads the help URL served by the stub API, and
 * that its home button reloads that URL after the view has moved elsewhere. setUp keeps the
 * running ApiServer so expected URLs come from it; tearDown stops the environment.
 */
package com.minebex.mpvideo.activity;

import android.webkit.WebView;

import com.cidtech.mpvideoenterprise.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FunctionIntroduceActivityTest {

    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    @Test
    public void helpPageLoadsFromSettingAndHomeReturnsToIt() {
        FunctionIntroduceActivity activity = Robolectric.setupActivity(FunctionIntroduceActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_function);
        assertEquals(api.helpUrl(), shadowOf(web).getLastLoadedUrl());

        // Loading another page first makes the last assertion prove that the home click reloads
        // the help page, rather than passing on the initial load.
        web.loadUrl(api.baseUrl() + "other.html");
        activity.findViewById(R.id.ll_home_functionintro).performClick();
        assertEquals(api.helpUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
