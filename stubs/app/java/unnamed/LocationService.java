// Stand-in for the AMap location SDK's location service internals: the fields its threads and handlers use.
package unnamed;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LocationService {
    static float minDistance;
    LocationManager locationManager;
    LocationListener locationListener;
    GpsListener gpsListener;
    LocationHandler handler;
    Looper looper;
    Handler pollHandler;
    long pollInterval;
    volatile boolean running;

    static void sendLocationMessage(LocationService service, Handler target, int what, long time) {
        if (target != null) {
            target.sendMessage(Message.obtain(target, what, time));
        }
    }
}
