/*
 * Reads FLAG_DEBUGGABLE from the app's ApplicationInfo, which reflects the manifest's debuggable
 * setting, and returns "debug" or "release".
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * How the app was built: "debug" when it is debuggable, else "release".
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    public static String getBuildType(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }
}
