/*
 * Binds a list of MobileContact entries to list rows in two layouts: contacts flagged as friends
 * use a layout with a photo view, and the others use a second layout without one. getViewTypeCount
 * and getItemViewType keep the two kinds apart, so a recycled row reaches getView only for a
 * contact of the same kind. Each row's check box gets a listener bound to that row's position.
 * getPositionForSection maps a letter to the first contact whose sort key starts with it. Photos
 * load through the shared image loader singleton.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 自定义ListView适配器
 */
@SuppressLint("InflateParams")
public final class ContactListAdapter extends BaseAdapter
{
	/**
	 * It is replaced on each getView.
	 */
	private LayoutInflater inflater = null;
	
	/** 上下文对象 */
	private Context context;

	/**
	 * Package-visible so FriendCheckListener can write the checked flag of the contact at its
	 * position.
	 */
	ArrayList<MobileContact> contacts;

	/** 使用ViewHolder技术 */
	private ExtendedContactViewHolder holder = null;

	/** 图片加载器核心类 */
	public ImageLoader imageLoader = ImageLoader.getInstance ( );

	/** 图片显示配置 */
	@SuppressWarnings("deprecation")
	private DisplayImageOptions displayOptions;

	/**
	 * The image loader must be initialised before getView calls displayImage, so the constructor
	 * does it with the library's default configuration.
	 */
	public ContactListAdapter(Context context, ArrayList<MobileContact> contacts)
	{
		this.contacts = contacts;
		this.context = context;

		imageLoader.init (ImageLoaderConfiguration.createDefault (this.context));
	}

	/**
	 * Scans from the top and returns the index of the first contact whose upper-cased sort letters
	 * begin with the char code given as section, or -1 if none does. For example, section 66 ('B')
	 * matches a sort key "bob". Every sort string must be non-empty, since charAt(0) is read
	 * unconditionally.
	 */
	public final int getPositionForSection (int section)
	{
		for(int i = 0; i < getCount ( ); ++i)
		{
			String sortStr = contacts.get (i).getSortLetters ( ).toUpperCase ( );
			char firstChar = sortStr.charAt (0);
			if (firstChar == section)
				return i;
		}
		return -1;
	}

	public final void setContacts (ArrayList<MobileContact> contacts)
	{
		this.contacts = contacts;
		this.notifyDataSetChanged ( );
	}
	
	public final int getCount ( )
	{
		return contacts.size ( );
	}

	public final Object getItem (int position)
	{
		return contacts.get (position);
	}

	public final long getItemId (int position)
	{
		return position;
	}

	/**
	 * Two view types, matching the 0 and 1 from getItemViewType, so the list view keeps a separate
	 * recycle pool for each layout.
	 */
	public final int getViewTypeCount ( )
	{
		return 2;
	}

	public final int getItemViewType (int position)
	{
		// Friends map to type 0 and the others to type 1. This is what lets getView cast a
		// recycled row's tag and assume it has the matching layout.
		return contacts.get (position).isfriends ? 0 : 1;
	}

	@SuppressWarnings("deprecation")
	public final View getView (final int position, View convertView, ViewGroup parent)
	{
		// The inflater is rebuilt from this adapter's context.
		inflater = LayoutInflater.from (context);

		MobileContact contact = contacts.get (position);
		String name = contact.getMobileContactName ( );
		String num = contact.getMobileContactNum ( );
		String photo = contact.getMobileContactPhoto ( );
		boolean isFriend = contact.isfriends;
		
		// This branch must agree with getItemViewType, because a recycled convertView is assumed
		// to come from the same layout.
		if(isFriend)
		{
			if (convertView == null)
			{
				holder = new ExtendedContactViewHolder ( );
				convertView = inflater.inflate (R.layout.item_contact_list, null);
				
				holder.nameView = (TextView) convertView.findViewById (R.id.item_contact_name);
				holder.numberView = (TextView) convertView.findViewById (R.id.item_contact_number);
				holder.checkBox = (CheckBox) convertView.findViewById (R.id.item_contect_select);
				holder.headImage = (ImageView) convertView.findViewById (R.id.item_contact_icon);
				holder.sortView = (TextView) convertView.findViewById (R.id.item_contact_sort);
				holder.mediaImage = (ImageView) convertView.findViewById (R.id.item_contact_headphotoisf);
				
				convertView.setTag (holder);
			}
			else
			{
				holder = (ExtendedContactViewHolder) convertView.getTag ( );
			}	
	
			// Visibility is set on every bind, not only on inflation, so a recycled row does not
			// keep another contact's state.
			holder.headImage.setVisibility (View.VISIBLE);
			holder.sortView.setVisibility (View.GONE);
			
			holder.nameView.setText (name);
			holder.numberView.setText (num);
			// A new listener holding the current position replaces the one left from the row's
			// previous contact.
			holder.checkBox.setOnClickListener (new FriendCheckListener (this, position));
			
			if (photo != null && !"".equals (photo.trim ( )) || !("null").equals (photo))
			{
				// The gray drawable is shown while loading, for an empty URI and on failure.
				// Images are cached in memory and on disk and drawn with a corner radius of 10.
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder ( );
				builder.showImageOnLoading (R.drawable.setting_gray);
				builder.showImageForEmptyUri (R.drawable.setting_gray);
				builder.showImageOnFail (R.drawable.setting_gray);
				builder.cacheInMemory (true);
				builder.cacheOnDisk (true);
				displayOptions = builder.displayer (new RoundedBitmapDisplayer (10)).build ( );
				imageLoader.displayImage (photo, holder.mediaImage, displayOptions);
			}
		}
		else
		{
			if (convertView == null)
			{
				holder = new ExtendedContactViewHolder ( );
				// The non-friend layout has no photo view, so holder.mediaImage is never assigned
				// for these rows.
				convertView = inflater.inflate (R.layout.item_contact_listisfriend, null);
				
				holder.nameView = (TextView) convertView.findViewById (R.id.item_contact_nameisf);
				holder.numberView = (TextView) convertView.findViewById (R.id.item_contact_numberisf);
				holder.checkBox = (CheckBox) convertView.findViewById (R.id.item_contect_selectisf);
				holder.headImage = (ImageView) convertView.findViewById (R.id.item_contact_iconisf);
				holder.sortView = (TextView) convertView.findViewById (R.id.item_contact_sortisf);				
				convertView.setTag (holder);
			}
			else
			{
				holder = (ExtendedContactViewHolder) convertView.getTag ( );
			}
				
			holder.headImage.setVisibility (View.GONE);
			holder.sortView.setVisibility (View.GONE);
			
			holder.nameView.setText (name);
			holder.numberView.setText (num);
			// Clicks on non-friend rows go to SelectContactListener instead of
			// FriendCheckListener.
			holder.checkBox.setOnClickListener (new SelectContactListener (this, position));
			
			// The mediaImage null check guards against the non-friend layout, which never sets
			// that field.
			if (holder.mediaImage != null && (photo != null && !"".equals (photo.trim ( )) || !("null").equals (photo)))
			{
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder ( );
				builder.showImageOnLoading (R.drawable.setting_gray);
				builder.showImageForEmptyUri (R.drawable.setting_gray);
				builder.showImageOnFail (R.drawable.setting_gray);
				builder.cacheInMemory (true);
				builder.cacheOnDisk (true);
				displayOptions = builder.displayer (new RoundedBitmapDisplayer (10)).build ( );
				imageLoader.displayImage (photo, holder.mediaImage, displayOptions);
			}
		}
		return convertView;
	}
}
