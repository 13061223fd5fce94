// Stand-in for the AMap location SDK's wifi scan switch.
package unnamed;

final class WifiScanState {
    static volatile boolean active;
}
