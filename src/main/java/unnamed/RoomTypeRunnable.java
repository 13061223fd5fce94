/*
 * Opens the call that an incoming group invite asks for, on behalf of the
 * NotificationDetailsActivity it was built with. It reads the room name, nickname and photo from
 * that screen and builds a one-entry contact list holding the inviter. It then switches on the
 * parsed room type. Video and voice each get an Intent to their own call activity, with the
 * signalling URL as data, and then the invitation screen finishes. A missing room shows a toast
 * and finishes; any other type shows a toast and leaves the screen open.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.minebex.mpvideo.activity.CreateChatActivity;
import com.minebex.mpvideo.activity.VoiceChatActivity;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.xmpp.client.NotificationDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Opens the call screen that matches the room's type: "0" video, "1" voice, "-1" no such room. */
public final class RoomTypeRunnable implements Runnable {
    final NotificationDetailsActivity activity;
    private final String roomType;

    public RoomTypeRunnable(NotificationDetailsActivity activity, String roomType) {
        this.activity = activity;
        this.roomType = roomType;
    }

    @Override
    public void run() {
        String roomName = NotificationDetailsActivity.getRoomName(activity);
        String nickname = NotificationDetailsActivity.getNickname(activity);
        // The signalling URL is read from the "signalurl" key of the "UrlFile" preferences, with a
        // built-in default when it is unset, and both call screens receive it as the Intent's
        // data.
        Uri loginUrl = Uri.parse(PrefsUtil.getString(activity, "UrlFile", "signalurl", "ws://203.0.113.10:8080/ws"));
        List<GroupChatContact> callContacts = new ArrayList<GroupChatContact>();
        // The list holds only the inviter, so the call screen starts knowing one contact.
        callContacts.add(new GroupChatContact(roomName, nickname, NotificationDetailsActivity.getPhoto(activity), false, null));
        Intent intent;
        switch (Integer.valueOf(roomType)) {
            case 0:
                intent = new Intent(activity, CreateChatActivity.class);
                intent.setData(loginUrl);
                intent.putExtra("EXTRA_ROOMNAME", roomName);
                intent.putExtra("EXTRA_ISINITIATOR", false);
                intent.putExtra("EXTRA_BITRATE", 140);
                intent.putExtra("EXTRA_HWCODEC", true);
                intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) callContacts);
                activity.startActivity(intent);
                // Finishing right after startActivity removes the invitation screen, so leaving
                // the call does not return to it.
                activity.finish();
                break;
            case 1:
                intent = new Intent(activity, VoiceChatActivity.class);
                intent.setData(loginUrl);
                intent.putExtra("EXTRA_ROOMNAME", roomName);
                intent.putExtra("EXTRA_ISINITIATOR", false);
                intent.putExtra("EXTRA_ROOMNICKNAME", nickname);
                intent.putExtra("EXTRA_GROUPCHATID", -1);
                intent.putExtra("EXTRA_CALLCONTACTS", (Serializable) callContacts);
                activity.startActivity(intent);
                activity.finish();
                break;
            case -1:
                Toast.makeText(activity.getApplicationContext(), "群聊房间不存在，请尝试进入其他群聊。", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            // Any other number, for example "2", lands here; unlike -1 it does not finish the
            // screen, so the invitation stays up.
            default:
                Toast.makeText(activity.getApplicationContext(), "不支持的群聊模式，无法进入群聊。", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
