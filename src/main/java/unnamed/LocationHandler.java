/*
 * Bound to the looper of the thread that creates it. It forwards NMEA strings sent as message 1 to
 * the service's GPS listener, and drops them while that listener is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LocationHandler extends Handler
{
	private LocationLooperThread thread;

	LocationHandler(final LocationLooperThread thread)
	{
		super ( );

		this.thread = thread;
	}

	public final void handleMessage (Message msg)
	{
		try
		{
			switch (msg.what)
			{
				case 1:
	
					if (this.thread.service.gpsListener != null)
						this.thread.service.gpsListener.handleNmea (((String)msg.obj));
	
					break;
			}
		}
		catch (Exception ex) {}
	}
}
