/*
 * Receives telephony callbacks and copies their results into fields of the owning LocationMonitor.
 * It records the latest cell location with the time it changed, whether the phone is in service
 * together with the network's country and network codes, and the signal strength in dBm. Each
 * callback swallows its own exceptions, so a field keeps its last value when reading fails.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class PhoneStateMonitor extends PhoneStateListener
{
	private LocationMonitor owner;

	private PhoneStateMonitor (final LocationMonitor monitor)
	{
		super ( );

		owner = monitor;
	}

	PhoneStateMonitor (final LocationMonitor monitor, byte marker)
	{
		this (monitor);
	}

	public final void onCellLocationChanged (CellLocation location)
	{
		try
		{
			owner.cellChangeTime = System.currentTimeMillis ( );
			owner.cellLocation = location;

			super.onCellLocationChanged (location);
		}
		catch (Exception ex) {}
	}

	public final void onServiceStateChanged (ServiceState state)
	{
		try
		{
			if(state.getState () == ServiceState.STATE_IN_SERVICE)
			{
				owner.serviceInService = true;
				// Both codes are parsed from the first two fields of splitOperatorInfo. If a field
				// is not numeric, the exception is swallowed and the remaining assignment is
				// skipped.
				String[] fields = LocationMonitor.splitOperatorInfo (owner.telephonyManager);
				owner.mcc = Integer.parseInt (fields[0]);
				owner.mnc = Integer.parseInt (fields[1]);
			}
			else
			{
				owner.serviceInService = false;
			}

			super.onServiceStateChanged (state);
		}
		catch (Exception ex) {}
	}

	public final void onSignalStrengthsChanged (SignalStrength strength)
	{
		try
		{
			if(owner.isCdma)
				owner.signalDbm = strength.getCdmaDbm ( );
			else
			{
				// For example, ASU 15 becomes -113 + 2*15 = -83 dBm and ASU 0 becomes -113, while
				// 99 is stored as -1.
				owner.signalDbm = strength.getGsmSignalStrength ( );

				// GSM reports ASU; 99 means unknown, otherwise convert to dBm
				if(owner.signalDbm == 99)
					owner.signalDbm = -1;
				else
					owner.signalDbm = -113 + 2 * owner.signalDbm;
			}
			
			super.onSignalStrengthsChanged (strength);
		}
		catch (Exception ex) {}
	}
}
