/*
 * Reacts to Wi-Fi scan-result broadcasts. It replaces the owning LocationMonitor's cached scan
 * list with the latest results, records the time, then schedules a WifiScanTask to start the next
 * scan after scanInterval. Each broadcast cancels the previous timer before making a new one, so
 * this receiver leaves one follow-up scan pending, and scans keep chaining as results arrive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class WifiScanReceiver extends BroadcastReceiver
{
	final LocationMonitor owner;

	private WifiScanReceiver (final LocationMonitor monitor)
	{
		this.owner = monitor;
	}

	WifiScanReceiver (final LocationMonitor monitor, byte marker)
	{
		this (monitor);
	}

	@Override
	public final void onReceive (Context context, Intent intent)
	{
		try
		{
			// The early return means the chain only runs once the owner has set up its Wi-Fi
			// manager, timer and result list.
			if (context == null || intent == null || owner.wifiManager == null || owner.scanTimer == null || owner.scanResults == null || intent.getAction () == null)
				return;
	
			if ("android.net.wifi.SCAN_RESULTS".equals (intent.getAction ()))
			{
				List<ScanResult> fresh = owner.wifiManager.getScanResults ( );
				
				synchronized(this)
				{	
					owner.scanResults.clear ( );
					owner.lastScanTime = System.currentTimeMillis ( );
			
					if (fresh != null && fresh.size () > 0)
					{
						ScanResult scan;
		
						for(int i = 0; i < fresh.size(); ++i)
						{
							scan = fresh.get (i);
							owner.scanResults.add (scan);
						}
					}
				}
				
				TimerTask task = new WifiScanTask (this);
				
				synchronized (this)
				{	
					if (owner.scanTimer != null)
					{
						owner.scanTimer.cancel ( );
						owner.scanTimer = null;
					}
	
					owner.scanTimer = new Timer ( );
					owner.scanTimer.schedule (task, LocationMonitor.scanInterval);
				}
			}
		}
		catch (Exception ex) {}
	}
}
