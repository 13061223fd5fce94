/*
 * Loads stored friends from FriendsListDao, drops those whose number matches a contact in
 * EXTRA_CALLCONTACTS, and lists the rest with ContactAdapter, whose checked flags confirm reads
 * back. confirm turns the checked friends into GroupChatContact entries and either returns them to
 * the caller or stores a new group and starts the call screen for it. maxCallContacts, limitText
 * and callIntent are the points a subclass overrides to change the limit, its message and the call
 * activity.
 */
package com.minebex.mpvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.bean.MobileContact;
import com.minebex.mpvideo.db.ChatGroupDao;
import com.minebex.mpvideo.db.FriendsListDao;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ContactAdapter;
import unnamed.PrefsUtil;
import unnamed.RecommendPopupHelper;
import unnamed.StoragePaths;

/**
 * Picks friends for a group call. Without "isInvite"=false it starts the video call with them;
 * with it, it returns them as "CallContacts", leaving out the members of EXTRA_CALLCONTACTS.
 */
public class InviteFriendsActivity extends Activity {

    private ArrayList<MobileContact> friends = new ArrayList<MobileContact>();
    private List<GroupChatContact> callContacts = new ArrayList<GroupChatContact>();
    private boolean isInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // Defaults to true, so a caller must pass false to get the picked contacts back instead of
        // a call.
        isInvite = getIntent().getBooleanExtra("isInvite", true);
        if (getIntent().getSerializableExtra("EXTRA_CALLCONTACTS") != null) {
            callContacts = (List<GroupChatContact>) getIntent().getSerializableExtra("EXTRA_CALLCONTACTS");
        }
        ArrayList<MobileContact> stored = new FriendsListDao(this, "MPVideoEnterprise.db").queryAll();
        // queryAll may give null, which leaves the list empty.
        if (stored != null) {
            for (MobileContact friend : stored) {
                if (!isCalled(friend.getMobileContactNum())) {
                    friends.add(friend);
                }
            }
        }
        ((ListView) findViewById(R.id.lv_invite_friends)).setAdapter(new ContactAdapter(this, friends));

        findViewById(R.id.tv_back_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_recommend_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendPopupHelper.showRecommendPopup(InviteFriendsActivity.this, v);
            }
        });
        findViewById(R.id.btn_ok_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Linear scan comparing each contact id with the friend's number, so every friend costs up to
     * one comparison per contact already in the call.
     */
    private boolean isCalled(String mobile) {
        for (GroupChatContact contact : callContacts) {
            if (contact.getContactId().equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    private void confirm() {
        ArrayList<GroupChatContact> picked = new ArrayList<GroupChatContact>();
        for (MobileContact friend : friends) {
            if (friend.checked) {
                picked.add(new GroupChatContact(friend.getMobileContactNum(), friend.getMobileContactName(),
                        friend.getMobileContactPhoto(), false, "正在等待对方接受邀请..."));
            }
        }
        // The empty check comes first in both modes.
        if (picked.size() == 0) {
            Toast.makeText(this, "没有添加群聊好友，无法发起群聊。", Toast.LENGTH_SHORT).show();
        } else if (!isInvite) {
            Intent data = new Intent();
            data.putExtra("CallContacts", picked);
            setResult(RESULT_OK, data);
            finish();
        } else if (picked.size() > maxCallContacts()) {
            Toast.makeText(this, limitText(), Toast.LENGTH_SHORT).show();
        } else {
            // Kept as an own-room "callout" group; the call screen records the call under its id.
            ChatGroup group = new ChatGroup();
            // The room is named after this user's own number from the "setting" preferences.
            group.setRoomname(getSharedPreferences("setting", MODE_PRIVATE).getString("mobile", null));
            for (GroupChatContact contact : picked) {
                group.addMember(contact);
            }
            group.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            group.setStatus("callout");
            Intent intent = callIntent();
            // The signaling URL comes from the "UrlFile" preferences, with a built-in default when
            // none is stored.
            intent.setData(Uri.parse(PrefsUtil.getString(this, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws")));
            intent.putExtra("EXTRA_ROOMNAME", group.getRoomname());
            // The id of the stored group becomes EXTRA_GROUPCHATID, so the call screen's
            // disconnect writes its call record under it.
            intent.putExtra("EXTRA_GROUPCHATID", (int) new ChatGroupDao(this, "multivideo.db").insertChatGroup(group));
            intent.putExtra("EXTRA_ISINITIATOR", true);
            intent.putExtra("EXTRA_CALLCONTACTS", picked);
            startActivity(intent);
            // Finishing means leaving the call does not return to this picker.
            finish();
        }
    }

    int maxCallContacts() {
        return StoragePaths.maxVideoCallMembers;
    }

    String limitText() {
        return "视频群聊最多同时邀请" + StoragePaths.maxVideoCallMembers + "个人。";
    }

    Intent callIntent() {
        Intent intent = new Intent(this, CreateChatActivity.class);
        // Bitrate and hardware codec extras are set only here; the voice override of callIntent
        // passes neither.
        intent.putExtra("EXTRA_BITRATE", 140);
        intent.putExtra("EXTRA_HWCODEC", true);
        return intent;
    }

    public void shareToWeixin() {
        share(SHARE_MEDIA.WEIXIN);
    }

    public void shareToWeixinCircle() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    private void share(SHARE_MEDIA platform) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        service.setShareContent(getString(R.string.contacts_recommend_text));
        service.postShare(this, platform, new ShareListener(this));
    }

    public void sendSms() {
        // No recipient is given; the user picks one in the messaging app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", getString(R.string.contacts_recommend_text));
        startActivity(intent);
    }
}
