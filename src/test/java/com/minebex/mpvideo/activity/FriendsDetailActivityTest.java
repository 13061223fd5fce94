package com.minebex.mpvideo.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.cidtech.mpvideoenterprise.R;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.RecommendPopupHelper;

import static com.minebex.mpvideo.fragment.ContactsHost.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsDetailActivityTest {

    private static FriendsDetailActivity open(boolean isfriends) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsDetailActivity.class)
                .putExtra("mobile", "13800000002").putExtra("name", "张三").putExtra("isfriends", isfriends);
        return Robolectric.buildActivity(FriendsDetailActivity.class, intent).setup().get();
    }

    private static void choose(FriendsDetailActivity detail, int button) {
        detail.findViewById(R.id.btn_friendsdetail_recommend).performClick();
        assertTrue(RecommendPopupHelper.popupWindow.isShowing());
        RecommendPopupHelper.popupWindow.getContentView().findViewById(button).performClick();
        assertFalse(RecommendPopupHelper.popupWindow.isShowing());
    }

    @Test
    public void aFriendIsNotOfferedTheRecommendation() {
        assertEquals(View.GONE, open(true).findViewById(R.id.btn_friendsdetail_recommend).getVisibility());
    }

    @Test
    public void aContactWhoIsNoFriendIsRecommendedBySmsOrWeixin() throws Exception {
        FriendsDetailActivity detail = open(false);
        String text = detail.getString(R.string.contacts_recommend_text);

        choose(detail, R.id.btn_duanxin_recommend);
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));

        new UMWXHandler(detail, "id", "secret").addToSocialSDK();
        ComponentName weixin = new ComponentName(UMWXHandler.WEIXIN_PACKAGE, "Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(weixin);
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(weixin, filter);
        choose(detail, R.id.btn_weixin_recommend);
        Intent share = started();
        assertEquals(UMWXHandler.WEIXIN_PACKAGE, share.getPackage());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        choose(detail, R.id.btn_cancel_recommend);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
