/*
 * Robolectric tests for GroupChatFragment, the group-chat tab, each of whose buttons is checked
 * unbound and bound. The stub server is used to force a binding conflict and a refused permission
 * check, and stored groups are listed, deleted by long press and opened. GroupChatHost hosts the
 * fragment in main_frame, so a row click can replace it with GroupChatContactFragment.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.*;
import com.minebex.mpvideo.db.ChatGroupDao;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.started;
import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupChatFragmentTest {
    /**
     * JUnit makes a new test instance for each test, so every test hosts a fresh fragment.
     */
    private GroupChatFragment fragment = new GroupChatFragment();

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    @Test
    public void withoutBindingEveryButtonSaysNotBound() {
        FragmentActivity activity = host(fragment);
        // Six buttons, each of which refuses with the same toast when unbound.
        for (int id : new int[]{R.id.rl_addgroupchat_groupchat, R.id.iv_addgroupchat_groupchat,
                R.id.btn_createchat_groupchat, R.id.ll_yuyin, R.id.ll_shipin, R.id.ll_jiaru}) {
            ShadowToast.reset();
            click(id);
            assertEquals("您还没有绑定手机", ShadowToast.getTextOfLatestToast());
        }
        // The refusals start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void boundAddButtonsOpenInviteFriendsAndJoinOpensJoinChat() {
        TestEnv.bind("13800000001", "pw", "Ann");
        host(fragment);
        for (int id : new int[]{R.id.rl_addgroupchat_groupchat, R.id.iv_addgroupchat_groupchat,
                R.id.btn_createchat_groupchat}) {
            click(id);
            assertEquals(InviteFriendsActivity.class.getName(), started().getComponent().getClassName());
        }
        click(R.id.ll_jiaru);
        assertEquals(JoinChatActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void bindingHeldByAnotherDeviceShowsConflictAndClearsSettings() {
        TestEnv.bind("13800000001", "pw", "Ann");
        // Registering the same number again with another token after binding leaves the local
        // binding out of step with the server.
        TestEnv.api.register("13800000001", "pw", "Ann", "token-other-device");
        host(fragment);
        click(R.id.rl_addgroupchat_groupchat);
        // The check runs on the click and answers asynchronously, hence the wait; the setting
        // preferences are emptied as well.
        assertTrue(TestEnv.waitFor(() -> "绑定冲突，请重新绑定".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).getAll().isEmpty());
    }

    @Test
    public void voiceAndVideoRunThePermissionCheckWhichRefusesWithTheDialog() {
        TestEnv.bind("13800000001", "pw", "Ann");
        FragmentActivity activity = host(fragment);
        for (int id : new int[]{R.id.ll_yuyin, R.id.ll_shipin}) {
            ShadowToast.reset();
            click(id);
            // The stub's answer fails the check, which shows both as a toast and as a dialog left
            // open.
            assertTrue(TestEnv.waitFor(() -> "您的帐号已过期，请重新开通".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedGroupsAreListedARowOpensDetailsAndLongPressDeletes() {
        TestEnv.bind("13800000001", "pw", "Ann");
        int team = storeGroup("13800000001", "Team", "13900000002", "Bob");
        // Board has more member strings than Team, so storeGroup gives it the later update time.
        storeGroup("13800000001", "Board", "13900000002", "Bob", "13900000003", "Cy");
        FragmentActivity activity = host(fragment);
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_record_groupchat);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        // Long-presses row 0 and confirms in the dialog; one row goes from the list and from the
        // database.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        clickDialog(R.id.positiveButton);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new ChatGroupDao(activity, "multivideo.db").queryAll().size());

        // After the deletion row 0 is Team, whose id and name become the arguments of the details
        // fragment that replaces main_frame.
        list.performItemClick(null, 0, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        GroupChatContactFragment details = (GroupChatContactFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        assertEquals(team, details.getArguments().getInt("groupchat_id"));
        assertEquals("Team", details.getArguments().getString("groupchat_name"));
    }
}
