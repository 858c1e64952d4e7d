/*
 * Returns ANDROID_ID when the system gives one. Otherwise it returns a random UUID, stored in
 * Prefs on first use and reused afterwards.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's id: its ANDROID_ID, or an id made once and kept in the store where it has none.
 */
public final class DeviceIdUtil {

    private static final String KEY_DEVICE_ID = "key_device_id";

    private DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The stored id is used only while ANDROID_ID is empty, so a device that later reports an
        // ANDROID_ID switches to it. Clearing app data loses the UUID, and a new one is made.
        id = Prefs.getString(KEY_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            Prefs.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
