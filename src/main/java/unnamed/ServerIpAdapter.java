/*
 * Shows a list of ServerIP entries as one text row per entry, displaying its IPName. Row views are
 * inflated once and reused through a ServerIpViewHolder stored in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cidtech.mpvideoenterprise.R;
import com.minebex.mpvideo.bean.ServerIP;

import java.util.ArrayList;

public final class ServerIpAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial empty list with its argument, so the adapter shows the
	 * caller's own list.
	 */
	private ArrayList<ServerIP> ips = new ArrayList<ServerIP>();
	private Context context;
	private LayoutInflater inflater;
	private ServerIpViewHolder holder;

	public ServerIpAdapter(Context context, ArrayList<ServerIP> ips) {
		this.ips = ips;
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return this.ips.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.ips.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh view is inflated and searched for its text view; a recycled view gets its
		// holder back from the tag. Both paths then set the text for this position.
		if (convertView == null) {
			this.holder = new ServerIpViewHolder(this);
			convertView = this.inflater.inflate(R.layout.item_selectip, null);
			this.holder.cityView = (TextView) convertView.findViewById(R.id.tv_ipitem_city);
			convertView.setTag(this.holder);
		} else {
			this.holder = (ServerIpViewHolder) convertView.getTag();
		}
		this.holder.cityView.setText(this.ips.get(position).IPName);
		return convertView;
	}
}
