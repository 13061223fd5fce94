/*
 * Shows group chat members as fixed-height rows with a photo, name, number and a tick icon for
 * selected members. getView binds each GroupChatContact through a holder cached in the row's tag.
 * The row whose id equals the device user's stored mobile number takes its photo from a local
 * cache file, while other rows load theirs through the image loader. Every row is forced to 74 dp
 * tall.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.GroupChatContact;
import com.minebex.mpvideo.common.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 自定义ListView适配器
 */
@SuppressLint("InflateParams")
public final class GroupChatContactAdapter extends BaseAdapter
{
	/**
	 * Made by the constructor from its own context.
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * Held by reference with no setter, so the list view shows changes to it only after
	 * notifyDataSetChanged is called.
	 */
	private List<GroupChatContact> contacts;

	/** 上下文对象 */
	private Context context;
	
	/** 使用ViewHolder技术 */
	private GroupChatContactHolder holder = null;

	/** 配置文件 */
	private SharedPreferences preferences;
	
	/** 本机用户头像路径 */
	private String ownHeadPhotoPath = ImageStorePaths.getImageCacheDir ( ) + "userHead/headlogo.jpg";

	/** 图片加载器核心类 */
	private ImageLoader imageLoader = ImageLoader.getInstance ( );

	/** 图片显示配置 */
	@SuppressWarnings("deprecation")
	private DisplayImageOptions displayOptions;
		
	public GroupChatContactAdapter(Context context, List<GroupChatContact> contacts)
	{
		this.contacts = contacts;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount ( )
	{
		return contacts.size ( );
	}

	@Override
	public final Object getItem (int position)
	{
		return contacts.get (position);
	}

	@Override
	public final long getItemId (int position)
	{
		return position;
	}

	@SuppressWarnings({"deprecation", "InflateParams"})
	public final View getView (int position, View convertView, ViewGroup parent)
	{
		GroupChatContact contact = contacts.get (position);

		String name = contact.getContactName ( );
		// contactnum and num both come from getContactId: the first fills the number label, and
		// the second is compared with the user's own number.
		String contactnum = contact.getContactId ( );
		String contactphoto = contact.getContactPhoto ( );
		String num = contact.getContactId ( );
		boolean selected = contact.isSelected ( );

		if (convertView == null)
		{
			holder = new GroupChatContactHolder ( );
			convertView = inflater.inflate (R.layout.item_groupcharinfo, null);

			holder.headPhoto = (ImageView) convertView.findViewById (R.id.item_groupcharinfo_headphoto);
			holder.contactName = (TextView) convertView.findViewById (R.id.item_groupcharinfo_contactname);
			holder.selectedIcon = (ImageView) convertView.findViewById (R.id.item_groupcharinfo_selected);
			holder.contactNum = (TextView) convertView.findViewById (R.id.item_groupcharinfo_contactnum);

			convertView.setTag (holder);
		}
		else
		{
			holder = (GroupChatContactHolder) convertView.getTag ( );
		}
		
		// Settings are reloaded for every row, so a newly stored mobile number takes effect on the
		// next bind; without one, the fixed default is compared.
		preferences = AppContext.loadSettings ( );
		String ownNumber = preferences.getString ("mobile", "10000000000");

		if (ownNumber.equals (num))
		{
			// The own photo is decoded directly rather than through the image loader. A missing or
			// undecodable file gives null and falls back to the gray drawable.
			Bitmap head = BitmapUtils.decodeBitmapFile (this.ownHeadPhotoPath);
			if (head != null)
				holder.headPhoto.setImageBitmap (head);
			else
				holder.headPhoto.setImageResource (R.drawable.setting_gray);
		}
		else
		{
			// Other contacts load their photo only when a path is given. The gray drawable serves
			// as placeholder and error image, and as the photo of a contact without one.
			if (contactphoto != null)
			{
				// Same look as the placeholder: the gray drawable while loading, for an empty URI
				// and on failure, with memory and disk caching and rounded corners of radius 10.
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder ( );
				builder.showImageOnLoading (R.drawable.setting_gray);
				builder.showImageForEmptyUri (R.drawable.setting_gray);
				builder.showImageOnFail (R.drawable.setting_gray);
				builder.cacheInMemory (true);
				builder.cacheOnDisk (true);
				displayOptions = builder.displayer (new RoundedBitmapDisplayer (10)).build ( );
				imageLoader.displayImage (contactphoto, holder.headPhoto, displayOptions);
			}
			else
			{
				// Cancelling first stops a load started for this recycled view's earlier contact
				// from replacing the placeholder later.
				imageLoader.cancelDisplayTask (holder.headPhoto);
				holder.headPhoto.setImageResource (R.drawable.setting_gray);
			}
		}

		holder.contactName.setText (name);
		holder.contactNum.setText (contactnum);

		// INVISIBLE rather than GONE keeps the icon's space, so rows line up whether a member is
		// selected or not.
		if (selected)
		{
			holder.selectedIcon.setImageResource (R.drawable.groupcharinfo_selected);
			holder.selectedIcon.setVisibility (View.VISIBLE);
		}
		else
			holder.selectedIcon.setVisibility (View.INVISIBLE);
	
		// Converts 74 dp to pixels with rounding: at density 2.0, 74*2+0.5 = 148.5 truncates to
		// 148 px; at density 1.5, 111.5 gives 111 px.
		float density = this.context.getResources ( ).getDisplayMetrics ( ).density;
		int height = (int) (74 * density + 0.5f);
		// Replaces whatever height the layout declared, since the layout was inflated without a
		// parent.
		convertView.setLayoutParams (new AbsListView.LayoutParams (AbsListView.LayoutParams.MATCH_PARENT, height));
		
		return convertView;
	}
}
