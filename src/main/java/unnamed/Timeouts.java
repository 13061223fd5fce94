/*
 * Shared timeout, in milliseconds, that ViewFinder.findView waits for a root view.
 */
package unnamed;

public final class Timeouts {
    static int defaultTimeout;
}
