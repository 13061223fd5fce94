// Stand-in for the AMap location SDK's GPS status and NMEA listener.
package unnamed;

import android.location.GpsStatus;

/**
 * Posts each NMEA sentence to the service handler as message 1.
 */
final class GpsListener implements GpsStatus.Listener, GpsStatus.NmeaListener {
    private final LocationService service;

    GpsListener(LocationService service) {
        this.service = service;
    }

    void handleNmea(String nmea) {
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        if (service.handler != null) {
            service.handler.obtainMessage(1, nmea).sendToTarget();
        }
    }
}
