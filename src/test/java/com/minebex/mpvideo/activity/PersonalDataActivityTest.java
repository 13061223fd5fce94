/*
 * Tests the personal-data screen against the stub API, with M bound as Ann and sex, introduction
 * and profession preset on the server. open builds the activity and waits until the server's sex
 * is shown, so later steps see loaded details. The tests cover editing through the sex dialog and
 * the profession and introduction editors, whose results are fed back by hand. They also cover
 * saving to the server, storing the device location, picking and cropping an avatar, and
 * unbinding, which clears local and server data.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;
import com.minebex.mpvideo.db.FriendsListDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubs.http.ApiServer;
import testsupport.TestEnv;
import unnamed.ImageStorePaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give bitmaps real pixel data, so writeJpeg produces genuine files and
 * decodeStream can report the served image's width.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalDataActivityTest {
    static final String M = "13800000001";
    /**
     * The cached own-avatar file. Tests create it so that unbinding can be shown to delete it.
     */
    static final String HEAD = ImageStorePaths.getImageCacheDir() + "userHead/headlogo.jpg";
    ApiServer api;
    /**
     * JUnit creates a new instance per test, so this is read again under each test's Robolectric
     * application.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        TestEnv.bind(M, "pw", "Ann");
        api.user(M).info.put("sex", "女");
        api.user(M).info.put("selfDeprecation", "hi");
        api.user(M).info.put("profession", "cook");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    PersonalDataActivity open() {
        final PersonalDataActivity a = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        assertTrue(TestEnv.waitFor(() -> "女".equals(text(a, R.id.tv_sex_personaldata))));
        return a;
    }

    /**
     * Creates missing parent folders, then writes a blank size-by-size JPEG at quality 90. The
     * size tells files apart: 20 for the preexisting avatar and 30 for the crop output.
     */
    public static void writeJpeg(String path, int size) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void showsTheServersDetails_editorsReturnTheirText_editsAreSaved() {
        // The stored location name must reach the server as "city" when the profile is saved.
        app.getSharedPreferences("location", 0).edit().putString("desLocation", "上海市").commit();
        PersonalDataActivity a = open();
        assertEquals("Ann", text(a, R.id.tv_name_personaldata));
        assertEquals("hi", text(a, R.id.tv_introduction_personaldata));
        assertEquals("cook", text(a, R.id.tv_vocation_personaldata));
        a.findViewById(R.id.rl_sex_personaldata).performClick();
        // Item 1 ends up saved as 男, replacing the preset 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        a.findViewById(R.id.rl_vocation_personaldata).performClick();
        // The profession editor must be started for a result with request code 104.
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(104, req.requestCode);
        ProfessionActivity p = Robolectric.buildActivity(ProfessionActivity.class, req.intent).setup().get();
        assertEquals("cook", text(p, R.id.et_profession));
        ((EditText) p.findViewById(R.id.et_profession)).setText("pilot");
        // Results do not travel between activities built separately here, so the editor's result
        // code and intent are passed back to the data screen by receiveResult.
        p.onBackPressed();
        shadowOf(a).receiveResult(req.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());

        a.findViewById(R.id.rl_introduction_personaldata).performClick();
        req = shadowOf(a).getNextStartedActivityForResult();
        IntroductionActivity i = Robolectric.buildActivity(IntroductionActivity.class, req.intent).setup().get();
        ((EditText) i.findViewById(R.id.et_introduce)).setText("hello all");
        // The introduction editor returns its text through its own return button instead of back.
        i.findViewById(R.id.ll_return_introduction).performClick();
        shadowOf(a).receiveResult(req.intent, shadowOf(i).getResultCode(), shadowOf(i).getResultIntent());
        assertEquals("pilot", text(a, R.id.tv_vocation_personaldata));
        assertEquals("hello all", text(a, R.id.tv_introduction_personaldata));

        // The save posts every field, and the toast comes after the server answers, so the server
        // values are checked after the wait.
        a.findViewById(R.id.btn_save_personal).performClick();
        assertTrue(TestEnv.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("男", api.user(M).info.get("sex"));
        assertEquals("上海市", api.user(M).info.get("city"));
        assertEquals("pilot", api.user(M).info.get("profession"));
        assertEquals("hello all", api.user(M).info.get("selfDeprecation"));

        a.findViewById(R.id.rl_introduction_personaldata).performClick();
        req = shadowOf(a).getNextStartedActivityForResult();
        i = Robolectric.buildActivity(IntroductionActivity.class, req.intent).setup().get();
        // Backing out of an unchanged editor must leave the shown introduction as it was.
        i.onBackPressed();
        shadowOf(a).receiveResult(req.intent, shadowOf(i).getResultCode(), shadowOf(i).getResultIntent());
        assertEquals("hello all", text(a, R.id.tv_introduction_personaldata));
    }

    @Test
    public void theLocationOfTheDeviceIsStored() {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        // Simulating a network fix and idling the main looper lets the screen's location callback
        // run. The latitude is stored as the string "31.2".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("31.2", app.getSharedPreferences("location", 0).getString("lat", null));
    }

    /**
     * Opens the head popup, picks the gallery entry, answers the pick request with the given URI,
     * and checks that a crop request for the same URI follows. The crop request is returned so the
     * caller decides how it ends.
     */
    IntentForResult pickAndCrop(PersonalDataActivity a, Uri picked) {
        a.findViewById(R.id.rl_head_personaldata).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.open_imgfiels).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        return crop;
    }

    @Test
    public void galleryAvatarIsCroppedUploadedAndServed_notWhenTheCropIsCancelled() throws Exception {
        writeJpeg(HEAD, 20);
        PersonalDataActivity a = open();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        IntentForResult crop = pickAndCrop(a, picked);
        // After a cancelled crop, the fixed 1.5 s wait (its result is ignored) gives a wrongly
        // started upload time to arrive. No photo may reach the server.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        long until = System.currentTimeMillis() + 1500;
        TestEnv.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(api.user(M).photo);

        crop = pickAndCrop(a, picked);
        // Writing a 30-pixel JPEG at the crop's output path stands in for the cropper. A served
        // width of 30 proves the cropped file was uploaded, not the 20-pixel cached avatar.
        writeJpeg(((Uri) crop.intent.getParcelableExtra("output")).getPath(), 30);
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(TestEnv.waitFor(() -> api.user(M).photo != null));
        try (InputStream in = new URL(api.baseUrl() + "photo/" + M + ".jpg").openStream()) {
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void unbindingClearsSettingsGroupsCallRecordsAndFriends() throws Exception {
        // Seeds a group, a call record, a friend and the avatar file, so every store that
        // unbinding should clear holds data.
        ChatGroup group = new ChatGroup();
        group.setRoomname("room1");
        new ChatGroupDao(app, "multivideo.db").insertChatGroup(group);
        ChatGroupDetail detail = new ChatGroupDetail();
        detail.setRecordid(1);
        new ChatGroupDetailDao(app, "multivideo1.db").insertDetail(detail);
        MobileContact friend = new MobileContact();
        friend.setMobileContactNum("13800000002");
        new FriendsListDao(app, "MPVideoEnterprise.db").insertContact(friend);
        writeJpeg(HEAD, 20);

        PersonalDataActivity a = open();
        a.findViewById(R.id.rl_RegistOut_activity_personaldata).performClick();
        // Confirming unbinding must finish the screen with RESULT_OK. It must also clear the bound
        // mobile, delete the avatar, drop the server token and empty all three tables.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.positiveButton).performClick();
        assertTrue(TestEnv.waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull(app.getSharedPreferences("setting", 0).getString("mobile", null));
        assertTrue(!new File(HEAD).exists());
        assertNull(api.user(M).token);
        assertEquals(0, new ChatGroupDao(app, "multivideo.db").queryAll().size());
        assertEquals(0, new ChatGroupDetailDao(app, "multivideo1.db").queryByRecordId(1).size());
        assertEquals(0, new FriendsListDao(app, "MPVideoEnterprise.db").queryAll().size());
    }
}
