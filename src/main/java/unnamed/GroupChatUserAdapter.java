/*
 * Shows voice group chat participants as rows with a circular photo and a nickname. Display
 * options are built once in the constructor: setting_gray while loading and on failure, memory and
 * disk caching, and RGB_565 bitmaps. Rows are recycled through the view tag, and setUsers swaps
 * the list and refreshes the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.UserInfo;
import com.minebex.mpvideo.widget.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 语音群聊用户视图适配器
 */
public final class GroupChatUserAdapter extends BaseAdapter {
	private ArrayList<UserInfo> users;
	private LayoutInflater inflater = null;
	private GroupChatUserViewHolder holder = null;
	
	//引入ImageLoader
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

   public GroupChatUserAdapter(Context context,
		   ArrayList<UserInfo> users) {
	   DisplayImageOptions.Builder bld = new DisplayImageOptions.Builder();
		bld.showImageOnLoading(R.drawable.setting_gray);// 设置图片在下载期间显示的图片  
		bld.showImageOnFail(R.drawable.setting_gray);  // 设置图片加载/解码/保存显示失败
		bld.cacheInMemory(true);
		bld.cacheOnDisk(true);
		// RGB_565 uses two bytes per pixel instead of four, halving the memory of decoded photos.
		Bitmap.Config config = Bitmap.Config.RGB_565;
		if (config == null) {
			throw new IllegalArgumentException("bitmapConfig can't be null");
		}
		bld.bitmapConfig(config);
		displayOptions = bld.build();
		this.users = users;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return users.size();
	}
	/**
	 * Replaces the backing list reference and tells the attached view to redraw.
	 */
	public void setUsers(ArrayList<UserInfo> users){
		this.users = users;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Context context;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserInfo user = users.get(position);
		final String nickname = user.nickname;
		final String photo = user.photo;
		
		// A row is inflated and its holder stored as the tag only when nothing can be recycled;
		// otherwise the tag gives back the existing holder.
		if (convertView == null) {
			holder = new GroupChatUserViewHolder();
			convertView = inflater.inflate(R.layout.item_groupchat_voice,null);  
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.photoImage = (CircularImageView) convertView
					.findViewById(R.id.iv_user_photo);
			convertView.setTag(holder);
		}else {
			holder = (GroupChatUserViewHolder) convertView.getTag();
		}
		
		// Photo and nickname are set on every bind, so a recycled row shows the current user, not
		// the previous one.
		imageLoader.displayImage(photo, holder.photoImage,displayOptions);
		holder.nicknameText.setText(nickname);
		return convertView;
	}
}
