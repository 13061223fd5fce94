// Stand-in for the AMap location SDK's cell, wifi and NMEA readings holder.
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Timer;

/**
 * Holds cell, wifi and NMEA readings; splitOperatorInfo cuts the operator string after three
 * characters.
 */
final class LocationMonitor {
    static long scanInterval = 20000;
    TelephonyManager telephonyManager;
    WifiManager wifiManager;
    Timer scanTimer;
    List<ScanResult> scanResults;
    long lastScanTime;
    long nmeaTimestamp;
    String nmeaSentence;
    long cellChangeTime;
    CellLocation cellLocation;
    boolean serviceInService;
    boolean isCdma;
    int mcc;
    int mnc;
    int signalDbm;

    static String[] splitOperatorInfo(TelephonyManager manager) {
        String operator = manager.getNetworkOperator();
        return new String[]{operator.substring(0, 3), operator.substring(3)};
    }
}
