/*
 * Feeds a list view with call-record rows, one per ChatGroupDetail, each showing a direction icon,
 * the creation time and the extras text. Rows reuse inflated views through a CallRecordHolder kept
 * in the view's tag. setDetails swaps the whole list and tells the list view to redraw.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ChatGroupDetail;

import java.util.List;

/**
 * 自定义BaseAdapter适配器
 */
@SuppressLint("InflateParams")
public final class CallRecordAdapter extends BaseAdapter
{
	/**
	 * Static, so every adapter instance shares it, and each constructor call overwrites it with an
	 * inflater from its own context.
	 */
	private static LayoutInflater inflater = null;

	private List<ChatGroupDetail> details;

	private Context context;

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private CallRecordHolder holder = null;
	
	public CallRecordAdapter(Context context, List<ChatGroupDetail> details)
	{
		this.details = details;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Keeps the given list by reference rather than copying it; notifyDataSetChanged makes the
	 * list view call getCount and getView again.
	 */
	public final void setDetails (List<ChatGroupDetail> details)
	{
		this.details = details;
		this.notifyDataSetChanged ( );
	}

	public final int getCount ( )
	{
		return details.size ( );
	}

	public final Object getItem (int position)
	{
		return details.get (position);
	}

	public final long getItemId (int position)
	{
		// The row index doubles as the id, so an id only identifies an item while the list order
		// stays the same.
		return position;
	}

	@SuppressWarnings({"deprecation", "InflateParams"})
	public final View getView (int position, View convertView, ViewGroup parent)
	{
		ChatGroupDetail detail = details.get (position);
		String status = detail.getStatus ( );
		String creattime = detail.getCreatetime ( );
		@SuppressWarnings("unused")
		String endtime = detail.getEndtime(); 
		String extras = detail.getExtras ( );
		
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views cached in the tag; otherwise the cached holder is reused without
		// findViewById.
		if (convertView == null)
		{
			holder = new CallRecordHolder ( );
			convertView = inflater.inflate (R.layout.item_call_record, null);
			holder.typeIcon = (ImageView) convertView.findViewById (R.id.item_call_record_type);
			holder.timeText = (TextView) convertView.findViewById (R.id.item_call_record_time);
			holder.extrasText = (TextView) convertView.findViewById (R.id.item_call_record_extras);			
			convertView.setTag (holder);
		}
		else
		{
			holder = (CallRecordHolder) convertView.getTag ( );
		}
		
		// Status "1" selects the outgoing icon, and any other value, empty included, shows the
		// incoming icon; status must not be null here.
		if(status.equals("1"))
			holder.typeIcon.setImageResource (R.drawable.call_out);
		else
			holder.typeIcon.setImageResource (R.drawable.call_in);
		
		holder.timeText.setText (creattime);
		holder.extrasText.setText (extras);
		
		return convertView;
	}
}
