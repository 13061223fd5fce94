package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.fragment.EnterpriseContactFragmentTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {
    static final String A = "13800000001", B = "13800000002";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        api.register(B, "pw", "Bob", "token-" + B);
        TestEnv.bind(A, "pw", "Me");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private static void toast(String text) {
        assertTrue(text, TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static AddFriendsByMobile ask(String number) {
        AddFriendsByMobile screen = Robolectric.buildActivity(AddFriendsByMobile.class).setup().get();
        ((EditText) screen.findViewById(R.id.tv_mobile_addbymobile)).setText(number);
        screen.findViewById(R.id.rl_ok_addbymobile).performClick();
        return screen;
    }

    /** Opens AddFriends as the push of a friend request does, bound as its receiver. */
    private static AddFriends answer(JSONObject push) throws Exception {
        TestEnv.bind(B, "pw", "Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriends.class)
                .putExtra("mobileA", push.getString("mobileA")).putExtra("mobileB", push.getString("mobileB"))
                .putExtra("nickname", push.getString("nickname")).putExtra("photo", push.getString("photo"));
        AddFriends screen = Robolectric.buildActivity(AddFriends.class, intent).setup().get();
        assertEquals(A, ((TextView) screen.findViewById(R.id.tv_addfriends_mobile)).getText().toString());
        assertEquals("Me", ((TextView) screen.findViewById(R.id.tv_addfriends_nickname)).getText().toString());
        return screen;
    }

    private JSONObject request() throws Exception {
        final List<String> pushes = new ArrayList<String>();
        api.setPushListener((mobile, json) -> pushes.add(json));
        Activity screen = ask(B);
        toast("好友请求发送成功");
        assertTrue(screen.isFinishing());
        assertTrue(api.user(B).requests.contains(A));
        return new JSONObject(pushes.get(0));
    }

    @Test
    public void byMobileRefusesEmptyMalformedAndOwnNumbers() {
        String[][] cases = {{"", "请输入手机号"}, {"null", "请输入手机号"}, {"1380000000", "请输入正确手机号哦~"},
                {"15412345678", "请输入正确手机号哦~"}, {A, "不能添加自己为好友哦~"}};
        for (String[] c : cases) {
            assertFalse(ask(c[0]).isFinishing());
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(api.user(B).requests.isEmpty());
    }

    @Test
    public void acceptedRequestPutsBothInEachOthersAddressBookAndIsNotRepeated() throws Exception {
        AddFriends screen = answer(request());
        screen.findViewById(R.id.iv_addfriends_agree).performClick();
        toast("您接受了对方的好友请求");
        assertTrue(screen.isFinishing());

        EnterpriseContactFragmentTest.show(Arrays.asList("Me"));
        TestEnv.bind(A, "pw", "Me");
        EnterpriseContactFragmentTest.show(Arrays.asList("Bob"));

        ask(B);
        toast("你们已经是好友了哦!");
    }

    @Test
    public void refusedRequestMakesNoFriends() throws Exception {
        AddFriends screen = answer(request());
        screen.findViewById(R.id.iv_addfriends_refuse).performClick();
        toast("您拒绝了对方的好友请求");
        assertTrue(screen.isFinishing());
        assertTrue(api.user(B).requests.isEmpty());
        assertTrue(api.user(B).friends.isEmpty());
    }
}
