/*
 * Answers queries on the build, the locale and the mode stored in Prefs. Each call reads the store
 * again, so a changed mode takes effect at the next check.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * The system and the app's mode. The mode is kept in the store under KEY_APP_MODE: 0 normal,
 * 1 review, 2 limited.
 */
public final class SystemInfo {

    public static final String KEY_APP_MODE = "key_app_mode";

    private SystemInfo() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isReviewMode() {
        // A missing key reads as 0, so a fresh install counts as normal; any value other than 1 or
        // 2 also counts as normal.
        return Prefs.getInt(KEY_APP_MODE, 0) == 1;
    }

    public static boolean isLimitedMode() {
        return Prefs.getInt(KEY_APP_MODE, 0) == 2;
    }

    public static boolean isNormalMode() {
        return !isReviewMode() && !isLimitedMode();
    }

    /** The app runs restricted (review or limited): no ongoing notification. */
    public static boolean isRestricted() {
        return !isNormalMode();
    }

    // location rules (city choice and permission)

    /** The server's location flag, kept in the store; "1": the app must not ask for location itself. */
    public static final String KEY_LOCATION_FLAG = "key_location_flag";

    /** A Huawei or Honor device: its store's rules on asking for location apply. */
    public static boolean isSpecialVendor() {
        // A null manufacturer becomes empty, and Locale.ROOT keeps lower-casing independent of the
        // device language.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return maker.equals("huawei") || maker.equals("honor");
    }

    /** The app runs restricted (review or limited), where it does not ask for location itself. */
    public static boolean isRestrictedRom() {
        return isRestricted();
    }

    public static String getLocationFlag() {
        // Null when the server flag was never stored.
        return Prefs.getString(KEY_LOCATION_FLAG, null);
    }

    /** Location may not be asked for here: a restricted app, a special vendor or the server's flag. */
    public static boolean hasLocationRestriction() {
        // For example, a normal-mode device from another maker with flag "0" gives false, and the
        // same device with flag "1" gives true. "1".equals also handles a null flag.
        return isRestrictedRom() || isSpecialVendor() || "1".equals(getLocationFlag());
    }

}
