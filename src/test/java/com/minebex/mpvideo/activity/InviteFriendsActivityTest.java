/*
 * Exercises the invite-friends screen: picking cached friends, enforcing the video-call size
 * limit, starting video or voice calls with their extras, recording a group in the local database,
 * resetting recycled rows, and returning picks when inviting into an existing group. setUp stores
 * the own number in the "setting" preferences and caches five friends. pick idles the main looper
 * so rows exist, toggles checkboxes by row position and presses OK.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.*;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
                .putString("mobile", "13800000001").commit();
        // "1390000000" + i gives 13900000000 for F0 up to 13900000004 for F4. The later assertions
        // rely on row 1 being 13900000001.
        for (int i = 0; i < 5; i++)
            cache("F" + i, "1390000000" + i);
    }

    private static void pick(Activity activity, int... rows) {
        ListView list = (ListView) activity.findViewById(R.id.lv_invite_friends);
        // Rows are laid out only after the main looper runs; without this, getChildAt would return
        // null for every row.
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : rows)
            list.getChildAt(row).findViewById(R.id.item_contect_select).performClick();
        activity.findViewById(R.id.btn_ok_invite).performClick();
    }

    @Test
    public void pickedFriendsStartTheVideoOrVoiceCallWithinItsLimit() {
        Activity activity = Robolectric.setupActivity(InviteFriendsActivity.class);
        // Picking all five rows triggers the video limit toast and starts nothing.
        pick(activity, 0, 1, 2, 3, 4);
        assertEquals("视频群聊最多同时邀请4个人。", ShadowToast.getTextOfLatestToast());
        // The five boxes are still ticked, so clicking rows 2, 3 and 4 unticks them. That leaves
        // rows 0 and 1, which is why the call carries 2 contacts with 13900000001 at index 1.
        pick(activity, 2, 3, 4);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("13800000001", call.getStringExtra("EXTRA_ROOMNAME"));
        assertTrue(call.getBooleanExtra("EXTRA_ISINITIATOR", false));
        assertEquals(140, call.getIntExtra("EXTRA_BITRATE", 0));
        List<?> contacts = (List<?>) call.getSerializableExtra("EXTRA_CALLCONTACTS");
        assertEquals(2, contacts.size());
        assertEquals("13900000001", ((GroupChatContact) contacts.get(1)).getContactId());
        // Starting the call also finishes the invite screen.
        assertTrue(activity.isFinishing());
        ChatGroupDao groups = new ChatGroupDao(activity, "multivideo.db");
        ChatGroup group = groups.queryAll().get(0);
        // The call's group id must be the id of the stored row. The row keeps the own number as
        // room name and the status "callout".
        assertEquals(group.getId(), call.getIntExtra("EXTRA_GROUPCHATID", -1));
        assertEquals("13800000001", group.getRoomname());
        assertEquals("callout", group.getStatus());
        assertEquals("13900000001", group.getUserGsonBeans().get(1).getMobileB());

        // The voice variant accepts all five picks, so the limit applies to video only. Its group
        // is added beside the first one, giving 2 rows in the same database.
        activity = Robolectric.setupActivity(InviteFriendsActivityVoice.class);
        pick(activity, 0, 1, 2, 3, 4);
        call = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(5, ((List<?>) call.getSerializableExtra("EXTRA_CALLCONTACTS")).size());
        assertEquals(5, groups.queryById(call.getIntExtra("EXTRA_GROUPCHATID", -1)).size());
        assertEquals(2, groups.queryAll().size());
    }

    @Test
    public void aRecycledRowOfAFriendWithoutPhotoShowsNoOtherPhoto() throws Exception {
        // A sixth friend with a photo is cached, so the adapter's position 5 holds the only row
        // with a picture.
        MobileContact withPhoto = new MobileContact();
        withPhoto.setMobileContactNum("13900000009");
        withPhoto.setMobileContactPhoto(photoFile());
        cache().insertContact(withPhoto);
        ListView list = (ListView) Robolectric.setupActivity(InviteFriendsActivity.class).findViewById(R.id.lv_invite_friends);
        // A null convertView forces a fresh row. The image loader sets the rounded drawable after
        // a delay, hence the wait.
        View row = list.getAdapter().getView(5, null, list);
        ImageView photo = (ImageView) row.findViewById(R.id.item_contact_headphotoisf);
        assertTrue(TestEnv.waitFor(() -> photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable));
        // Passing the same row back for position 0, a friend without a photo, requires the adapter
        // to clear the earlier picture instead of leaving it in place.
        list.getAdapter().getView(0, row, list);
        assertFalse(photo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void inviteForAGroupReturnsThePickedLeavingOutItsMembers() {
        ArrayList<GroupChatContact> members = new ArrayList<GroupChatContact>();
        // F0 is already a member, so the list must leave it out and show 4 of the 5 cached
        // friends. Picking row 0 then yields 13900000001.
        members.add(new GroupChatContact("13900000000", "F0", null, false, ""));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class)
                .putExtra("isInvite", false).putExtra("EXTRA_CALLCONTACTS", members);
        Activity activity = Robolectric.buildActivity(InviteFriendsActivity.class, start).setup().get();
        assertEquals(4, ((ListView) activity.findViewById(R.id.lv_invite_friends)).getAdapter().getCount());
        pick(activity, 0);
        // In this mode nothing is started. The pick comes back as an OK result under
        // "CallContacts".
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<?> picked = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("CallContacts");
        assertEquals(1, picked.size());
        assertEquals("13900000001", ((GroupChatContact) picked.get(0)).getContactId());
    }
}
