package com.minebex.mpvideo.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.db.FriendsListDao;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hosts the contact fragments in a support FragmentActivity and reads their lists. */
public final class ContactsHost {
    public static final String ME = "13800000001";

    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static ListView list(View root) {
        return (ListView) root.findViewById(R.id.lv_fragment_contact_invite);
    }

    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((MobileContact) list.getAdapter().getItem(i)).getMobileContactName());
        return names;
    }

    /** Registers a user on the server who is a friend of ME. */
    public static void friend(ApiServer api, String mobile, String name) {
        api.register(mobile, "pw", name, "token-" + mobile);
        api.user(ME).friends.add(mobile);
        api.user(mobile).friends.add(ME);
    }

    public static FriendsListDao cache() {
        return new FriendsListDao(RuntimeEnvironment.getApplication(), "MPVideoEnterprise.db");
    }

    public static void cache(String name, String mobile) {
        MobileContact c = new MobileContact();
        c.setMobileContactName(name);
        c.setMobileContactNum(mobile);
        c.setMobileContactPhoto("null");
        cache().insertContact(c);
    }

    public static Intent started() {
        final Intent[] next = new Intent[1];
        assertTrue(TestEnv.waitFor(() ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Touches the side bar on a letter (A-Z then #, evenly spread over its height). */
    public static void touchLetter(View root, char letter) {
        View bar = root.findViewById(R.id.sidrbar);
        int index = letter == '#' ? 26 : letter - 'A';
        float y = bar.getHeight() * (index + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Names "A0".."Z2": three per letter, so the list is far longer than the screen. */
    public static List<String> alphabet() {
        List<String> names = new ArrayList<String>();
        for (char c = 'A'; c <= 'Z'; c++)
            for (int i = 0; i < 3; i++)
                names.add(c + "" + i);
        return names;
    }
}
