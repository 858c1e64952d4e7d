/*
 * Static wrapper over one private SharedPreferences file, fetched from the application on each
 * call. All typed reads go through read. Writes use apply, which updates memory at once and writes
 * the file asynchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's key-value store, kept in one SharedPreferences file. A read whose key holds a value of
 * another type answers the given default.
 */
public final class Prefs {

    private static final String NAME = "app_prefs";

    private Prefs() {
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static <T> T read(String key, Class<T> type, T def) {
        // Reading from getAll rather than getInt and similar calls avoids the ClassCastException
        // those throw on a type mismatch. For example, a key holding "5" read through getInt gives
        // the default.
        Object value = sp().getAll().get(key);
        // A missing key gives null, which fails isInstance, so the default is returned here too.
        return type.isInstance(value) ? type.cast(value) : def;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return read(key, Boolean.class, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return read(key, Integer.class, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLongOrDefault(key, 0L);
    }

    public static long getLongOrDefault(String key, long def) {
        return read(key, Long.class, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Answers null when null is passed as the default and the key holds no string.
     */
    public static String getString(String key, String def) {
        return read(key, String.class, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
