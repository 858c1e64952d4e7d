/*
 * Gathers device identifiers and the screen size as strings; each method returns "" instead of
 * throwing when the system withholds a value. The IMEI and serial methods check READ_PHONE_STATE
 * first and also catch SecurityException, because newer Android versions can refuse these values
 * even when the permission is granted. The MAC address is read from the wlan0 network interface,
 * and the screen size from the context's display metrics.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * The device's identifiers and screen, as far as the system hands them out ("" where it doesn't).
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        Context context = Utils.getApp();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // getImei exists from API 26; older levels use getDeviceId. A null result from either
            // becomes "".
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // A null ANDROID_ID becomes "".
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The Wi-Fi interface's hardware address, "aa:bb:..." */
    public static String getMacAddress() {
        try {
            // A missing wlan0 interface, or one without a hardware address, gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // Each byte becomes two lowercase hex digits, joined by colons. %02x prints a
                // negative byte as its unsigned value, so (byte) 0xAB gives "ab".
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        // Below API 26 the static Build.SERIAL field is returned without a permission check.
        if (Build.VERSION.SDK_INT < 26) {
            return Build.SERIAL;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            // getSerial can throw SecurityException even with the permission granted, which the
            // catch turns into "".
            return Build.getSerial();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The screen's size in pixels, "width x height" as "1080x1920". */
    public static String getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The resources' display metrics describe the area available to the app, which can be
        // smaller than the physical panel.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
