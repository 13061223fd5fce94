package com.minebex.mpvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.ContactsHost;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;
import com.minebex.mpvideo.fragment.GroupChat.GroupChatFragment;
import com.minebex.mpvideo.fragment.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * The splash is still visible at 2000 ms and gone by 3000 ms, which pins its delay between
     * those times. A null intent launches as from the home screen.
     */
    private MainActivity launchPastSplash(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.iv_splash.getVisibility());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, activity.iv_splash.getVisibility());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, activity.iv_splash.getVisibility());
        return activity;
    }

    /**
     * Icons are compared by the drawable resource id that Robolectric recorded when the drawable
     * was created, so a tab's selected state is checked by resource.
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheTabsAndLaterLaunchesSkipIt() {
        // Without "isNavi" in the preferences, the first launch shows the four-page guide pager.
        MainActivity activity = launchPastSplash(null);
        ViewPager pager = activity.vp_navi_main;
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(4, pager.getAdapter().getCount());

        // Moving to page 2 must mark indicator 2 as focused and indicator 0 as unfocused.
        pager.setCurrentItem(2);
        assertEquals(R.drawable.page_indicator_focused, resourceOf(activity.iv_navi2));
        assertEquals(R.drawable.page_indicator_unfocused, resourceOf(activity.iv_navi0));
        // The start button appears only on the last page (index 3). Idling lets the page-change
        // handling run before its visibility is checked.
        pager.setCurrentItem(3);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.tv_start_main.getVisibility());
        activity.tv_start_main.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, activity.ll_main.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof GroupChatFragment);

        // A second launch must skip the guide, so the start click has to persist that the guide
        // was seen. The group chat tab is the default content.
        MainActivity again = launchPastSplash(null);
        assertEquals(View.GONE, again.vp_navi_main.getVisibility());
        assertEquals(View.VISIBLE, again.ll_main.getVisibility());
        assertEquals(View.VISIBLE, again.main_frame.getVisibility());
    }

    @Test
    public void eachTabPutsItsFragmentIntoTheFrameAndMarksItself() {
        // Presetting "isNavi" skips the guide so the tabs are reachable right after the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isNavi", true).commit();
        MainActivity activity = launchPastSplash(null);

        activity.findViewById(R.id.main_contact_rl).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof EnterpriseContactFragment);
        assertEquals(R.drawable.contact_blue, resourceOf(activity.iv_main_contact));
        assertEquals(R.drawable.groupchat_gray, resourceOf(activity.iv_main_groupchat));

        activity.findViewById(R.id.main_setting_rl).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SettingFragment);
        assertEquals(R.drawable.setting_focus, resourceOf(activity.iv_main_setting));
        assertEquals(R.drawable.wo_gray, resourceOf(activity.iv_main_me));
        // Besides the icon, the selected setting tab's label takes the gray_focus colour.
        assertEquals(activity.getResources().getColor(R.color.gray_focus), activity.tv_main_setting.getCurrentTextColor());

        // The discovery tab changes its own icon but leaves the SettingFragment in the frame.
        activity.findViewById(R.id.main_discovery_rl).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(R.drawable.discovery_blue, resourceOf(activity.iv_main_discovery));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof SettingFragment);

        activity.findViewById(R.id.main_groupchat_rl).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof GroupChatFragment);
        assertEquals(R.drawable.groupchat_blue, resourceOf(activity.iv_main_groupchat));
    }

    @Test
    public void theContactsTabsNamesAndTypedFilterStandOutFromTheWindow() {
        // A bound user with one friend on the stub API gives the contacts tab a row to show. Rows
        // appear only after loading, so the test waits for the first one.
        TestEnv.bind(ContactsHost.ME, "pw", "Me");
        ContactsHost.friend(TestEnv.api, "13800000002", "张三");
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isNavi", true).commit();
        MainActivity activity = launchPastSplash(null);
        activity.findViewById(R.id.main_contact_rl).performClick();
        assertTrue(TestEnv.waitFor(() -> activity.findViewById(R.id.item_contact_nameisf) != null));
        ((TextView) activity.findViewById(R.id.filter_edit)).setText("张");
        // Idling applies the typed filter before the remaining row's name is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.item_contact_nameisf)).getText().toString());

        // Text must differ from the window background's luminance by more than 0.5. For example,
        // black text (0) on a white window (1) passes with 1, while text within 0.5 of the
        // background fails.
        float window = Color.luminance(activity.obtainStyledAttributes(new int[] {android.R.attr.colorBackground}).getColor(0, 0));
        for (int id : new int[] {R.id.item_contact_nameisf, R.id.filter_edit})
            assertTrue(Math.abs(Color.luminance(((TextView) activity.findViewById(id)).getCurrentTextColor()) - window) > 0.5f);
    }

    @Test
    public void comingBackToTheContactsTabShowsItAsItWas() {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("isNavi", true).commit();
        // Built without launchPastSplash; the 3000 ms idle clears the splash by hand so the
        // controller stays available.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.findViewById(R.id.main_contact_rl).performClick();
        shadowOf(activity.getMainLooper()).idle();

        // A full stop and restart must keep the contacts fragment added, with its view attached
        // directly to main_frame instead of a stale or detached copy.
        controller.pause().stop().restart().start().resume();
        shadowOf(activity.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        assertTrue(shown instanceof EnterpriseContactFragment);
        assertTrue(shown.isAdded());
        assertEquals(activity.main_frame, shown.getView().getParent());
    }

    @Test
    public void backOnceShowsTheHintAndTwiceWithinTwoSecondsEndsTheApp() {
        MainActivity activity = launchPastSplash(null);
        // The first back press only shows the exit hint. After 2100 ms, beyond the two-second
        // window, the next press again counts as a first press and must not finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!activity.isFinishing());

        // checkExit throws, turning the app's System.exit into a catchable exception, so the JVM
        // running the tests does not stop. checkPermission is left empty so every other check,
        // including restoring the old manager, is allowed.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // This press comes within two seconds of the previous one, so it must exit. "exit 0"
            // confirms status 0.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second back press ends the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous manager is restored even when the assertion fails, so later tests run
            // without the trap.
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
        // Idling past the two-second window runs any delayed main-looper work before the test
        // ends.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    @Test
    public void anMpvideoLinkJoinsItsRoomOnce() {
        TestEnv.startSignal();
        TestEnv.bind("13800000001", "pw", "Ann");
        // The room must exist on the signalling stub before the link is followed, or the join
        // would take the missing-room path.
        JoinChatActivityTest.openRoom("13900000002", "0");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mpvideo://join?roomName=13900000002"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        Intent join = started();
        assertEquals(JoinChatActivity.class.getName(), join.getComponent().getClassName());
        // The join screen is built from the exact intent that the main screen started, so the
        // link's room name flows through to the call.
        Robolectric.buildActivity(JoinChatActivity.class, join).setup();
        Intent call = started();
        assertEquals(CreateChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13900000002", call.getStringExtra("EXTRA_ROOMNAME"));
        // Pausing and resuming the main screen must not handle the same link again; nothing new
        // may be started.
        main.pause().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
