/*
 * Keeps the HttpClientConfig it is constructed with in a final field.
 */
package unnamed;

public class HttpTaskClient {
    private final HttpClientConfig config;

    public HttpTaskClient(HttpClientConfig config) {
        this.config = config;
    }
}
