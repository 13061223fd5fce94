/*
 * pause sleeps the calling thread for the given milliseconds; an interrupt ends the sleep early
 * and is swallowed, which leaves the interrupt flag cleared.
 */
package unnamed;

public final class Sleeper {
    private final int shortDelayMillis;
    private final int pollDelayMillis;

    public Sleeper() {
        this.shortDelayMillis = 500;
        this.pollDelayMillis = 300;
    }

    public static void pause(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ignored) {
            ;
        }
    }
}
