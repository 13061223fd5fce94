// Stand-in for the AMap location SDK's LocationManagerProxy, on the platform LocationManager and Geocoder.
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

public class LocationClient {
    private static LocationClient instance;
    private final Context context;
    private final LocationManager locationManager;
    private LocationListener forwarder;
    private long minTime;
    private float minDistance;

    private LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationClient(context.getApplicationContext());
        }
        return instance;
    }

    // "lbs" is the SDK's network provider; GPS is added on top by setGpsEnabled(true).
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final LocationUpdateListener listener) {
        this.minTime = minTime;
        this.minDistance = minDistance;
        forwarder = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationResult(new GeoLocation(location, 0, addressOf(location)));
            }

            @Override
            public void onStatusChanged(String p, int status, Bundle extras) {
                listener.onStatusChanged(p, status, extras);
            }

            @Override
            public void onProviderEnabled(String p) {
                listener.onProviderEnabled(p);
            }

            @Override
            public void onProviderDisabled(String p) {
                listener.onProviderDisabled(p);
            }
        };
        // The provider argument is ignored: updates always come from the platform network
        // provider.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forwarder, Looper.getMainLooper());
    }

    public void setGpsEnabled(boolean enabled) {
        locationManager.removeUpdates(forwarder);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, forwarder, Looper.getMainLooper());
        if (enabled) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, forwarder, Looper.getMainLooper());
        }
    }

    private String addressOf(Location location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
