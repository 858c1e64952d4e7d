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

}
