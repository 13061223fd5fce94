/*
 * Adapter for the contact list: binds each MobileContact's name, number and photo into a recycled
 * row and attaches a click listener to the icon area. The context and dialog fields are
 * package-visible so ContactItemClickListener can build its dialog and store it here.
 * getPositionForSection maps an index letter to the first row whose sort letters start with it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.MobileContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * MobileContact的适配器
 */
public final class MobileContactAdapter extends BaseAdapter {

	/** 存放好友联系方式的数组 */
	ArrayList<MobileContact> contacts;
	private LayoutInflater inflater = null;
	private ChatContactHolder holder = null;
	Context context;
	/**
	 * Set by ContactItemClickListener when a row's icon area is clicked, not by this class.
	 */
	AlertDialog dialog;
	// 引入ImageLoader
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions displayOptions;

	public MobileContactAdapter(Context context,
			ArrayList<MobileContact> contacts) {
		this.contacts = contacts;
		this.context = context;
	}

	// 返回首字母为该分类字母的第一个位置，没有则返回-1
	public int getPositionForSection(int section) {
		// Linear scan in list order, so the first match wins. section is compared as a character
		// code: 66 matches sort letters starting with b or B. Each contact's sort letters must be
		// non-empty, or charAt(0) throws.
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = contacts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Replaces the list reference and triggers a redraw.
	 */
	public void setContacts(ArrayList<MobileContact> contacts) {
		this.contacts = contacts;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflater is reset from this adapter's context on every bind.
		inflater = LayoutInflater.from(context);
		MobileContact mobileContact = contacts.get(position);
		final String contactName = mobileContact.getMobileContactName();
		final String contactNum = mobileContact.getMobileContactNum();
		final String contactPhoto = mobileContact.getMobileContactPhoto();
		final boolean isfriends = mobileContact.isfriends;
		if (convertView == null) {
			holder = new ChatContactHolder();
			convertView = inflater.inflate(R.layout.item_enterprisecontact,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_contact_nameisf);
			holder.subtitle = (TextView) convertView
					.findViewById(R.id.item_contact_numberisf);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_contact_iconisf);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_contact_headphotoisf);
			convertView.setTag(holder);
		} else {
			holder = (ChatContactHolder) convertView.getTag();
		}
		holder.title.setText(contactName);
		holder.subtitle.setText(contactNum);
		// A new listener on every bind keeps the position right when a recycled row shows another
		// contact.
		holder.container.setOnClickListener(new ContactItemClickListener(
				this, position));

		// This test is true for every value, null included, so the loader runs on each row. A null
		// or empty photo shows setting_gray through the empty-URI option, and a failed load shows
		// it through showImageOnFail.
		if (contactPhoto == null || !"".equals(contactPhoto.trim())
				|| !"null".equals(contactPhoto)) {
			// Options are rebuilt on every bind, with corners rounded at radius 10.
			DisplayImageOptions.Builder bld = new DisplayImageOptions.Builder();
			bld.showImageOnLoading(R.drawable.setting_gray);// 设置图片在下载期间显示的图片
			bld.showImageForEmptyUri(R.drawable.setting_gray);// 设置图片Uri为空或是错误的时候显示的图片
			bld.showImageOnFail(R.drawable.setting_gray);
			bld.cacheInMemory(true);// 设置下载的图片是否缓存在内存中
			bld.cacheOnDisk(true);// 设置下载的图片是否缓存在SD卡中
			displayOptions = bld.displayer(new RoundedBitmapDisplayer(10))
					.build();// 显示是否设置图片圆角
			imageLoader.displayImage(contactPhoto, holder.icon, displayOptions);
		}
		return convertView;
	}
}
