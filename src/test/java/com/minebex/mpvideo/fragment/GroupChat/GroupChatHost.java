/*
 * Helpers shared by the group-chat tests. host puts a fragment in a main_frame container,
 * clickDialog presses a button in the latest dialog, and storeGroup writes a group with its
 * members into multivideo.db for the fragments to read.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.os.Looper;
import android.support.v4.app.*;
import android.widget.FrameLayout;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.*;
import com.minebex.mpvideo.db.ChatGroupDao;

import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Hosts the group-chat fragments in main_frame of a support FragmentActivity, as MainActivity does. */
public final class GroupChatHost {

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The container takes the main_frame id, so fragments that replace main_frame find it.
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.main_frame);
        activity.setContentView(frame);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Idling runs the work the fragment posted while it was being added.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().getWindow().findViewById(buttonId).performClick();
        // Idles so the button's effect, such as a list reload, is visible to the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int storeGroup(String room, String name, String... members) {
        ChatGroup group = new ChatGroup();
        group.setRoomname(room);
        group.setRoomnickname(name);
        // The day in the update time is 1 plus the number of member strings, so a group with more
        // members gets a later time.
        group.setUpdateTime("2024-05-0" + (1 + members.length) + " 10:00:00");
        // Members are read as number, name pairs.
        for (int i = 0; i < members.length; i += 2) {
            UserGsonBean bean = new UserGsonBean();
            bean.setMobileB(members[i]);
            bean.setMobileBname(members[i + 1]);
            group.getUserGsonBeans().add(bean);
        }
        // Returns the insert's id as an int, which the tests use as the group chat id.
        return (int) new ChatGroupDao(RuntimeEnvironment.getApplication(), "multivideo.db").insertChatGroup(group);
    }
}
