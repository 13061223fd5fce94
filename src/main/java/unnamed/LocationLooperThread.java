/*
 * Gives the location service a background thread with its own message loop. run prepares the
 * looper, then publishes it, a GPS listener and a handler on the service. Next it registers for
 * passive location updates, whose callbacks are delivered on this thread's looper. The handler and
 * listeners need the looper prepared first, and Looper.loop then blocks until the looper quits.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

final class LocationLooperThread extends Thread
{
	final LocationService service;

	LocationLooperThread(final LocationService service, final String name)
	{
		super(name);

		this.service = service;
	}

	public final void run ( )
	{
		try
		{
			Looper.prepare ( );

			service.looper = Looper.myLooper ( );

			service.gpsListener = new GpsListener (this.service);

			try
			{
				this.service.locationManager.addGpsStatusListener (service.gpsListener);
				this.service.locationManager.addNmeaListener (service.gpsListener);
			}
			catch (Exception ex) {}

			this.service.handler = new LocationHandler (this);

			List<String> allProviders = this.service.locationManager.getAllProviders ( );

			if (allProviders != null)
			{
				if (allProviders.contains (LocationManager.GPS_PROVIDER))
				{
					if (allProviders.contains (LocationManager.PASSIVE_PROVIDER))
					{
					}
					else
					{
					}
				}
			}
			
			try
			{
				// Asks for passive updates at most every 1000 ms and after moving at least
				// LocationService.minDistance; a failed request is ignored and the loop still
				// starts.
				this.service.locationManager.requestLocationUpdates (LocationManager.PASSIVE_PROVIDER, 1000, LocationService.minDistance, this.service.locationListener);
			}
			catch(Exception ex) {}				

			Looper.loop ( );
		}
		catch (Exception ex) {}
	}
}
