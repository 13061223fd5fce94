/*
 * Holds one process-wide setting, maxCallContacts. It is static and not final, so code can change
 * it at run time.
 */
package unnamed;

public final class AppConfig {
	public static int maxCallContacts = 24;
}
