/*
 * Turns a list of ChatGroup records into list rows: each getView call inflates a new row and fills
 * in the title, member count, date, own number and status icon, then picks an avatar. The title is
 * the group's nickname when one is set. Otherwise it is the user's own number followed by every
 * member's name. When the room name equals the user's number, the avatar is a head photo stored on
 * disk. Otherwise it is the last usable member photo, fetched through the shared ImageLoader with
 * rounded corners. The user's number is reread from AppContext.loadSettings() on every bind.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroup;
import com.minebex.mpvideo.bean.UserGsonBean;
import com.minebex.mpvideo.common.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 会话列表的适配器
 */
public final class ChatGroupAdapter extends BaseAdapter {
	private ArrayList<ChatGroup> chatGroups;
	/**
	 * Static, so every adapter instance shares it, and each constructor call replaces it with an
	 * inflater from its own context.
	 */
	private static LayoutInflater inflater = null;
	private ChatGroupViewHolder holder = null;
	private SharedPreferences preferences;// 配置文件
	private String headPhotoPath =  ImageStorePaths.getImageCacheDir()+"userHead/headlogo.jpg";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;
	private Context context;
	public ChatGroupAdapter(Context context,
			ArrayList<ChatGroup> chatGroups) {
		this.chatGroups = chatGroups;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return chatGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return chatGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatGroup chatGroup = chatGroups.get(position);
		final String roomName = chatGroup.getRoomname();
		final String roomNickname = chatGroup.getRoomnickname();
		final ArrayList<UserGsonBean> userGsonBeans = chatGroup.getUserGsonBeans();
		final String updateTime = chatGroup.getUpdateTime();
		final String status = chatGroup.getStatus();
		String photo = null;
		// No view is reused: convertView is replaced by a fresh inflation on every call, and the
		// holder is only stored as the tag at the end.
		holder = new ChatGroupViewHolder();
		convertView = inflater.inflate(R.layout.item_chatgroup, null);

		holder.statusImage = (ImageView) convertView.findViewById(R.id.iv_status_chatgroup);
		holder.logoImage = (ImageView) convertView
				.findViewById(R.id.iv_logo_item_chatgroup);
		holder.roomNameText = (TextView) convertView
				.findViewById(R.id.tv_roomname_item_chatgroup);
		holder.friendsText = (TextView) convertView
				.findViewById(R.id.tv_friends_item_chatgroup);
		holder.updateTimeText = (TextView) convertView
				.findViewById(R.id.tv_updatetime_item_chatgroup);
		holder.mobileText = (TextView) convertView
				.findViewById(R.id.tv_mobile_item_chatgroup);
		
		StringBuilder sb = new StringBuilder();
		preferences = AppContext.loadSettings();
		if(roomNickname != null){
			holder.roomNameText.setText(roomNickname);
			// Only the photo is gathered here; when several members have a usable photo, the later
			// one in the list wins.
			for(int i=0;i < userGsonBeans.size();i++){
				UserGsonBean userGsonBean = userGsonBeans.get(i);
				if(null != userGsonBean.getMobileBphoto() && !userGsonBean.getMobileBphoto().equals("") && !userGsonBean.getMobileBphoto().equals("null")){
					photo = userGsonBean.getMobileBphoto();
				}
			}
		}else{
			// Builds e.g. "A,B,C" for own number A and members B and C; a missing mobile setting
			// appends the text null, as StringBuilder does for a null String.
			sb.append(preferences.getString("mobile", null));
			sb.append(",");
			for(int i=0;i < userGsonBeans.size();i++){
				UserGsonBean userGsonBean = userGsonBeans.get(i);
				sb.append(userGsonBean.getMobileBname());
				if(i < userGsonBeans.size()-1){
					sb.append(",");
				}
				if(null != userGsonBean.getMobileBphoto() && !userGsonBean.getMobileBphoto().equals("") && !userGsonBean.getMobileBphoto().equals("null")){
					photo = userGsonBean.getMobileBphoto();
				}
			}
			String nickname = sb.toString();
			holder.roomNameText.setText(nickname);
		}
		
		// Any other status leaves the icon as the layout defines it.
		if("callout".equals(status)){
			holder.statusImage.setImageResource(R.drawable.qudian);
		}else if("callin".equals(status)){
			holder.statusImage.setImageResource(R.drawable.laidian);
		}
		
		// Counts the members plus the user, so two members show 3.
		holder.friendsText.setText((userGsonBeans.size() + 1) + "人群聊");
		// Keeps the text before the first space, or the whole string if it has none; updateTime
		// must not be null here.
		String updateTimeStr = updateTime.split(" ")[0];
		holder.updateTimeText.setText(updateTimeStr);
		String mobile = preferences.getString("mobile", "18900000000");
		holder.mobileText.setText(mobile);
		
		//自定义头像设置
		if(roomName.equals(mobile)){
			// For a room named after the user's own number, the avatar is decoded from the head
			// photo file, and setting_gray is used when decoding returns null.
			Bitmap headBitmap = BitmapUtils.decodeBitmapFile(headPhotoPath);								
			if (null != headBitmap) {
				holder.logoImage.setImageBitmap(headBitmap);
			} else {
				holder.logoImage.setImageResource(R.drawable.setting_gray);
			}
		}else{
			// Uses the same three empty markers as the member loops, so this branch means no
			// member had a usable photo.
			if (photo == null || "".equals(photo)
					|| "null".equals(photo)) {
				holder.logoImage.setImageResource(R.drawable.setting_gray);
			} else {
				// Options are rebuilt on every bind; abc shows while loading and on any failure,
				// and corners are rounded with radius 10.
				DisplayImageOptions.Builder bld = new DisplayImageOptions.Builder();
				bld.showImageOnLoading(R.drawable.abc);
				bld.showImageForEmptyUri(R.drawable.abc);//设置图片Uri为空或是错误的时候显示的图片  
				bld.showImageOnFail(R.drawable.abc);  
				bld.cacheInMemory(true);//设置下载的图片是否缓存在内存中  
				bld.cacheOnDisk(true);//设置下载的图片是否缓存在SD卡中  
				displayOptions = bld.displayer(new RoundedBitmapDisplayer(10)).build();//显示是否设置图片圆角
				imageLoader.displayImage(photo, holder.logoImage,displayOptions);
			}
		}
		convertView.setTag(holder);
		return convertView;
	}
}
