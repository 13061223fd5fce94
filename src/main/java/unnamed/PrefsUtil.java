/*
 * Static helpers that read and write single string values in named private SharedPreferences
 * files; the three-argument getString returns null when the key is absent.
 */
package unnamed;

import android.content.Context;

public final class PrefsUtil {

    public static String getString(Context context, String file, String key) {
        return getString(context, file, key, null);
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        // commit writes synchronously, and its boolean success result is dropped.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
