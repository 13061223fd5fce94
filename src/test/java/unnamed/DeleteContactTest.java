/*
 * Deletes a contact from the enterprise contact list while a search filter is applied. The delete
 * through the dialog is refused by the account check. The test then fills in the fragment's
 * selected contact and queues the delete request the listener would send after that check. It
 * confirms that the server, the cached numbers and the filtered and unfiltered lists all lose the
 * contact.
 */
package unnamed;

import android.view.View;
import android.widget.*;
import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.fragment.EnterpriseContactFragment;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.http.ApiServer;
import testsupport.TestEnv;

import static com.minebex.mpvideo.fragment.ContactsHost.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeleteContactTest {
    private ApiServer api;
    private EnterpriseContactFragment fragment;

    @Before
    public void setUp() throws Exception {
        api = TestEnv.start();
        // ME and the helpers friend, show, list, names, toast and cachedNumbers come from
        // ContactsHost.
        TestEnv.bind(ME, "pw", "Me");
        friend(api, "13800000002", "张三");
        friend(api, "13800000003", "李四");
        friend(api, "13800000004", "Alice");
        // Three friends on the server, shown under the given names.
        fragment = show(Arrays.asList("Alice", "李四", "张三"));
    }

    @After
    public void tearDown() {
        TestEnv.stop();
    }

    @Test
    public void deleteIsRefusedByTheAccountCheckAndBehindItTheFilteredContactIsDeleted() {
        View root = fragment.getView();
        EditText search = (EditText) root.findViewById(R.id.filter_edit);
        // "zh" matches only 张三 by its pinyin.
        search.setText("zh");
        ListView list = list(root);
        assertEquals(Arrays.asList("张三"), names(list));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Long-clicking the first filtered row opens a dialog, and its positive button asks to
        // delete.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.positiveButton).performClick();
        toast("您的帐号已过期，请重新开通");
        // The refused delete leaves the friend on the server.
        assertTrue(api.user(ME).friends.contains("13800000002"));

        // what DeleteContactResponseListener does behind the check
        DeleteContactResponseListener checked = new DeleteContactResponseListener(fragment, 0);
        // Sets the fields the fragment fills before deleting: the contact name from its own
        // mobile, and the number of the first filtered item.
        EnterpriseContactFragment.setContactName(fragment, EnterpriseContactFragment.getMobile(fragment));
        EnterpriseContactFragment.setSelectedNumber(fragment,
                ((MobileContact) EnterpriseContactFragment.getAdapter(fragment).getItem(0)).getMobileContactNum());
        // Queues the delete request on the image loader's request queue, posting to
        // deleteAddressBook with the success and error listeners.
        AppContext.getInstance().getImageLoader().add(new DeleteContactRequest(checked, 1,
                StoragePaths.emptyPath + "addressBook/deleteAddressBook",
                new DeleteContactSuccessListener(checked, 0), new DeleteContactErrorListener(checked)));
        toast("删除成功");

        assertFalse(api.user(ME).friends.contains("13800000002"));
        // The cached numbers keep the other two friends in this order.
        assertEquals("[13800000003, 13800000004]", cachedNumbers());
        // The filter still reads "zh", so the list is empty once 张三 is gone.
        assertEquals(0, list.getAdapter().getCount());
        search.setText("");
        // Clearing the filter shows the two remaining contacts.
        assertEquals(Arrays.asList("Alice", "李四"), names(list));
    }
}
