/*
 * Checks that the friend-detail screen, opened for a contact who is not yet a friend, recommends
 * the app by SMS through its popup, and that the popup's cancel button starts nothing. The
 * expected SMS body is read from string resources before any click, so the test follows resource
 * changes.
 */
package com.minebex.mpvideo.activity;

import android.content.*;
import com.cidtech.mpvideoenterprise.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import unnamed.RecommendPopupHelper;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsDetailActivityTest {

    /**
     * Opens the popup from the recommend button and clicks one of its buttons. Every button,
     * cancel included, is required to dismiss the popup afterwards.
     */
    private static void choose(FriendsDetailActivity detail, int button) {
        detail.findViewById(R.id.btn_friendsdetail_recommend).performClick();
        assertTrue(RecommendPopupHelper.popupWindow.isShowing());
        RecommendPopupHelper.popupWindow.getContentView().findViewById(button).performClick();
        assertFalse(RecommendPopupHelper.popupWindow.isShowing());
    }

    @Test
    public void aContactWhoIsNoFriendIsRecommendedBySms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class)
                .putExtra("mobile", "13800000002").putExtra("name", "张三").putExtra("isfriends", false);
        FriendsDetailActivity detail = Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
        String text = detail.getString(R.string.contacts_recommend_text);
        choose(detail, R.id.btn_duanxin_recommend);
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));

        // Reopening the popup here also proves that the SMS choice left it usable. Cancel must
        // leave the application's started-activity queue empty.
        choose(detail, R.id.btn_cancel_recommend);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
