/*
 * Robolectric tests for GroupChatContactFragment, the screen of one stored group. They cover its
 * member grid, the group's call records, rename, adding and removing members, and the video and
 * voice buttons. Each test binds 13800000001, then open stores a group in multivideo.db and hosts
 * a fresh fragment for that id through GroupChatHost. stored re-reads the group from the database,
 * so changes made through the screen are checked where they are saved. Call records are seeded in
 * multivideo1.db before open, so the fragment finds them when it builds its view.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.*;
import com.minebex.mpvideo.bean.*;
import com.minebex.mpvideo.db.*;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.photoFile;
import static com.minebex.mpvideo.fragment.ContactsHost.started;
import static com.minebex.mpvideo.fragment.GroupChat.GroupChatHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupChatContactFragmentTest {
    /**
     * Ids of the video and voice buttons, clicked by several tests.
     */
    private static final int VIDEO = R.id.btn_groupchat_groupchatinfo_fragment_video;
    private static final int AUDIO = R.id.btn_groupchat_groupchatinfo_fragment_audio;
    /**
     * Set by open and replaced on each call, so the helpers always act on the group opened last.
     */
    private FragmentActivity activity;
    private GroupChatContactFragment fragment;
    private int groupId;

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
        TestEnv.bind("13800000001", "pw", "Ann");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private void open(String... members) {
        // Stores the group first so the fragment's arguments carry a real id. The host used is
        // GroupChatHost's, since ContactsHost's host is not imported.
        groupId = storeGroup("13800000001", "Team", members);
        fragment = (GroupChatContactFragment) GroupChatContactFragment.newInstance(groupId, "Team");
        activity = host(fragment);
    }

    private static String[] members(int n) {
        // Members come as number, name pairs; for example, members(2) gives 13900000010, M0,
        // 13900000011, M1.
        String[] members = new String[2 * n];
        for (int i = 0; i < n; i++) {
            members[2 * i] = String.valueOf(13900000010L + i);
            members[2 * i + 1] = "M" + i;
        }
        return members;
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private ChatGroup stored() {
        // A new DAO reads the database each time, so the result reflects what the fragment wrote;
        // it is null once the group no longer exists.
        for (ChatGroup group : new ChatGroupDao(activity, "multivideo.db").queryAll())
            if (group.getId() == groupId)
                return group;
        return null;
    }

    private GridView grid() {
        return (GridView) fragment.getView().findViewById(R.id.gv_groupchat_groupchatinfo_frament_contactlist);
    }

    @Test
    public void membersAndTheGroupsCallRecordsShownRenameSavedSelectedRemoved() {
        ChatGroupDetailDao details = new ChatGroupDetailDao(RuntimeEnvironment.getApplication(), "multivideo1.db");
        // Two records have record id 1 and one has record id 2; only those whose id equals the
        // group's id are expected in the list.
        for (int i = 0; i < 3; i++) {
            ChatGroupDetail detail = new ChatGroupDetail();
            detail.setRecordid(i < 2 ? 1 : 2);
            detail.setStatus("1");
            details.insertDetail(detail);
        }
        open(members(3));
        // The first group stored in a fresh database gets id 1, which matches the two records.
        assertEquals(1, groupId);
        ListView records = (ListView) fragment.getView().findViewById(R.id.lv_groupchat_groupchatinfo_fragment_record);
        assertEquals(2, records.getAdapter().getCount());
        assertEquals(3, grid().getAdapter().getCount());

        ((EditText) fragment.getView().findViewById(R.id.et_groupchat_groupchatinfo_frament_name)).setText("Crew");
        click(R.id.bt_groupchat_groupchatinfo_frament_changename);
        // The rename is confirmed by a toast and written to the stored group at once, with no
        // wait.
        assertEquals("群聊名称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Crew", stored().getRoomnickname());

        // Selects the tiles of M0 and M2, so removal keeps only M1, 13900000011, both on screen
        // and in the database.
        grid().performItemClick(null, 0, 0);
        grid().performItemClick(null, 2, 2);
        click(R.id.btn_groupchat_groupchatinfo_fragment_removecall);
        assertEquals(1, grid().getAdapter().getCount());
        assertEquals(1, stored().getUserGsonBeans().size());
        assertEquals("13900000011", stored().getUserGsonBeans().get(0).getMobileB());
    }

    @Test
    public void aRebuiltViewShowsEachMemberOnceAndTheCallRecords() {
        ChatGroupDetail detail = new ChatGroupDetail();
        detail.setRecordid(1);
        detail.setStatus("1");
        new ChatGroupDetailDao(RuntimeEnvironment.getApplication(), "multivideo1.db").insertDetail(detail);
        open(members(2));
        android.support.v4.app.FragmentManager manager = activity.getSupportFragmentManager();
        // Detach and attach destroy and recreate the view on the same fragment. Rows loaded again
        // must not stack on the old ones, so there are still two members and one record.
        manager.beginTransaction().detach(fragment).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(fragment).commit();
        manager.executePendingTransactions();
        assertEquals(2, grid().getAdapter().getCount());
        ListView records = (ListView) fragment.getView().findViewById(R.id.lv_groupchat_groupchatinfo_fragment_record);
        assertEquals(1, records.getAdapter().getCount());
    }

    @Test
    public void renameAddAndRemoveEachShowTheirWordOnTheButton() {
        open(members(1));
        int[] ids = {R.id.bt_groupchat_groupchatinfo_frament_changename, R.id.btn_groupchat_groupchatinfo_fragment_addcall, R.id.btn_groupchat_groupchatinfo_fragment_removecall};
        String[] words = {"改名", "添加", "删除"};
        for (int i = 0; i < ids.length; i++) {
            View button = fragment.getView().findViewById(ids[i]);
            ArrayList<View> found = new ArrayList<View>();
            ((View) button.getParent()).findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            Rect onScreen = new Rect(), word = new Rect();
            assertTrue(button.getGlobalVisibleRect(onScreen) && found.get(0).getGlobalVisibleRect(word));
            // The word's centre must lie inside the button's visible rect, which means the label
            // sits on the button.
            assertTrue(onScreen.contains(word.centerX(), word.centerY()));
        }
    }

    @Test
    public void membersAddedThroughInviteFriendsAreSaved() {
        open(members(1));
        click(R.id.btn_groupchat_groupchatinfo_fragment_addcall);
        Intent invite = started();
        assertEquals(InviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        // isInvite is false here, and the single current member is passed along.
        assertFalse(invite.getBooleanExtra("isInvite", true));
        assertEquals(1, ((List<?>) invite.getSerializableExtra("EXTRA_CALLCONTACTS")).size());

        ArrayList<GroupChatContact> picked = new ArrayList<GroupChatContact>();
        picked.add(new GroupChatContact("13900000005", "Eve", null, false, ""));
        // Feeds back a result the way InviteFriendsActivity would, under the CallContacts key; the
        // new member is appended after the existing one.
        shadowOf(activity).receiveResult(invite, Activity.RESULT_OK, new Intent().putExtra("CallContacts", picked));
        assertEquals(2, grid().getAdapter().getCount());
        assertEquals("13900000005", stored().getUserGsonBeans().get(1).getMobileB());
    }

    @Test
    public void aRecycledTileOfAMemberWithoutPhotoShowsNoOtherPhoto() throws Exception {
        open(members(1));
        click(R.id.btn_groupchat_groupchatinfo_fragment_addcall);
        ArrayList<GroupChatContact> picked = new ArrayList<GroupChatContact>();
        // Only the added member has a photo file; M0 has none.
        picked.add(new GroupChatContact("13900000005", "Eve", photoFile(), false, ""));
        shadowOf(activity).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("CallContacts", picked));
        View tile = grid().getAdapter().getView(1, null, grid());
        ImageView photo = (ImageView) tile.findViewById(R.id.item_groupcharinfo_headphoto);
        // Waits for the asynchronous load to put a rounded drawable in Eve's tile.
        assertTrue(TestEnv.waitFor(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
        // Reusing Eve's tile as the convert view for M0 must drop Eve's photo instead of leaving
        // it showing.
        grid().getAdapter().getView(0, tile, grid());
        assertFalse(photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void videoAndVoiceRefuseUnboundEmptyAndOversizedGroups() {
        // A group with no members refuses both calls.
        open();
        for (int id : new int[]{VIDEO, AUDIO}) {
            // Resets the toasts so the text read is the one this click made.
            ShadowToast.reset();
            click(id);
            assertEquals("没有添加群聊好友，无法发起群聊。", ShadowToast.getTextOfLatestToast());
        }
        // Each open hosts a new group. Five members exceed the video limit named in the toast (4),
        // and 25 members exceed the voice limit (24).
        open(members(5));
        click(VIDEO);
        assertEquals("视频群聊最多同时邀请4个人。", ShadowToast.getTextOfLatestToast());
        open(members(25));
        click(AUDIO);
        assertEquals("语音群聊最多同时邀请24个人。", ShadowToast.getTextOfLatestToast());
        // Clearing the setting preferences removes the binding. The not-bound toast then shows for
        // both buttons even though this group of 25 also exceeds the limit.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().clear().commit();
        for (int id : new int[]{VIDEO, AUDIO}) {
            ShadowToast.reset();
            click(id);
            assertEquals("未绑定手机号，无法进行群聊，请先绑定手机号。", ShadowToast.getTextOfLatestToast());
        }
        // None of the refusals started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoAndVoiceStartTheCallScreensWithTheGroupsExtras() {
        open(members(2));
        click(VIDEO);
        Intent video = started();
        assertEquals(CreateChatActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("13800000001", video.getStringExtra("EXTRA_ROOMNAME"));
        assertEquals("Team", video.getStringExtra("EXTRA_ROOMNICKNAME"));
        // The group's id and name reach the call screen, with this account as room name and as
        // initiator.
        assertEquals(groupId, video.getIntExtra("EXTRA_GROUPCHATID", -1));
        assertTrue(video.getBooleanExtra("EXTRA_ISINITIATOR", false));
        assertEquals(2, ((List<?>) video.getSerializableExtra("EXTRA_CALLCONTACTS")).size());

        click(AUDIO);
        Intent voice = started();
        assertEquals(VoiceChatActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals(groupId, voice.getIntExtra("EXTRA_GROUPCHATID", -1));
        assertEquals(2, ((List<?>) voice.getSerializableExtra("EXTRA_CALLCONTACTS")).size());
    }
}
