/*
 * Caches the text view of a server row, along with a reference to its adapter.
 */
package unnamed;

import android.widget.TextView;

public final class ServerIpViewHolder {
	TextView cityView;
	final ServerIpAdapter owner;

	public ServerIpViewHolder(ServerIpAdapter owner) {
		this.owner = owner;
	}
}
