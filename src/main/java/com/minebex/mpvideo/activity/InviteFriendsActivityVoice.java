/*
 * Reuses InviteFriendsActivity's picking and group storage as they are and overrides only the
 * limit, its message and the target, so confirm starts VoiceChatActivity without the bitrate and
 * codec extras.
 */
package com.minebex.mpvideo.activity;

import android.content.Intent;

import unnamed.StoragePaths;

/**
 * The voice counterpart of InviteFriendsActivity: starts a voice call with up to 24 friends.
 */
public class InviteFriendsActivityVoice extends InviteFriendsActivity {

    @Override
    int maxCallContacts() {
        return StoragePaths.maxVoiceCallMembers;
    }

    @Override
    String limitText() {
        return "语音群聊最多同时邀请" + StoragePaths.maxVoiceCallMembers + "个人。";
    }

    @Override
    Intent callIntent() {
        return new Intent(this, VoiceChatActivity.class);
    }
}
