/*
 * Shows the phone's contacts as a sorted list for inviting people, with a search box and a letter
 * side bar, and marks contacts who are already friends. onCreateView reads the "setting"
 * preferences and wires the views. onActivityCreated builds the parser, comparator and adapter.
 * When a mobile number is stored, an asynchronous query over the phone-number table starts, and
 * its results go to ContactQueryHandler. Handler and listener classes get this fragment and reach
 * its lists, adapter, dialog and invite state through the public accessors and static helpers.
 * onResume empties the list and starts a fresh query every time the fragment returns.
 */
package com.minebex.mpvideo.fragment;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.db.FriendsListDao;
import com.minebex.mpvideo.widget.ClearEditText;
import com.minebex.mpvideo.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ContactListAdapter;
import unnamed.ContactInviteHandler;
import unnamed.InviteContactDetailsClickListener;
import unnamed.ContactLetterIndexListener;
import unnamed.ContactQueryHandler;
import unnamed.ContactReadClickListener;
import unnamed.ContactScrollListener;
import unnamed.SearchTextWatcher;
import unnamed.SettingsOpenAltClickListener;
import unnamed.SettingsOpenClickListener;
import android.support.v4.app.Fragment;
import unnamed.BitmapUtils;
import unnamed.CharacterParser;
import unnamed.ImageStorePaths;
import unnamed.ContactSortComparator;

public class ContactInviteFragment extends Fragment {

    private SharedPreferences preferences;
    private ArrayList<MobileContact> contactList = new ArrayList<MobileContact>();
    /**
     * Rows the adapter is first bound to. filterContacts shows them when the search is empty, and
     * refreshFriendFlags marks them. setMobileContacts only swaps this reference and leaves the
     * adapter as it is.
     */
    private ArrayList<MobileContact> mobileContacts = new ArrayList<MobileContact>();
    private ArrayList<MobileContact> contactBuffer = new ArrayList<MobileContact>();
    /**
     * Copy of the friends table, refilled on each refreshFriendFlags call that gets a non-null
     * result.
     */
    private ArrayList<MobileContact> friendsList = new ArrayList<MobileContact>();
    private ProgressDialog progressDialog;
    private ListView listView;
    private ContactListAdapter adapter;
    private View rootView;
    private String filterText = null;
    private String filterKeyword=null;
    private CharacterParser characterParser;
    // 根据拼音来排列ListView里面的数据类
    private ContactSortComparator comparator;
    private ClearEditText filterEdit;
    private SideBar sideBar;
    private TextView dialogText;
    private AsyncQueryHandler queryHandler;
    private ImageView backImage;
    private RelativeLayout backLayout;
    private RelativeLayout myFriendsLayout;
    private String nickname;
    private String mobile;
    private String password;
    private String token;
    public boolean isPending = false;
    private FriendsListDao friendsListDao;
    private ContactInviteHandler syncHandler=new ContactInviteHandler(this);
    /**
     * Reset to 0 on every onResume; other classes read and change it through the accessors.
     */
    private int inviteState=0;
    /**
     * Cached head image under the image cache directory, read once in onCreateView for the
     * top-left icon.
     */
    private String avatarPath=ImageStorePaths.getImageCacheDir()+"userHead/headlogo.jpg";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the layout's root layout params are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_contact_invite, null);
        friendsListDao = new FriendsListDao(getActivity(),"MPVideoEnterprise.db");
        // Must run before the null check and the avatar choice below, which both read mobile.
        loadUserInfo();
        // The view is still built when no mobile is bound, but onActivityCreated and onResume then
        // skip the contact query.
        if (mobile == null) {
            Toast.makeText(getActivity(), "您还没有绑定用户", Toast.LENGTH_SHORT)
                    .show();
        }
        listView = (ListView) rootView
                .findViewById(R.id.lv_fragment_contact_invite);
        backImage = (ImageView) rootView.findViewById(R.id.iv_back_contacts);
        filterEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new SearchTextWatcher(this));
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        dialogText = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setLetterDialog(dialogText);

        sideBar.setOnLetterChangedListener(new ContactLetterIndexListener(this));

        // The avatar is shown only when the file decodes and a user is bound; in every other case
        // the gray settings icon is used.
        Bitmap head = BitmapUtils.decodeBitmapFile(avatarPath);
        if (head != null&&mobile!=null) {
            backImage.setImageBitmap(head);
        }else{
            backImage.setImageResource(R.drawable.setting_gray);
        }

        backLayout = (RelativeLayout) rootView.findViewById(R.id.rl_back_contact);
        myFriendsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_myfriends);
        myFriendsLayout.setOnClickListener(new ContactReadClickListener(this));
        listView.setOnScrollListener(new ContactScrollListener(this));
        // Kept for onActivityCreated and onResume, which check its "mobile" key.
        preferences = getActivity().getSharedPreferences("setting",
                Context.MODE_PRIVATE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Parser and comparator are first set here, so filterContacts and buildSortedContacts must
        // not run before this callback.
        characterParser = CharacterParser.getInstance();
        comparator = new ContactSortComparator();
        // The adapter starts on the mobileContacts reference; filterContacts later hands it other
        // lists through setContacts.
        adapter = new ContactListAdapter(getActivity(), mobileContacts);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // On first display, both this call and onResume start a query, because onResume follows
        // onActivityCreated; onResume clears the list between them.
        if (preferences.getString("mobile", null) != null) {
            queryPhoneContacts();
        }
        listView.setOnItemClickListener(new InviteContactDetailsClickListener(this));
        backImage.setOnClickListener(new SettingsOpenClickListener(this));
        backLayout.setOnClickListener(new SettingsOpenAltClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // setText fires the text watcher added in onCreateView, so the search is reset before the
        // reload.
        filterEdit.setText("");
        loadUserInfo();
        // Emptying the list and notifying removes old rows at once; the new query refills the list
        // later.
        mobileContacts.clear();
        adapter.notifyDataSetChanged();
        if (preferences.getString("mobile", null) != null) {
            queryPhoneContacts();
        }
        inviteState=0;
    }

    /**
     * Reads the same "setting" file; any missing key leaves its field null.
     */
    private void loadUserInfo() {
        SharedPreferences userStatus = getActivity().getSharedPreferences(
                "setting", Context.MODE_PRIVATE);
        nickname = userStatus.getString("nickname", null);
        mobile = userStatus.getString("mobile", null);
        password = userStatus.getString("password", null);
        token = userStatus.getString("token", null);
    }

    // 获取本地通讯录并载入内存
    private void queryPhoneContacts() {
        // Each call makes a new handler over the activity's content resolver; the results arrive
        // asynchronously in that handler.
        queryHandler = new ContactQueryHandler(this, getActivity()
                .getContentResolver());
        Uri uri = Phone.CONTENT_URI;
        String[] projection = { Phone._ID, Phone.DISPLAY_NAME,
                Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID,
                Phone.PHOTO_ID, Phone.LOOKUP_KEY };
        // Token 0 and a null cookie; no selection, so every phone row is returned, ordered by
        // sort_key with locale-aware collation.
        queryHandler.startQuery(0, null, uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    // 根据输入框中的值来过滤数据并更新ListView
    public final void filterContacts(String s) {
        ArrayList<MobileContact> filterDateList = new ArrayList<MobileContact>();
        // TextUtils.isEmpty treats null and "" the same, so both show the full list.
        if (!TextUtils.isEmpty(s)) {
            filterDateList.clear();
            for (MobileContact sortModel : mobileContacts) {
                String name = sortModel.getMobileContactName();
                // A contact matches when s appears anywhere in the name, or when the name's pinyin
                // begins with s. Both tests are case-sensitive, so "Zh" does not match pinyin that
                // begins "zh".
                if (name.indexOf(s.toString()) != -1
                        || characterParser.toPinyin(name).startsWith(
                        s.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        } else {
            // This aliases mobileContacts, not a copy, so the sort below reorders mobileContacts
            // itself.
            filterDateList = mobileContacts;
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, comparator);
        if (adapter != null) {
            adapter.setContacts(filterDateList);
            // The adapter is set on the ListView again after its list changes, so the view is
            // rebuilt from the first row.
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes new MobileContact objects holding only the name and number; photo and friend flag are
     * not copied. The section letter is the upper-cased first character of the name's pinyin when
     * it is A–Z, else "#". For example, pinyin "wang" gives "W" and "3d" gives "#". Needs
     * characterParser, so it must run after onActivityCreated.
     */
    public final ArrayList<MobileContact> buildSortedContacts(
            ArrayList<MobileContact> contacts) {
        ArrayList<MobileContact> sortedContacts = new ArrayList<MobileContact>();
        for (int index = 0; index < contacts.size(); index++) {

            MobileContact sortModel = new MobileContact();
            String name = contacts.get(index).getMobileContactName();
            sortModel.setMobileContactName(name);
            String mobile = contacts.get(index).getMobileContactNum();
            sortModel.setMobileContactNum(mobile);
            String pinyin = characterParser.toPinyin(name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortedContacts.add(sortModel);

        }
        return sortedContacts;
    }

    public ArrayList<MobileContact> getContactList() {
        return contactList;
    }

    public ArrayList<MobileContact> getMobileContacts() {
        return mobileContacts;
    }

    public void setMobileContacts(ArrayList<MobileContact> mobileContacts) {
        this.mobileContacts = mobileContacts;
    }

    /**
     * Each friend row is compared with each contact by exact String equality of the numbers. Every
     * match sets isfriends and copies the friend's photo, so two contacts with the same number are
     * both marked. Flags are only ever set here, never cleared. A null table result leaves
     * everything untouched, and the adapter is not notified.
     */
    public void refreshFriendFlags() {
        ArrayList<MobileContact> newList=friendsListDao.queryAll();
        if(newList!=null){
            friendsList.clear();
            friendsList.addAll(newList);
            for(int j=0;j<friendsList.size();j++){
                String mobileNum=friendsList.get(j).getMobileContactNum();
                for(int k=0;k<mobileContacts.size();k++){
                    if(mobileNum.equals(mobileContacts.get(k).getMobileContactNum())){
                        mobileContacts.get(k).isfriends=true;
                        String mobilePhotoStr=friendsList.get(j).getMobileContactPhoto();
                        mobileContacts.get(k).setMobileContactPhoto(mobilePhotoStr);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setAdapter(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public int getInviteState() {
        return inviteState;
    }

    public void setInviteState(int inviteState) {
        this.inviteState = inviteState;
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }
    public String getFilterKeyword() {
        return filterKeyword;
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    public ContactSortComparator getComparator() {
        return comparator;
    }

    public ListView getListView() {
        return listView;
    }

    public ContactListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Static forwarders give the same access as the instance accessors to callers that hold a
     * fragment reference.
     */
    public static ContactListAdapter getAdapter(ContactInviteFragment fragment) { return fragment.adapter; }
    public static void setAdapter(ContactInviteFragment fragment, ContactListAdapter adapter) { fragment.adapter = adapter; }
    public static ListView getListView(ContactInviteFragment fragment) { return fragment.listView; }
    public static ArrayList<MobileContact> getMobileContacts(ContactInviteFragment fragment) { return fragment.mobileContacts; }
    public static void setMobileContacts(ContactInviteFragment fragment, ArrayList<MobileContact> list) { fragment.mobileContacts = list; }
    public static ArrayList<MobileContact> getContactList(ContactInviteFragment fragment) { return fragment.contactList; }
    public static ContactSortComparator getComparator(ContactInviteFragment fragment) { return fragment.comparator; }
    public static String getFilterText(ContactInviteFragment fragment) { return fragment.filterText; }
    public static void setFilterText(ContactInviteFragment fragment, String text) { fragment.filterText = text; }
    public static String getFilterKeyword(ContactInviteFragment fragment) { return fragment.filterKeyword; }
    public static void setFilterKeyword(ContactInviteFragment fragment, String text) { fragment.filterKeyword = text; }
    public static int getInviteState(ContactInviteFragment fragment) { return fragment.inviteState; }
    /**
     * Goes through the instance setter; the other setters write the field directly, with the same
     * effect.
     */
    public static void setInviteState(ContactInviteFragment fragment, int state) { fragment.setInviteState(state); }
    public static ProgressDialog getProgressDialog(ContactInviteFragment fragment) { return fragment.progressDialog; }
    public static void setProgressDialog(ContactInviteFragment fragment, ProgressDialog dialog) { fragment.progressDialog = dialog; }
    public static void refreshFriendFlags(ContactInviteFragment fragment) { fragment.refreshFriendFlags(); }
}
