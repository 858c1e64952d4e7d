/*
 * Makes three lookups on the app's own package through the given context's PackageManager. Each
 * one swallows NameNotFoundException, giving null for the channel and 0 for the times.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * What the package manager knows of the app: its channel (the manifest's CHANNEL meta-data) and
 * its install times.
 */
public final class PackageInfoUtil {

    private PackageInfoUtil() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data, or when CHANNEL is absent or not stored as
            // a string.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getFirstInstallTime(Context context) {
        try {
            // PackageInfo gives these times as milliseconds since the epoch.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }

    public static long getLastUpdateTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
