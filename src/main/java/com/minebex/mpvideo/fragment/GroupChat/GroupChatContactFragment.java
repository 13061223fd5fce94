/*
 * Shows one group chat's members in a grid and its call records in a list, and wires its buttons,
 * grid and info row to listener objects that each receive the fragment. The group id and name come
 * from the arguments set by newInstance. onCreateView loads the members from ChatGroupDao into two
 * lists kept in step: contactBeans for storage and contacts for the grid. Contacts returned
 * through onActivityResult are appended to both lists, and the whole member list is written back.
 * Call records come from a separate ChatGroupDetailDao on every resume, and static accessors
 * expose the private state by returning the live fields themselves.
 */
package com.minebex.mpvideo.fragment.GroupChat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroupDetail;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.bean.UserGsonBean;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.ChatGroupDetailDao;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallRecordAdapter;
import unnamed.GroupChatContactToggleListener;
import unnamed.DeleteSelectedClickListener;
import unnamed.EmptyGroupHandler;
import unnamed.GroupChatContactAdapter;
import unnamed.InviteFriendsClickListener;
import unnamed.JoinChatClickListener;
import unnamed.RenameGroupClickListener;
import unnamed.StartGroupChatClickListener;
import unnamed.VoiceGroupChatClickListener;

/**
 * 群聊时，对联系人的管理 A simple {@link Fragment} subclass. Use the
 * {@link GroupChatContactFragment#newInstance} factory method to create
 * instances of this fragment.
 */
public class GroupChatContactFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreateView; if the bundle lacks them, getInt
     * yields a group id of 0 and getString yields a null name.
     */
    private static String ARG_GROUP_ID = "groupchat_id";

    private static String ARG_GROUP_NAME = "groupchat_name";

    private View rootView;

    private GridView contactGrid;

    private EditText nameEdit;

    private ImageButton changeNameButton;

    private ImageButton addCallButton;

    private ImageButton removeCallButton;

    private Button audioButton;

    private Button videoButton;

    private LinearLayout infoLayout;

    /**
     * Grid entries, in the same order as contactBeans, since both are rebuilt together in
     * onCreateView and appended together in onActivityResult. This list object is handed to the
     * adapter and is only cleared and refilled, never replaced.
     */
    private List<GroupChatContact> contacts = new ArrayList<GroupChatContact>();

    /**
     * Stored form of the members as returned by queryById; the full list is what updateFriends
     * writes back.
     */
    private ArrayList<UserGsonBean> contactBeans;

    private GroupChatContactAdapter contactAdapter;

    private CallRecordAdapter recordAdapter;

    private ProgressDialog progressDialog;

    private JoinChatFragment joinFragment;

    private FragmentTransaction transaction;

    private FragmentManager fragmentManager;

    private ChatGroupDao groupDao;
    
    private ChatGroupDetailDao groupDetailDao;

    private int groupId;

    private String groupName;

    private String creatorName;

    private String creatorToken;

    /**
     * Created with the fragment at field initialisation, so it exists before any view and is
     * reachable through getChatHandler.
     */
    private EmptyGroupHandler chatHandler = new EmptyGroupHandler(this);

    private ListView recordList;
    
    /**
     * Starts empty and is replaced, not filled, by each onResume.
     */
    private ArrayList<ChatGroupDetail> records = new ArrayList<ChatGroupDetail>();

    /**
     * Use this factory method to create a new instance of this fragment using
     * the provided parameters.
     *
     * @return A new instance of fragment GroupChatContactFragment.
     */
    public static Fragment newInstance(int groupId, String groupName) {
        // The fragment must be created here, because onCreateView reads groupId and groupName from
        // getArguments() without a null check. For example, newInstance(7, "Sales") gives a name
        // box starting at "Sales" and members queried for id 7.
        Fragment fragment = new GroupChatContactFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_GROUP_ID, groupId);
        args.putString(ARG_GROUP_NAME, groupName);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.fragment_groupchat_groupchatinfo,
                null);
        groupId = getArguments().getInt(ARG_GROUP_ID);
        groupName = getArguments().getString(ARG_GROUP_NAME);

        nameEdit = (EditText) rootView
                .findViewById(R.id.et_groupchat_groupchatinfo_frament_name);
        nameEdit.setText(groupName);
        changeNameButton = (ImageButton) rootView
                .findViewById(R.id.bt_groupchat_groupchatinfo_frament_changename);
        changeNameButton.setOnClickListener(new RenameGroupClickListener(this));
        contactGrid = (GridView) rootView
                .findViewById(R.id.gv_groupchat_groupchatinfo_frament_contactlist);
        addCallButton = (ImageButton) rootView
                .findViewById(R.id.btn_groupchat_groupchatinfo_fragment_addcall);
        removeCallButton = (ImageButton) rootView
                .findViewById(R.id.btn_groupchat_groupchatinfo_fragment_removecall);
        videoButton = (Button) rootView.findViewById(R.id.btn_groupchat_groupchatinfo_fragment_video);
        videoButton.setOnClickListener(new StartGroupChatClickListener(this));
        audioButton = (Button) rootView.findViewById(R.id.btn_groupchat_groupchatinfo_fragment_audio);
        audioButton.setOnClickListener(new VoiceGroupChatClickListener(this));
        infoLayout = (LinearLayout) rootView.findViewById(R.id.ll_groupcharinfo);
        infoLayout.setOnClickListener(new JoinChatClickListener(this));
        recordList = (ListView) rootView.findViewById(R.id.lv_groupchat_groupchatinfo_fragment_record);
        // Opened once per fragment instance and reused if the view is rebuilt; onDestroy closes
        // it.
        if (groupDao == null) {
            groupDao = new ChatGroupDao(getActivity(), "multivideo.db");
        }

        contactBeans = groupDao.queryById(groupId);
        // The field outlives the view, so without this clear a second onCreateView would list
        // every member twice.
        contacts.clear();

        // Each stored bean becomes a grid entry with its mobile id, name and photo, a false flag,
        // and the waiting-for-invitation status text.
        for (int i = 0; i < contactBeans.size(); i++) {
            UserGsonBean tmp = contactBeans.get(i);
            contacts.add(new GroupChatContact(tmp.getMobileB(), tmp
                    .getMobileBname(), tmp.getMobileBphoto(), false, "正在等待对方接受邀请..."));
        }

        contactAdapter = new GroupChatContactAdapter(getActivity(), contacts);
        contactGrid.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
        contactGrid.setOnItemClickListener(new GroupChatContactToggleListener(this));

        addCallButton.setOnClickListener(new InviteFriendsClickListener(this));
        removeCallButton.setOnClickListener(new DeleteSelectedClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; a cancelled pick or a null intent leaves
        // both lists and the database untouched.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The extra is cast unchecked to a list of GroupChatContact; an absent or empty
                // list is ignored.
                List<GroupChatContact> addContacts = (List<GroupChatContact>) data
                        .getSerializableExtra("CallContacts");
                if (addContacts != null && addContacts.size() > 0) {
                    for (int i = 0; i < addContacts.size(); i++) {
                        // Each picked contact becomes a bean with its id, name and photo, with
                        // flag, creation date and uuid set to empty strings. Nothing checks for
                        // members already present, so picking one again adds a second copy.
                        UserGsonBean tmp = new UserGsonBean();
                        tmp.setMobileB(addContacts.get(i).getContactId());
                        tmp.setMobileBname(addContacts.get(i).getContactName());
                        tmp.setMobileBphoto(addContacts.get(i)
                                .getContactPhoto());
                        tmp.setFlag("");
                        tmp.setCreatedt("");
                        tmp.setUuid("");
                        contactBeans.add(tmp);
                    }
                    // The whole member list is written, not just the new entries. For example, 3
                    // stored beans plus 2 picked contacts pass 5 beans to updateFriends, and the
                    // grid then shows 5 entries.
                    groupDao.updateFriends(groupId, contactBeans);
                    // The picked objects go into the grid list after the database write, so the
                    // grid and contactBeans gain the same entries in the same order.
                    contacts.addAll(addContacts);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes every key from the "setting" file, the same file SettingFragment reads nickname,
     * mobile, password, token and camera_default from, so that screen then falls back to its
     * defaults. commit writes synchronously.
     */
    public final void clearSettings() {
        SharedPreferences preferences = this.getActivity()
                .getSharedPreferences("setting", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Static accessors let classes holding the fragment read and set its private fields. Getters
     * return the live objects, so editing the returned list changes what the grid shows and what
     * updateFriends later writes.
     */
    public static List getContacts(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.contacts;
    }

    public static ArrayList getContactBeans(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.contactBeans;
    }

    public static GroupChatContactAdapter getContactAdapter(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.contactAdapter;
    }

    public static int getGroupId(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.groupId;
    }

    public static void setProgressDialog(
            GroupChatContactFragment groupChatContactFragment,
            ProgressDialog progressDialog) {
        groupChatContactFragment.progressDialog = progressDialog;
    }

    public static ProgressDialog getProgressDialog(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.progressDialog;
    }

    public static void setCreatorName(
            GroupChatContactFragment groupChatContactFragment, String creatorName) {
        groupChatContactFragment.creatorName = creatorName;
    }

    public static String getCreatorName(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.creatorName;
    }

    public static void setCreatorToken(
            GroupChatContactFragment groupChatContactFragment,
            String creatorToken) {
        groupChatContactFragment.creatorToken = creatorToken;
    }

    public static String getCreatorToken(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.creatorToken;
    }

    public static EmptyGroupHandler getChatHandler(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.chatHandler;
    }

    public static void setJoinFragment(
            GroupChatContactFragment groupChatContactFragment,
            JoinChatFragment joinChatFragment) {
        groupChatContactFragment.joinFragment = joinChatFragment;
    }

    public static JoinChatFragment getJoinFragment(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.joinFragment;
    }

    public static void setFragmentManager(
            GroupChatContactFragment groupChatContactFragment,
            FragmentManager fragmentManager) {
        groupChatContactFragment.fragmentManager = fragmentManager;
    }

    /**
     * Returns the manager stored by setFragmentManager, not the fragment's own one; it is null
     * until a caller sets it.
     */
    public static FragmentManager getFragmentManager(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.fragmentManager;
    }

    public static void setTransaction(
            GroupChatContactFragment groupChatContactFragment,
            FragmentTransaction transaction) {
        groupChatContactFragment.transaction = transaction;
    }

    public static FragmentTransaction getTransaction(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.transaction;
    }

    /**
     * Null until onCreateView has run.
     */
    public static ChatGroupDao getGroupDao(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.groupDao;
    }

    public static EditText getNameEdit(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.nameEdit;
    }

    public static String getGroupName(
            GroupChatContactFragment groupChatContactFragment) {
        return groupChatContactFragment.groupName;
    }

    public static void setGroupName(
            GroupChatContactFragment groupChatContactFragment, String groupName) {
        groupChatContactFragment.groupName = groupName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the member DAO opened in onCreateView.
        groupDao.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupDetailDao == null) {
            // Call records live in a separate database file from the members; the DAO is opened on
            // the first resume and kept for the fragment's lifetime.
            groupDetailDao = new ChatGroupDetailDao(getActivity(), "multivideo1.db");
        }
        // Records are re-read on every resume so that calls made elsewhere show up when the user
        // returns. The adapter is built on the first resume of each view; later resumes hand it
        // the new list through setDetails.
        records = groupDetailDao.queryByRecordId(groupId);
        if (recordList.getAdapter() == null) {
        	recordAdapter = new CallRecordAdapter(getActivity(), records);
        	recordList.setAdapter(recordAdapter);
        	recordAdapter.notifyDataSetChanged();
        } else {
        	recordAdapter.setDetails(records);
        }
    }

}
