/*
 * Builds JSON objects of app and device information, in a full form and a lite form, and picks the
 * host or URL used for network calls. Both builders read values from the ConfigManager singleton,
 * from device and package helpers, and from the static session id. Each builder takes one
 * timestamp and uses it both as a field and as input to sign, so the signature covers the same
 * time the payload carries. Host selection checks an override first, then the configured net mode,
 * and uses a fixed fallback host when the network is reported unavailable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RomUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用基础信息上报工具类
 */
public class AppInfoReporter {
    /**
     * Public and static, so any caller can replace it directly, and the value is shared by every
     * builder call in the process; getSessionId turns a null or empty value into an empty string.
     */
    public static String sessionId;

    /**
     * 构建应用基础信息JSON
     */
    public static JSONObject buildInfoJson(Context context) {
        // A null context skips all filling and returns this empty object, so callers always
        // receive a non-null JSONObject.
        JSONObject json = new JSONObject();
        if (context != null) {
            // Any exception stops the filling partway through; keys put before the failure stay in
            // the returned object, and the error is only printed.
            try {
                // Taken once so the time field and the time inside the signature are the same
                // number.
                long time = System.currentTimeMillis();
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getPrdId());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getPrdId());
                // The device id is fetched again for each use: it is passed to encrypt here, to
                // encryptMulti on the next line and to sign below.
                json.put(StringDecoder.decode(""), Encryptor.getInstance().encrypt(DeviceIdUtil.getDeviceId(context), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), Encryptor.getInstance().encryptMulti(DeviceIdUtil.getDeviceId(context), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), time);
                // When sign returns null after an encoding failure, the org.json put with a null
                // value removes this key instead of storing null.
                json.put(StringDecoder.decode(""), sign(ConfigManager.getInstance().getConfig().getPrdId(), DeviceIdUtil.getDeviceId(context), time, StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getAppKey());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getAppSecret());
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
                // The version code is stored twice, once as a number and once as its decimal
                // string, e.g. 57 and "57".
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
                json.put(StringDecoder.decode(""), String.valueOf(AppUtils.getAppVersionCode()));
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
                json.put(StringDecoder.decode(""), DeviceInfo.getImei());
                json.put(StringDecoder.decode(""), DeviceInfo.getImei());
                json.put(StringDecoder.decode(""), DeviceInfo.getAndroidId());
                json.put(StringDecoder.decode(""), DeviceInfo.getMacAddress());
                json.put(StringDecoder.decode(""), SystemInfo.getOsVersion());
                json.put(StringDecoder.decode(""), PackageInfoUtil.getFirstInstallTime(context));
                json.put(StringDecoder.decode(""), PackageInfoUtil.getFirstInstallTime(context));
                json.put(StringDecoder.decode(""), DeviceInfo.getAndroidId());
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                json.put(StringDecoder.decode(""), getSessionId());
                json.put(StringDecoder.decode(""), getSessionId());
                json.put(StringDecoder.decode(""), Encryptor.getInstance().encrypt(ConfigManager.getInstance().getConfig().getOaid(), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), BuildInfo.getBuildType(context));
                // Joins the ROM name and version with a decoded separator, calling getRomInfo
                // separately for each part.
                json.put(StringDecoder.decode(""), RomUtils.getRomInfo().getName() + StringDecoder.decode("") + RomUtils.getRomInfo().getVersion());
                String serial = DeviceInfo.getSerial(context);
                // The serial key is written only when a non-empty serial is found, so readers of
                // this JSON must treat it as optional.
                if (!TextUtils.isEmpty(serial)) {
                    json.put(StringDecoder.decode(""), Encryptor.getInstance().encrypt(serial, StringDecoder.decode("")));
                }
                json.put(StringDecoder.decode(""), context.getPackageName());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getUserAgent());
                json.put(StringDecoder.decode(""), SystemInfo.getLanguage());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getSdkVersion());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getCountry());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getRegion());
                json.put(StringDecoder.decode(""), DeviceInfo.getScreenInfo(context));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Appends decoded separators, the product id, the device id, the timestamp as decimal text and
     * the last argument, in that order. It URL-encodes the result using a decoded charset name and
     * returns SignUtil.md5 of the encoded text. For example, prdId "p1", deviceId "d1" and
     * timestamp 42 put "p1", "d1" and "42" into the string in that order. If the charset is
     * rejected, it returns null.
     */
    public static String sign(String prdId, String deviceId, long timestamp, String appKey) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode("")).append(prdId).append(StringDecoder.decode("")).append(deviceId).append(StringDecoder.decode("")).append(timestamp).append(StringDecoder.decode("")).append(appKey);
            return SignUtil.md5(URLEncoder.encode(sb.toString(), StringDecoder.decode("")));
        } catch (UnsupportedEncodingException e) {
            String str = StringDecoder.decode("") + e;
            return null;
        }
    }

    public static String getSessionId() {
        // TextUtils.isEmpty treats null and "" alike, so this method never returns null.
        return TextUtils.isEmpty(sessionId) ? "" : sessionId;
    }

    /**
     * With isNetOn true, a non-empty override host wins; otherwise net mode 0 picks the default
     * host and any other mode picks the backup host. With isNetOn false it returns the backup host
     * directly, so net mode 0 while offline still gives the backup host.
     */
    public static String getNetworkHost(boolean isNetOn) {
        if (isNetOn) {
            String host = HostOverride.getHost();
            // getHost must return a non-null string here, because isEmpty is called on it
            // directly.
            if (!host.isEmpty()) {
                return host;
            }
            if (ConfigManager.getInstance().getConfig().getNetMode() == 0) {
                return ConfigManager.getInstance().getConfig().getHostDefault();
            }
            return ConfigManager.getInstance().getConfig().getHostBackup();
        }
        return ConfigManager.getInstance().getConfig().getHostBackup();
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    /**
     * 构建精简版应用基础信息JSON
     */
    public static JSONObject buildInfoJsonLite(Context context) {
        // Uses the same null-context guard, single timestamp and catch-and-print handling as
        // buildInfoJson. Compared with it, this builder leaves out the encryptMulti device field,
        // the language and the region, adds the last update time, and writes the serial just
        // before the screen info.
        JSONObject json = new JSONObject();
        if (context != null) {
            try {
                long time = System.currentTimeMillis();
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getPrdId());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getPrdId());
                json.put(StringDecoder.decode(""), Encryptor.getInstance().encrypt(DeviceIdUtil.getDeviceId(context), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), time);
                json.put(StringDecoder.decode(""), sign(ConfigManager.getInstance().getConfig().getPrdId(), DeviceIdUtil.getDeviceId(context), time, StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getAppKey());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getAppSecret());
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
                json.put(StringDecoder.decode(""), String.valueOf(AppUtils.getAppVersionCode()));
                json.put(StringDecoder.decode(""), AppUtils.getAppVersionName());
                json.put(StringDecoder.decode(""), DeviceInfo.getImei());
                json.put(StringDecoder.decode(""), DeviceInfo.getImei());
                json.put(StringDecoder.decode(""), DeviceInfo.getAndroidId());
                json.put(StringDecoder.decode(""), DeviceInfo.getMacAddress());
                json.put(StringDecoder.decode(""), SystemInfo.getOsVersion());
                json.put(StringDecoder.decode(""), PackageInfoUtil.getFirstInstallTime(context));
                json.put(StringDecoder.decode(""), PackageInfoUtil.getFirstInstallTime(context));
                json.put(StringDecoder.decode(""), DeviceInfo.getAndroidId());
                json.put(StringDecoder.decode(""), StringDecoder.decode(""));
                json.put(StringDecoder.decode(""), getSessionId());
                json.put(StringDecoder.decode(""), getSessionId());
                json.put(StringDecoder.decode(""), Encryptor.getInstance().encrypt(ConfigManager.getInstance().getConfig().getOaid(), StringDecoder.decode("")));
                json.put(StringDecoder.decode(""), BuildInfo.getBuildType(context));
                json.put(StringDecoder.decode(""), RomUtils.getRomInfo().getName() + StringDecoder.decode("") + RomUtils.getRomInfo().getVersion());
                json.put(StringDecoder.decode(""), context.getPackageName());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getUserAgent());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getSdkVersion());
                json.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfig().getCountry());
                json.put(StringDecoder.decode(""), PackageInfoUtil.getLastUpdateTime(context));
                String serial = DeviceInfo.getSerial(context);
                if (!TextUtils.isEmpty(serial)) {
                    json.put(StringDecoder.decode(""), Encryptor.getInstance().encrypt(serial, StringDecoder.decode("")));
                }
                json.put(StringDecoder.decode(""), DeviceInfo.getScreenInfo(context));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * When the network is available, a non-empty override URL is put in front of path; otherwise
     * net mode 0 uses the HTTP host and any other mode the HTTPS host. When the network is
     * unavailable, it always uses the HTTPS host. Nothing is inserted between the host and path,
     * so host "h" with path "/a" gives "h/a", while path "a" gives "ha".
     */
    public static String buildUrl(String path) {
        if (NetworkChecker.isNetworkAvailable()) {
            String url = HostOverride.getUrl();
            if (!url.isEmpty()) {
                return url + path;
            }
            StringBuilder sb = new StringBuilder();
            if (ConfigManager.getInstance().getConfig().getNetMode() == 0) {
                sb.append(ConfigManager.getInstance().getConfig().getHttpHost());
            } else {
                sb.append(ConfigManager.getInstance().getConfig().getHttpsHost());
            }
            sb.append(path);
            return sb.toString();
        }
        return ConfigManager.getInstance().getConfig().getHttpsHost() + path;
    }

    /**
     * Uses the default and backup hosts chosen by getNetworkHost, not the HTTP and HTTPS hosts
     * that buildUrl uses, and joins host and path with no separator in the same way.
     */
    public static String buildApiUrl(String path) {
        return getNetworkHost(NetworkChecker.isNetworkAvailable()) + path;
    }
}
