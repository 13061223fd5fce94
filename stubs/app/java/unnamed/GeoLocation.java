// Stand-in for the AMap location SDK's AMapLocation (with its AMapException).
package unnamed;

import android.location.Location;

/**
 * Copies an android Location and adds an address and an error code.
 */
public class GeoLocation extends Location {
    private final LocationError locationError;
    private final String address;

    public GeoLocation(Location location, int errorCode, String address) {
        super(location);
        this.locationError = new LocationError(errorCode);
        this.address = address;
    }

    public LocationError getLocationError() {
        return locationError;
    }

    public String getAddress() {
        return address;
    }

    public static class LocationError {
        private final int errorCode;

        LocationError(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
