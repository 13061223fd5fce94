/*
 * Shared helpers for the contact-screen tests: they host a fragment in a Robolectric activity,
 * seed the stub server's friend lists and the local FriendsListDao cache, and read back what the
 * screen shows or starts. A helper must host the fragment before any view lookup, because list,
 * names and touchLetter all work on the fragment's view. started and toast poll through
 * TestEnv.waitFor because the fragment's loads finish asynchronously. ME is the number the tests
 * bind and the one every friend is linked to.
 */
package com.minebex.mpvideo.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.*;
import android.view.*;
import android.widget.ListView;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.db.FriendsListDao;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.http.ApiServer;
import testsupport.TestEnv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public final class ContactsHost {
    public static final String ME = "13800000001";

    public static FragmentActivity host(Fragment fragment) {
        // setup() drives the activity to resumed. The commit is then flushed at once and the main
        // looper idled, so the fragment's view exists and its posted work has run before
        // returning.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static EnterpriseContactFragment show(List<String> expected) {
        EnterpriseContactFragment fragment = new EnterpriseContactFragment();
        host(fragment);
        View root = fragment.getView();
        // Waits until the adapter's names equal expected in order, so callers assert the sort
        // order as well as the set of names.
        assertTrue(TestEnv.waitFor(() -> names(list(root)).equals(expected)));
        return fragment;
    }

    public static ListView list(View root) {
        return (ListView) root.findViewById(R.id.lv_fragment_contact_invite);
    }

    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        // Reads the adapter rather than child views, so rows beyond the visible screen are
        // included.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((MobileContact) list.getAdapter().getItem(i)).getMobileContactName());
        return names;
    }

    public static void friend(ApiServer api, String mobile, String name) {
        api.register(mobile, "pw", name, "token-" + mobile);
        // Friendship is added on both sides, so each account's list holds the other.
        api.user(ME).friends.add(mobile);
        api.user(mobile).friends.add(ME);
    }

    public static FriendsListDao cache() {
        // Each call makes a new DAO on the same database file, so rows written here are seen by
        // the fragment's own reads and the other way round, as the cache checks need.
        return new FriendsListDao(RuntimeEnvironment.getApplication(), "MPVideoEnterprise.db");
    }

    public static void cache(String name, String mobile) {
        MobileContact c = new MobileContact();
        c.setMobileContactName(name);
        c.setMobileContactNum(mobile);
        cache().insertContact(c);
    }

    public static String cachedNumbers() {
        // A TreeSet sorts and drops duplicates, so toString gives a stable form such as
        // [13800000002, 13800000003] whatever order the DAO returns.
        TreeSet<String> numbers = new TreeSet<String>();
        for (MobileContact c : cache().queryAll())
            numbers.add(c.getMobileContactNum());
        return numbers.toString();
    }

    public static Intent started() {
        // The one-slot array lets the lambda keep the intent. getNextStartedActivity removes it
        // from the queue, so successive calls return the started activities one by one in order.
        Intent[] next = new Intent[1];
        assertTrue(TestEnv.waitFor(() ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    public static void toast(String text) {
        assertTrue(text, TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    public static void touchLetter(View root, char letter) {
        View bar = root.findViewById(R.id.sidrbar);
        // Splits the bar into 27 equal slots and touches the middle of the letter's slot; for 'M',
        // index 12, y = height * 12.5 / 27.
        float y = bar.getHeight() * (letter - 'A' + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling lets any work the touch posted run before the caller reads the list position.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 7x5 picture on disk, as the address of a photo. */
    public static String photoFile() throws IOException {
        File file = File.createTempFile("photo", ".png");
        // A 7x5 size lets a test recognise this picture by its width of 7.
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getPath();
    }

    /** "A0".."Z2", far more than the screen shows. */
    public static List<String> alphabet() {
        // 26 letters times 3 gives 78 names, and each letter's first name sits at 3 times its
        // alphabet index, e.g. M0 at 36.
        List<String> names = new ArrayList<String>();
        for (char c = 'A'; c <= 'Z'; c++)
            for (int i = 0; i < 3; i++)
                names.add(c + "" + i);
        return names;
    }
}
