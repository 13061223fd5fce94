// Stand-in for the AMap location SDK's AMapLocationListener.
package unnamed;

import android.location.LocationListener;

public interface LocationUpdateListener extends LocationListener {
    void onLocationResult(GeoLocation location);
}
