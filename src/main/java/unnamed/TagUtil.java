/*
 * Gives a class's simple name, for use as a tag.
 */
package unnamed;

public final class TagUtil {

    public static String getTag(Class<?> cls) {
        return cls.getSimpleName();
    }
}
