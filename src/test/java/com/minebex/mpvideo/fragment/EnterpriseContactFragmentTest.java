/*
 * Robolectric tests for EnterpriseContactFragment's contact list against the stub ApiServer that
 * TestEnv starts for each test. Each test seeds the server's friends and/or the local cache
 * through ContactsHost and optionally binds ME. It then hosts the fragment and checks the list's
 * order, section letters, search and side bar, the cache contents afterwards, and the requests
 * sent. Other tests check the activities and extras a row starts.
 */
package com.minebex.mpvideo.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.*;
import com.android.volley.RequestQueue;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.activity.*;
import com.minebex.mpvideo.bean.*;
import com.minebex.mpvideo.common.AppContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.*;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.http.ApiServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseContactFragmentTest {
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
    public void addressBookReplacesTheCacheAndShowsByPinyinWithSectionsAndSearch() {
        TestEnv.bind(ME, "pw", "Me");
        friend(api, "13800000002", "张三");
        friend(api, "13800000003", "李四");
        friend(api, "13800000004", "Alice");
        friend(api, "13800000005", "8哥");
        // A cached row that is not among the server's friends, showing that the loaded address
        // book replaces the cache instead of merging with it.
        cache("王五", "13900000000");

        // Latin names first, then pinyin order (li before zhang), and a name starting with a digit
        // last.
        View root = show(Arrays.asList("Alice", "李四", "张三", "8哥")).getView();
        String sections = "";
        // Joins the section letters of the four rows: A for Alice, L for 李四, Z for 张三 and # for
        // the digit-led 8哥.
        for (int i = 0; i < 4; i++)
            sections += ((MobileContact) list(root).getAdapter().getItem(i)).getSortLetters();
        assertEquals("ALZ#", sections);
        // Only the four server numbers remain; the seeded 13900000000 is gone.
        assertEquals("[13800000002, 13800000003, 13800000004, 13800000005]", cachedNumbers());

        EditText search = (EditText) root.findViewById(R.id.filter_edit);
        // Search matches the pinyin of a name as well as its characters, and setting the text
        // filters the adapter at once, with no wait.
        search.setText("lis");
        assertEquals(Arrays.asList("李四"), names(list(root)));
        search.setText("张");
        assertEquals(Arrays.asList("张三"), names(list(root)));
        // An empty query brings back all four rows.
        search.setText("");
        assertEquals(4, list(root).getAdapter().getCount());
    }

    @Test
    public void sideBarLetterJumpsToItsSection() {
        TestEnv.bind(ME, "pw", "Me");
        List<String> names = alphabet();
        for (int i = 0; i < names.size(); i++)
            friend(api, String.valueOf(13800000100L + i), names.get(i));
        View root = show(names).getView();
        touchLetter(root, 'M');
        // M is the 13th letter and each letter has three names, so its section starts at 12 * 3 =
        // 36.
        assertEquals(36, list(root).getFirstVisiblePosition());
    }

    @Test
    public void withoutBindingTheCacheShowsAndNoRequestIsSent() {
        // Without a bind the fragment has only the cache to show.
        cache("李四", "13800000003");
        List<String> urls = new ArrayList<String>();
        RequestQueue queue = AppContext.getInstance().getImageLoader();
        // Collects the URL of every request that finishes while the fragment loads.
        queue.addRequestFinishedListener(r -> urls.add(r.getUrl()));
        show(Arrays.asList("李四"));
        // The filter records each request still queued and returns false, so nothing is cancelled
        // but pending requests are counted too.
        queue.cancelAll(r -> urls.add(r.getUrl()) && false);
        assertFalse(urls.toString(), urls.toString().contains("getAddressBook"));
    }

    @Test
    public void aCachedFriendWithoutANameIsListedUnderHash() {
        // An empty name sorts after the named rows and takes section #.
        cache("", "13800000003");
        cache("李四", "13800000004");
        View root = show(Arrays.asList("李四", "")).getView();
        assertEquals("#", ((MobileContact) list(root).getAdapter().getItem(1)).getSortLetters());
    }

    @Test
    public void emptyAddressBookFromTheServerClearsTheOldRows() {
        TestEnv.bind(ME, "pw", "Me");
        cache("王五", "13900000000");
        EnterpriseContactFragment fragment = new EnterpriseContactFragment();
        host(fragment);
        // Waits for the empty server reply to wipe the seeded row from the cache, then checks that
        // the list shows nothing.
        assertTrue(TestEnv.waitFor(() -> cache().queryAll().isEmpty()));
        assertEquals(0, list(fragment.getView()).getAdapter().getCount());
    }

    @Test
    public void rowOpensDetailsWithNumberNameAndPhoto() throws Exception {
        TestEnv.bind(ME, "pw", "Me");
        friend(api, "13800000002", "张三");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 7x5 PNG is served as the friend's photo; the width of 7 later proves that this picture
        // reached the detail screen.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        api.user("13800000002").photo = png.toByteArray();

        list(show(Arrays.asList("张三")).getView()).performItemClick(null, 0, 0);
        Intent intent = started();
        assertEquals(FriendsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The photo extra is the server's photo path for that number, not the image bytes.
        assertEquals(api.baseUrl() + "photo/13800000002.jpg", intent.getStringExtra("photo"));
        assertTrue(intent.getBooleanExtra("isfriends", false));
        // Builds the detail activity from the very intent the row started, so its views show what
        // the extras carry.
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_friendsdetail_name)).getText().toString());
        assertEquals("13800000002", ((TextView) detail.findViewById(R.id.tv_friendsdetail_mobile)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_friendsdetail_recommend).getVisibility());
        ImageView photo = (ImageView) detail.findViewById(R.id.iv_friendsdetail_headphoto);
        // Polls because the photo loads asynchronously; a width of 7 separates it from any other
        // drawable.
        assertTrue(TestEnv.waitFor(() -> {
            Drawable d = photo.getDrawable();
            return d != null && d.getIntrinsicWidth() == 7;
        }));
    }

    @Test
    public void callDialogStartsTheVideoAndVoiceCallScreens() {
        TestEnv.bind(ME, "pw", "Me");
        friend(api, "13800000002", "张三");
        // The stored signalling address must come back as the video intent's data.
        RuntimeEnvironment.getApplication().getSharedPreferences("UrlFile", 0).edit()
                .putString("signalurl", "ws://127.0.0.1:1/ws").commit();
        ListView list = list(show(Arrays.asList("张三")).getView());
        // A row view built directly from the adapter; clicking its icon opens the call-choice
        // dialog.
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.rl_contact_iconisf).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.tv_selectvideo).performClick();
        // Choosing video dismisses the dialog before the call screen starts.
        assertFalse(dialog.isShowing());
        Intent video = started();
        assertEquals(CreateChatActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("ws://127.0.0.1:1/ws", video.getDataString());
        assertEquals(ME, video.getStringExtra("EXTRA_ROOMNAME"));
        assertEquals(140, video.getIntExtra("EXTRA_BITRATE", 0));
        assertTrue(video.getBooleanExtra("EXTRA_HWCODEC", false));
        assertEquals("13800000002",
                ((List<GroupChatContact>) video.getSerializableExtra("EXTRA_CALLCONTACTS")).get(0).getContactId());

        // Clicking the icon again opens a fresh dialog, which is now the latest one, for the voice
        // choice.
        row.findViewById(R.id.rl_contact_iconisf).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_selectaudio).performClick();
        Intent voice = started();
        assertEquals(VoiceChatActivity.class.getName(), voice.getComponent().getClassName());
        // A one-to-one voice call carries -1 as its group chat id.
        assertEquals(-1, voice.getIntExtra("EXTRA_GROUPCHATID", 0));
    }
}
