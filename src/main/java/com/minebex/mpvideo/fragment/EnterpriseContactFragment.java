/*
 * Shows the user's friends list from the local FriendsListDao table as a pinyin-sorted,
 * letter-indexed list with search, and supports deleting a contact after a confirm dialog.
 * onCreateView does all setup: it reads the "setting" preferences and fills the list from the
 * local table through refreshContacts. When a mobile number is stored, it also posts an
 * address-book request through Volley, with ContactsResponseListener and ContactsErrorListener
 * handling the reply. Deletion runs from showConfirmDialog to a positive-button listener that
 * holds the row position, and then to deleteItem. deleteItem posts a check request whose response
 * listener carries the same position. Other classes reach the fragment's state through the
 * accessors and static helpers, and reloadContacts reruns refreshContacts.
 */
package com.minebex.mpvideo.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.common.AppContext;
import com.minebex.mpvideo.db.FriendsListDao;
import com.minebex.mpvideo.widget.ClearEditText;
import com.minebex.mpvideo.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;

import android.support.v4.app.Fragment;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.StoragePaths;
import unnamed.MobileContactAdapter;
import unnamed.ContactsResponseListener;
import unnamed.ContactsErrorListener;
import unnamed.AddressBookRequest;
import unnamed.EnterpriseContactHandler;
import unnamed.DeleteContactResponseListener;
import unnamed.EnterpriseContactErrorListener;
import unnamed.CheckManagerRequest;
import unnamed.EnterpriseContactDismissClickListener;
import unnamed.EnterpriseContactDeleteClickListener;
import unnamed.ContactSearchWatcher;
import unnamed.ContactLetterSelectListener;
import unnamed.EnterpriseContactDetailsClickListener;
import unnamed.ContactItemLongClickListener;
import unnamed.ContactInviteClickListener;
import unnamed.CharacterParser;
import unnamed.ImageStorePaths;
import unnamed.ContactSortComparator;

public class EnterpriseContactFragment extends Fragment {

    /**
     * Raw rows from the friends table; refreshContacts clears and refills them.
     */
    private ArrayList<MobileContact> mobileContacts = new ArrayList<MobileContact>();
    private ArrayList<MobileContact> contactBuffer = new ArrayList<MobileContact>();
    /**
     * Display copies built from mobileContacts; filterContacts searches this list, not the raw
     * one.
     */
    private ArrayList<MobileContact> sortedContacts = new ArrayList<MobileContact>();
    /**
     * Cleared on every filterContacts call.
     */
    private ArrayList<String> filteredNames=new ArrayList<>();
    private ProgressDialog progressDialog;
    private ListView listView;
    private MobileContactAdapter adapter;
    private View rootView;
    private CharacterParser characterParser;
    // 根据拼音来排列ListView里面的数据类
    private ContactSortComparator comparator;
    private ClearEditText filterEdit;
    private SideBar sideBar;
    private TextView dialogText;
    private SharedPreferences preferences;
    private String nickname;
    private String mobile;
    private String password;
    private String token;
    public boolean isBusy = false;
    /**
     * Set and read by other classes through the accessors.
     */
    private String selectedNumber;
    private RelativeLayout contactLayout;
    private FriendsListDao friendsListDao;
    private String contactName;
    /**
     * Null until showConfirmDialog first runs; each call replaces it with a new dialog.
     */
    private AlertDialog confirmDialog=null;
    private String avatarPath=ImageStorePaths.getImageCacheDir()+"userHead/headlogo.jpg";
    /**
     * Passes this fragment to EnterpriseContactHandler; other classes get it through getHandler.
     */
    private Handler handler=new EnterpriseContactHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_enterprisecontact, null);
        SharedPreferences userStatus = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        nickname = userStatus.getString("nickname", null);
        mobile = userStatus.getString("mobile", null);
        password = userStatus.getString("password", null);
        token = userStatus.getString("token", null);
        listView = (ListView) rootView.findViewById(R.id.lv_fragment_contact_invite);
        friendsListDao=new FriendsListDao(getActivity(),"MPVideoEnterprise.db");
        filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new ContactSearchWatcher(this));
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setLetterDialog(dialogText);

        sideBar.setOnLetterChangedListener(new ContactLetterSelectListener(this));
        preferences = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Parser and comparator must exist before refreshContacts below, because building and
        // sorting the rows use both.
        characterParser = CharacterParser.getInstance();
        comparator = new ContactSortComparator();//compare contacts
        // Temporary adapter over mobileContacts; refreshContacts replaces it whenever the table
        // query returns non-null.
        adapter = new MobileContactAdapter(getActivity(), mobileContacts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Local rows are shown first, before any server reply arrives.
        refreshContacts();
        if (preferences.getString("mobile", null) != null) {
            // request the address book from the server
            String contactsRequestUrl = (new StringBuilder(
                    String.valueOf(StoragePaths.emptyPath))).append(
                    "addressBook/getAddressBook")
                    .toString();
            // getImageLoader here returns the shared Volley RequestQueue used for this request.
            RequestQueue mQueue = AppContext.getInstance().getImageLoader();
            // Request.Method.POST, built with this fragment so the request class can read its
            // state.
            StringRequest jsonRequest = new AddressBookRequest(this,
                    Request.Method.POST, contactsRequestUrl,
                    new ContactsResponseListener(this),
                    new ContactsErrorListener(this));
            // The retry policy is attached before the request is queued.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // With the policy above, the first attempt waits 20000 ms. Volley adds the timeout
            // times 1.0 for its single retry, so the retry waits 40000 ms.
            mQueue.add(jsonRequest);
        }
        listView.setOnItemClickListener(new EnterpriseContactDetailsClickListener(this));
        listView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
        contactLayout=(RelativeLayout)rootView.findViewById(R.id.rl_contact);
        contactLayout.setOnClickListener(new ContactInviteClickListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the current rows; the table and the server are not queried again on resume.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from the friends table. A null result leaves sortedContacts and
     * the adapter as they were, so earlier rows stay visible. Every entry is flagged as a friend
     * because it comes from the friends table. A new adapter replaces the previous one, and
     * getAdapter returns the latest.
     */
    public void refreshContacts(){
        // mobileContacts is emptied even when the query below returns null, so getMobileContacts
        // can be empty while old sorted rows stay on screen.
        mobileContacts.clear();
        ArrayList<MobileContact> friendsList=friendsListDao.queryAll();
        if(friendsList!=null) {
            mobileContacts.addAll(friendsList);
            if(mobileContacts!=null){
                // The friend flags below are set on these new copies, not on the raw rows in
                // mobileContacts.
                sortedContacts = buildSortedContacts(mobileContacts);
                Collections.sort(sortedContacts, comparator);
                for(int k=0;k<sortedContacts.size();k++){
                    sortedContacts.get(k).isfriends=true;
                }
                adapter=new MobileContactAdapter(getActivity(),sortedContacts);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same letter rule as the invite list, but the photo is copied too. Pinyin "li" gives "L"; a
     * name whose pinyin starts with a digit, or an empty name, gives "#".
     */
    public final ArrayList<MobileContact> buildSortedContacts(
            ArrayList<MobileContact> contacts) {
        // Name, number and photo are copied; isfriends keeps its default, and refreshContacts sets
        // it after sorting.
        ArrayList<MobileContact> sortedContacts = new ArrayList<>();
        for (int index = 0; index < contacts.size(); index++) {

            MobileContact sortModel = new MobileContact();
            String name=contacts.get(index).getMobileContactName();
            sortModel.setMobileContactName(name);
            String mobile=contacts.get(index).getMobileContactNum();
            sortModel.setMobileContactNum(mobile);
            String photo=contacts.get(index).getMobileContactPhoto();
            sortModel.setMobileContactPhoto(photo);
            String pinyin = characterParser.toPinyin(name);
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortedContacts.add(sortModel);

        }
        return sortedContacts;
    }

    // 根据输入框中的值来过滤数据并更新ListView
    public final void filterContacts(String s) {
        // Same match rule as the invite list: the name contains s, or its pinyin begins with s,
        // case-sensitively.
        ArrayList<MobileContact> filterDateList = new ArrayList<>();
        if (!TextUtils.isEmpty(s)) {
            filterDateList.clear();
            for (MobileContact sortModel : sortedContacts) {
                String name = sortModel.getMobileContactName();
                if (name.indexOf(s.toString()) != -1
                        || characterParser.toPinyin(name).startsWith(
                        s.toString())) {
                    filterDateList.add(sortModel);
                }
            }
            filteredNames.clear();
        } else {
            filteredNames.clear();
            // Aliases sortedContacts, so the sort below reorders that list in place.
            filterDateList = sortedContacts;
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        if (adapter != null) {
            // No notifyDataSetChanged here; setting the adapter on the ListView again rebuilds the
            // rows.
            adapter.setContacts(filterDateList);
            listView.setAdapter(adapter);
        }
        if (adapter != null) {
            adapter.setContacts(filterDateList);
            listView.setAdapter(adapter);
        }

    }

    public MobileContactAdapter getAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public ArrayList<MobileContact> getMobileContacts() {
        return mobileContacts;
    }

    public void setMobileContacts(ArrayList<MobileContact> mobileContacts) {
        this.mobileContacts = mobileContacts;
    }

    public ArrayList<MobileContact> getContactBuffer() {
        return contactBuffer;
    }

    public String getSelectedNumber() {
        return selectedNumber;
    }

    public void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public ContactSortComparator getComparator() {
        return comparator;
    }

    public FriendsListDao getFriendsListDao() {
        return friendsListDao;
    }

    public ArrayList<MobileContact> getSortedContacts() {
        return sortedContacts;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }
    public ProgressDialog getProgressDialog(){
        return progressDialog;
    }

    public String getMobile() {
        return mobile;
    }

    public Handler getHandler() {
        return handler;
    }

    public AlertDialog getConfirmDialog() {
        return confirmDialog;
    }

    public final void showConfirmDialog(final int position) {
        // setContentView comes after show(), because an AlertDialog builds its own layout when
        // first shown and would replace a view set earlier.
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        confirmDialog.show();
        confirmDialog.getWindow().setContentView(R.layout.mydialog);
        // The buttons belong to the dialog's window with R.layout.mydialog, not to rootView, so
        // they are found there.
        View negativeButton = confirmDialog.getWindow().findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new EnterpriseContactDismissClickListener(this));
        View positiveButton = confirmDialog.getWindow().findViewById(R.id.positiveButton);
        // The position is stored in the listener and passed on to the delete step when the user
        // confirms.
        positiveButton.setOnClickListener(new EnterpriseContactDeleteClickListener(this,position));
    }

    public final void deleteItem(int position){
        // Empty title; touching outside closes the dialog but does not cancel the request, which
        // still completes.
        progressDialog = ProgressDialog.show(getActivity(), "", "正在删除，请稍候");
        progressDialog.setCanceledOnTouchOutside(true);
        // The URL is StoragePaths.emptyPath followed by the check-manager path.
        String requestUrl=(new StringBuilder(String.valueOf(StoragePaths.emptyPath))).append("meetingManager/checkManager").toString();
        RequestQueue mQueue = AppContext.getInstance().getImageLoader();
        // Method 1 is Volley's POST. No retry policy is set, so Volley's default applies, unlike
        // the address-book request.
        StringRequest jsonRequest = new CheckManagerRequest(this, 1, requestUrl,
                new DeleteContactResponseListener(this,position), new EnterpriseContactErrorListener(this));
        mQueue.add(jsonRequest);
    }

    /**
     * Static forwarders mirror the instance accessors for callers that hold a fragment reference.
     */
    public static MobileContactAdapter getAdapter(EnterpriseContactFragment fragment) { return fragment.adapter; }
    public static ListView getListView(EnterpriseContactFragment fragment) { return fragment.listView; }
    public static ArrayList<MobileContact> getMobileContacts(EnterpriseContactFragment fragment) { return fragment.mobileContacts; }
    public static void setMobileContacts(EnterpriseContactFragment fragment, ArrayList<MobileContact> list) { fragment.mobileContacts = list; }
    public static ArrayList<MobileContact> getContactBuffer(EnterpriseContactFragment fragment) { return fragment.contactBuffer; }
    public static String getSelectedNumber(EnterpriseContactFragment fragment) { return fragment.selectedNumber; }
    public static void setSelectedNumber(EnterpriseContactFragment fragment, String number) { fragment.selectedNumber = number; }
    public static ContactSortComparator getComparator(EnterpriseContactFragment fragment) { return fragment.comparator; }
    public static FriendsListDao getFriendsListDao(EnterpriseContactFragment fragment) { return fragment.friendsListDao; }
    public static ArrayList<MobileContact> getSortedContacts(EnterpriseContactFragment fragment) { return fragment.sortedContacts; }
    public static String getContactName(EnterpriseContactFragment fragment) { return fragment.contactName; }
    public static void setContactName(EnterpriseContactFragment fragment, String name) { fragment.contactName = name; }
    public static ProgressDialog getProgressDialog(EnterpriseContactFragment fragment) { return fragment.progressDialog; }
    public static String getMobile(EnterpriseContactFragment fragment) { return fragment.mobile; }
    public static Handler getHandler(EnterpriseContactFragment fragment) { return fragment.handler; }
    public static AlertDialog getConfirmDialog(EnterpriseContactFragment fragment) { return fragment.confirmDialog; }
    /**
     * Forwards to refreshContacts, so it also replaces the adapter when the table returns rows.
     */
    public static void reloadContacts(EnterpriseContactFragment fragment) { fragment.refreshContacts(); }
}
