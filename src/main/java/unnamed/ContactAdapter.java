/*
 * Feeds a ListView of mobile contacts, each row showing a name, a number, a rounded avatar and a
 * checkbox whose state lives in the contact's checked field. Rows are inflated once and recycled
 * through ContactViewHolder, and every getView call rebinds the text, the checkbox listener and
 * the photo to the current position. getPositionForSection lets an alphabetical index jump to the
 * first contact under a letter, and updateContacts swaps in a new list and refreshes the view.
 */
package unnamed;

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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.minebex.mpvideo.fragment.ContactInviteFragment;

import java.util.ArrayList;

public final class ContactAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Package-visible so that ContactSelectListener can write checkbox state back into the same
     * list the adapter shows.
     */
    ArrayList<MobileContact> contacts;
    private Context context;
    /**
     * Holds only the holder of the row bound most recently; each getView call overwrites it.
     */
    private ContactViewHolder holder = null;
    private DisplayImageOptions imageOptions;
    private ContactInviteFragment inviteFragment = new ContactInviteFragment();
    public ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 联系人
     */
    public ContactAdapter(Context context, ArrayList<MobileContact> contacts) {
        this.contacts = contacts;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 根据拼音首字母的ascii码返回列表的位置
     * @param sectionIndex 字母的ascii表示
     * @return -1表示未找到指定的数据
     */
    public final int getPositionForSection(int sectionIndex) {
        // Scans in list order, so the first match wins. For example, sectionIndex 66 ('B') returns
        // the index of the first contact whose sort letters start with b or B. Every contact needs
        // non-empty sort letters, because charAt(0) throws on an empty string.
        for (int i = 0; i < getCount(); i++) {
            if (this.contacts.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 数据刷新
     */
    public final void updateContacts(ArrayList<MobileContact> contacts) {
        // The new list is kept by reference, so later changes to it appear on the next refresh.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across updateContacts.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String name = this.contacts.get(position).getMobileContactName();
        String number = this.contacts.get(position).getMobileContactNum();
        String photo = this.contacts.get(position).getMobileContactPhoto();
        if (convertView == null) {
            this.holder = new ContactViewHolder();
            convertView = inflater.inflate(R.layout.item_contact_list, null);
            this.holder.nameView = (TextView) convertView.findViewById(R.id.item_contact_name);
            this.holder.numberView = (TextView) convertView.findViewById(R.id.item_contact_number);
            this.holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_contect_select);
            this.holder.checkBox.setVisibility(View.VISIBLE);
            this.holder.photoView = (ImageView) convertView.findViewById(R.id.item_contact_headphotoisf);
            // A new listener per bind captures this position; otherwise a recycled row would write
            // its checkbox into the contact it showed before.
            this.holder.checkBox.setOnClickListener(new ContactSelectListener(this, position));
            // Restoring checked from the model keeps the checkbox correct when rows scroll and are
            // reused.
            this.holder.checkBox.setChecked(this.contacts.get(position).checked);
            this.holder.sortView = (TextView) convertView.findViewById(R.id.item_contact_sort);
            // The sort header is hidden at inflation and never shown again, so recycled rows keep
            // it hidden.
            this.holder.sortView.setVisibility(View.GONE);
            // A photo that is null or the literal string "null" counts as absent, and the image
            // defined in the layout is left in place.
            if (photo != null && !photo.equals("null")) {
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.showImageOnLoading(R.drawable.setting_gray);  // 设置图片下载期间显示的图片
				builder.showImageOnFail(R.drawable.setting_gray);  // 设置图片加载/解码过程中错误时候显示的图片
				builder.showImageForEmptyUri(R.drawable.setting_gray);  // 设置图片Uri为空或是错误的时候显示的图片
				builder.cacheInMemory(true);  // 设置下载的图片是否缓存在内存中
				builder.cacheOnDisk(true);  // 设置下载的图片是否缓存在SD卡中
				this.imageOptions = builder.displayer(new RoundedBitmapDisplayer(10)).build();  // 设置成圆角图片
				this.imageLoader.displayImage(photo, this.holder.photoView, imageOptions);
			}
            this.holder.nameView.setText(name);
            this.holder.numberView.setText(number);
            convertView.setTag(this.holder);
        } else {
            this.holder = (ContactViewHolder) convertView.getTag();
            this.holder.checkBox.setOnClickListener(new ContactSelectListener(this, position));
            this.holder.checkBox.setChecked(this.contacts.get(position).checked);
            this.holder.nameView.setText(name);
            this.holder.numberView.setText(number);
            if (photo != null && !photo.equals("null")) {
				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.showImageOnLoading(R.drawable.setting_gray);  // 设置图片下载期间显示的图片
				builder.showImageOnFail(R.drawable.setting_gray);  // 设置图片加载/解码过程中错误时候显示的图片
				builder.showImageForEmptyUri(R.drawable.setting_gray);  // 设置图片Uri为空或是错误的时候显示的图片
				builder.cacheInMemory(true);  // 设置下载的图片是否缓存在内存中
				builder.cacheOnDisk(true);  // 设置下载的图片是否缓存在SD卡中
				this.imageOptions = builder.displayer(new RoundedBitmapDisplayer(10)).build();  // 设置成圆角图片
				this.imageLoader.displayImage(photo, this.holder.photoView, imageOptions);
			} else {
				// Cancelling stops a still-running load for the row's previous contact from
				// landing on this row before the placeholder is set.
				this.imageLoader.cancelDisplayTask(this.holder.photoView);
				this.holder.photoView.setImageResource(R.drawable.setting_gray);
			}
        }
        return convertView;
    }
}
