/*
 * Plain mutable holder of two int settings, delay and timeout, that is handed to HttpTaskClient.
 */
package unnamed;

public class HttpClientConfig {
    public int delay;
    public int timeout;
}
