// Stand-in for the AMap location SDK's parsed network location answer.
package unnamed;

final class ParsedResult {
    String source;
    long timestamp;
}
