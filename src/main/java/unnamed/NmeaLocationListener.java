/*
 * Stores each received NMEA sentence and its timestamp on the owning LocationMonitor, overwriting
 * the previous pair so that only the latest is kept.
 */
package unnamed;

import android.location.GpsStatus;

final class NmeaLocationListener implements GpsStatus.NmeaListener
{
	private LocationMonitor owner;

	private NmeaLocationListener(final LocationMonitor monitor)
	{
		owner = monitor;
	}

	NmeaLocationListener(final LocationMonitor monitor, byte marker)
	{
		this (monitor);
	}

	public final void onNmeaReceived (long tstamp, String nmea)
	{
		try
		{
			owner.nmeaTimestamp = tstamp;
			owner.nmeaSentence = nmea;
		}
		catch (Exception ex) {}
	}
}
