package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TreeSet;

import stubs.http.ApiServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeleteContactTest {
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        TestEnv.bind(ME, "pw", "Me");
        friend(api, "13800000002", "张三");
        friend(api, "13800000003", "李四");
        friend(api, "13800000004", "Alice");
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    private static void toast(String text) {
        assertTrue(text, TestEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    private static EnterpriseContactFragment show() {
        EnterpriseContactFragment fragment = new EnterpriseContactFragment();
        host(fragment);
        final View root = fragment.getView();
        assertTrue(TestEnv.waitFor(() -> names(list(root)).equals(Arrays.asList("Alice", "李四", "张三"))));
        return fragment;
    }

    @Test
    public void longPressDeleteIsRefusedByTheAccountCheck() {
        ListView list = list(show().getView());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.positiveButton).performClick();
        toast("您的帐号已过期，请重新开通");
        assertTrue(api.user(ME).friends.contains("13800000002"));
        assertEquals(3, list.getAdapter().getCount());

        // an account the server does not know has no right at all
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("mobile", "13899999999").commit();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.positiveButton).performClick();
        toast("您没有此权限");
        assertTrue(api.user(ME).friends.contains("13800000002"));
    }

    @Test
    public void behindTheCheckTheFilteredContactIsDeletedOnServerAndInCache() {
        EnterpriseContactFragment fragment = show();
        View root = fragment.getView();
        EditText search = (EditText) root.findViewById(R.id.filter_edit);
        search.setText("zh");
        assertEquals(Arrays.asList("张三"), names(list(root)));
        fragment.deleteItem(0);
        toast("您的帐号已过期，请重新开通");

        // what DeleteContactResponseListener does once the check lets the deletion through
        DeleteContactResponseListener checked = new DeleteContactResponseListener(fragment, 0);
        EnterpriseContactFragment.setContactName(fragment, EnterpriseContactFragment.getMobile(fragment));
        EnterpriseContactFragment.setSelectedNumber(fragment,
                ((MobileContact) EnterpriseContactFragment.getAdapter(fragment).getItem(0)).getMobileContactNum());
        AppContext.getInstance().getImageLoader().add(new DeleteContactRequest(checked, 1,
                StoragePaths.emptyPath + "addressBook/deleteAddressBook",
                new DeleteContactSuccessListener(checked, 0), new DeleteContactErrorListener(checked)));
        toast("删除成功");

        assertFalse(api.user(ME).friends.contains("13800000002"));
        TreeSet<String> cached = new TreeSet<String>();
        for (MobileContact c : cache().queryAll())
            cached.add(c.getMobileContactNum());
        assertEquals("[13800000003, 13800000004]", cached.toString());
        assertEquals(0, list(root).getAdapter().getCount());
        search.setText("");
        assertEquals(Arrays.asList("Alice", "李四"), names(list(root)));
    }
}
