/*
 * Sorts map rows by their "title" entries, using a Collator for the default locale.
 */
package unnamed;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

/**
 * Orders the sample list's rows by their "title", as the locale sorts text.
 */
public final class TitleComparator implements Comparator<Map<String, Object>> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(Map<String, Object> first, Map<String, Object> second) {
        // Collator.compare(Object, Object) casts both values to String, so every row needs a
        // String title.
        return collator.compare(first.get("title"), second.get("title"));
    }
}
