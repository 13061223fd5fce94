/*
 * Tests friend requests between ME and B against the ApiServer stub. It covers asking by mobile
 * number, B opening AddFriends from the push the request produced, and accepting or refusing the
 * request. TestEnv.bind switches which user the app acts as, so one test can play both sides in
 * turn. setUp registers B and binds ME, and tearDown stops the servers.
 */
package com.minebex.mpvideo.activity;

import android.content.Intent;
import android.widget.*;
import com.cidtech.mpvideoenterprise.R;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import stubs.http.ApiServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {
    static final String B = "13800000002";
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        api.register(B, "pw", "Bob", "token-" + B);
        TestEnv.bind(ME, "pw", "Me");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    /**
     * Opens the by-mobile screen, types the number and clicks OK; callers judge the outcome from
     * the returned screen and the toasts.
     */
    private static AddFriendsByMobile ask(String number) {
        AddFriendsByMobile screen = Robolectric.buildActivity(AddFriendsByMobile.class).setup().get();
        ((EditText) screen.findViewById(R.id.tv_mobile_addbymobile)).setText(number);
        screen.findViewById(R.id.rl_ok_addbymobile).performClick();
        return screen;
    }

    /** ME asks B; B opens AddFriends as the push of the request does. */
    private AddFriends requestAndOpenAnswer() throws Exception {
        List<String> pushes = new ArrayList<String>();
        // Every push the server sends is recorded, so the request's push can be read back as JSON
        // below.
        api.setPushListener((mobile, json) -> pushes.add(json));
        AddFriendsByMobile asking = ask(B);
        toast("好友请求发送成功");
        assertTrue(asking.isFinishing());
        JSONObject push = new JSONObject(pushes.get(0));

        // Rebinding as B makes B the current user before the answer screen opens.
        TestEnv.bind(B, "pw", "Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriends.class);
        // These four push fields become the Intent extras; getString throws if one is missing,
        // which fails the test.
        for (String key : new String[] {"mobileA", "mobileB", "nickname", "photo"})
            intent.putExtra(key, push.getString(key));
        AddFriends screen = Robolectric.buildActivity(AddFriends.class, intent).setup().get();
        assertEquals(ME, ((TextView) screen.findViewById(R.id.tv_addfriends_mobile)).getText().toString());
        assertEquals("Me", ((TextView) screen.findViewById(R.id.tv_addfriends_nickname)).getText().toString());
        return screen;
    }

    @Test
    public void byMobileRefusesEmptyMalformedAndOwnNumbers() {
        // Three refusals: an empty field, a ten-digit number one digit short of B's, and ME's own
        // number, each paired with its expected toast.
        String[][] cases = {{"", "请输入手机号"}, {"1380000000", "请输入正确手机号哦~"}, {ME, "不能添加自己为好友哦~"}};
        for (String[] c : cases) {
            // The screen must stay open, and c[0] labels the toast assertion so a failure names
            // the input.
            assertFalse(ask(c[0]).isFinishing());
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // No refusal may reach the server, so B must have no pending requests.
        assertTrue(api.user(B).requests.isEmpty());
    }

    @Test
    public void acceptedRequestPutsBothInEachOthersAddressBookAndIsNotRepeated() throws Exception {
        AddFriends screen = requestAndOpenAnswer();
        screen.findViewById(R.id.iv_addfriends_agree).performClick();
        toast("您接受了对方的好友请求");
        assertTrue(screen.isFinishing());

        show(Arrays.asList("Me"));
        TestEnv.bind(ME, "pw", "Me");
        show(Arrays.asList("Bob"));
        // Asking B again after the acceptance must be turned down as a repeat.
        ask(B);
        toast("你们已经是好友了哦!");
    }

    @Test
    public void refusedRequestMakesNoFriends() throws Exception {
        AddFriends screen = requestAndOpenAnswer();
        screen.findViewById(R.id.iv_addfriends_refuse).performClick();
        toast("您拒绝了对方的好友请求");
        assertTrue(screen.isFinishing());
        assertTrue(api.user(B).requests.isEmpty());
        assertTrue(api.user(B).friends.isEmpty());
    }
}
