/*
 * A timer task that asks the owner's WifiManager for a new scan, but only while
 * WifiScanState.active is set.
 */
package unnamed;

import java.util.TimerTask;

final class WifiScanTask extends TimerTask
{
	private WifiScanReceiver receiver;

	WifiScanTask(final WifiScanReceiver receiver)
	{
		this.receiver = receiver;
	}

	public final void run ( )
	{
		try
		{
			if (WifiScanState.active && receiver.owner.wifiManager != null)
				receiver.owner.wifiManager.startScan ( );
		}
		catch (Exception ex) {}
	}
}
